/*
 * Sets up native log writers and decides where logs go. The constructor resolves log and cache
 * directories, creates the log directory, and keeps the handle returned by WnsNative.initLogger; a
 * logger built with recordFileName true also becomes the static instance that log() writes
 * through. Writes and flushes go to an installed listener when one is set, otherwise to the native
 * handle, and do nothing while the handle is 0. The log directory is computed once and cached, and
 * showLogFile passes it to native code to collect logs over a time window.
 */
package app.logging;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import auth.AppPaths;

import com.tencent.base.Global;
import com.tencent.wns.service.WnsNative;

import app.netinfo.StorageInfo;
import app.netinfo.StorageUtil;

import java.io.File;

public class BaseLogger {

    public interface LogListener {
        void flush();

        void onLog(int level, String tag, String msg);
    }

    /**
     * Stays 0 when the constructor returned early, which turns writeLog, flush2 and setLogSize
     * into no-ops unless a listener is set.
     */
    public volatile long nativeHandle = 0;
    /**
     * When non-null it receives every write and flush in place of the native handle.
     */
    public volatile LogListener listener;
    //生成目录
    public static String logDir;
    /**
     * Assigned only by constructors with recordFileName true; the last such logger to finish
     * construction wins.
     */
    public static BaseLogger instance;

    public BaseLogger(boolean recordFileName, boolean canSetName, String defaultFileName) {
        String logPath = getLogDir();
        String cachePath = getCacheDir();

        File dirsFile = new File(logPath);
        // If the directory neither exists nor can be created, the constructor returns before
        // initLogger, leaving nativeHandle at 0 and instance unchanged.
        if (!dirsFile.exists() && !dirsFile.mkdirs()) {
            return;//文件夹不存在，并且创建文件夹失败，直接终止初始化日志相关so
        }

        Log.e("WnsTracer", "log path:" + logPath);
        Log.e("WnsTracer", "cache path:" + cachePath);
        // Locking on the class makes concurrent constructors of any subclass call initLogger one
        // at a time.
        synchronized (BaseLogger.class) {
            nativeHandle = WnsNative.initLogger(recordFileName, logPath, resolveLogFileName(canSetName, defaultFileName), cachePath);
        }
        if (recordFileName) {
            instance = this;
        }
    }

    //外部写日志的入口
    public static void log(int logLevel, String tag, String logMessage, Throwable throwable) {
        // The field is read once into a local so the null check and the call use the same logger.
        BaseLogger current = instance;
        if (current != null) {
            current.writeLog(logLevel, tag, logMessage, throwable);
        }
    }

    public static String getCacheDir() {
        String prefix = null;
        if(Global.s()) {
            prefix = AppPaths.externalRoot;
        } else {
            prefix = AppPaths.internalRoot;
        }
        // The cache path is prefix plus "_Cache", a separator and Global.l(), under Global.i(); a
        // failed mkdirs is ignored, so the path is returned even if it does not exist.
        String cachePath = prefix + "_Cache" + File.separator + Global.l();
        String cacheDir = Global.i() + File.separator + cachePath;

        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        return cacheDir;
    }

