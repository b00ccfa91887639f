/*
 * Daily task that always passes shouldRun and triggers a config fetch through ConfigHttp; its last
 * run time starts from GWSRuntimeInfo.lastGuardConfigTime rather than 0.
 */
package com.igexin.push.extension.distribution.gws.task.impl;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;
import com.igexin.push.extension.distribution.gws.service.ConfigHttp;
import com.igexin.push.extension.distribution.gws.task.IntervalTask;
import com.igexin.push.extension.distribution.gws.util.GwsLogger;

public final class GuardConfigTask extends IntervalTask {

    private static final String TAG = "gws_GCT";

    private static GuardConfigTask instance;

    private GuardConfigTask() {
        // 1000 ms * 60 * 60 * 24 = 86,400,000 ms, one day.
        interval = 1000L * 60 * 60 * 24;
        lastRefreshTime = GWSRuntimeInfo.lastGuardConfigTime;
        GwsLogger.debug(TAG, "step = " + interval + "|lastRefreshTime = " + lastRefreshTime);
    }

    private static GuardConfigTask getInstance() {
        // Lazily creates the single instance on the first call and returns it afterwards.
        return instance == null ? instance = new GuardConfigTask() : instance;
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

    @Override
    public void doTask() {
        GwsLogger.fileLog(TAG, "doTask GUARD_CONFIG");
        ConfigHttp.getInstance().fetchConfig();
    }
}
