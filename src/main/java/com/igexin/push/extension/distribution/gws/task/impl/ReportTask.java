/*
 * Periodic task that posts what code 2 with arg1 21 to GWSRuntimeInfo.handler, sharing the what
 * code with the heartbeat refresh and differing only in arg1. Spacing comes from
 * GwsConfig.reportIntervalSec, read at construction; lastRefreshTime is neither seeded nor
 * persisted, so timing restarts with each new instance.
 */
package com.igexin.push.extension.distribution.gws.task.impl;

import android.os.Message;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;
import com.igexin.push.extension.distribution.gws.config.GwsConfig;
import com.igexin.push.extension.distribution.gws.task.IntervalTask;
import com.igexin.push.extension.distribution.gws.util.GwsLogger;

public final class ReportTask extends IntervalTask {

    private static final String TAG = "gws_RT";

    public static ReportTask instance;

    public ReportTask() {

        // E.g. reportIntervalSec 3600 gives 3,600,000 ms.
        interval = GwsConfig.reportIntervalSec * 1000L;
        GwsLogger.debug(TAG, "step = " + interval);
    }

    private static ReportTask getInstance() {
        return instance == null ? instance = new ReportTask() : instance;
    }

    private void resetInterval() {
        interval = GwsConfig.reportIntervalSec * 1000L;
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

    @Override
    public void doTask() {
        GwsLogger.fileLog(TAG, "doTask");
        if (GWSRuntimeInfo.handler != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = 21;
            GWSRuntimeInfo.handler.sendMessage(msg);
        }
    }
}
