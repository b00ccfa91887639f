package com.tencent.qqlive.videoreport.plugin.util;

public class AppConstant {
    /** The plugin's name at the head of its log lines. */
    public static final String TAG = "VideoReportPlugin";
}
