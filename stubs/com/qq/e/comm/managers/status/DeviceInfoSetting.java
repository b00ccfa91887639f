// Stand-in for the GDT ad SDK's custom device values, com.qq.e.comm.managers.status.DeviceInfoSetting:
// a map from the SDK's numeric keys to the values the app supplies.
package com.qq.e.comm.managers.status;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoSetting {
    private final Map<Integer, String> values = new HashMap<>();

    public synchronized void setDeviceInfoValue(int key, String value) {
        values.put(key, value);
    }

}
