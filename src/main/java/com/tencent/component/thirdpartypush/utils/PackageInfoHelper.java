package com.tencent.component.thirdpartypush.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the app's own manifest. */
public final class PackageInfoHelper {

    private PackageInfoHelper() {
    }

    /**
     * The application meta-data value under key, as text (numbers too), or defaultValue when it
     * is missing or cannot be read.
     */
    public static String getMetaString(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