    public static String getLogDir() {
        if (!TextUtils.isEmpty(logDir)) {
            return logDir;
        }
        String prefix = null;
        if(Global.s()) {
            prefix = AppPaths.externalRoot;
        } else {
            prefix = AppPaths.internalRoot;
        }
        String logPath = prefix + File.separator + Global.l();

        //优先选用外部空间存储
        StorageInfo externalStorageInfo = StorageUtil.getExternalStorageInfo();
        //不超过8M时弃用外部存储，直接存内部存储
        if (externalStorageInfo != null && externalStorageInfo.getAvailableBytes() > 8 * 1024 * 1024) {
            String dir = null;
            // 28以上（android10及以上）需要使用getExternalFilesDir获取外部存储目录
            if (Build.VERSION.SDK_INT > 28) {
                // A NullPointerException here leaves dir null, which skips the external branch and
                // falls back to the internal path.
                try {
                    dir = Global.h(null).getAbsolutePath() + File.separator+ logPath;
                } catch (NullPointerException e) {
                    Log.e("WnsTracer", "android 10 or later getExternalFilesDir null:" + e);
                }
            } else if(Global.x(Global.g(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                dir = Environment.getExternalStorageDirectory() + File.separator + logPath;
            } else {
                try {
                     dir = Global.h(null).getAbsolutePath() + File.separator + logPath;
                } catch(NullPointerException e) {
                    Log.e("WnsTracer", "lower android getExternalFilesDir null:" + e);
                }
            }

            //外部目录为空情况直接跳过
            if (dir != null) {
                File dirsFile = new File(dir);
                // The path is cached only once the directory exists or has been created.
                if (dirsFile.exists() || dirsFile.mkdirs()) {
                    logDir = dir;
                    return logDir;
                }
            }
        }

        //外部目录分配失败，直接用内部目录
        String dir = Global.i() + File.separator + logPath;
        File dirsFile = new File(dir);
        if (!dirsFile.exists()) {
            dirsFile.mkdirs();
        }
        logDir = dir;
        return logDir;
    }

    public static File showLogFile(long endTimeStamp, long sinceTimeDiff, String type, String reportPolicy) {
        // Non-positive arguments take defaults: end becomes now and the window one day, so end 0
        // and diff 0 give since = now − 86,400,000 ms.
        if (endTimeStamp < 1) {
            endTimeStamp = System.currentTimeMillis();
        }
        if (sinceTimeDiff < 1) {
            sinceTimeDiff = 24 * 60 * 60 * 1000;
        }

        long sinceTimeStamp = endTimeStamp - sinceTimeDiff;

        String outputFile = WnsNative.nativeShowLogFile(sinceTimeStamp, endTimeStamp, type, getLogDir(), reportPolicy);

        // A null path from native code yields null instead of a File.
        return outputFile == null ? null : new File(outputFile);
    }

    public static File getAppLogFile(final long endTimeStamp, final long sinceTimeDiff) {
        return showLogFile(endTimeStamp, sinceTimeDiff, "app.log", "reportClient.log");
    }

    public static File getFlowLogFile(final long endTimeStamp, final long sinceTimeDiff) {
        return showLogFile(endTimeStamp, sinceTimeDiff, "flow.log", "reportFlow.log");
    }

    public static File getWnsLogFile(final long endTimeStamp, final long sinceTimeDiff) {
        return showLogFile(endTimeStamp, sinceTimeDiff, "wns.log", "reportWns.log");
    }

    public void flush2() {
        if (listener != null) {
            listener.flush();
        } else if (nativeHandle != 0) {
            WnsNative.nativeFlushLog(nativeHandle);
        }
    }

    public final String resolveLogFileName(boolean canSetName, String defaultFileName) {
        String nameFromProcess = Global.m();
        // A null process name keeps the default. "" keeps the default when it is settable and
        // non-empty or one of the four fixed names, otherwise app.log; "service" maps to wns.log;
        // any other name is used as is. Example: canSetName false with "custom.log" in "" gives
        // app.log.
        if (nameFromProcess == null) {
            return defaultFileName;
        }

        if ("".equals(nameFromProcess)) {//主进程
            if (canSetName && (!TextUtils.isEmpty(defaultFileName))) {//能设置名字
                return defaultFileName;
            }

            if ("app.log".equals(defaultFileName)
                    || "wns.log".equals(defaultFileName)
                    || "flow.log".equals(defaultFileName)
                    || "download.log".equals(defaultFileName)) {//主进程的固定文件名不允许被改变
                return defaultFileName;
            }

            return "app.log"; // 主进程用这个名字
        }

        if ("service".equals(nameFromProcess)) {
            return "wns.log";//wns进程用这个名字
        }
        return nameFromProcess;//其他业务进程
    }

    public void setLogSize(long size) {
        if (nativeHandle != 0) {
            WnsNative.nativeSetLogSize(nativeHandle, size);
        }
    }

    public void writeLog(int logLevel, String tag, String logMessage, Throwable tr) {
        if (listener != null) {
            listener.onLog(logLevel, tag, logMessage);
        } else {
            if (nativeHandle != 0) {
                if (tr != null) {
                    // A null message becomes "" so the appended text does not start with "null".
                    if (logMessage == null) {
                        logMessage = "";
                    }
                    logMessage = logMessage + ", Exception:" + Log.getStackTraceString(tr);
                }
                WnsNative.nativeLog(nativeHandle, logLevel, tag, logMessage);
            }
        }

    }

}
