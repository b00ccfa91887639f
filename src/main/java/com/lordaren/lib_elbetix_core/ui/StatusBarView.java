/*
 * Controls the host Activity's status bar: the icon light/dark mode, the background colour,
 * layout-fullscreen, and hiding or showing the bar. initView keeps the context only when it is an
 * Activity, and release clears it; each instance method that touches the window first checks that
 * it is present, except setStatusBarFullScreen, which returns early when it is null. Each instance
 * tracks the requested light mode so that repeat calls are skipped. The detected mode is cached in
 * the static sMode, which is shared across instances. The private setStatusBarLightMode maps modes
 * 1 and 2 to 3, so the light mode is applied through the decor view's
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
 */
package com.lordaren.lib_elbetix_core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.common.util.DeviceInfoCache;
import app.common.util.WebLogger;

import com.lordaren.lib_elbetix_core.ui.interfaces.IStatusBarView;
import com.lordaren.lib_elbetix_core.ui.interfaces.IView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * description: 状态栏
 */
public class StatusBarView implements IStatusBarView,IView {
    private static final String TAG = "StatusBarMode";
    /**
     * Starts false. The first setStatusBarLightMode call is always applied, whatever its value.
     */
    public boolean mLight = false;
    /**
     * Stays false until the first light-mode request gets past the activity check. Together with
     * mLight it lets a repeated request with the same value return early.
     */
    private boolean mLightApplied = false;
    private Activity activity;
    /**
     * Static and shared by all instances. -1 means not yet probed, and 0 means probing stopped
     * early because the window was null. After any successful decor-view update it is set to 3.
     */
    public static int sMode = -1;

    private void setStatusBarBackGroundColor(boolean isLight) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView();
        // setStatusBarColor only takes effect when the window has
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isLight) {
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        } else {
            window.setStatusBarColor(Color.parseColor("#403836"));
        }

    }

    /**
     * Reads a static flag bit and an instance flags field from LayoutParams by reflection, then
     * sets or clears the bit and writes the params back. For example, with value 0b0100 and bit
     * 0b0001, dark gives 0b0101. Any reflection failure is swallowed and the method returns false;
     * it returns true only when the whole sequence succeeds.
     */
    public static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Only runs getprop when the manufacturer string equals "Xiaomi" exactly; otherwise it returns
     * "". It returns null on IOException, and also returns null when the command prints nothing,
     * because readLine returns null at end of stream.
     */
    public static String getMiuiVersion() {
        String version = "";
        if ("Xiaomi".equals(DeviceInfoCache.getManufacturer())) {
            BufferedReader bufferedReader = null;
            try {
                Process process = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.code");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                version = bufferedReader.readLine();
            } catch (IOException e) {
                return null;
            } finally {
                if (null != bufferedReader) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return version;
    }

    /**
     * setExtraFlags takes a value and a mask: dark font passes the flag as both, and light passes
     * 0 with the flag as mask to clear it. The result is true only when the version parses to a
     * number below 7, so "6" gives true and "10" gives false even though the flags were applied. A
     * non-numeric version throws NumberFormatException, which the catch turns into false.
     */
    public static boolean miuiSetStatusBarLightMode(Window window, boolean darkFont) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkFont) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                String version = getMiuiVersion();
                if (!TextUtils.isEmpty(version)) {
                    int code = Integer.valueOf(version);
                    if (code < 7) {
                        result = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void initView(@NonNull Context context, @NonNull ViewGroup viewGroup) {
        // A context that is not an Activity leaves activity null. The window-handling methods then
        // return early or log without changing anything.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            WebLogger.error(TAG, "StatusBarView context err: ->" + context);
        }
    }

    @Override
    public void setStatusMode(boolean isLight) {
        // Icon mode is applied before the background colour.
        setStatusBarLightMode(isLight);
        setStatusBarBackGroundColor(isLight);
    }

    @Override
    public void setStatusBarFullScreen(boolean isFull) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (isFull) {
            // Adding LAYOUT_FULLSCREEN lets content draw under a transparent status bar. Passing
            // false only removes the flag and does not restore the earlier colour.
            int addSystemUiVisibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(addSystemUiVisibility);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            int removeSystemUiVisibility = window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(removeSystemUiVisibility);
        }
    }

    @Override
    public void setStatusBarLightMode(boolean isLightMode) {
        if (activity == null) {
            WebLogger.info(TAG, "setStatusBarLightMode err, activity is null.");
            return;
        }
        // A repeated request with the same value returns here, before the window is touched.
        if (mLightApplied && mLight == isLightMode) {
            return;
        }
        mLightApplied = true;
        mLight = isLightMode;
        // Once probed, the cached mode is reused. A cached 1 or 2 is still mapped to the
        // decor-view path by the private overload.
        if (sMode >= 0) {
            setStatusBarLightMode(sMode, isLightMode);
        } else {
            // Set to 0 before probing. If the window is null and this returns, later calls take
            // the cached path with mode 0, which returns true and changes nothing.
            sMode = 0;
            Activity activity = this.activity;
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            // The first probe normally succeeds, because mode 1 is mapped to 3. Trace: sMode -1,
            // set to 0, the call with mode 1 becomes mode 3, the flag is applied and sMode set to
            // 3, true comes back, sMode is set to 1 and "MIUI" is logged. The branches below run
            // only if the decor view is null.
            if (setStatusBarLightMode(1, isLightMode)) {
                sMode = 1;
                WebLogger.info(TAG, "setStatusBarColor MIUI " + isLightMode);
            } else if (setStatusBarLightMode(2, isLightMode)) {
                sMode = 2;
                WebLogger.info(TAG, "setStatusBarColor FLYME " + isLightMode);
            } else if (setStatusBarLightMode(3, isLightMode)) {
                sMode = 3;
                WebLogger.info(TAG, "setStatusBarColor 6.0 " + isLightMode);
            } else {
                setStatusBarLightMode(0, isLightMode);
            }
        }
    }

    /**
     * 设置状态栏是否显示
     * @param isShow 是否显示
     */
    @Override
    public void setStatusBarShow(boolean isShow) {
        String msg = "setStatusBarShow: isShow=" + isShow;
        WebLogger.info(TAG, msg);
        // Passing true clears an earlier FLAG_FULLSCREEN.
        if (!isShow) {
            // Hiding clears FORCE_NOT_FULLSCREEN first, so that it does not keep the bar visible,
            // then sets FULLSCREEN. With no activity, hiding only logs a warning and showing does
            // nothing.
            if (activity != null) {
                WebLogger.info(TAG, "setStatusBarShow: set full_screen");
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
            } else {
                WebLogger.warn(TAG, "setStatusBarShow: isHide = true");
            }
        } else if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Modes 1 and 2 become 3. Mode 3 sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor
     * view and returns true, mode 0 returns true without changing anything, and any other mode
     * returns false.
     */
    private boolean setStatusBarLightMode(int mode, boolean isLightMode) {
        Activity activity = this.activity;
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        if (mode == 1) {
            mode = 3;
        }
        if (mode == 2) {
            mode = 3;
        }
        if (mode == 3) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return false;
            }
            // Overwrites the shared cache with 3 even when the caller had just stored 1.
            sMode = 3;
            WebLogger.info(TAG, "setStatusBarColor 6.0 " + isLightMode);
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (isLightMode) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
            return true;
        } else if (mode == 0) {
            return true;
        }
        return false;
    }

    public boolean isLight() {
        return mLight;
    }

    @Override
    public void release() {
        // After release every window operation returns early. The static sMode keeps its value for
        // later instances.
        activity = null;
    }
}
