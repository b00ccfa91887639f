package common.app.weex.error;

import cn.zenrevik.base.utils.NetworkStateUtil;

/** The weex page shown in place of one that failed: the network page offline, else the 404 page. */
public final class WxErrorInfoProvider {
    private WxErrorInfoProvider() {
    }

    public static String getErrorInfo() {
        return NetworkStateUtil.isNetworkAvailable() ? "js/pages/404.js" : "js/pages/network.js";
    }
}
