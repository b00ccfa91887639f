/*
 * Supplies screen measurements from static state that is filled when the class is first loaded.
 * The dpN constants and the initial screenWidth and screenHeight are computed during static
 * initialization through Global's application context, so that context must be ready before
 * anything here is touched. Later calls either return cached values (density, the long-screen
 * flag, the stored width and height) or query the default Display for real metrics that include
 * system bars. getStableScreenHeight joins the two: it returns the real height only when
 * isLongScreen reports a tall aspect ratio.
 */
package app.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.base.Global;
import com.lordaren.modular.common.base.util.DensityUtil;

/**
 * 屏幕尺寸
 */
public final class DisplayUtil {

    /**
     * isLongScreen sets longScreenChecked before it measures and then stores the answer in
     * longScreen; once the checked flag is true, the stored answer is returned from then on.
     */
    public static volatile boolean longScreenChecked;
    public static volatile boolean longScreen;

    /**
     * Each constant holds DensityUtil's pixel value for that dp count and is computed once during
     * class loading, so a later density or configuration change is not reflected.
     */
    public static final int dp1 = DisplayUtil.dpToPx(Global.getApplication(), 1);
    public static final int dp2 = DisplayUtil.dpToPx(Global.getContext(), 2);
    public static final int dp3 = DisplayUtil.dpToPx(Global.getContext(), 3);
    public static final int dp4 = DisplayUtil.dpToPx(Global.getContext(), 4);
    public static final int dp5 = DisplayUtil.dpToPx(Global.getContext(), 5);
    public static final int dp6 = DisplayUtil.dpToPx(Global.getContext(), 6);
    public static final int dp7 = DisplayUtil.dpToPx(Global.getContext(), 7);
    public static final int dp8 = DisplayUtil.dpToPx(Global.getContext(), 8);
    public static final int dp9 = DisplayUtil.dpToPx(Global.getContext(), 9);
    public static final int dp10 = DisplayUtil.dpToPx(Global.getContext(), 10);
    public static final int dp11 = DisplayUtil.dpToPx(Global.getContext(), 11);
    public static final int dp12 = DisplayUtil.dpToPx(Global.getContext(), 12);
    public static final int dp13 = DisplayUtil.dpToPx(Global.getContext(), 13);
    public static final int dp14 = DisplayUtil.dpToPx(Global.getContext(), 14);
    public static final int dp15 = DisplayUtil.dpToPx(Global.getContext(), 15);
    public static final int dp16 = DisplayUtil.dpToPx(Global.getContext(), 16);
    public static final int dp18 = DisplayUtil.dpToPx(Global.getContext(), 18);
    public static final int dp19 = DisplayUtil.dpToPx(Global.getContext(), 19);
    public static final int dp20 = DisplayUtil.dpToPx(Global.getContext(), 20);
    public static final int dp21 = DisplayUtil.dpToPx(Global.getContext(), 21);
    public static final int dp22 = DisplayUtil.dpToPx(Global.getContext(), 22);
    public static final int dp23 = DisplayUtil.dpToPx(Global.getContext(), 23);
    public static final int dp25 = DisplayUtil.dpToPx(Global.getContext(), 25);
    public static final int dp24 = DisplayUtil.dpToPx(Global.getContext(), 24);
    public static final int dp26 = DisplayUtil.dpToPx(Global.getContext(), 26);
    public static final int dp28 = DisplayUtil.dpToPx(Global.getContext(), 28);
    public static final int dp29 = DisplayUtil.dpToPx(Global.getContext(), 29);
    public static final int dp30 = DisplayUtil.dpToPx(Global.getContext(), 30);
    public static final int dp33 = DisplayUtil.dpToPx(Global.getContext(), 33);
    public static final int dp35 = DisplayUtil.dpToPx(Global.getContext(), 35);
    public static final int dp34 = DisplayUtil.dpToPx(Global.getContext(), 34);
    public static final int dp36 = DisplayUtil.dpToPx(Global.getContext(), 36);
    public static final int dp38 = DisplayUtil.dpToPx(Global.getContext(), 38);
    public static final int dp40 = DisplayUtil.dpToPx(Global.getContext(), 40);
    public static final int dp43 = DisplayUtil.dpToPx(Global.getContext(), 43);
    public static final int dp45 = DisplayUtil.dpToPx(Global.getContext(), 45);
    public static final int dp48 = DisplayUtil.dpToPx(Global.getContext(), 48);
    public static final int dp50 = DisplayUtil.dpToPx(Global.getContext(), 50);
    public static final int dp51 = DisplayUtil.dpToPx(Global.getContext(), 51);
    public static final int dp52 = DisplayUtil.dpToPx(Global.getContext(), 52);
    public static final int dp53 = DisplayUtil.dpToPx(Global.getContext(), 53);
    public static final int dp55 = DisplayUtil.dpToPx(Global.getContext(), 55);
    public static final int dp56 = DisplayUtil.dpToPx(Global.getContext(), 56);
    public static final int dp59 = DisplayUtil.dpToPx(Global.getContext(), 59);
    public static final int dp60 = DisplayUtil.dpToPx(Global.getContext(), 60);
    public static final int dp62 = DisplayUtil.dpToPx(Global.getContext(), 62);
    public static final int dp64 = DisplayUtil.dpToPx(Global.getContext(), 64);
    public static final int dp65 = DisplayUtil.dpToPx(Global.getContext(), 65);
    public static final int dp68 = DisplayUtil.dpToPx(Global.getContext(), 68);
    public static final int dp70 = DisplayUtil.dpToPx(Global.getContext(), 70);
    public static final int dp75 = DisplayUtil.dpToPx(Global.getContext(), 75);
    public static final int dp80 = DisplayUtil.dpToPx(Global.getContext(), 80);
    public static final int dp84 = DisplayUtil.dpToPx(Global.getContext(), 84);
    public static final int dp85 = DisplayUtil.dpToPx(Global.getContext(), 85);
    public static final int dp90 = DisplayUtil.dpToPx(Global.getContext(), 90);
    public static final int dp100 = DisplayUtil.dpToPx(Global.getContext(), 100);
    public static final int dp102 = DisplayUtil.dpToPx(Global.getContext(), 102);
    public static final int dp105 = DisplayUtil.dpToPx(Global.getContext(), 105);
    public static final int dp108 = DisplayUtil.dpToPx(Global.getContext(), 108);
    public static final int dp110 = DisplayUtil.dpToPx(Global.getContext(), 110);
    public static final int dp120 = DisplayUtil.dpToPx(Global.getContext(), 120);
    public static final int dp125 = DisplayUtil.dpToPx(Global.getContext(), 125);
    public static final int dp130 = DisplayUtil.dpToPx(Global.getContext(), 130);
    public static final int dp140 = DisplayUtil.dpToPx(Global.getContext(), 140);
    public static final int dp146 = DisplayUtil.dpToPx(Global.getContext(), 146);
    public static final int dp150 = DisplayUtil.dpToPx(Global.getContext(), 150);
    public static final int dp160 = DisplayUtil.dpToPx(Global.getContext(), 160);
    public static final int dp165 = DisplayUtil.dpToPx(Global.getContext(), 165);
    public static final int dp170 = DisplayUtil.dpToPx(Global.getContext(), 170);
    public static final int dp175 = DisplayUtil.dpToPx(Global.getContext(), 175);
    public static final int dp180 = DisplayUtil.dpToPx(Global.getContext(), 180);
    public static final int dp200 = DisplayUtil.dpToPx(Global.getContext(), 200);
    public static final int dp220 = DisplayUtil.dpToPx(Global.getContext(), 220);
    public static final int dp240 = DisplayUtil.dpToPx(Global.getContext(), 240);
    public static final int dp243 = DisplayUtil.dpToPx(Global.getContext(), 243);
    public static final int dp250 = DisplayUtil.dpToPx(Global.getContext(), 250);
    public static final int dp255 = DisplayUtil.dpToPx(Global.getContext(), 255);
    public static final int dp270 = DisplayUtil.dpToPx(Global.getContext(), 270);
    public static final int dp330 = DisplayUtil.dpToPx(Global.getContext(), 330);
    public static final int dp346 = DisplayUtil.dpToPx(Global.getContext(), 346);
    public static final int dp360 = DisplayUtil.dpToPx(Global.getContext(), 360);
    public static final int dp690 = DisplayUtil.dpToPx(Global.getContext(), 690);
    public static final int dp700 = DisplayUtil.dpToPx(Global.getContext(), 700);
    public static final int dp800 = DisplayUtil.dpToPx(Global.getContext(), 800);
    public static int cachedScreenState = 0;
    /**
     * 0 means not yet read; getDensity fills it on the first call that has a non-null context.
     */
    public static float density = 0;
    /**
     * 320 by 480 stay only when the window service is unavailable at class load, and the getReal*
     * methods also fall back to these cached fields.
     */
    public static int screenWidth = 320;
    public static int screenHeight = 480;

