// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// download proxy factory. There is no download proxy service here: a proxy keeps its start
// parameters and reports failure (-1) on init.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class TPDownloadProxyFactory {
    private static final Map<Integer, ITPDownloadProxy> PROXIES = new HashMap<>();

    public static synchronized ITPDownloadProxy getTPDownloadProxy(int serviceType) {
        ITPDownloadProxy proxy = PROXIES.get(serviceType);
        if (proxy == null) {
            proxy = new ITPDownloadProxy() {
                private TPDLProxyInitParam param;

                @Override
                public int init(Context context, TPDLProxyInitParam initParam) {
                    param = initParam;
                    return -1;
                }

                @Override
                public void deinit() {
                    param = null;
                }
            };
            PROXIES.put(serviceType, proxy);
        }
        return proxy;
    }
}
