/*
 * Wraps CrashSdk for crash reporting. init records the start time, sets up and starts the SDK
 * once, and sets the enabled flag that setUserId, setRdmUuid, putExtra and recordLastPage check
 * before calling the SDK. defaultCrashHandler drops crashes that isFilteredException2 matches,
 * runs the okio check, and passes every other crash to rqdHandler. getCrashExtraInfo builds a text
 * report from the static page and fragment strings, the fragmentTrace map kept by recordFragment
 * and removeFragment, and build and package details; the SDK callback asks for this report on each
 * crash. Most methods first test a bit of SwordSwitches.switches1, and when it is set and
 * SwordProxy reports the call supported, they return the proxy result or skip their own body.
 */
package app.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService;

import com.tencent.component.utils.LogUtil;
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.common.base.util.StringUtil2;
import com.lordaren.modular.component.framework.ui.BaseFragment;
import com.lordaren.modular.component.evvivo.ui.TownEvvivoViewControllerWrapper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.netinfo.AppRuntimeUtil;
import app.runtime.AppConfig;
import app.environment.DelegatingWnsEnv;
import app.upload3.UploadListener;
import config.wns.WnsConfigService;
import startup.StartupHelper;
import crashsdk.CrashCallback;
import crashsdk.CrashConfig;
import crashsdk.CrashSdk;
import crashsdk.NativeLibInfo;

/**
 * All state is static and shared across the process; only fragmentTrace is a concurrent
 * collection, and the other fields are plain unsynchronized statics.
 */
public class CrashReportUtility {
    /**
     * Application id passed to CrashSdk.initSdk in init.
     */
    private static final String APPID_PRODUCTION = "YOUR_APP_ID";
    private static final String TAG = "CrashReportUtilityNew";
    /**
     * Set by the first init call, so any later init returns right after resetting appStartTime and
     * never sets up the SDK twice.
     */
    public static boolean sdkReady = false;
    /**
     * Checked before every SDK call made through putExtra, recordLastPage, setUserId and
     * setRdmUuid; it stays false until init runs, so calls made earlier are dropped, not queued.
     */
    public static boolean enabled = false;
    /**
     * Application context taken in init; getCrashExtraInfo dereferences it, so while it is null
     * that method ends in its catch-all and returns an empty string.
     */
    public static Context appContext = null;
    /**
     * Handler that defaultCrashHandler forwards crashes to; while it is null a crash is only
     * logged and goes nowhere else.
     */
    public static Thread.UncaughtExceptionHandler rqdHandler = null;
    /**
     * Version name, code and qua joined with no separator, built in init and passed to
     * CrashSdk.setVersionInfo.
     */
    public static String versionInfo = "";
    /**
     * Gets its two arm64-v8a entries during the first init only, because later calls return before
     * reaching that code.
     */
    public static ArrayList<NativeLibInfo> nativeLibs = new ArrayList<>();
    /**
     * These lifecycle strings start empty, are not written anywhere in this class, and are printed
     * as they are by getCrashExtraInfo.
     */
    public static String startPage = "";
    public static String resumePage = "";
    public static String pausePage = "";
    public static String stopPage = "";
    public static String fragAttachedInfo = "";
    public static String fragCreatedInfo = "";
    public static String fragStartedInfo = "";
    public static String fragResumedInfo = "";
    public static String fragPausedInfo = "";
    public static String fragStoppedInfo = "";
    public static String fragSaveStateInfo = "";
    public static String fragDestroyedInfo = "";
    public static String fragDetachedInfo = "";
    public static String pageElapsed = "";
    /**
     * elapsedRealtime at the latest init call; getCrashExtraInfo subtracts it from the current
     * elapsedRealtime to get uptime, so before init the reported uptime is the time since boot.
     */
    public static long appStartTime = 0;

