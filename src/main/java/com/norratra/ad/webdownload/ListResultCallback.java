/*
 * Wraps a list result into a Triple and delivers it to the wrapped callback through
 * ViewUtils.callbackOnMainThread.
 */
package com.norratra.ad.webdownload;

import android.webkit.ValueCallback;

import com.norratra.ad.common.util.view.ViewUtils;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;

import java.util.List;

import kotlin.Triple;

public final class ListResultCallback implements ValueCallback<List<TMENativeAdAsset>> {
    public final ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>>> callback;

    public ListResultCallback(ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>>> callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(List<TMENativeAdAsset> result) {
        List<TMENativeAdAsset> data = result;
        // The first flag is always true and the second marks a non-null list, so null gives (true,
        // false, null) and an empty list gives (true, true, []).
        ViewUtils.callbackOnMainThread(this.callback, new Triple<>(true, data != null, data));
    }
}
