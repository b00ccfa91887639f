/*
 * Copies view ids from R under the same names, for finding views in the action sheet and user info
 * cell layouts.
 */
package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids of the kk design action sheet (kk.design.compose.KKActionSheet) and user info cell
 * (kk.design.cell.KKUserInfoCardView), as the app's R holds them.
 */
public final class IdRes {
    /**
     * Ids of the header, custom header and body containers.
     */
    public static final int kk_as_component_header_container = R.id.kk_as_component_header_container;
    public static final int kk_as_component_header_custom_container = R.id.kk_as_component_header_custom_container;
    public static final int kk_as_component_body_container = R.id.kk_as_component_body_container;
    /**
     * These ids carry no kk prefix. findViewById searches only the subtree of the view it is
     * called on, so it returns the first match under that root.
     */
    public static final int txt_title = R.id.txt_title;
    public static final int txt_description = R.id.txt_description;
    public static final int btn_radio = R.id.btn_radio;
    public static final int btn_switch = R.id.btn_switch;
    public static final int kk_cell_portrait = R.id.kk_cell_portrait;
    public static final int kk_cell_nickname = R.id.kk_cell_nickname;
    public static final int kk_cell_description = R.id.kk_cell_description;
    public static final int kk_cell_button = R.id.kk_cell_button;

    private IdRes() {
    }
}
