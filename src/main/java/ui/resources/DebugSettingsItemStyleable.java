/*
 * Holds the attribute-id array for DebugSettingsItemView and each attribute's index in it; the
 * indices 0 to 3 must match the array order.
 */
package ui.resources;

public final class DebugSettingsItemStyleable {
  public static final int[] DebugSettingsItemView = new int[] {
      2130968941, 2130968942, 2130969901, 2130969902
  };

  public static final int DebugSettingsItemView_debug_setting_item_bg = 0;

  public static final int DebugSettingsItemView_debug_setting_item_right_layout_type = 1;

  public static final int DebugSettingsItemView_system_dividing_line_visible = 2;

  public static final int DebugSettingsItemView_system_title = 3;
}
