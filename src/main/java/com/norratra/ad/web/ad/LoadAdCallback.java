/*
 * Decides how to answer a web ad load once the task-limit and cache check reports back with a
 * triple of (allowed, use cache, cached ads). A null triple or a refusal fails the request through
 * onAdError2. An allowed request without cache starts a fresh loadAd with the stored arguments. A
 * cache hit returns the cached list, or fails if that list is null.
 */
package com.norratra.ad.web.ad;

import android.webkit.ValueCallback;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.operation.external.AdError;

import java.util.List;

import kotlin.Triple;

/**
 * 处理任务限制与缓存检查的结果
 */
public final class LoadAdCallback implements ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>>> {
    public final ValueCallback callback;
    public final boolean forceLoad;
    public final boolean allowCache;
    public final WebAdBridge loader;
    public final LoadAdParams params;
    public final String posId;

    public LoadAdCallback(WebAdBridge webAdBridge, String posId, ValueCallback callback, boolean forceLoad, LoadAdParams loadAdParams, boolean allowCache) {
        this.loader = webAdBridge;
        this.posId = posId;
        this.callback = callback;
        this.forceLoad = forceLoad;
        this.params = loadAdParams;
        this.allowCache = allowCache;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Triple<Boolean, Boolean, List<TMENativeAdAsset>> triple) {
        // The log line records each part of the triple, with the ad list reduced to whether it is
        // non-null, for example noLimit:true useCache:false ad:false.
        StringBuilder sb = new StringBuilder("onReceiveValue noLimit:");
        sb.append(triple != null ? triple.getFirst() : null);
        sb.append(" useCache:");
        sb.append(triple != null ? triple.getSecond() : null);
        sb.append(" ad:");
        sb.append(((triple != null ? (List) triple.getThird() : null) != null ? 1 : 0) != 0);
        sb.append(' ');
        Logger2.info("WebAdImpl", sb.toString());
        if (triple == null || !triple.getFirst().booleanValue()) {
            this.loader.onAdError2(this.posId, new AdError(-1, "task limit max or no cache"), this.callback);
        } else if (!triple.getSecond().booleanValue()) {
            // The fifth argument is always false on this path, while allowCache is passed through
            // as it was given.
            this.loader.loadAd(this.posId, this.forceLoad, this.callback, this.params, Boolean.FALSE, Boolean.valueOf(this.allowCache));
        } else {
            List list = (List) triple.getThird();
            if (list != null) {
                // The cached list is returned as a download task's ads.
                this.loader.returnLoadedAds(this.posId, false, list, this.callback, Boolean.TRUE, null);
            } else {
                this.loader.onAdError2(this.posId, new AdError(1, "no task swap ad error"), this.callback);
            }
        }
    }
}
