// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// P2P preload manager factory. No download proxy service runs here: a manager is never available,
// so nothing is preloaded through it (startPreload answers -1).
package com.tencent.thumbplayer.api.proxy;

import android.content.Context;

public class TPP2PProxyFactory {
    public static ITPPreloadProxy createPreloadManager(Context context, int serviceType) {
        return new ITPPreloadProxy() {
            private IPreloadListener listener;

            @Override
            public void setPreloadListener(IPreloadListener value) {
                listener = value;
            }

            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public int startPreload(String fileId, TPDownloadParamData param) {
                return -1;
            }
        };
    }
}
