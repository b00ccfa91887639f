/*
 * Copies dimension resource ids from R under the same names, grouped by widget: progress dialog,
 * badge, cells, collapsible text, toast, dialogs, chips, group bar and alphabetic indexer. Each is
 * an id, not a size. Resources.getDimensionPixelSize rounds the resolved value to whole pixels and
 * keeps a non-zero size at least 1. getDimensionPixelOffset truncates, and getDimension gives the
 * raw float. All three depend on the device density and resource qualifiers.
 */
package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dimension ids of the kk design widgets, as the app's R holds them.
 */
public final class DimenRes {
    /**
     * Progress dialog: the footer's top margin and the low minimum height.
     */
    public static final int kk_dimen_progress_dialog_footer_layout_margin_top = R.dimen.kk_dimen_progress_dialog_footer_layout_margin_top;
    public static final int kk_dimen_progress_dialog_mini_height_low = R.dimen.kk_dimen_progress_dialog_mini_height_low;
    /**
     * Badge sizes come in three cases by name: empty, single and multi, with multi split into
     * width and height. Border size, horizontal padding, text size and text start margin follow.
     */
    public static final int kk_dimen_badge_empty_size = R.dimen.kk_dimen_badge_empty_size;
    public static final int kk_dimen_badge_single_size = R.dimen.kk_dimen_badge_single_size;
    public static final int kk_dimen_badge_multi_width = R.dimen.kk_dimen_badge_multi_width;
    public static final int kk_dimen_badge_multi_height = R.dimen.kk_dimen_badge_multi_height;
    public static final int kk_dimen_badge_border_size = R.dimen.kk_dimen_badge_border_size;
    public static final int kk_dimen_badge_padding_h = R.dimen.kk_dimen_badge_padding_h;
    public static final int kk_dimen_badge_text_size = R.dimen.kk_dimen_badge_text_size;
    public static final int kk_dimen_badge_text_margin_start = R.dimen.kk_dimen_badge_text_margin_start;

    /**
     * Two minimum cell heights: a plain one and one for the multi case.
     */
    public static final int kk_dimen_as_cell_min_height = R.dimen.kk_dimen_as_cell_min_height;
    public static final int kk_dimen_as_cell_min_height_multi = R.dimen.kk_dimen_as_cell_min_height_multi;

    /**
     * Space between the collapsible text and its icon.
     */
    public static final int kk_dimen_text_collapsible_icon_space = R.dimen.kk_dimen_text_collapsible_icon_space;

    public static final int kk_dimen_toast_margin_vertical = R.dimen.kk_dimen_toast_margin_vertical;

    /**
     * Dialog margins and bounds cover several values. They include the vertical margins around and
     * between header and body, and the option button's radius and spacing. They also include the
     * container's horizontal margin and its maximum and minimum width and height.
     */
    public static final int kk_dimen_dialog_component_margin_v = R.dimen.kk_dimen_dialog_component_margin_v;
    public static final int kk_dimen_dialog_component_margin_v_body = R.dimen.kk_dimen_dialog_component_margin_v_body;
    public static final int kk_dimen_dialog_component_margin_v_between_header_body = R.dimen.kk_dimen_dialog_component_margin_v_between_header_body;
    public static final int kk_dimen_dialog_component_option_button_normal_radius = R.dimen.kk_dimen_dialog_component_option_button_normal_radius;
    public static final int kk_dimen_dialog_component_option_button_explicit_margin_space = R.dimen.kk_dimen_dialog_component_option_button_explicit_margin_space;
    public static final int kk_dimen_dialog_container_margin_horizontal = R.dimen.kk_dimen_dialog_container_margin_horizontal;
    public static final int kk_dimen_dialog_container_max_width = R.dimen.kk_dimen_dialog_container_max_width;
    public static final int kk_dimen_dialog_container_max_height = R.dimen.kk_dimen_dialog_container_max_height;
    public static final int kk_dimen_dialog_container_min_width = R.dimen.kk_dimen_dialog_container_min_width;
    public static final int kk_dimen_dialog_container_min_height = R.dimen.kk_dimen_dialog_container_min_height;
    public static final int kk_dimen_cell_2_portrait_min_height = R.dimen.kk_dimen_cell_2_portrait_min_height;
    /**
     * Chip bar spacing between items and between lines, then the chip view's minimum height and
     * icon padding.
     */
    public static final int kk_dimen_chip_bar_item_spacing = R.dimen.kk_dimen_chip_bar_item_spacing;
    public static final int kk_dimen_chip_bar_line_spacing = R.dimen.kk_dimen_chip_bar_line_spacing;
    public static final int kk_dimen_chip_view_min_height = R.dimen.kk_dimen_chip_view_min_height;
    public static final int kk_dimen_chip_view_icon_padding = R.dimen.kk_dimen_chip_view_icon_padding;
    /**
     * Item and line spacing for the group bar, marked as defaults by their suffix.
     */
    public static final int kk_dimen_group_bar_item_space_default = R.dimen.kk_dimen_group_bar_item_space_default;
    public static final int kk_dimen_group_bar_line_space_default = R.dimen.kk_dimen_group_bar_line_space_default;
    /**
     * Alphabetic indexer: overall width, letter size and spacing, two vertical paddings, and the
     * marker size.
     */
    public static final int kk_dimen_alphabetic_width = R.dimen.kk_dimen_alphabetic_width;
    public static final int kk_dimen_alphabetic_indexer_size = R.dimen.kk_dimen_alphabetic_indexer_size;
    public static final int kk_dimen_alphabetic_indexer_space = R.dimen.kk_dimen_alphabetic_indexer_space;
    public static final int kk_dimen_alphabetic_padding_v = R.dimen.kk_dimen_alphabetic_padding_v;
    public static final int kk_dimen_alphabetic_content_padding_v = R.dimen.kk_dimen_alphabetic_content_padding_v;
    public static final int kk_dimen_alphabetic_marker_size = R.dimen.kk_dimen_alphabetic_marker_size;

    private DimenRes() {
    }
}
