package com.lordaren.push.runtime;

import android.content.Context;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.data.RemoteData;
import com.lordaren.push.device.CacheStatsTracker;
import com.lordaren.push.matrix.core.bean.ActionReportReqBean;
import com.lordaren.push.state.AppStateProvider;

/**
 * The push SDK's run-time: its context and flags, the device data and the app state, and the
 * channel its action reports go out on. The push server is not part of this app; a report is
 * handed to the report listener when one is set, and logged.
 */
public class PushContext implements RemoteData {

    private static final String TAG = "PushContext";

    /** Takes the reports the SDK sends. */
    public interface ReportListener {
        void onReport(ActionReportReqBean bean);
    }

    private static volatile ReportListener reportListener;

    public final Context context;
    public final boolean isWnsSdk;
    public final boolean isDebuggable;
    public final CacheStatsTracker statsTracker;
    public final AppStateProvider appStateProvider;

    public PushContext(Context context, boolean isWnsSdk, boolean isDebuggable,
                       CacheStatsTracker statsTracker, AppStateProvider appStateProvider) {
        this.context = context;
        this.isWnsSdk = isWnsSdk;
        this.isDebuggable = isDebuggable;
        this.statsTracker = statsTracker;
        this.appStateProvider = appStateProvider;
    }

    public static void setReportListener(ReportListener listener) {
        reportListener = listener;
    }

    @Override
    public void report(ActionReportReqBean bean) {
        LogUtil.i(TAG, "report: " + bean);
        ReportListener listener = reportListener;
        if (listener != null) {
            listener.onReport(bean);
        }
    }
}