    static {
        // The initial size comes from the default display as it is at class load, so a landscape
        // start stores width greater than height; getScreenWidth and getScreenHeight re-read the
        // display in that case.
        WindowManager winMgr = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (winMgr != null) {
            screenWidth = winMgr.getDefaultDisplay().getWidth();
            screenHeight = winMgr.getDefaultDisplay().getHeight();
        }
    }

    /**
     * The density is read once and cached; a null context before the first successful read returns
     * 0, and every later context is ignored.
     */
    public static float getDensity(Context context) {
        if (density == 0 && context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
        }
        return density;
    }

    /**
     * The cached values are re-read only while width exceeds height, that is, when they were taken
     * in landscape. For example, a cached 2340x1080 triggers a re-read that yields 1080x2340 once
     * the device is portrait; if it is still landscape, the values stay and every call reads the
     * display again.
     */
    public static int getScreenHeight() {
        if (screenWidth > screenHeight) {
            WindowManager winMgr = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (winMgr != null) {
                screenWidth = winMgr.getDefaultDisplay().getWidth();
                screenHeight = winMgr.getDefaultDisplay().getHeight();
            }
        }
        return screenHeight;
    }

    /**
     * Returns the full physical height from getRealMetrics, system bars included, without updating
     * the cached fields; the cached screenHeight is returned when no window service or display is
     * available.
     */
    @TargetApi(17)
    public static int getRealScreenHeight() {
        WindowManager winMgr = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (winMgr != null) {
            Display display = winMgr.getDefaultDisplay();
            if (display == null) {
                return screenHeight;
            }
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            return dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Works like the no-argument version but takes the window service from the given context; a
     * null context falls back to the cached screenHeight.
     */
    @TargetApi(17)
    public static int getRealScreenHeight(Context context) {
        if (context != null) {
            WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (winMgr != null) {
                Display display = winMgr.getDefaultDisplay();
                if (display == null) {
                    return screenHeight;
                }
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                return dm.heightPixels;
            }
        }
        return screenHeight;
    }

    /**
     * Width counterpart of getRealScreenHeight(Context), falling back to the cached screenWidth.
     */
    @TargetApi(17)
    public static int getRealScreenWidth(Context context) {
        if (context != null) {
            WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (winMgr != null) {
                Display display = winMgr.getDefaultDisplay();
                if (display == null) {
                    return screenWidth;
                }
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                return dm.widthPixels;
            }
        }
        return screenWidth;
    }

    /**
     * A long screen gets the real height including system bars; any other screen gets the cached
     * height through getScreenHeight, with its landscape re-read rule.
     */
    public static int getStableScreenHeight() {
        if (!isLongScreen()) {
            return getScreenHeight();
        } else {
            return getRealScreenHeight();
        }
    }

    /**
     * Uses the same landscape re-read rule as getScreenHeight but returns the width.
     */
    public static int getScreenWidth() {
        if (screenWidth > screenHeight) {
            WindowManager winMgr = (WindowManager) Global.getApplication().getSystemService(Context.WINDOW_SERVICE);
            if (winMgr != null) {
                screenWidth = winMgr.getDefaultDisplay().getWidth();
                screenHeight = winMgr.getDefaultDisplay().getHeight();
            }
        }
        return screenWidth;
    }

    /**
     * Passes straight through to DensityUtil, which also produces every dpN constant above.
     */
    public static int dpToPx(Context context, final float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static synchronized boolean isLongScreen() {
        // 结果只计算一次，之后使用缓存值
        if (longScreenChecked) {
            return longScreen;
        }
        // The checked flag is set before measuring, so when no window service or display is found,
        // false is cached and never recomputed.
        longScreenChecked = true;
        longScreen = false;
        WindowManager manager = (WindowManager) Global.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                // display.getSize()会减去底部导航栏高度，如果想要屏幕的高度（包括底部导航栏），可以用display.getRealSize()
                Point point = new Point();
                display.getRealSize(point);
                // This is the ratio of real height to width: 1080x2340 gives about 2.17 and counts
                // as long, while 1080x1920 gives about 1.78 and does not. Landscape gives a ratio
                // below 1, and because the result is cached, the orientation at the first call
                // fixes the answer.
                if ((float) point.y / point.x >= 1.97f) {
                    longScreen = true;
                }

                // For the model matched by isGalaxyFold, a ratio below 1.44 also counts as long;
                // for example, width 1536 and height 2152 give about 1.40, and any landscape
                // reading passes too.
                if (isGalaxyFold()) {
                    if ((float) point.y / point.x < 1.44f) {
                        longScreen = true;
                    }
                }
            }
        }
        return longScreen;
    }

    /**
     * An exact, case-sensitive match on the model string cached by DeviceInfoCache; any other
     * model, including an empty one, returns false.
     */
    public static boolean isGalaxyFold() {
        return "SM-F9000".equals(DeviceInfoCache.getModel());
    }

    /**
     * A null context counts as portrait, and so does any orientation other than landscape,
     * including undefined.
     */
    public static boolean isPortrait(Context context) {
        if (context == null) {
            return true;
        }
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Compares the real display size with the usable size; a null context, window service or
     * display returns false. For example, real 1080x2340 against usable 1080x2214 differs by 126
     * in height, so the result is true.
     */
    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return false;
        }
        Display display = manager.getDefaultDisplay();
        if (display == null) {
            return false;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 真实屏幕尺寸大于可用显示尺寸时，认为存在导航栏
        display.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int validHeight = displayMetrics.heightPixels;
        int validWidth = displayMetrics.widthPixels;
        return (realHeight - validHeight > 0) || (realWidth - validWidth > 0);
    }
}
