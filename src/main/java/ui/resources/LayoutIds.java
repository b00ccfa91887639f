/*
 * Maps layout names to fixed integer resource ids for demo screens and items. The values run
 * consecutively, from demo_comment_layout to demo_webview_layout in alphabetical order of the
 * names, so each name maps to exactly one id.
 */
package ui.resources;

public final class LayoutIds {
  public static final int demo_comment_layout = 2131492932;

  public static final int demo_downloader_layout = 2131492933;

  public static final int demo_login_layout = 2131492934;

  public static final int demo_main_item = 2131492935;

  public static final int demo_main_item_title = 2131492936;

  public static final int demo_main_layout = 2131492937;

  public static final int demo_movie_activity = 2131492938;

  public static final int demo_privacy_layout = 2131492939;

  public static final int demo_schema_activity = 2131492940;

  public static final int demo_settings_item_layout = 2131492941;

  public static final int demo_share_item_layout = 2131492942;

  public static final int demo_share_layout = 2131492943;

  public static final int demo_upgrade_layout = 2131492944;

  public static final int demo_webview_layout = 2131492945;
}
