// Stand-in for ThumbPlayer's (com.tencent.thumbplayer, Tencent's video player and download proxy, outside SDK)
// download proxy of a service.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

public interface ITPDownloadProxy {
    int init(Context context, TPDLProxyInitParam param);

    void deinit();
}
