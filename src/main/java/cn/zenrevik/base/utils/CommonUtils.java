package cn.zenrevik.base.utils;

import java.util.ArrayList;
import java.util.List;

/** The app's facts that a debug command shows: version, channel, sources, user and device. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static List<String> getDebugInfoList() {
        List<String> info = new ArrayList<>();
        info.add("version:" + AppInfo.versionName);
        info.add("channel:" + AppInfo.CHANNEL);
        info.add("source:" + AppInfo.SOURCE);
        info.add("install:" + AppInfo.installSource);
        info.add("uid:" + AppInfo.getUid());
        info.add("device:" + AppInfo.getDeviceUid());
        return info;
    }
}
