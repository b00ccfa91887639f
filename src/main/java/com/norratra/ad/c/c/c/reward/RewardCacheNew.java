/*
 * Singleton reward ad cache with persistence turned on; apart from that flag and its log tag, it
 * matches RewardCacheOld.
 */
package com.norratra.ad.c.c.c.reward;

import com.norratra.ad.cache.base.RewardAdCache;

public final class RewardCacheNew extends RewardAdCache {
    public static final RewardCacheNew instance = new RewardCacheNew();
    
    @Override
    public boolean isPersistEnabled() {
        return true;
    }
    
    @Override
    public String getLogTag() {
        return "RewardAdCacheManagerNew";
    }
}
