/*
 * Groups drawable ids for an auth mark in four colors, each in two sizes, and collects the four
 * color arrays into one table that is indexed first by color and then by size.
 */
package app.level;

public class AuthMarkIds {
    public static final int[] purpleAuthMarkIds = {
            DrawableIds.kk_level_auth_mark_purple_24,
            DrawableIds.kk_level_auth_mark_purple_36
    };

    public static final int[] redAuthMarkIds = {
            DrawableIds.kk_level_auth_mark_red_24,
            DrawableIds.kk_level_auth_mark_red_36
    };

    public static final int[] yellowAuthMarkIds = {
            DrawableIds.kk_level_auth_mark_yellow_24,
            DrawableIds.kk_level_auth_mark_yellow_36
    };

    public static final int[] blueAuthMarkIds = {
            DrawableIds.kk_level_auth_mark_blue_24,
            DrawableIds.kk_level_auth_mark_blue_36
    };

    /**
     * Holds the same four arrays rather than copies, so changing an element through either name
     * changes both; authMarkIdGroups[2][1] is yellow_36.
     */
    public static final int[][] authMarkIdGroups = {
            purpleAuthMarkIds,
            redAuthMarkIds,
            yellowAuthMarkIds,
            blueAuthMarkIds
    };


}
