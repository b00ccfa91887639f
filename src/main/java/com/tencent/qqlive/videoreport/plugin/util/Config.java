package com.tencent.qqlive.videoreport.plugin.util;

/**
 * The plugin's lists, from the build's system properties (-D or gradle.properties' systemProp.):
 * each a comma-separated list of parts of class names or file paths.
 */
public class Config {
    /** Classes the plugin leaves as they are. */
    public static final String VIDEO_REPORT_BY_PASS = "VideoReportByPass";
    /** Classes whose methods get no inserted code. */
    public static final String VIDEO_REPORT_INJECTION_SKIP = "VideoReportInjectionSkip";
    /** Jars and folders the plugin copies unread. */
    public static final String VIDEO_REPORT_BLACK_LIST = "VideoReportBlackList";

    public static String[] getConfig(String name) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? new String[0] : value.split(",");
    }
}
