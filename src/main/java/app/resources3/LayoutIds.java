/*
 * Layout resource IDs for the root screen and its bottom bar, consecutive from 2131493221 to
 * 2131493225. Three are set in the static block and two by constant initializers.
 */
package app.resources3;

public final class LayoutIds {
    public static final int root_bottom_bar;

    public static final int root_bottom_bar_item_money = 2131493222;

    public static final int root_bottom_bar_item_normal = 2131493223;

    public static final int root_fragment;

    public static final int root_money_task_tips_layout;

    static {
        // Blank finals assigned once here are not compile-time constants, so they cannot be used
        // as switch case labels.
        root_bottom_bar = 2131493221;
        root_fragment = 2131493224;
        root_money_task_tips_layout = 2131493225;
    }
}