    /**
     * Process-wide crash entry point: it blocks, preprocesses, then forwards the crash, in that
     * order.
     */
    public static Thread.UncaughtExceptionHandler defaultCrashHandler = new Thread.UncaughtExceptionHandler() { // from class: app.crashreport.CrashReportUtility.1
        @Override // java.lang.Thread.UncaughtExceptionHandler
        public void uncaughtException(Thread thread, Throwable th) {
            if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[526] >> 0) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{thread, th}, this, 4209).isSupported) {
                LogUtil.g(CrashReportUtility.TAG, String.format("uncaughtException() >>> oops! we got a crash. pid:%d", Integer.valueOf(android.os.Process.myPid())));
                // Returning here swallows the crash entirely, so neither the okio check nor
                // rqdHandler ever sees it.
                if (CrashReportUtility.shouldBlockCrash(thread, th)) {
                    LogUtil.g(CrashReportUtility.TAG, "uncaughtException() >>> the crash is blocked");
                    return;
                }
                // Runs before forwarding so that the okio preference flags are set before the
                // chained handler takes over the crash.
                CrashReportUtility.preprocessCrash(th);
                LogUtil.a(CrashReportUtility.TAG, "uncaughtException: start");
                Thread.UncaughtExceptionHandler rqdHandler = CrashReportUtility.getRqdHandler();
                if (rqdHandler != null) {
                    LogUtil.g(CrashReportUtility.TAG, "uncaughtException() >>> throw crash to the RQD suc");
                    // Only an Exception thrown by the chained handler is caught and logged; an
                    // Error thrown by it still propagates out of this handler.
                    try {
                        rqdHandler.uncaughtException(thread, th);
                        return;
                    } catch (Exception e2) {
                        LogUtil.b(CrashReportUtility.TAG, e2.getMessage());
                        return;
                    }
                }
                LogUtil.b(CrashReportUtility.TAG, "uncaughtException() >>> RQD UncaughtExceptionHandler is null! fail to throw crash!");
            }
        }
    };
    /**
     * Label of the most recently recorded fragment in the form Activity#page; it is null until the
     * first recordFragment call and is also printed as lastPageInfo in the report.
     */
    public static String lastPage = null;
    /**
     * Fragment labels keyed by the fragment's hashCode; removeFragment must receive the same
     * instance for its entry to be removed.
     */
    public static ConcurrentHashMap<Integer, String> fragmentTrace = new ConcurrentHashMap<>();
    /**
     * Wall-clock milliseconds, as text, of the last change to lastPage.
     */
    public static String lastPageTime = null;

    /**
     * Builds a label from the activity's simple name and the page name, e.g. MainActivity with a
     * BaseFragment whose page name is home gives MainActivity#home; a fragment that is not
     * attached to an activity gets only #home.
     */
    public static void recordFragment(Fragment fragment) {
        if (((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[545] >> 1) & 1) <= 0) || !SwordProxy.proxyOneArg(fragment, null, 4362).isSupported) && fragment != null) {
            StringBuilder sb = new StringBuilder();
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                sb.append(activity.getClass().getSimpleName());
            }
            // BaseFragment subclasses are labelled by getPageName(), and any other fragment by its
            // class simple name.
            if (fragment instanceof BaseFragment) {
                sb.append("#");
                sb.append(((BaseFragment) fragment).getPageName());
            } else {
                sb.append("#");
                sb.append(fragment.getClass().getSimpleName());
            }
            String sb2 = sb.toString();
            String str = lastPage;
            // Only a change of label records anything, so a second fragment instance whose label
            // equals lastPage is not added to fragmentTrace.
            if (str == null || !str.equals(sb2)) {
                fragmentTrace.put(Integer.valueOf(fragment.hashCode()), sb2);
                lastPage = sb2;
                lastPageTime = "" + System.currentTimeMillis();
            }
        }
    }

    /**
     * A null fragment or a missing key is a no-op; lastPage and lastPageTime are left unchanged.
     */
    public static void removeFragment(Fragment fragment) {
        if (((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[545] >> 3) & 1) <= 0) || !SwordProxy.proxyOneArg(fragment, null, 4364).isSupported) && fragment != null) {
            fragmentTrace.remove(Integer.valueOf(fragment.hashCode()));
        }
    }

    /**
     * Builds a report of sections separated by CRLF; any Throwable in the outer block, such as a
     * null appContext or a failing bundle lookup, makes the method return an empty string.
     */
    public static String getCrashExtraInfo() {
        String str;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[546] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 4372);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            StringBuilder sb = new StringBuilder();
            // Pushes the current lastPage and uptime in milliseconds to the SDK as extras before
            // building the text; this has no effect until init has set enabled.
            recordLastPage(lastPage, "" + (SystemClock.elapsedRealtime() - appStartTime));
            sb.append("activity info:");
            sb.append("\r\n");
            sb.append("onStart:");
            sb.append(startPage);
            sb.append("\r\n");
            sb.append("onResume:");
            sb.append(resumePage);
            sb.append("\r\n");
            sb.append("onPause :");
            sb.append(pausePage);
            sb.append("\r\n");
            sb.append("onStop  :");
            sb.append(stopPage);
            sb.append("\r\n\r\n");
            sb.append("fragment info:");
            sb.append("\r\n");
            sb.append("onFragAttached:");
            sb.append(fragAttachedInfo);
            sb.append("\r\n");
            sb.append("onFragCreated:");
            sb.append(fragCreatedInfo);
            sb.append("\r\n");
            sb.append("onFragStarted:");
            sb.append(fragStartedInfo);
            sb.append("\r\n");
            sb.append("onFragResumed:");
            sb.append(fragResumedInfo);
            sb.append("\r\n");
            sb.append("onFragPaused :");
            sb.append(fragPausedInfo);
            sb.append("\r\n");
            sb.append("onFragStopped:");
            sb.append(fragStoppedInfo);
            sb.append("\r\n");
            sb.append("onFragSaveInstanceState:");
            sb.append(fragSaveStateInfo);
            sb.append("\r\n");
            sb.append("onFragDestroyed:");
            sb.append(fragDestroyedInfo);
            sb.append("\r\n");
            sb.append("onFragDetach:");
            sb.append(fragDetachedInfo);
            sb.append("\r\n\r\n");
            sb.append("app already run for ");
            sb.append(SystemClock.elapsedRealtime() - appStartTime);
            sb.append("(ms)");
            sb.append("\r\n\r\n");
            sb.append("last fragment: ");
            sb.append(getFragmentTrace());
            sb.append("\r\n\r\n");
            sb.append("\nEvvivo: start>>>>\n");
            List<ZenroDorBundleInfo> bundleInfos = TownEvvivoViewControllerWrapper.Companion.getBundleList();
            JSONObject jSONObject = new JSONObject();
            LogUtil.g(TAG, "Running evvivo:\n");
            // Walks the bundle list backward from its last element and stops after six entries,
            // e.g. ten bundles visit indexes 9 down to 4; an empty list skips the loop and prints
            // {}.
            int size = bundleInfos.size() - 1;
            for (int i2 = 0; size >= 0 && i2 < 6; i2++) {
                ZenroDorBundleInfo zenroDorBundleInfo = bundleInfos.get(size);
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("projectName", zenroDorBundleInfo.getProjectName());
                jSONObject2.put("version", zenroDorBundleInfo.getVersion());
                jSONObject2.put("url", zenroDorBundleInfo.getUrl());
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(jSONObject2);
                // Entries sharing the same bundle name replace one another, so the last one visited,
                // the oldest of them, is kept.
                jSONObject.put(zenroDorBundleInfo.getBundleName(), jSONArray);
                LogUtil.g(TAG, zenroDorBundleInfo.getProjectName() + "_" + zenroDorBundleInfo.getVersion());
                size--;
            }
            LogUtil.g(TAG, "print evvivo info end");
            sb.append(jSONObject.toString());
            sb.append("\n>>>>end\n");
            sb.append("\nwebview: start>>>>\n");
            sb.append("webview cur url:" + SchemeService.Companion.get().getScheme() + "\n");
            sb.append("\n>>>>end\n");
            sb.append("ID:");
            sb.append(Build.ID);
            sb.append("(");
            sb.append(Build.DISPLAY);
            sb.append(")");
            sb.append("\r\n");
            sb.append("CPU:");
            sb.append(Build.ID);
            sb.append("(");
            sb.append(Build.CPU_ABI);
            sb.append(")");
            sb.append("\r\n");
            // Flag 0 requests only the basic package info, which is enough for versionName and
            // versionCode.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            sb.append("versionName:");
            sb.append(packageInfo.versionName);
            sb.append("\r\n");
            sb.append("versionCode:");
            sb.append(packageInfo.versionCode);
            sb.append("\r\n");
            sb.append("lastPageInfo:");
            sb.append(lastPage);
            sb.append("\r\n");
            // This inner try keeps an exception from the config getters from discarding the whole
            // report; the build section is simply cut short at the point of failure.
            try {
                sb.append("git_commit_id: ");
                sb.append("f1cce3c6");
                sb.append("\r\n");
                sb.append("buildType: ");
                sb.append("release");
                sb.append("\r\n");
                sb.append("pipline_id: ");
                sb.append("p-f8457304db9c4a8a9d34ab3960932336");
                sb.append("\r\n");
                sb.append("pipline_build_id: ");
                sb.append("b-83f7e3de66eb420b9bd7dae9005917a3");
                sb.append("\r\n");
                sb.append("app versionName: ");
                sb.append(AppConfig.getVersionName());
                sb.append("\r\n");
                sb.append("qua: ");
                sb.append(AppConfig.getQua());
                sb.append("\r\n");
            } catch (Exception e2) {
                LogUtil.b(TAG, "getExtraInfoWhenCrash");
                e2.printStackTrace();
            }
            sb.append("Sign:");
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature is hashed
                // with MD5 and printed as uppercase hex.
                byte[] byteArray = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 64).signatures[0].toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] digest = messageDigest.digest(byteArray);
                for (int i3 = 0; i3 < digest.length; i3++) {
                    String upperCase = Integer.toHexString(digest[i3] & 255).toUpperCase();
                    // Pads bytes below 16 to two digits, e.g. 0x0A gives A and is written as 0A,
                    // so the 16-byte digest always prints as 32 characters.
                    if (upperCase.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(upperCase);
                }
            } catch (Exception unused) {
            }
            sb.append("\n");
            sb.append("app architecture：");
            sb.append(64);
            sb.append("\n");
            str = sb.toString();
        } catch (Throwable unused2) {
            str = "";
        }
        return str;
    }

    /**
     * Builds the SDK settings: synchronous upload, a 3000 ms timeout, stack depth 10, one retry,
     * at most 10 files and a 5000 ms ANR timeout. The ANR trace limit is 1000 on low-memory
     * devices and 100 on others.
     */
    public static CrashConfig createCrashConfig(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[544] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 4360);
            if (proxyResult.isSupported) {
                return (CrashConfig) proxyResult.result;
            }
        }
        CrashConfig crashConfig = new CrashConfig();
        crashConfig.setEnabled(true);
        crashConfig.setSyncUpload(true);
        crashConfig.setTimeoutMs(3000);
        crashConfig.setMaxStackDepth(10);
        crashConfig.setRetryCount(1);
        crashConfig.setMaxFileCount(10);
        if (AppRuntimeUtil.isLowMemoryDevice()) {
            crashConfig.setAnrTraceLimit(1000);
        } else {
            crashConfig.setAnrTraceLimit(100);
        }
        crashConfig.setAnrTimeoutMs(5000L);
        // The extra ANR thread reporting is switched on only on API 28 or above and only when the
        // remote SwitchConfig value FireyeAnrTrace is the string 1; a missing value returns the
        // null default and leaves it off.
        if (Build.VERSION.SDK_INT >= 28 && "1".equals(WnsConfigService.INSTANCE.getString("SwitchConfig", "FireyeAnrTrace", null))) {
            LogUtil.g(TAG, "report anr trace");
            crashConfig.setReportAnrTrace(true);
            crashConfig.setReportMainThread(true);
            crashConfig.setReportAllThreads(true);
            crashConfig.setReportBlockedThreads(true);
            crashConfig.setReportPowerState(true);
        }
        return crashConfig;
    }

    /**
     * Both callbacks act only when their first argument is 206; for any other value they do
     * nothing.
     */
    public static UploadListener createUploadListener() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[544] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 4359);
            if (proxyResult.isSupported) {
                return (UploadListener) proxyResult.result;
            }
        }
        return new UploadListener() { // from class: app.crashreport.CrashReportUtility.3
            @Override // app.upload3.UploadListener
            public void onUploadEnd(int i2, int i3, long j2, long j3, boolean z, String str) {
                // Logs the upstream and downstream traffic, the success flag and the extra message
                // of a finished upload.
                if (((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[529] >> 5) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i2), Integer.valueOf(i3), Long.valueOf(j2), Long.valueOf(j3), Boolean.valueOf(z), str}, this, 4238).isSupported) && i2 == 206) {
                    LogUtil.g(CrashReportUtility.TAG, "上报异常数据结果：\n上行流量：" + j2 + "\n下行流量：" + j3 + "\n成功与否：" + z + "\n额外信息：" + str);
                }
            }

            @Override // app.upload3.UploadListener
            public void onStart(int i2) {
                if (((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[528] >> 6) & 1) <= 0) || !SwordProxy.proxyOneArg(Integer.valueOf(i2), this, 4231).isSupported) && i2 == 206) {
                    LogUtil.g(CrashReportUtility.TAG, "begin upLoadCrash,arg0:" + i2);
                }
            }
        };
    }

    /**
     * Callback passed to CrashSdk.initSdk: it accepts every report and upload, adds no attachment,
     * and supplies getCrashExtraInfo as the extra message.
     */
    public static CrashCallback createCrashCallback() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[544] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 4357);
            if (proxyResult.isSupported) {
                return (CrashCallback) proxyResult.result;
            }
        }
        return new CrashCallback() { // from class: app.crashreport.CrashReportUtility.2
            @Override // crashsdk.CrashCallback
            public boolean shouldReport(boolean z, String str, String str2, String str3, int i2, long j2, String str4, String str5, String str6, String str7) {
                return true;
            }

            @Override // crashsdk.CrashCallback
            public boolean shouldUpload(boolean z) {
                return true;
            }

            @Override // crashsdk.CrashCallback
            public String getCrashExtraMessage(boolean z, String str, String str2, String str3, int i2, long j2) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[529] >> 0) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(z), str, str2, str3, Integer.valueOf(i2), Long.valueOf(j2)}, this, 4233);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                LogUtil.g(CrashReportUtility.TAG, "getCrashExtraMessage isNativeCrashed = " + z + ",crashType = " + str + ",crashAddress = " + str2 + ",crashStack = " + str3 + ",native_SICODE = " + i2 + ",crashTime = " + j2);
                // This runs inside crash handling, so the catch-all in getCrashExtraInfo matters:
                // a failure yields an empty message instead of a second exception.
                return CrashReportUtility.getCrashExtraInfo();
            }

            @Override // crashsdk.CrashCallback
            public byte[] getCrashAttachment(boolean z, String str, String str2, String str3, int i2, long j2) {
                return null;
            }

            @Override // crashsdk.CrashCallback
            public void onCrashHappen(boolean z) {
                // Only logs whether the crash was native; it does no other work.
                if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[530] >> 4) & 1) <= 0) || !SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 4245).isSupported) {
                    LogUtil.g(CrashReportUtility.TAG, "onCrashHappen -> releaseCamera isNativeCrashed = " + z);
                }
            }
        };
    }

    /**
     * Stores the page label and elapsed time as SDK extras under the keys LastPageInfo and t.
     */
    public static void recordLastPage(String str, String str2) {
        if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[545] >> 5) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 4366).isSupported) {
            if (enabled) {
                putExtra(appContext, "LastPageInfo", str);
                putExtra(appContext, "t", str2);
            }
        }
    }

    /**
     * Does nothing before init; init itself calls this after setting enabled, when it receives a
     * non-null user id.
     */
    public static void setUserId(String str) {
        if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[544] >> 0) & 1) <= 0) || !SwordProxy.proxyOneArg(str, null, 4353).isSupported) {
            if (enabled) {
                CrashSdk.setUserId(appContext, str);
            }
        }
    }

    /**
     * Does nothing before init; init calls it only when the product id is non-empty.
     */
    public static void setRdmUuid(String str) {
        if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[544] >> 1) & 1) <= 0) || !SwordProxy.proxyOneArg(str, null, 4354).isSupported) {
            if (enabled) {
                CrashSdk.setRdmUuid(str);
            }
        }
    }

    /**
     * Returns true, which means block the crash, for a daemon-thread TimeoutException whose
     * message holds both finalize and timed out, or for any message containing Bad notification or
     * onMeasure. A null thread, a null throwable or an empty message returns false.
     */
    public static boolean isFilteredException2(Thread thread, Throwable th) {
        boolean z = false;
        boolean z2 = true;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[543] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{thread, th}, null, 4348);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (thread != null && th != null) {
            LogUtil.g(TAG, String.format("isFilteredException() >>> throwable clz info:%s", th.toString()));
            String message = th.getMessage();
            if (!StringUtil2.isEmpty(message)) {
                LogUtil.g(TAG, String.format("isFilteredException() >>> expMsg:%s", message));
                boolean isDaemon = thread.isDaemon();
                // The finalizer-timeout case counts only when all three checks hold, so a
                // TimeoutException on a non-daemon thread is not blocked.
                boolean z3 = message.contains("finalize") && message.contains("timed out");
                boolean z4 = th instanceof TimeoutException;
                LogUtil.g(TAG, String.format("isFilteredException() >>> isDaemon:%b isFinalizeTimeout:%b isTimeoutExp:%b", Boolean.valueOf(isDaemon), Boolean.valueOf(z3), Boolean.valueOf(z4)));
                boolean contains = message.contains("Bad notification");
                if (contains) {
                    LogUtil.g(TAG, "Bad notification File + " + message);
                }
                boolean contains2 = message.contains("onMeasure");
                if (contains2) {
                    LogUtil.g(TAG, "onMeasureFail + " + message);
                }
                // A match sets z2 to false, and the method returns its negation, so a match
                // returns true and anything else returns false.
                if ((isDaemon && z3 && z4) || contains || contains2) {
                    z2 = false;
                }
                z = z2;
                return !z;
            }
            LogUtil.l(TAG, "isFilteredException() >>> empty expMsg");
        }
        return false;
    }

    /**
     * Unwraps one level of cause, then acts only on an ArrayIndexOutOfBoundsException with a stack
     * frame in a class under com.android.okhttp.okio. A match always sets occur_system_okio_crash,
     * and also sets system_okio_crash when the remote SystemOkioCrash switch is 1. The scan stops
     * at the first matching frame, and th itself must be non-null.
     */
    public static void handleOkioCrash(Throwable th) {
        if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[543] >> 5) & 1) <= 0) || !SwordProxy.proxyOneArg(th, null, 4350).isSupported) {
            if (th.getCause() != null) {
                th = th.getCause();
            }
            if (th instanceof ArrayIndexOutOfBoundsException) {
                StackTraceElement[] stackTrace = th.getStackTrace();
                if (stackTrace != null) {
                    for (StackTraceElement stackTraceElement : stackTrace) {
                        if (stackTraceElement.getClassName().contains("com.android.okhttp.okio")) {
                            SharedPreferences preferences = DelegatingWnsEnv.INSTANCE.getPreferences();
                            preferences.edit().putBoolean("occur_system_okio_crash", true).apply();
                            if (WnsConfigService.INSTANCE.getInt("SwitchConfig", "SystemOkioCrash", 0) == 1) {
                                preferences.edit().putBoolean("system_okio_crash", true).apply();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Joins the labels, each followed by a semicolon, in ConcurrentHashMap iteration order, not
     * recording order; an empty map gives an empty string.
     */
    public static String getFragmentTrace() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[545] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 4365);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Integer> it = fragmentTrace.keySet().iterator();
        while (it.hasNext()) {
            // If a key is removed between iteration and get, the lookup returns null and
            // StringBuilder appends the text null.
            sb.append(fragmentTrace.get(Integer.valueOf(it.next().intValue())));
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Thin pass-through to CrashSdk.addExtra, dropped while enabled is false.
     */
    public static void putExtra(Context context, String str, String str2) {
        if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[543] >> 7) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{context, str, str2}, null, 4352).isSupported) {
            if (enabled) {
                CrashSdk.addExtra(context, str, str2);
            }
        }
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    /**
     * The str argument is the user id, applied only when non-null; z is passed unchanged to both
     * initSdk and setTombDir.
     */
    public static void init(Context context, String str, boolean z) {
        if ((SwordSwitches.switches1 == null || ((SwordSwitches.switches1[542] >> 1) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{context, str, Boolean.valueOf(z)}, null, 4338).isSupported) {
            // This runs before the sdkReady check, so every call, including a repeated one, resets
            // the uptime baseline.
            appStartTime = SystemClock.elapsedRealtime();
            if (sdkReady) {
                return;
            }
            // Both flags are set before the helper calls below, because setUserId, setRdmUuid and
            // putExtra do nothing while enabled is false.
            appContext = context.getApplicationContext();
            sdkReady = true;
            enabled = true;
            LogUtil.g(TAG, "init: " + str);
            LogUtil.a(TAG, "init: current handler " + Thread.getDefaultUncaughtExceptionHandler());
            CrashCallback createCrashCallback = createCrashCallback();
            UploadListener createUploadListener = createUploadListener();
            CrashConfig createCrashConfig = createCrashConfig(appContext);
            // E.g. version name 1.2, code 34 and qua Q give 1.234Q.
            versionInfo = AppConfig.getVersionName() + AppConfig.getVersionCode() + AppConfig.getQua();
            nativeLibs.add(new NativeLibInfo("libNativeRQD.so", "arm64-v8a", versionInfo));
            nativeLibs.add(new NativeLibInfo("libc++_shared.so", "arm64-v8a", versionInfo));
            CrashSdk.setVersionInfo(context, versionInfo);
            // E.g. version name 1.2 and build number 345 give 1.2.345.64.
            String str2 = AppConfig.getVersionName() + "." + AppConfig.getBuildNumber() + ".64";
            LogUtil.g(TAG, "appVersion = " + str2);
            CrashSdk.setAppVersion(appContext, str2);
            CrashSdk.setDeviceModel(appContext, DelegatingWnsEnv.INSTANCE.getModel());
            CrashSdk.setAndroidId(appContext, DelegatingWnsEnv.INSTANCE.getAndroidId());
            CrashSdk.initSdk(appContext, APPID_PRODUCTION, createCrashCallback, createUploadListener, z, createCrashConfig);
            // getDir with mode 0, MODE_PRIVATE, creates the app-private directory on first use and
            // returns it on later calls.
            CrashSdk.setTombDir(appContext, appContext.getDir("tomb", 0).getAbsolutePath(), z);
            if (str != null) {
                setUserId(str);
            }
            if (!StringUtil2.isEmpty(AppConfig.getProductId())) {
                LogUtil.g(TAG, "init set rdmuuid");
                setRdmUuid(AppConfig.getProductId());
            }
            LogUtil.g(TAG, "init -> isAnrReportEnable:true");
            StartupHelper.start(appContext);
            putExtra(appContext, "bits", "64");
        }
    }

    /**
     * Reports a caught throwable outside the uncaught-exception path; CrashSampler calls it after
     * sampling.
     */
    public static boolean reportCrash(Thread thread, Throwable th, String str, byte[] bArr) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[546] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{thread, th, str, bArr}, null, 4369);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return CrashSdk.report(thread, th, str, bArr);
    }

    /**
     * The block decision rests entirely on isFilteredException2.
     */
    public static boolean shouldBlockCrash(Thread thread, Throwable th) {
        return isFilteredException2(thread, th);
    }

    public static void preprocessCrash(Throwable th) {
        handleOkioCrash(th);
    }

    /**
     * Returns the static field as it is, so it may be null.
     */
    public static Thread.UncaughtExceptionHandler getRqdHandler() {
        return rqdHandler;
    }
}
