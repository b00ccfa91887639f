package resources;

import cn.zenrevik.tingshu.lite.R;

/**
 * View tag ids used by the kk design widgets, as the app's R holds them.
 */
public final class BridgeReport {
    /** Tag under which KKTheme keeps a view's theme state. */
    public static final int kk_theme_mode_id = R.id.kk_theme_mode_id;

    // The bottom sheet's root layout (kk.design.sheet.BottomSheet).
    public static final int kk_bs_component_base_container = R.id.kk_bs_component_base_container;
    public static final int kk_bs_component_body_scroll_view = R.id.kk_bs_component_body_scroll_view;
    public static final int kk_bs_component_body_stub = R.id.kk_bs_component_body_stub;
    public static final int kk_bs_component_container = R.id.kk_bs_component_container;
    public static final int kk_bs_component_footer_container = R.id.kk_bs_component_footer_container;
    public static final int kk_bs_component_header_stub = R.id.kk_bs_component_header_stub;
    public static final int kk_bs_component_header_top_extend_stub = R.id.kk_bs_component_header_top_extend_stub;
    public static final int kk_bs_component_space = R.id.kk_bs_component_space;
    public static final int txt_description = R.id.txt_description;

    private BridgeReport() {
    }
}
