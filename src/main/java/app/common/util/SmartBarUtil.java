/*
 * Fixes the smart bar height once at class load and reports whether the device has a smart bar.
 * Matching Build.DEVICE names get fixed pixel heights; every other device gets 48 dp scaled by
 * DisplayUtil's cached density.
 */
package app.common.util;

import android.os.Build;

import java.lang.reflect.Method;

import com.tencent.base.Global;

/**
 * 工具栏高度
 *
 */
public class SmartBarUtil {

    public static int smartBarHeight;

    static {
        // The stable screen height is only logged; it plays no part in choosing the height.
        int screenH = DisplayUtil.getStableScreenHeight();
        String device = Build.DEVICE;
        WebLogger.info("SmartBarUtils", "DEVICE:" + device + ", height:" + screenH);

        if (device.contains("mx4") || device.equals("m1note")) {
            smartBarHeight = 144;
        } else if (device.equals("mx3")) {
            smartBarHeight = 120;
        } else {
            // For example, density 3.0 gives 144 pixels, while a density of 0 from a null context
            // gives 0.
            smartBarHeight = (int)(48 * DisplayUtil.getDensity(Global.getContext()));
        }
    }

    public static boolean hasSmartBar() {
        try {
            // 反射调用Build.hasSmartBar( )
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            WebLogger.warn("SmartBarUtils", "无法获取反射方法");

            // 反射调用失败时按机型判断
            String device = Build.DEVICE;
            // Once reflection fails, only mx2, mx3 and names containing mx4 return true; every
            // other name falls through to false.
            if (device.equals("mx2") || device.equals("mx3") || device.contains("mx4")) {
                return true;
            } else if (device.equals("mx")) {
                return false;
            } else if (device.equals("m9")) {
                return false;
            }
            return false;
        }
    }
}
