/*
 * Gives a SmartBar height and a presence check, both decided from Build.DEVICE.
 */
package com.lordaren.modular.common.base.util;

import android.os.Build;

import com.tencent.component.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 对带有SmartBar的机型适配工具类
 */
public class SmartBarUtils {
    /**
     * In pixels, computed once when the class loads.
     */
    public static int smartBarHeight;
    static {
        // The screen height is only logged.
        int heightPixels = DensityUtil.getScreenHeight();
        String device = Build.DEVICE;
        LogUtil.i("SmartBarUtils", "DEVICE:" + device
                + ", height:" + heightPixels);

        // Fixed pixel heights for the listed device codes; any other device gets 48 dp scaled by
        // the screen density, for example 144 at density 3.
        if (device.contains("mx4")|| device.equals("m1note")) {
            smartBarHeight = 144;
        } else if (device.equals("mx3")) {
            smartBarHeight = 120;
        } else {
            smartBarHeight = (int) (48 * DensityUtil.getDensity());
        }
    }

    /**
     * 调用Build类的hasSmartBar方法判断设备是否存在SmartBar
     */
    public static boolean hasSmartBar() {
        // The reflective Build.hasSmartBar call is tried first; any failure, including a missing
        // method, falls through to the device check.
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        LogUtil.w("SmartBarUtils", "无法获取反射方法");
        String device = Build.DEVICE;
        // Only these three device codes return true; every other device returns false.
        if (device.equals("mx2") || device.equals("mx3")
                || device.contains("mx4")) {
            return true;
        } else if (device.equals("mx") || device.equals("m9")) {
            return false;
        }
        return false;
    }
}
