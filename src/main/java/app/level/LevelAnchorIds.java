package app.level;

public class LevelAnchorIds {
    /**
     * Indexed by level: index n holds kk_level_anchor_ with n as two digits, for 0 through 20.
     * Reordering shifts every level's icon, and an index outside 0..20 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] levelAnchorIds = {
            DrawableResourceIds.kk_level_anchor_00,
            DrawableResourceIds.kk_level_anchor_01,
            DrawableResourceIds.kk_level_anchor_02,
            DrawableResourceIds.kk_level_anchor_03,
            DrawableResourceIds.kk_level_anchor_04,
            DrawableResourceIds.kk_level_anchor_05,
            DrawableResourceIds.kk_level_anchor_06,
            DrawableResourceIds.kk_level_anchor_07,
            DrawableResourceIds.kk_level_anchor_08,
            DrawableResourceIds.kk_level_anchor_09,
            DrawableResourceIds.kk_level_anchor_10,
            DrawableResourceIds.kk_level_anchor_11,
            DrawableResourceIds.kk_level_anchor_12,
            DrawableResourceIds.kk_level_anchor_13,
            DrawableResourceIds.kk_level_anchor_14,
            DrawableResourceIds.kk_level_anchor_15,
            DrawableResourceIds.kk_level_anchor_16,
            DrawableResourceIds.kk_level_anchor_17,
            DrawableResourceIds.kk_level_anchor_18,
            DrawableResourceIds.kk_level_anchor_19,
            DrawableResourceIds.kk_level_anchor_20
    };
}
