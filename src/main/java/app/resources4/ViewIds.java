/*
 * View id constants kept as static final ints, so code refers to views by name without repeating
 * the raw numbers; the class holds no behavior.
 */
package app.resources4;

public final class ViewIds {
    public static final int wave_progress = 2131298009;
    public static final int contentLayout = 2131296626;
    public static final int coinDescTv = 2131296595;
    public static final int closeIv = 2131296593;
    public static final int task_expand_right_bg = 2131297621;
    public static final int task_expand_left_task_layout = 2131297619;
    public static final int task_expand_left_layout = 2131297618;
    public static final int task_expand_reward_tv = 2131297620;
    public static final int receiveAwardBg = 2131297417;
    public static final int task_expand_condition_tv = 2131297617;
    public static final int hangingCornerView = 2131296833;
    public static final int complete_pag_container = 2131296618;
    public static final int webview_fragment_keyboard_layout = 2131298028;
    public static final int webview_fragment_keyboard_holder = 2131298027;
    public static final int webview_fragment_keyboard_bg = 2131298025;
    /**
     * Shares its name with a LayoutIds constant but holds a different number, so the view id and
     * the layout id cannot be swapped.
     */
    public static final int layout_coin_hanging_corner_task = 2131297013;
    public static final int fragment_evvivo_container = 2131296783;
    public static final int circle_help_area = 2131296580;
    public static final int defaultBg = 2131296670;
    public static final int fold_bg = 2131296773;
    public static final int completeCoinNumTv = 2131296617;
}
