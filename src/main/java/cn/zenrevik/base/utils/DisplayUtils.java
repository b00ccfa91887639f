package cn.zenrevik.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.zenrevik.player.App;

/**
 * What the app knows of the device: the screen (read by {@link #init}), the device id, the
 * maker's system (ROM), the memory, and the audio outputs the receivers record.
 */
public final class DisplayUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float screenWidthFloat;
    public static int WIDTH;
    public static int HEIGHT;
    public static int widthPixels;
    public static int heightPixels;
    public static float density = 1f;
    public static float scale = 1f;
    /** The screen size as "width*height". */
    public static String screenSize = "";
    /** How far (in pixels) a dialog slides up as it comes in: a tenth of the screen height. */
    public static float ENTER_OFFSET_Y;

    public static String deviceId = "";
    public static String IMEI = "";

    /** Set by the receivers: a Bluetooth audio device or a wired headset is connected. */
    public static volatile boolean bluetoothConnected;
    public static volatile boolean headsetPlugged;
    public static volatile boolean earPhone;

    private DisplayUtils() {
    }

    /** Reads the screen and the device id. */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        screenWidthFloat = screenWidth;
        WIDTH = screenWidth;
        HEIGHT = screenHeight;
        density = dm.density;
        scale = dm.density;
        screenSize = screenWidth + "*" + screenHeight;
        ENTER_OFFSET_Y = screenHeight / 10f;
        if (TextUtils.isEmpty(deviceId)) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = id == null ? "" : id;
        }
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            init(App.getInstance());
        }
        return deviceId;
    }

    /** The device's total memory in bytes. */
    public static long getTotalMemory() {
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    public static boolean isTablet() {
        return (App.getInstance().getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Display cut-outs (notches) can be laid into from Android 9. */
    public static boolean isCutoutSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
            || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
            || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    /** The app runs in a cloned or sandboxed space (its data folder is not the user's own). */
    public static boolean isSandBox() {
        String dir = App.getInstance().getApplicationInfo().dataDir;
        return dir != null && !dir.startsWith("/data/user/0/") && !dir.startsWith("/data/data/");
    }

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static boolean isMiuiRom() {
        return manufacturer().contains("xiaomi");
    }

    public static boolean isFlymeRom() {
        return manufacturer().contains("meizu") || Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isOppoRom() {
        return manufacturer().contains("oppo");
    }

    public static boolean isColorOsRom() {
        return isOppoRom() || manufacturer().contains("realme") || manufacturer().contains("oneplus");
    }

    public static boolean isSmartisanRom() {
        return manufacturer().contains("smartisan");
    }
}
