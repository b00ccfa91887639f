/*
 * Preload entry points for reward ads, called with or without an Android Context.
 */
package com.norratra.ad.c.c.c.reward;

import android.content.Context;

public interface CacheStrategy {
    void preloadAd(String posId, boolean isPreload);
    
    void preloadWithContext(Context context, String posId, boolean isPreload);
}
