/*
 * Clears references that two vendor system-service singletons hold to an Activity, using
 * reflection. It runs only when Build.MANUFACTURER matches the checked value and the SDK is below
 * 28: the clipboard manager's mContext is set to null, and the emergency manager's static
 * sInstance has its mContext pointed at the Application instead. Any reflection failure, such as a
 * class absent on the device, is logged and ends the method.
 */
package com.lordaren.modular.common.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.tencent.component.utils.LogUtil;

import java.lang.reflect.Field;

public class SamsungLeakUtils {

    @TargetApi(23)
    public static void fixClipboardLeak(Activity activity) {
        if (activity == null || !Build.MANUFACTURER.equals("samsung")) {
            return;
        }

        try {
            // API 28 and above return before any reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                LogUtil.i("SamsungLeakUtil", "android 9.0 do not execute");
                return;
            }

            Class SemClipboardManagerClass = Class.forName("com.samsung.android.content.clipboard.SemClipboardManager");
            // Context.getSystemService(Class) exists from API 23, matching the TargetApi
            // annotation.
            Object SemClipboardManagerObject = activity.getSystemService(SemClipboardManagerClass);
            if (SemClipboardManagerObject != null) {
                Field mContextField = SemClipboardManagerObject.getClass().getDeclaredField("mContext");
                if (mContextField != null) {
                    mContextField.setAccessible(true);
                    mContextField.set(SemClipboardManagerObject, null);
                }
            }


            Class SemEmergencyManagerObjectClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Field emergencyFiled = SemEmergencyManagerObjectClass.getDeclaredField("sInstance");
            emergencyFiled.setAccessible(true);
            // A static field, so get takes null; if sInstance is null, the set below throws and is
            // caught.
            Object SemEmergencyObjetManager = emergencyFiled.get(null);

            Field SemEmerFieldContext = SemEmergencyManagerObjectClass.getDeclaredField("mContext");
            SemEmerFieldContext.setAccessible(true);
            // Uses the Application, which lives as long as the process, in place of the context
            // held before.
            SemEmerFieldContext.set(SemEmergencyObjetManager, activity.getApplication());

        } catch (Exception e) {
            LogUtil.e("SamsungLeakUtil", "samsung leak", e);
        }
    }

}
