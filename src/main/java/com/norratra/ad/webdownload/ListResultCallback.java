package com.norratra.ad.webdownload;

import android.webkit.ValueCallback;

import com.norratra.ad.common.ui.util.ViewUtils;

import java.util.List;

import kotlin.Triple;

public final class ListResultCallback<T> implements ValueCallback {
    public final ValueCallback callback;

    public ListResultCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object result) {
        // The result must be a List or null; any other type throws ClassCastException.
        List data = (List) result;
        // The first value is always true, the second tells whether a list arrived, and the third
        // is the list or null.
        ViewUtils.invokeCallback(this.callback, new Triple(true, data != null, data));
    }
}
