/*
 * Periodic task that posts what code 2 with arg1 22 to GWSRuntimeInfo.handler every
 * GwsConfig.heartbeatIntervalSec seconds. Unlike the persisted tasks its last run time starts at
 * 0, so a new instance is due immediately.
 */
package com.igexin.push.extension.distribution.gws.task.impl;

import android.os.Message;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;
import com.igexin.push.extension.distribution.gws.config.GwsConfig;
import com.igexin.push.extension.distribution.gws.task.IntervalTask;
import com.igexin.push.extension.distribution.gws.util.GwsLogger;

public final class RegularRefreshTask extends IntervalTask {

    private static final String TAG = "gws_RGLT";

    public static RegularRefreshTask instance;

    public RegularRefreshTask() {
        interval = GwsConfig.heartbeatIntervalSec * 1000L;

        GwsLogger.debug(TAG, "step = " + interval);
    }

    private static RegularRefreshTask getInstance() {
        return instance == null ? instance = new RegularRefreshTask() : instance;
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

    @Override
    public void doTask() {
        // 通知GWS进程请求刷新时间
        GwsLogger.fileLog(TAG, "doTask...");
        if (GWSRuntimeInfo.handler != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = 22;
            GWSRuntimeInfo.handler.sendMessage(msg);
        }
    }

    @Override

    public void setLastRefreshTime(long lastRefreshTime) {

        GwsLogger.debug(TAG, "step:" + interval);
        // The interval is reread after each recorded run, so a heartbeat change in GwsConfig takes
        // effect from the next cycle; the step logged above is still the old value.
        super.setLastRefreshTime(lastRefreshTime);
        // 重新读取执行间隔
        interval = GwsConfig.heartbeatIntervalSec * 1000L;
    }
}
