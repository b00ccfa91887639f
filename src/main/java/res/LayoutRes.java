package res;

import cn.zenrevik.tingshu.lite.R;

/**
 * Layout ids (the design dialogs, the mine tab, the account page), as the app's R holds them.
 */
public final class LayoutRes {
    public static final int kk_internal_layout_dialog_component_header = R.layout.kk_internal_layout_dialog_component_header;

    // The ad SDK's cyclic banner.
    public static final int tme_ad_cyclic_banner = R.layout.tme_ad_cyclic_banner;

    // The mine tab and the account and safety page.
    public static final int user_fragment = R.layout.user_fragment;
    public static final int user_bind_account_fragment = R.layout.user_bind_account_fragment;

    // The Jalderel page activity.
    public static final int activity_layout_kr = R.layout.activity_layout_kr;

    private LayoutRes() {
    }
}
