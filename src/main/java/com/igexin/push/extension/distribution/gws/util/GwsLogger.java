/*
 * Routes all module logging through one gtc Logger, set up for file output under the "gws" tag
 * with logcat disabled. That Logger lives in a single GwsLogger built by LoggerHolder. Every
 * static method checks that the Logger exists and swallows any Throwable, so a logging call never
 * throws into the caller and does nothing when setup failed. The tagged variants join the tag and
 * message with a '|' separator.
 */
package com.igexin.push.extension.distribution.gws.util;

import com.getui.gtc.base.log.Logger;
import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

public final class GwsLogger {

    /**
     * Stays null if constructing the Logger throws; if a later setter throws, it holds a Logger
     * with only part of the configuration applied.
     */
    public Logger logger = null;

    /**
     * Reads GWSRuntimeInfo.context only once, when LoggerHolder is first initialized, so a later
     * change to that context never reaches the logger.
     */
    private GwsLogger() {
        try {
            logger = new Logger(GWSRuntimeInfo.context);
            logger.setGlobalTag("gws");
            logger.setFileEnableProperty("gws.fileLog");
            logger.setLogcatEnable(false);
            logger.setLogFileNameSuffix("gws");
            logger.setStackOffset(1);
        } catch (Throwable t) {
        }
    }

    private static Logger getLogger() {
        return LoggerHolder.getInstance().logger;
    }

    public static void error(final String s) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.e(s);
        } catch (Throwable t) {
        }
    }

    public static void debug(final String tag, final String s) {
        try {
            // The tag is passed with a trailing "|", matching the tag|message form that the tagged
            // fileLog builds into its text.
            if (LoggerHolder.getInstance().logger != null)
                LoggerHolder.getInstance().logger.d(tag + "|", s);
        } catch (Throwable t) {
        }
    }

    public static void info(final String tag, final String s) {
        try {
            if (LoggerHolder.getInstance().logger != null)
                LoggerHolder.getInstance().logger.i(tag + "|", s);
        } catch (Throwable t) {
        }
    }

    public static void error(final String s, final Throwable throwable) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.e(s, throwable);
        } catch (Throwable t) {
        }
    }

    private static void debug(final String s) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.d(s);
        } catch (Throwable t) {
        }
    }

    public static void warn(final Throwable throwable) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.w(throwable);
        } catch (Throwable t) {
        }
    }

    private static void debug(final Throwable throwable) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.d(throwable);
        } catch (Throwable t) {
        }
    }

    private static void warn(final String s) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.w(s);
        } catch (Throwable t) {
        }
    }

    public static void fileLog(final String s) {
        try {
            // Sends the message through filelog with neither tag nor throwable.
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.filelog(2, null, s, null);
        } catch (Throwable t) {
        }
    }

    public static void fileLog(final String tag, final String s) {
        try {
            // Tag and message are joined into one string, so FileUtils2.readFile logging " f = /a,
            // exist." writes "FileUtils| f = /a, exist.".
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.filelog(2,
                    null, tag + "|" + s, null);
        } catch (Throwable t) {
        }
    }

    private static void fileLog(final Throwable throwable) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.filelog(2,
                    null, null, throwable);
        } catch (Throwable t) {
        }
    }

    public static void logError(final Throwable throwable) {
        try {
            if (LoggerHolder.getInstance().logger != null) LoggerHolder.getInstance().logger.e(throwable);
        } catch (Throwable t) {
        }
    }

    /**
     * The singleton sits in a static field set during class initialization, and the JVM's
     * class-initialization locking guarantees a single GwsLogger even under concurrent first
     * calls.
     */
    public static final class LoggerHolder {
        private static GwsLogger instance = new GwsLogger();

        private LoggerHolder() {
        }

        public static GwsLogger getInstance() {
            return instance;
        }
    }
}
