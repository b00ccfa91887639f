/*
 * Single-method callback that delivers a boolean outcome together with a long value.
 */
package com.norratra.ad.appopen.task;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onResult(boolean result, long value);
}
