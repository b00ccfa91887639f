/*
 * Maps view names to fixed integer ids. The ids increase, with gaps, in step with the alphabetical
 * order of the names. They are plain int constants, so each is used wherever a view id is
 * expected, and two constants with similar names are still distinct ids that must not be swapped.
 */
package ui.resources;

public final class ViewIds {
  public static final int all = 2131296407;

  public static final int av1_switcher = 2131296431;

  public static final int bottom = 2131296488;

  public static final int check_result_tv = 2131296565;

  public static final int container = 2131296623;

  public static final int current_version_tv = 2131296648;

  public static final int debug_title_bar = 2131296663;

  public static final int debug_x5_url = 2131296665;

  public static final int demo_login_act = 2131296674;

  public static final int dividing_line = 2131296692;

  public static final int download_btn = 2131296697;

  public static final int edit_text = 2131296722;

  public static final int emo_view = 2131296735;

  public static final int h265_switcher = 2131296826;

  public static final int icon = 2131296865;

  public static final int icon_arrow = 2131296866;

  public static final int item_icon = 2131296896;

  public static final int item_text = 2131296898;

  public static final int iv_right_icon = 2131296918;

  public static final int jump_bridge_btn = 2131296925;

  public static final int jump_btn = 2131296926;

  public static final int login_qq = 2131297081;

  public static final int login_visitor = 2131297083;

  public static final int login_wx = 2131297084;

  public static final int logout = 2131297085;

  public static final int none = 2131297261;

  public static final int recyclerView = 2131297425;

  public static final int result_tv = 2131297444;

  public static final int right_switch = 2131297458;

  public static final int share_recycler_view = 2131297514;

  public static final int switcher = 2131297593;

  public static final int text_icon = 2131297636;

  /**
   * titleBar and title_bar are separate ids, 2131297656 and 2131297659, so a lookup with one will
   * not find a view carrying the other.
   */
  public static final int titleBar = 2131297656;

  public static final int title_bar = 2131297659;

  public static final int top = 2131297871;

  public static final int tv_title = 2131297962;

  public static final int txt_description = 2131297965;

  public static final int txt_title = 2131297967;

  public static final int url = 2131297975;

  public static final int vp9_switcher = 2131298007;
}
