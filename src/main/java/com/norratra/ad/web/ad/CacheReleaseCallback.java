/*
 * Receives a Boolean from a WebView callback and posts a ReportTask holding this instance and the
 * value through ViewUtils.post. The SoftReference stays reachable through this instance's public
 * field.
 */
package com.norratra.ad.web.ad;

import android.webkit.ValueCallback;

import com.norratra.ad.common.util.view.ViewUtils;

import java.lang.ref.SoftReference;

/**
 * 收到布尔结果后交给 ReportTask 处理
 */
public final class CacheReleaseCallback<T> implements ValueCallback<Boolean> {
    public final SoftReference ref;

    public CacheReleaseCallback(SoftReference softReference) {
        this.ref = softReference;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Boolean value) {
        Boolean result = value;
        ViewUtils.post(new ReportTask(this, result));
    }
}
