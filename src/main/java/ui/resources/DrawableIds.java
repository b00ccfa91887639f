/*
 * Holds integer resource ids for four drawables under fixed constant names.
 */
package ui.resources;

public final class DrawableIds {
  public static final int demo_main_header_background = 2131231043;

  public static final int settings_item_bg = 2131231867;

  public static final int settings_item_bottom_radius_bg = 2131231868;

  public static final int settings_item_top_radius_bg = 2131231869;
}
