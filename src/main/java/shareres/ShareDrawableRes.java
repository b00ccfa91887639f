/*
 * Exposes the app's drawable ids for the share panel's target icons as constants, so share code
 * reads these fields rather than the app's R class directly.
 */
package shareres;

import cn.zenrevik.tingshu.lite.R;

/**
 * The share panel's target icons (the social SDK's share items).
 */
public final class ShareDrawableRes {
    public static final int share_ic_weixin = R.drawable.share_ic_weixin;
    public static final int share_ic_pengyouquan = R.drawable.share_ic_pengyouquan;
    public static final int share_ic_qq = R.drawable.share_ic_qq;
    public static final int share_ic_qqkongjian = R.drawable.share_ic_qqkongjian;
    public static final int share_ic_weibo = R.drawable.share_ic_weibo;
    public static final int sahre_ic_lianjie = R.drawable.sahre_ic_lianjie;

    /**
     * Private constructor, because the class only holds constants.
     */
    private ShareDrawableRes() {
    }
}
