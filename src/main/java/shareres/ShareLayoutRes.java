package shareres;

import cn.zenrevik.tingshu.lite.R;

/**
 * The share panel's layouts (the social SDK's share dialog and its target cells).
 */
public final class ShareLayoutRes {
    public static final int share_content_layout = R.layout.share_content_layout;
    public static final int item_share_social = R.layout.item_share_social;

    private ShareLayoutRes() {
    }
}
