/*
 * Singleton reward ad cache with persistence turned off; apart from that flag and its log tag, it
 * matches RewardCacheNew.
 */
package com.norratra.ad.c.c.c.reward;

import com.norratra.ad.cache.base.RewardAdCache;

public final class RewardCacheOld extends RewardAdCache {
    public static final RewardCacheOld instance = new RewardCacheOld();
    
    @Override
    public boolean isPersistEnabled() {
        return false;
    }
    
    @Override
    public String getLogTag() {
        return "RewardAdCacheManagerOld";
    }
}
