package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * Layout ids of the design dialogs, as the app's R holds them.
 */
public final class LayoutRes {
    public static final int kk_internal_layout_dialog_component_header = R.layout.kk_internal_layout_dialog_component_header;

    private LayoutRes() {
    }
}
