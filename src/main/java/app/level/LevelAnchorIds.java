/*
 * Maps a level number from 0 to 20 to its anchor drawable id through one array, where the position
 * in the array is the number in the id's name.
 */
package app.level;

public class LevelAnchorIds {
    /**
     * Has 21 entries, so levelAnchorIds[7] gives anchor_07, while an index of 21 or a negative one
     * throws ArrayIndexOutOfBoundsException; keep the entries in order so that each index still
     * matches its id.
     */
    public static final int[] levelAnchorIds = {
            DrawableIds.kk_level_anchor_00,
            DrawableIds.kk_level_anchor_01,
            DrawableIds.kk_level_anchor_02,
            DrawableIds.kk_level_anchor_03,
            DrawableIds.kk_level_anchor_04,
            DrawableIds.kk_level_anchor_05,
            DrawableIds.kk_level_anchor_06,
            DrawableIds.kk_level_anchor_07,
            DrawableIds.kk_level_anchor_08,
            DrawableIds.kk_level_anchor_09,
            DrawableIds.kk_level_anchor_10,
            DrawableIds.kk_level_anchor_11,
            DrawableIds.kk_level_anchor_12,
            DrawableIds.kk_level_anchor_13,
            DrawableIds.kk_level_anchor_14,
            DrawableIds.kk_level_anchor_15,
            DrawableIds.kk_level_anchor_16,
            DrawableIds.kk_level_anchor_17,
            DrawableIds.kk_level_anchor_18,
            DrawableIds.kk_level_anchor_19,
            DrawableIds.kk_level_anchor_20
    };
}
