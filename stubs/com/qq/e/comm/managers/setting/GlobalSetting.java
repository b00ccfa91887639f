// Stand-in for the GDT ad SDK's global settings, com.qq.e.comm.managers.setting.GlobalSetting:
// it keeps what the app sets so that later reads return it.
package com.qq.e.comm.managers.setting;

import com.qq.e.comm.managers.status.DeviceInfoSetting;
import com.qq.e.comm.managers.status.TGDeviceInfo;
import com.qq.e.comm.pi.TangramAdLogger;

public class GlobalSetting {
    private static volatile TangramAdLogger tangramAdLogger;
    private static volatile TGDeviceInfo tgDeviceInfo;
    private static volatile DeviceInfoSetting deviceInfoSetting;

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
}
