/*
 * Receives a WebView callback value, casts it to Boolean and posts a RewardReportTask holding this
 * instance and the result through ViewUtils.post. Through this instance, the task can reach the
 * stored bridge and JSON.
 */
package com.norratra.ad.web.ad;

import android.webkit.ValueCallback;

import com.norratra.ad.common.util.view.ViewUtils;

import org.json.JSONObject;

/**
 * 收到布尔结果后交给 RewardReportTask 处理
 */
public final class ConfigCallback<T> implements ValueCallback {
    public final WebAdBridge loader;
    public final JSONObject json;

    public ConfigCallback(WebAdBridge webAdBridge, JSONObject jsonObject) {
        this.loader = webAdBridge;
        this.json = jsonObject;
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object value) {
        Boolean result = (Boolean) value;
        ViewUtils.post(new RewardReportTask(this, result));
    }
}
