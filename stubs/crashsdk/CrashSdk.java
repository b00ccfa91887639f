// Stand-in for the outside crash-report SDK (its renamed package crashsdk), written from this
// project's callers (app.crashreport.CrashReportUtility); not the vendor's code. No native
// crash capture and no upload server here.
package crashsdk;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.upload3.UploadListener;

/**
 * The SDK's static face. It keeps what the app sets (ids, versions, extras); initSdk takes the
 * callback and settings; report asks the callback and keeps the accepted crash, with the
 * callback's extra message and the extras, in {@link #reports} (there is no server to send it to).
 * Nothing is reported before initSdk.
 */
public final class CrashSdk {
    /** The upload id the SDK gives crash reports in its upload listener calls. */
    public static final int UPLOAD_CRASH = 206;

    public static final Map<String, String> extras = new LinkedHashMap<>();
    public static final List<String> reports = new ArrayList<>();
    public static String userId;
    public static String rdmUuid;
    public static String versionInfo;
    public static String appVersion;
    public static String deviceModel;
    public static String androidId;
    public static String appId;
    public static String tombDir;
    public static boolean debug;
    public static CrashConfig config;
    private static CrashCallback callback;
    private static UploadListener uploadListener;

    private CrashSdk() {
    }

    public static synchronized void initSdk(Context context, String appId, CrashCallback callback,
            UploadListener uploadListener, boolean debug, CrashConfig config) {
        CrashSdk.appId = appId;
        CrashSdk.callback = callback;
        CrashSdk.uploadListener = uploadListener;
        CrashSdk.debug = debug;
        CrashSdk.config = config;
    }

    public static void setTombDir(Context context, String dir, boolean debug) {
        tombDir = dir;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setRdmUuid(String uuid) {
        rdmUuid = uuid;
    }

    public static void setVersionInfo(Context context, String info) {
        versionInfo = info;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setAndroidId(Context context, String id) {
        androidId = id;
    }

    public static synchronized void addExtra(Context context, String key, String value) {
        extras.put(key, value);
    }

    /**
     * Reports a caught throwable. Returns false before initSdk, with the SDK's settings disabled,
     * or when the callback declines the crash; else keeps the report and returns true.
     */
    public static synchronized boolean report(Thread thread, Throwable th, String message, byte[] attachment) {
        if (callback == null || config == null || !config.enabled || th == null) {
            return false;
        }
        StringWriter stack = new StringWriter();
        th.printStackTrace(new PrintWriter(stack));
        long now = System.currentTimeMillis();
        String type = th.getClass().getName();
        String threadName = thread == null ? "" : thread.getName();
        if (!callback.shouldReport(false, type, "", stack.toString(), 0, now, userId, "", threadName, message)) {
            return false;
        }
        String extra = callback.getCrashExtraMessage(false, type, "", stack.toString(), 0, now);
        reports.add(type + ": " + message + "\n" + stack + "\nextras:" + extras + "\n" + extra);
        if (uploadListener != null && callback.shouldUpload(false)) {
            uploadListener.onStart(UPLOAD_CRASH);
            uploadListener.onUploadEnd(UPLOAD_CRASH, 0, 0L, 0L, false, "no crash server");
        }
        return true;
    }
}
