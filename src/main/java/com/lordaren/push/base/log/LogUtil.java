/*
 * Routes tagged log messages through a replaceable LogProxy, prefixing every tag with LOG_PREFIX;
 * the Throwable overloads add the stack trace to the message body. setProxy installs a custom
 * sink, and while none is set getProxy falls back to DEFAULT_PROXY, which writes to
 * android.util.Log at the matching level.
 */
package com.lordaren.push.base.log;

import android.util.Log;

/**
 * 内部使用的日志类
 */
public class LogUtil {
    /**
     * 日志前缀
     */
    public static final String LOG_PREFIX = "T5M-";

    /**
     * 内部使用的API，提供不同的日志输出能力
     */
    public interface LogProxy {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);
    }

    /**
     * Volatile so that a proxy installed by setProxy on one thread is seen by logging calls on
     * other threads; null means the default proxy is used.
     */
    public static volatile LogProxy sProxy;

    public static void d(String tag, String msg) {
        getProxy().d(LOG_PREFIX + tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        // Example: d("Net", "fail", ex) logs under tag "T5M-Net" with "fail", a newline, then the
        // stack trace of ex.
        getProxy().d(LOG_PREFIX + tag, (msg + "\n" + getStackTraceString(throwable)));
    }

    public static void e(String tag, String msg) {
        getProxy().e(LOG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        getProxy().e(LOG_PREFIX + tag, (msg + "\n" + getStackTraceString(throwable)));
    }

    public static LogProxy getProxy() {
        // Reads the volatile field once, so the null check and the returned value refer to the
        // same proxy even if setProxy runs at the same moment.
        LogProxy proxy = sProxy;
        return proxy == null ? DEFAULT_PROXY : proxy;
    }

    public static void i(String tag, String msg) {
        getProxy().i(LOG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        getProxy().i(LOG_PREFIX + tag, (msg + "\n" + getStackTraceString(throwable)));
    }

    public static void setProxy(LogProxy proxy) {
        synchronized (LogUtil.class) {
            sProxy = proxy;
        }
    }

    public static void v(String tag, String msg) {
        getProxy().v(LOG_PREFIX + tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        getProxy().v(LOG_PREFIX + tag, (msg + "\n" + getStackTraceString(throwable)));
    }

    public static void w(String tag, String msg) {
        getProxy().w(LOG_PREFIX + tag, msg);
    }

    public static void w(String tag, Throwable throwable) {
        // Unlike the other Throwable overloads there is no message text; the stack trace alone is
        // the log body.
        getProxy().w(LOG_PREFIX + tag, getStackTraceString(throwable));
    }

    public static void w(String tag, String msg, Throwable throwable) {
        getProxy().w(LOG_PREFIX + tag, (msg + "\n" + getStackTraceString(throwable)));
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * 默认日志的代理实现，有需求可以自定义该实现
     */
    public static final LogProxy DEFAULT_PROXY = new LogProxy() {
        // Each method passes the already prefixed tag straight to the android.util.Log method of
        // the same level.
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }
    };
}
