/*
 * Periodic task that asks for a time refresh by posting what code 6 to GWSRuntimeInfo.handler,
 * spaced by GwsConfig.retryIntervalSec. Its last run time is seeded from
 * GWSRuntimeInfo.lastRefreshTime and, when updated, is written both back to that field and through
 * GuardPersistence under key 125, so a new instance in the same process resumes the same schedule.
 */
package com.igexin.push.extension.distribution.gws.task.impl;

import android.os.Message;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;
import com.igexin.push.extension.distribution.gws.config.GwsConfig;
import com.igexin.push.extension.distribution.gws.config2.GuardPersistence;
import com.igexin.push.extension.distribution.gws.task.IntervalTask;
import com.igexin.push.extension.distribution.gws.util.GwsLogger;

public final class RefreshTimeTask extends IntervalTask {

    private static final String TAG = "gws_DGLT";

    public static RefreshTimeTask instance;

    public RefreshTimeTask() {
        // Seconds to milliseconds, e.g. 300 s gives 300000 ms; multiplying by 1000L does the math
        // in long.
        interval = GwsConfig.retryIntervalSec * 1000L;
        // 取持久化的时间点
        lastRefreshTime = GWSRuntimeInfo.lastRefreshTime;

        GwsLogger.debug(TAG, "step = " + interval + "|lastRefreshTime = " + lastRefreshTime);
    }

    private static RefreshTimeTask getInstance() {
        return instance == null ? instance = new RefreshTimeTask() : instance;
    }

    private void refreshWaitTime() {
        GwsLogger.debug(TAG, "refreshWaitTime:" + GwsConfig.retryIntervalSec * 1000L);
        interval = GwsConfig.retryIntervalSec * 1000L;
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

    @Override
    public void doTask() {
        GwsLogger.fileLog(TAG, "do Task");
        try {
            // 通知GWS进程请求刷新时间
            if (GWSRuntimeInfo.handler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                GWSRuntimeInfo.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            GwsLogger.logError(e);
        }
    }

    // 更新执行结束的时刻
    @Override
    public void setLastRefreshTime(long lastRefreshTime) {

        // The instance field, the process-wide GWSRuntimeInfo value and the persisted record are
        // all set to the same timestamp.
        this.lastRefreshTime = lastRefreshTime;

        // 将最后一次获取刷新时间的时间点持久化
        GuardPersistence.getInstance();
        // 更新进程放里的变量
        GWSRuntimeInfo.lastRefreshTime = lastRefreshTime;
        // 持久化上次执行的时间
        GuardPersistence.save(125, Long.toString(lastRefreshTime));

        GwsLogger.debug(TAG, "save last time = " + this.lastRefreshTime);
    }
}
