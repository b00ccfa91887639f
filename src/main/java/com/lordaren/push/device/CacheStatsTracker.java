package com.lordaren.push.device;

import android.app.ActivityManager;
import android.content.Context;

import com.lordaren.push.data.DeviceData;

/**
 * The device data the push SDK reports: the configured device id (none when device info is
 * disabled) and the app's foreground state as the system sees it.
 */
public class CacheStatsTracker implements DeviceData {

    private final Context context;
    private final boolean devInfoDisabled;
    private final String deviceId;

    public CacheStatsTracker(Context context, boolean devInfoDisabled, String deviceId) {
        this.context = context;
        this.devInfoDisabled = devInfoDisabled;
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceId() {
        return devInfoDisabled ? "" : deviceId;
    }

    @Override
    public int getForeBack() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 2;
    }

    public Context getContext() {
        return context;
    }
}
