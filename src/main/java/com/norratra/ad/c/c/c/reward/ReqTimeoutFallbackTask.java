/*
 * Timer task that hands a reward ad request to the handler's local fallback, with reason
 * "req_timeout", once the online request has run out of time. Whether it runs depends on an
 * AtomicBoolean shared with whatever else holds that flag.
 */
package com.norratra.ad.c.c.c.reward;

import android.content.Context;

import com.norratra.ad.common.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地兜底超时定时器
 */
public final class ReqTimeoutFallbackTask implements Runnable {
    public final RewardAdLoadHandler $receiver;
    public final AtomicBoolean fired$inlined;
    public final Context it;
    
    public ReqTimeoutFallbackTask(RewardAdLoadHandler rewardAdLoadHandler, AtomicBoolean atomicBoolean, Context context) {
        this.$receiver = rewardAdLoadHandler;
        this.fired$inlined = atomicBoolean;
        this.it = context;
    }
    
    @Override
    public final void run() {
        // compareAndSet from false to true succeeds for only one caller, so the fallback is
        // skipped if any other holder of the flag has already set it.
        if (this.fired$inlined.compareAndSet(false, true)) {
            RewardAdLoadHandler.Companion companion = RewardAdLoadHandler.Companion;
            Logger.debug("RewardMADLoadAdHandlerNewImpl", "getAdToShowByNewLogic，在线请求已超时，走本地兜底");
            this.$receiver.fallbackToLocal(this.it, "req_timeout");
        }
    }
}
