/*
 * Gives the inspector's layout ids as int constants of package bee, each one copied from the app's
 * layout id of the same name.
 */
package bee;

import cn.zenrevik.tingshu.lite.R;

/**
 * Layout ids of the design inspector (bee), as the app's R holds them.
 */
public final class LayoutIds {
    public static final int bee_lay_container = R.layout.bee_lay_container;
    public static final int bee_lay_function = R.layout.bee_lay_function;
    public static final int bee_lay_function_sheet = R.layout.bee_lay_function_sheet;
    public static final int bee_lay_function_sheet_item = R.layout.bee_lay_function_sheet_item;
    public static final int bee_lay_page_font_metrics_cb_item = R.layout.bee_lay_page_font_metrics_cb_item;
    public static final int bee_lay_view_info = R.layout.bee_lay_view_info;
    public static final int bee_page_font_metrics = R.layout.bee_page_font_metrics;

    /**
     * Private, so the class is never instantiated and only holds constants.
     */
    private LayoutIds() {
    }
}
