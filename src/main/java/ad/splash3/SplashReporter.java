/*
 * Builds and sends splash ad telemetry. Each static method fills a fresh ReportEvent with realTime
 * false and a fixed event id. Depending on the method, it also sets a value, a cost in
 * milliseconds, and the order's cl and trace id, then hands the event to the reporter from
 * ReportManager. No state is kept between calls, so the methods may be called in any order.
 */
package ad.splash3;

import com.tencent.ams.fusion.dynamic.a_2;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import event.ReportEvent;

import report.ReportManager;

public class SplashReporter {

    public static void reportOrderLoad(SplashOrder order, long duration) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        reportEvent.eventId = 1310901;
        // sinceLaunch is the current wall-clock millis minus the long from a_2.b().d(), taken at
        // call time, so it also follows changes to the system clock.
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        // The long is narrowed to int, keeping only the low 32 bits: 1500L stays 1500, but
        // 3000000000L becomes -1294967296.
        reportEvent.timeInfo.cost = (int) duration;
        // With a null order the event is still sent, only without cl and trace id.
        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }

        ReportManager.getInstance().getReporter().report(reportEvent);

    }

    public static void reportOrderReady(SplashOrder order, boolean isReady) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        reportEvent.eventId = 1310903;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        // Readiness is encoded in value as 1 for true and 0 for false.
        reportEvent.value = isReady ? 1 : 0;
        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }

        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportOrderStart(SplashOrder order, int style) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        reportEvent.eventId = 1310904;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        // The style argument is passed through unchanged as value.
        reportEvent.value = style;
        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportOrderProgress(SplashOrder order, int progress, long showTime) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        // Shares event id 1310906 with reportOrderDuration. This method also puts the progress in
        // value, while reportOrderDuration does not set value, so a receiver can tell them apart
        // only by their fields.
        reportEvent.eventId = 1310906;
        reportEvent.value = progress;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        reportEvent.timeInfo.cost = (int) showTime;

        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }

        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportOrderShow(SplashOrder order) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        reportEvent.eventId = 1310907;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportOrderDuration(SplashOrder order, long duration) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        // Same id as reportOrderProgress; here only sinceLaunch, cost and order data are filled.
        reportEvent.eventId = 1310906;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        reportEvent.timeInfo.cost = (int) duration;
        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportOrderAction(SplashOrder order, int btnType) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        // Unlike the other order events, no sinceLaunch is set here; value carries the button
        // type.
        reportEvent.eventId = 1310908;
        reportEvent.value = btnType;
        if (order != null) {
            reportEvent.orderInfo.cl = order.getCl();
            reportEvent.orderInfo.traceId = order.getTraceId();
        }
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportFinish() {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        // Carries only the id and sinceLaunch, with no order, value or cost.
        reportEvent.eventId = 1310909;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportSplashStart() {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        // The only event sent with neither a time nor a value set.
        reportEvent.eventId = 1310900;
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportSplashDuration(long duration) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        reportEvent.eventId = 1310905;
        // Shares id 1310905 with reportLoadDuration, which puts the caller's retCode in value
        // instead of 0. A load reported with retCode 0 therefore has the same shape as this splash
        // duration event.
        reportEvent.value = 0;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        reportEvent.timeInfo.cost = (int) duration;
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportLoadDuration(int retCode, long duration) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        reportEvent.eventId = 1310905;
        reportEvent.value = retCode;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        reportEvent.timeInfo.cost = (int) duration;
        ReportManager.getInstance().getReporter().report(reportEvent);
    }

    public static void reportPlaybackResult(boolean isPlaying, int retCode, long playbackTime) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.realTime = false;
        // isPlaying selects the id: true sends 1310910 and false sends 1310911. retCode fills
        // value and playbackTime fills cost in both cases.
        reportEvent.eventId = isPlaying ? 1310910 : 1310911;
        reportEvent.timeInfo.sinceLaunch = System.currentTimeMillis() - a_2.b().d();
        reportEvent.timeInfo.cost = (int) playbackTime;
        reportEvent.value = retCode;
        ReportManager.getInstance().getReporter().report(reportEvent);
    }
}
