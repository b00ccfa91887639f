/*
 * Gives the design dialog parts and several app pages their layout ids under fixed names. Each
 * field is copied from the same-named R.layout entry when the class first loads. The private
 * constructor means the class is only a holder and is never instantiated.
 */
package resources;

import cn.zenrevik.tingshu.lite.R;

/**
 * Layout ids of the design dialog components, as the app's R holds them.
 */
public final class LayoutIds {
    /**
     * These are the dialog component parts: the attached, body and option containers, horizontal
     * and vertical split lines, and the normal and explicit option buttons. Each name must match
     * its R entry, so renaming a layout in R means renaming its field here too.
     */
    public static final int kk_internal_layout_dialog_component_attached_container = R.layout.kk_internal_layout_dialog_component_attached_container;
    public static final int kk_internal_layout_dialog_component_body_container = R.layout.kk_internal_layout_dialog_component_body_container;
    public static final int kk_internal_layout_dialog_component_option_container = R.layout.kk_internal_layout_dialog_component_option_container;
    public static final int kk_internal_layout_dialog_component_option_split_line_h = R.layout.kk_internal_layout_dialog_component_option_split_line_h;
    public static final int kk_internal_layout_dialog_component_option_split_line_v = R.layout.kk_internal_layout_dialog_component_option_split_line_v;
    public static final int kk_internal_layout_dialog_component_option_button_normal = R.layout.kk_internal_layout_dialog_component_option_button_normal;
    public static final int kk_internal_layout_dialog_component_option_button_explicit = R.layout.kk_internal_layout_dialog_component_option_button_explicit;
    public static final int kk_progress_dialog_layout = R.layout.kk_progress_dialog_layout;

    /**
     * These are page layouts outside the dialog set: the about-us activity, the bottom sheet root
     * and the novel debug activity.
     */
    public static final int system_about_us_activity = R.layout.system_about_us_activity;
    public static final int kk_internal_layout_bs_root = R.layout.kk_internal_layout_bs_root;
    public static final int novel_debug_activity = R.layout.novel_debug_activity;

    private LayoutIds() {
    }
    /**
     * These fields sit after the constructor but are static fields like the rest. They hold the
     * clear-cache sheet and settings fragment layouts.
     */
    public static final int system_clear_cache_layout = R.layout.system_clear_cache_layout;
    public static final int system_settings_fragment = R.layout.system_settings_fragment;
}
