/*
 * View resource IDs used by the root screen and its bottom bar. Only progressView has a constant
 * initializer; every other field is a blank final that the static block assigns exactly once.
 */
package app.resources3;

public final class ViewIds {
    /**
     * This is the sole constant expression here, so it is the only field usable as a switch case
     * label.
     */
    public static final int progressView = 2131297363;

    public static final int root_container;

    static {
        // These assignments come before the fields' declarations, which is legal because each is
        // the simple-name left side of an assignment. Reading one of them by simple name here
        // would not compile.
        click_view = 2131296588;
        complete_pag_container = 2131296618;
        contentTv = 2131296628;
        icon = 2131296865;
        lottie = 2131297087;
        main_tab_item_badge = 2131297098;
        money_icon = 2131297149;
        money_task_tips = 2131297150;
        receiveAwardTv = 2131297418;
        // Shares its name with the drawable and layout IDs of the same name in the sibling classes
        // but holds a separate value, 2131297465.
        root_bottom_bar = 2131297465;
        root_bottom_bar_home = 2131297466;
        root_bottom_bar_mine = 2131297467;
        root_bottom_bar_money = 2131297468;
        root_container = 2131297469;
        root_debug_info = 2131297470;
        text = 2131297628;
        tipsBg = 2131297654;
        wave_progress = 2131298009;
    }

    public static final int click_view;

    public static final int complete_pag_container;

    public static final int contentTv;

    public static final int icon;

    public static final int lottie;

    public static final int main_tab_item_badge;

    public static final int money_icon;

    public static final int money_task_tips;

    public static final int receiveAwardTv;

    public static final int root_bottom_bar;

    public static final int root_bottom_bar_home;

    public static final int root_bottom_bar_mine;

    public static final int root_bottom_bar_money;

    public static final int root_debug_info;

    public static final int text;

    public static final int tipsBg;

    public static final int wave_progress;
}
