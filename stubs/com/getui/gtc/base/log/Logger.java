// Stand-in for the Getui base SDK's log (com.getui.gtc.base.log): written from this project's
// callers; not the vendor's code.
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

/**
 * A tagged log. Lines go to logcat when it is enabled (setLogcatEnable); this stand-in keeps no
 * log files, so filelog lines go to logcat too.
 */
public class Logger {

    private String tag = "gtc";
    private boolean logcatEnable = true;

    public Logger(Context context) {
    }

    public void setGlobalTag(String tag) {
        this.tag = tag;
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    /** The system property that would switch on log files; there are none here. */
    public void setFileEnableProperty(String property) {
    }

    public void setLogFileNameSuffix(String suffix) {
    }

    public void setStackOffset(int offset) {
    }

    private void print(int priority, String msg, Throwable t) {
        if (logcatEnable) {
            String line = msg == null ? "" : msg;
            Log.println(priority, tag, t == null ? line : line + "\n" + Log.getStackTraceString(t));
        }
    }

    public void d(String subTag, String msg) {
        print(Log.DEBUG, subTag + msg, null);
    }

    public void d(String msg) {
        print(Log.DEBUG, msg, null);
    }

    public void d(Throwable t) {
        print(Log.DEBUG, null, t);
    }

    public void i(String subTag, String msg) {
        print(Log.INFO, subTag + msg, null);
    }

    public void w(String msg) {
        print(Log.WARN, msg, null);
    }

    public void w(Throwable t) {
        print(Log.WARN, null, t);
    }

    public void e(String msg) {
        print(Log.ERROR, msg, null);
    }

    public void e(String msg, Throwable t) {
        print(Log.ERROR, msg, t);
    }

    public void e(Throwable t) {
        print(Log.ERROR, null, t);
    }

    /** A line for the log file, at the given level (2 is verbose). */
    public void filelog(int level, String subTag, String msg, Throwable t) {
        print(Math.max(level, Log.VERBOSE), subTag == null ? msg : subTag + msg, t);
    }
}
