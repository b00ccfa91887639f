package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids of the design dialogs, as the app's R holds them.
 */
public final class IdRes {
    public static final int kk_dialog_component_header = R.id.kk_dialog_component_header;
    public static final int kk_dialog_close_icon = R.id.kk_dialog_close_icon;

    private IdRes() {
    }
}
