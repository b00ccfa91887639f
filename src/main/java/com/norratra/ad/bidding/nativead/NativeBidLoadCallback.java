/*
 * Callback pair telling a native bid whether a source loaded or failed.
 */
package com.norratra.ad.bidding.nativead;

/**
 * 原生竞价回调接口
 */
public interface NativeBidLoadCallback {

    void notifyLoaded(String source);

    void notifyFailed(String source);
}
