package com.lordaren.push.sender;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.event.ReportEvent;

/**
 * Sends the push SDK's reports. The push server is not part of this app (as with PushContext's
 * action reports), so a report is logged.
 */
public final class ReportSender {

    private static final String TAG = "ReportSender";
    private static final ReportSender INSTANCE = new ReportSender();

    private ReportSender() {
    }

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    public void send(ReportEvent event) {
        LogUtil.i(TAG, "send: " + event);
    }
}
