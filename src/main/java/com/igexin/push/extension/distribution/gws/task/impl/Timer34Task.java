/*
 * Periodic task that, only while GwsConfig.enableReport is true, posts what code 16 to
 * GWSRuntimeInfo.handler, spaced by GwsConfig.dailyLimitSec. Like RefreshTimeTask, it seeds
 * lastRefreshTime from GWSRuntimeInfo.lastTimer34Time and, on each update, writes the time back
 * there and persists it through GuardPersistence under key 158.
 */
package com.igexin.push.extension.distribution.gws.task.impl;

import android.os.Message;

import com.igexin.push.extension.distribution.gws.config2.GuardPersistence;
import com.igexin.push.extension.distribution.gws.task.IntervalTask;
import com.igexin.push.extension.distribution.gws.util.GwsLogger;

public final class Timer34Task extends IntervalTask {

    private static final String TAG = "gws_34TimerTask";

    public static Timer34Task instance;

    public Timer34Task() {
        interval = com.igexin.push.extension.distribution.gws.config.GwsConfig.dailyLimitSec * 1000L;
        // 取持久化的时间点
        lastRefreshTime = com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo.lastTimer34Time;

        GwsLogger.fileLog(TAG, "step = " + interval + "|lastRefreshTime = " + lastRefreshTime);
    }

    private static Timer34Task getInstance() {
        return instance == null ? instance = new Timer34Task() : instance;
    }

    @Override
    public boolean shouldRun() {
        // Read on every call, so changing enableReport at runtime switches the task on or off
        // without rebuilding it.
        return com.igexin.push.extension.distribution.gws.config.GwsConfig.enableReport;
    }

    @Override
    public void doTask() {
        try {
            GwsLogger.fileLog(TAG, "dotask ...");
            // 发送消息给GWS进程处理
            if (com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo.handler != null) {
                Message msg = Message.obtain();
                msg.what = 16;
                com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo.handler.sendMessage(msg);
            }
        } catch (Throwable e) {
            GwsLogger.logError(e);
        }
    }

    private static int getTaskCode() {
        return 134;
    }

    // 更新执行结束的时刻
    @Override
    public void setLastRefreshTime(long lastRefreshTime) {

        // Same order as RefreshTimeTask: field first, then the shared GWSRuntimeInfo value, then
        // the persisted string from String.valueOf.
        this.lastRefreshTime = lastRefreshTime;

        // 将最后一次执行的时间点持久化
        GuardPersistence.getInstance();
        // 更新进程放里的变量
        com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo.lastTimer34Time = lastRefreshTime;
        // 持久化上次执行的时间
        GuardPersistence.save(158, String.valueOf(lastRefreshTime));

        GwsLogger.debug(TAG, "save last time = " + this.lastRefreshTime);
    }
}
