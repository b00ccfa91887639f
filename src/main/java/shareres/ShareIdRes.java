package shareres;

import cn.zenrevik.tingshu.lite.R;

/**
 * The view ids of the share panel's target cells (the social SDK's share items).
 */
public final class ShareIdRes {
    public static final int item_icon = R.id.item_icon;
    public static final int item_text = R.id.item_text;
    public static final int share_recycler_view = R.id.share_recycler_view;

    private ShareIdRes() {
    }
}
