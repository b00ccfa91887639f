// Stand-in for the GDT ad SDK's global settings, com.qq.e.comm.managers.setting.GlobalSetting:
// it keeps what the app sets so that later reads return it. The app download listener is kept
// too; the stand-in runs no downloads, so it is never told of one.
package com.qq.e.comm.managers.setting;

import com.qq.e.comm.managers.status.DeviceInfoSetting;
import com.qq.e.comm.managers.status.TGDeviceInfo;
import com.qq.e.comm.pi.TangramAdLogger;
import com.qq.e.tg.download.interfaces.APKDownloadListener;

public class GlobalSetting {
    private static volatile TangramAdLogger tangramAdLogger;
    private static volatile TGDeviceInfo tgDeviceInfo;
    private static volatile DeviceInfoSetting deviceInfoSetting;
    private static volatile APKDownloadListener apkDownloadListener;

    public static void setTangramAdLogger(TangramAdLogger logger) {
        tangramAdLogger = logger;
    }

    public static void setTGDeviceInfo(TGDeviceInfo info) {
        tgDeviceInfo = info;
    }

    public static void setDeviceInfoSetting(DeviceInfoSetting setting) {
        deviceInfoSetting = setting;
    }

    public static DeviceInfoSetting getDeviceInfoSetting() {
        return deviceInfoSetting;
    }

    public static void registerTangramAPKDownloadListener(APKDownloadListener listener) {
        apkDownloadListener = listener;
    }

    public static void unregisterTangramAPKDownloadListener() {
        apkDownloadListener = null;
    }
}
