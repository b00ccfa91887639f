package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * Layouts of the kk design action sheet (kk.design.compose.KKActionSheet) and user info cell
 * (kk.design.cell.KKUserInfoCardView), as the app's R holds them.
 */
public final class LayoutRes {
    public static final int kk_internal_layout_as_header_container = R.layout.kk_internal_layout_as_header_container;
    public static final int kk_internal_layout_as_body_container = R.layout.kk_internal_layout_as_body_container;
    public static final int kk_internal_layout_as_body_cell_normal = R.layout.kk_internal_layout_as_body_cell_normal;
    public static final int kk_internal_layout_as_body_cell_radio = R.layout.kk_internal_layout_as_body_cell_radio;
    public static final int kk_internal_layout_as_body_cell_switch = R.layout.kk_internal_layout_as_body_cell_switch;
    public static final int kk_internal_cell_2_portrait = R.layout.kk_internal_cell_2_portrait;

    private LayoutRes() {
    }
}
