/*
 * Holds integer resource IDs for bottom-bar drawables as public static final ints that callers
 * read directly. Most get constant initializers, while four are blank finals that the static block
 * assigns.
 */
package app.resources3;

public final class DrawableIds {
    public static final int root_bottom_bar_home;

    /**
     * The IDs run consecutively in name order, for example root_bottom_bar_home is 2131231838,
     * this one is 2131231839 and root_bottom_bar_money_tips_bg_light ends at 2131231851.
     */
    public static final int root_bottom_bar_home_select = 2131231839;

    public static final int root_bottom_bar_home_unselect_dark = 2131231840;

    public static final int root_bottom_bar_home_unselect_light = 2131231841;

    public static final int root_bottom_bar_mine;

    public static final int root_bottom_bar_mine_select = 2131231843;

    public static final int root_bottom_bar_mine_unselect_dark = 2131231844;

    public static final int root_bottom_bar_mine_unselect_light = 2131231845;

    public static final int root_bottom_bar_money_badge_bg = 2131231846;

    public static final int root_bottom_bar_money_default;

    public static final int root_bottom_bar_money_task;

    public static final int root_bottom_bar_money_tips_bg = 2131231849;

    public static final int root_bottom_bar_money_tips_bg_dark = 2131231850;

    public static final int root_bottom_bar_money_tips_bg_light = 2131231851;

    static {
        // Each blank final must be assigned exactly once in this static block. Because they lack
        // constant initializers they are not constant expressions and cannot serve as switch case
        // labels, unlike the initialized fields.
        root_bottom_bar_home = 2131231838;
        root_bottom_bar_mine = 2131231842;
        root_bottom_bar_money_default = 2131231847;
        root_bottom_bar_money_task = 2131231848;
    }
}
