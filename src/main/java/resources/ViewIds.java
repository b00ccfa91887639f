package resources;

import cn.zenrevik.tingshu.lite.R;

/**
 * View ids of the design dialog components, as the app's R holds them.
 */
public final class ViewIds {
    public static final int kk_dialog_component_header = R.id.kk_dialog_component_header;
    public static final int kk_dialog_component_option_button_primary = R.id.kk_dialog_component_option_button_primary;
    public static final int kk_dialog_component_option_button_secondary = R.id.kk_dialog_component_option_button_secondary;

    private ViewIds() {
    }
}
