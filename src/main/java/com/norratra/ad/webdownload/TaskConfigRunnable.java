/*
 * Builds the configuration for one download task as JSON and delivers it through
 * ViewUtils.callbackOnMainThread. It reads swap times and remaining cache time from
 * DownloadBusinessDataManager for taskId. It reads the refresh limit from the owner's position
 * config. If any step throws an Exception, the partly built object is discarded and the callback
 * instead receives only {"ret":1}.
 */
package com.norratra.ad.webdownload;

import android.webkit.ValueCallback;

import com.norratra.ad.log.Logger2;
import com.norratra.ad.common.util.view.ViewUtils;
import com.norratra.ad.core.model.PosConfigBean;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.download.DownloadBusinessDataManager;

import kotlin.Unit;

import org.json.JSONObject;

public final class TaskConfigRunnable implements Runnable {
    public final WebDownloadTask owner;
    public final String taskId;
    public final ValueCallback callback;

    public TaskConfigRunnable(WebDownloadTask owner, String taskId, ValueCallback callback) {
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The outer catch lets the inner catch call result.put, which declares a checked
            // JSONException, and rethrows anything that escapes it unchanged.
            try {
                JSONObject data = new JSONObject();
                data.put("ret", 0);
                DownloadBusinessDataManager dataManager = DownloadBusinessDataManager.INSTANCE;
                data.put("swapTimes", dataManager.getSwapTimes(this.taskId));
                PosConfigManager configManager = PosConfigManager.INSTANCE;
                PosConfigBean posConfigBean = configManager.getPosConfig(this.owner.posId, false);
                // The limit stays 0 when the position has no config or no refresh count; for
                // example, a count of 3 yields "maxSwapTimes":3.
                int maxSwapTimes = 0;
                if (posConfigBean != null) {
                    Integer refreshCount = posConfigBean.getDownloadZoneRefreshCount();
                    if (refreshCount != null) {
                        maxSwapTimes = refreshCount;
                    }
                }
                data.put("maxSwapTimes", maxSwapTimes);
                data.put("leftTime", dataManager.getCacheLeftTime(this.taskId));
                ValueCallback resultCallback = this.callback;
                ViewUtils.callbackOnMainThread(resultCallback, data);
            } catch (Exception e) {
                Logger2.errorWithThrowable("WebDownloadTask", "getTaskConfig error", e);
                JSONObject result = new JSONObject();
                result.put("ret", 1);
                Unit unit = Unit.INSTANCE;
                ViewUtils.callbackOnMainThread(callback, result);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
