/*
 * Table of named int constants with no methods. Every value is distinct. In declaration order the
 * values rise as the names sort as text, with gaps between some neighbours. All but
 * refresh_animation_id are compile-time constants, so other classes copy their values when
 * compiled and must be recompiled if one changes.
 */
package app.ui.refresh;

public final class ViewIds {
    /**
     * This is the smallest value in the table, and each constant after it is larger.
     */
    public static final int accessibility_action_clickable_span = 2131296334;

    public static final int accessibility_custom_action_0 = 2131296335;

    public static final int accessibility_custom_action_1 = 2131296336;

    /**
     * Text sorting puts _10 through _19 right after _1 and before _2, and the values follow that
     * order: _1 is 2131296336 and _10 is 2131296337.
     */
    public static final int accessibility_custom_action_10 = 2131296337;

    public static final int accessibility_custom_action_11 = 2131296338;

    public static final int accessibility_custom_action_12 = 2131296339;

    public static final int accessibility_custom_action_13 = 2131296340;

    public static final int accessibility_custom_action_14 = 2131296341;

    public static final int accessibility_custom_action_15 = 2131296342;

    public static final int accessibility_custom_action_16 = 2131296343;

    public static final int accessibility_custom_action_17 = 2131296344;

    public static final int accessibility_custom_action_18 = 2131296345;

    public static final int accessibility_custom_action_19 = 2131296346;

    /**
     * _2 comes after _19, one past its value of 2131296346.
     */
    public static final int accessibility_custom_action_2 = 2131296347;

    public static final int accessibility_custom_action_20 = 2131296348;

    public static final int accessibility_custom_action_21 = 2131296349;

    public static final int accessibility_custom_action_22 = 2131296350;

    public static final int accessibility_custom_action_23 = 2131296351;

    public static final int accessibility_custom_action_24 = 2131296352;

    public static final int accessibility_custom_action_25 = 2131296353;

    public static final int accessibility_custom_action_26 = 2131296354;

    public static final int accessibility_custom_action_27 = 2131296355;

    public static final int accessibility_custom_action_28 = 2131296356;

    public static final int accessibility_custom_action_29 = 2131296357;

    public static final int accessibility_custom_action_3 = 2131296358;

    public static final int accessibility_custom_action_30 = 2131296359;

    public static final int accessibility_custom_action_31 = 2131296360;

    public static final int accessibility_custom_action_4 = 2131296361;

    public static final int accessibility_custom_action_5 = 2131296362;

    public static final int accessibility_custom_action_6 = 2131296363;

    public static final int accessibility_custom_action_7 = 2131296364;

    public static final int accessibility_custom_action_8 = 2131296365;

    public static final int accessibility_custom_action_9 = 2131296366;

    /**
     * The run of consecutive values ends here: action_container is 2131296380, 14 past
     * accessibility_custom_action_9 at 2131296366, and action_divider skips 2131296381.
     */
    public static final int action_container = 2131296380;

    public static final int action_divider = 2131296382;

    public static final int action_image = 2131296383;

    public static final int action_text = 2131296389;

    public static final int actions = 2131296390;

    public static final int async = 2131296424;

    public static final int blocking = 2131296482;

    public static final int chronometer = 2131296577;

    public static final int dialog_button = 2131296683;

    public static final int forever = 2131296780;

    public static final int icon = 2131296865;

    public static final int icon_group = 2131296867;

    public static final int info = 2131296888;

    public static final int italic = 2131296895;

    public static final int item_touch_helper_previous_elevation = 2131296899;

    /**
     * line1 and line3 have adjacent values, 2131297034 and 2131297035, with no line2 between them.
     */
    public static final int line1 = 2131297034;

    public static final int line3 = 2131297035;

    public static final int normal = 2131297262;

    public static final int notification_background = 2131297264;

    public static final int notification_main_column = 2131297265;

    public static final int notification_main_column_container = 2131297266;

    /**
     * Declared without a value and assigned in the static block below, so it is not a compile-time
     * constant: other classes read it from this class at run time instead of copying it, and it
     * cannot label a switch case.
     */
    public static final int refresh_animation_id;

    /**
     * right_icon and right_side continue the order after refresh_animation_id's value, 2131297430.
     */
    public static final int right_icon = 2131297456;

    public static final int right_side = 2131297457;

    public static final int tag_accessibility_actions = 2131297601;

    public static final int tag_accessibility_clickable_spans = 2131297602;

    public static final int tag_accessibility_heading = 2131297603;

    public static final int tag_accessibility_pane_title = 2131297604;

    public static final int tag_screen_reader_focusable = 2131297608;

    public static final int tag_transition_group = 2131297612;

    public static final int tag_unhandled_key_event_manager = 2131297613;

    public static final int tag_unhandled_key_listeners = 2131297614;

    public static final int text = 2131297628;

    public static final int text2 = 2131297629;

    public static final int time = 2131297650;

    /**
     * The largest value, ending the table.
     */
    public static final int title = 2131297655;

    static {
        // Runs once when the class initializes; reading the field from another class triggers that
        // initialization first.
        refresh_animation_id = 2131297430;
    }
}
