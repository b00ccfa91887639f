/*
 * Holds the Android view ids that code refers to by name, as public static final int constants in
 * a final class with no methods. Within each run, values rise with the names sorted in plain
 * character order, where digits come before capitals and capitals come before the underscore and
 * lowercase letters. The runs are not contiguous, so an id cannot be worked out from a neighbour
 * by adding an offset. Because each field is a compile-time constant, the Java compiler copies its
 * value into every class that reads it, so changing a value here only takes effect in classes that
 * are compiled again.
 */
package resource.ids;

public final class ResourceIds {
    /**
     * Smallest value in the table; the accessibility_custom_action_N entries that follow take the
     * next 32 values one by one.
     */
    public static final int accessibility_action_clickable_span = 2131296334;
    public static final int accessibility_custom_action_0 = 2131296335;
    public static final int accessibility_custom_action_1 = 2131296336;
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
     * Suffixes sort as text, not as numbers: _19 is 2131296346, and _2 comes right after at
     * 2131296347, ahead of _20.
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
     * The values jump from 2131296366 to 2131296373 here, so this run does not continue the
     * accessibility run.
     */
    public static final int action_bar = 2131296373;
    public static final int action_bar_activity_content = 2131296374;
    public static final int action_bar_container = 2131296375;
    public static final int action_bar_root = 2131296376;
    public static final int action_bar_spinner = 2131296377;
    public static final int action_bar_subtitle = 2131296378;
    public static final int action_bar_title = 2131296379;
    public static final int action_container = 2131296380;
    public static final int action_context_bar = 2131296381;
    public static final int action_divider = 2131296382;
    public static final int action_image = 2131296383;
    public static final int action_menu_divider = 2131296384;
    public static final int action_menu_presenter = 2131296385;
    public static final int action_mode_bar = 2131296386;
    public static final int action_mode_bar_stub = 2131296387;
    public static final int action_mode_close_button = 2131296388;
    public static final int action_text = 2131296389;
    public static final int actions = 2131296390;
    /**
     * A gap of one: actions is 2131296390 and this id is 2131296392.
     */
    public static final int activity_chooser_view_content = 2131296392;
    public static final int add = 2131296402;
    public static final int alertTitle = 2131296405;
    public static final int async = 2131296424;
    public static final int blocking = 2131296482;
    public static final int buttonPanel = 2131296537;
    public static final int checkbox = 2131296566;
    public static final int checked = 2131296567;
    public static final int chronometer = 2131296577;
    public static final int content = 2131296625;
    public static final int contentPanel = 2131296627;
    public static final int custom = 2131296649;
    public static final int customPanel = 2131296650;
    public static final int decor_content_parent = 2131296668;
    public static final int default_activity_button = 2131296671;
    public static final int dialog_button = 2131296683;
    public static final int edit_query = 2131296720;
    public static final int expand_activities_button = 2131296755;
    public static final int expanded_menu = 2131296756;
    public static final int forever = 2131296780;
    public static final int group_divider = 2131296800;
    public static final int home = 2131296856;
    public static final int icon = 2131296865;
    public static final int icon_group = 2131296867;
    public static final int image = 2131296873;
    public static final int info = 2131296888;
    public static final int italic = 2131296895;
    public static final int line1 = 2131297034;
    /**
     * Directly follows line1, 2131297034 then 2131297035, with no entry between them.
     */
    public static final int line3 = 2131297035;
    /**
     * listMode, 2131297038, comes before list_item, 2131297039, because the capital M sorts before
     * the underscore.
     */
    public static final int listMode = 2131297038;
    public static final int list_item = 2131297039;
    public static final int message = 2131297131;
    public static final int multiply = 2131297241;
    public static final int none = 2131297261;
    public static final int normal = 2131297262;
    public static final int notification_background = 2131297264;
    public static final int notification_main_column = 2131297265;
    public static final int notification_main_column_container = 2131297266;
    public static final int off = 2131297308;
    public static final int on = 2131297309;
    public static final int parentPanel = 2131297325;
    public static final int progress_circular = 2131297365;
    public static final int progress_horizontal = 2131297366;
    public static final int radio = 2131297383;
    public static final int right_icon = 2131297456;
    public static final int right_side = 2131297457;
    public static final int screen = 2131297481;
    public static final int scrollIndicatorDown = 2131297483;
    public static final int scrollIndicatorUp = 2131297484;
    public static final int scrollView = 2131297485;
    public static final int search_badge = 2131297489;
    public static final int search_bar = 2131297490;
    public static final int search_button = 2131297491;
    public static final int search_close_btn = 2131297492;
    public static final int search_edit_frame = 2131297493;
    public static final int search_go_btn = 2131297494;
    public static final int search_mag_icon = 2131297495;
    public static final int search_plate = 2131297496;
    public static final int search_src_text = 2131297497;
    public static final int search_voice_btn = 2131297498;
    public static final int select_dialog_listview = 2131297500;
    public static final int shortcut = 2131297517;
    public static final int spacer = 2131297544;
    public static final int split_action_bar = 2131297560;
    public static final int src_atop = 2131297565;
    public static final int src_in = 2131297566;
    public static final int src_over = 2131297567;
    public static final int submenuarrow = 2131297588;
    public static final int submit_area = 2131297589;
    public static final int tabMode = 2131297599;
    public static final int tag_accessibility_actions = 2131297601;
    public static final int tag_accessibility_clickable_spans = 2131297602;
    public static final int tag_accessibility_heading = 2131297603;
    public static final int tag_accessibility_pane_title = 2131297604;
    public static final int tag_screen_reader_focusable = 2131297608;
    public static final int tag_transition_group = 2131297612;
    public static final int tag_unhandled_key_event_manager = 2131297613;
    public static final int tag_unhandled_key_listeners = 2131297614;
    public static final int text = 2131297628;
    /**
     * text2 sorts before textSpacerNoButtons because the digit comes before the capital S.
     */
    public static final int text2 = 2131297629;
    public static final int textSpacerNoButtons = 2131297631;
    public static final int textSpacerNoTitle = 2131297632;
    public static final int time = 2131297650;
    public static final int title = 2131297655;
    /**
     * titleDividerNoCustom precedes title_template because the capital D sorts before the
     * underscore, even though the names share the prefix title.
     */
    public static final int titleDividerNoCustom = 2131297657;
    public static final int title_template = 2131297661;
    /**
     * The largest jump in the table: from 2131297661 for title_template to 2131297873.
     */
    public static final int topPanel = 2131297873;
    public static final int unchecked = 2131297969;
    public static final int uniform = 2131297970;
    public static final int up = 2131297972;
    /**
     * Largest value in the table, 2131298060.
     */
    public static final int wrap_content = 2131298060;
}
