/*
 * Times app startup as a chain of stage durations and reports them once the root view has drawn.
 * Each lifecycle hook takes an elapsedRealtime stamp, subtracts one of three base times (root,
 * login or ad), and passes the difference to recordStep. When recordStep accepts a step, the hook
 * moves that base up to the stamp, so each stored value is the time since the previous accepted
 * step of its chain. The three chains share currentStep, so a step is kept only if its order is
 * above every step accepted so far. reportRootViewDraw records the last root step and then
 * triggers reportStartup.
 */
package app.startup;

import android.os.SystemClock;

import app.launch.AppLaunchChecks;

import cn.zenrevik.tingshu.sv.component.service.report.ReportService;
import cn.zenrevik.tingshu.sv.component.service.startup.StartupPath;

import com.tencent.base.Global;
import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class StartupMonitor implements StartupTrackerHolder {

    private static final String TAG = "StartupMonitor";

    @NotNull
    public static final StartupMonitor INSTANCE = new StartupMonitor();

    /**
     * The order of the last accepted step. It starts at 0, so a path whose order is 0 or less is
     * never recorded.
     */
    public static volatile int currentStep;

    /**
     * Holds elapsedRealtime milliseconds and defaults to 0, so a root step recorded before
     * markRootBase stores the whole time since boot.
     */
    public static volatile long rootBaseTime;

    public static volatile long loginBaseTime;

    public static volatile long adBaseTime;

    /**
     * Maps each path to its recorded duration. A path can be stored at most once, because after it
     * is accepted currentStep is at least its order.
     */
    @NotNull
    public static final ConcurrentHashMap<StartupPath, Long> stepTimes = new ConcurrentHashMap<>();

    @Override
    public void markRootBase() {
        // When this switch bit is set and SwordProxy reports the call as supported, the method
        // returns without recording anything. The same guard, with a different bit and id, opens
        // every method below.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[832] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6659).isSupported) {
            return;
        }
        rootBaseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAppAttach() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[832] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6661).isSupported) {
            return;
        }
        recordRootStep(StartupPath.AppAttach, SystemClock.elapsedRealtime());
    }

    @Override
    public void onAppCreate() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[832] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6664).isSupported) {
            return;
        }
        recordRootStep(StartupPath.AppCreate, SystemClock.elapsedRealtime());
    }

    @Override
    public void onMainActivityInit() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[833] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6667).isSupported) {
            return;
        }
        recordRootStep(StartupPath.MainActivityInit, SystemClock.elapsedRealtime());
    }

    @Override
    public void reportRootViewDraw(long time) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[833] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(time, this, 6672).isSupported) {
            return;
        }
        // The time comes from the caller rather than the clock. It must be on the elapsedRealtime
        // scale, because it is subtracted from rootBaseTime.
        recordRootStep(StartupPath.RootViewDraw, time);
        // The report is sent only here, so steps accepted after the root view draw are never
        // reported.
        reportSafely();
    }

    @Override
    public void onSplashCreate() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[833] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6670).isSupported) {
            return;
        }
        recordRootStep(StartupPath.SplashCreate, SystemClock.elapsedRealtime());
    }

    @Override
    public void onSplashExposure() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[833] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6671).isSupported) {
            return;
        }
        recordRootStep(StartupPath.SplashExposure, SystemClock.elapsedRealtime());
    }

    @Override
    public void onMainActivityCreate() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[833] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6668).isSupported) {
            return;
        }
        recordRootStep(StartupPath.MainActivityCreate, SystemClock.elapsedRealtime());
    }

    @Override
    public void markLoginBase() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 0) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6673).isSupported) {
            return;
        }
        loginBaseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void recordLoginStep() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6674).isSupported) {
            return;
        }
        long t = SystemClock.elapsedRealtime();
        long duration = t - loginBaseTime;
        // The base moves only when the step is accepted. A rejected call therefore leaves the next
        // login step measured from the older base.
        if (recordStep(StartupPath.SubStepLogin, duration)) {
            loginBaseTime = t;
        }
    }

    @Override
    public void markAdBase() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6675).isSupported) {
            return;
        }
        adBaseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void recordAdRequest() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6676).isSupported) {
            return;
        }
        recordAdStep(StartupPath.SubStepAdRequest);
    }

    @Override
    public void recordAdFlow() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6677).isSupported) {
            return;
        }
        // If the ad request was not the last accepted step, it is recorded first so that both ad
        // steps can be stored. recordStep still drops it when currentStep is already past its
        // order.
        if (currentStep != StartupPath.SubStepAdRequest.getOrder()) {
            recordAdStep(StartupPath.SubStepAdRequest);
        }
        recordAdStep(StartupPath.SubStepAdExposure);
    }

    public final boolean recordStep(StartupPath path, long mills) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, mills}, this, 6680);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Steps that repeat or arrive out of order are refused. For example, with currentStep 5, a
        // path of order 5 or 3 returns false and changes nothing.
        if (path.getOrder() <= currentStep) {
            LogUtil.b(TAG, "record cancel with step, current=" + currentStep + ", path=" + path);
            return false;
        } else {
            // currentStep is updated before the map write. Both fields are shared and the pair is
            // not updated atomically.
            currentStep = path.getOrder();
            stepTimes.put(path, mills);
            LogUtil.g(TAG, "record: path=" + path + ", time=" + mills);
            return true;
        }
    }

    public final void recordRootStep(StartupPath path, long t) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 5) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, t}, this, 6678).isSupported) {
            return;
        }
        // Example: with rootBaseTime 1000 and t 1250, the value 250 is stored and the base becomes
        // 1250. A following step at 1400 then stores 150.
        long duration = t - rootBaseTime;
        if (recordStep(path, duration)) {
            rootBaseTime = t;
        }
    }

    public final void recordAdStep(StartupPath path) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[834] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(path, this, 6679).isSupported) {
            return;
        }
        long t = SystemClock.elapsedRealtime();
        long duration = t - adBaseTime;
        if (recordStep(path, duration)) {
            adBaseTime = t;
        }
    }

    public final void reportSafely() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[835] >> 0) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6681).isSupported) {
            return;
        }
        // Any exception from reporting is logged here, so it never reaches the code that reported
        // the draw.
        try {
            reportStartup();
        } catch (Exception e) {
            LogUtil.c(TAG, "report error", e);
        }
    }

    public final void reportStartup() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[835] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6682).isSupported) {
            return;
        }
        // Only the main process reports. Other processes keep their recorded steps but send
        // nothing.
        if (!AppLaunchChecks.isMainProcess(Global.b())) {
            return;
        }

        Map<String, String> dataMap = new LinkedHashMap<>();
        long totalMainTime = 0L;
        long totalNegativeTime = 0L;
        // The ConcurrentHashMap iteration order is unspecified. The LinkedHashMap keeps whatever
        // order the loop produces.
        for (Map.Entry<StartupPath, Long> entry : stepTimes.entrySet()) {
            StartupPath path = entry.getKey();
            long time = entry.getValue();
            if (path.isMainStage()) {
                totalMainTime += time;
            }
            if (path.isNegativeStage()) {
                totalNegativeTime += time;
            }
            dataMap.put(path.getReportName(), String.valueOf(time));
        }
        // Aborts when no main-stage time was summed, which includes an empty map, or when negative
        // stages exceed the main total. For example, main 2000 and negative 500 pass, giving a
        // core time of 1500.
        if (totalMainTime <= 0 || totalMainTime < totalNegativeTime) {
            LogUtil.b(TAG, "report invalid params! "
                    + "totalMainTime=" + totalMainTime
                    + ", totalNegativeTime=" + totalNegativeTime);
            return;
        }

        long totalTime = totalMainTime - totalNegativeTime;
        dataMap.put("StartupTotalMainTime", String.valueOf(totalMainTime));
        dataMap.put("StartupTotalCoreTime", String.valueOf(totalTime));
        dataMap.put("StartupIsNewDevice", AppLaunchChecks.isNewDevice(Global.b()) ? "1" : "0");

        long splashTime = 0L;
        long splashAdTime = 0L;
        Long value = stepTimes.get(StartupPath.SplashExposure);
        if (value != null) {
            splashTime = value;
        }
        value = stepTimes.get(StartupPath.SubStepAdExposure);
        if (value != null) {
            splashAdTime = value;
        }
        // A missing step counts as 0. For example, splash exposure 900 with no ad exposure yields
        // 900, while ad exposure 300 yields 600.
        long splashValidExpTime = splashTime - splashAdTime;
        dataMap.put("StartupSplashValidExpTime", String.valueOf(splashValidExpTime));

        ReportService.Companion.getService().report("startup_report", dataMap);
        LogUtil.g(TAG, "report: totalCoreTime=" + totalTime + "[" + totalMainTime
                + "-" + totalNegativeTime + "], " + dataMap);
    }
}
