package com.norratra.ad.bidding.nativead;

import com.norratra.ad.common.log.Logger;
import com.norratra.ad.nativecache.NativeAdCacheManager;
import com.norratra.ad.adload.AdLoadException;
import com.norratra.ad.tmead.core.madmodel.RspBody;

import kotlin.Unit;

/**
 * 兜底定时器：请求超时则从缓存池取广告。
 */
public final class BidTimeoutTask implements Runnable {
    public final LoadAndBidNativeAdHandler.NativeAdLoadTask.BeforeShowRequest $receiver;

    public BidTimeoutTask(LoadAndBidNativeAdHandler.NativeAdLoadTask.BeforeShowRequest $receiver) {
        this.$receiver = $receiver;
    }

    @Override
    public final void run() {
        LoadAndBidNativeAdHandler.Companion companion = LoadAndBidNativeAdHandler.Companion;
        Logger.debug("LoadAndBidNativeAdHandler", "beforeShow请求超时,尝试从缓存池取广告");
        // Set before the cache lookup, so the flag is already raised when onAdLoaded or
        // onAdLoadFailed runs.
        this.$receiver.this$0.timedOut = true;
        NativeAdCacheManager nativeAdCacheManager = NativeAdCacheManager.INSTANCE;
        RspBody body = NativeAdCacheManager.getCachedAd$default(nativeAdCacheManager, this.$receiver.this$0.posId, 0, 2);
        // A cached ad answers the timed-out request; the reported cache size is read after the ad
        // is taken.
        if (body != null) {
            int cacheSize = nativeAdCacheManager.getCacheSize(this.$receiver.this$0.posId);
            this.$receiver.this$0.reportBidding("local_ecpm", "req_timeout", Integer.valueOf(cacheSize));
            this.$receiver.this$0.onAdLoaded(body);
        } else {
            LoadAndBidNativeAdHandler.NativeAdLoadTask nativeAdLoadTask = this.$receiver.this$0;
            nativeAdLoadTask.onAdLoadFailed(new AdLoadException(4001108, "参与本地缓存比价但获取不到广告", null, null, null, 28), null);
            LoadAndBidNativeAdHandler.NativeAdLoadTask.reportBidding$default(nativeAdLoadTask, "no_ad", "req_timeout", null, 4);
            Unit unit = Unit.INSTANCE;
        }
    }
}
