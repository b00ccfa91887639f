/*
 * Reports whether a cache operation succeeded, or failed with a message.
 */
package com.norratra.ad.cache.base;

public interface CacheCallback {
    void onCallbackFailed(String errMsg, Object adLoadExceptionParcelable);

    void success();
}
