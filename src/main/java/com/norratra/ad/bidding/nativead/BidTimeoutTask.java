/*
 * Runs when a native ad request has taken too long, and falls back to the native cache. It marks
 * the owning load task as timed out, then asks the cache for the highest-eCPM ad at the task's
 * position. A cached ad goes out through the task's success path, reported as "local_ecpm" with
 * the current cache size. An empty cache fails the task with code 4001108 and reports "no_ad".
 * Both reports give "req_timeout" as the reason.
 */
package com.norratra.ad.bidding.nativead;

import com.norratra.ad.common.log.Logger;
import com.norratra.ad.nativecache.NativeAdCacheManager;
import com.norratra.ad.adload.AdLoadException;
import com.norratra.ad.tmead.core.madmodel.RspBody;

/**
 * 兜底定时器：请求超时则从缓存池取广告。
 */
public final class BidTimeoutTask implements Runnable {
    public final LoadAndBidNativeAdHandler.NativeAdLoadTask $receiver;

    public BidTimeoutTask(LoadAndBidNativeAdHandler.NativeAdLoadTask $receiver) {
        this.$receiver = $receiver;
    }

    @Override
    public final void run() {
        Logger.debug("LoadAndBidNativeAdHandler", "beforeShow请求超时,尝试从缓存池取广告");
        // Set before the cache lookup, so the task's own onLoadSuccess or onLoadFail, when
        // the request answers later, drops the answer.
        this.$receiver.setTimedOut(true);
        NativeAdCacheManager nativeAdCacheManager = NativeAdCacheManager.INSTANCE;
        RspBody body = nativeAdCacheManager.getMaxEcpmAd(this.$receiver.getPosId(), 0);
        if (body != null) {
            // The cache size is read after getMaxEcpmAd has run, so the report shows the pool as
            // it stands after that lookup.
            int cacheSize = nativeAdCacheManager.getCacheSize(this.$receiver.getPosId());
            this.$receiver.reportBidding("local_ecpm", "req_timeout", Integer.valueOf(cacheSize));
            this.$receiver.notifySuccess(body);
        } else {
            LoadAndBidNativeAdHandler.NativeAdLoadTask nativeAdLoadTask = this.$receiver;
            nativeAdLoadTask.notifyFail(new AdLoadException(4001108, "参与本地缓存比价但获取不到广告", 0L, null, 0), null);
            nativeAdLoadTask.reportBidding("no_ad", "req_timeout", null);
        }
    }
}
