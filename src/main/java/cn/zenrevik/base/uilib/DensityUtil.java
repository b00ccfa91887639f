package cn.zenrevik.base.uilib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import cn.zenrevik.player.App;

/** Density conversions, screen and status bar sizes, and saving pictures to the phone's album. */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp(float dp) {
        return Math.round(dp * density());
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(float px) {
        return Math.round(px / density());
    }

    /** The status bar height in dp (0 when the system gives none). */
    public static int getStatusBarHeight() {
        return pxToDp(getStatusBarHeight(App.getInstance()));
    }

    /** The status bar height in pixels. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A dimension resource of the app, in pixels. */
    public static int getDimensionPixelSize(int resId) {
        return App.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Saves the picture to the phone's album; returns its address there, or null on failure. */
    public static String saveToAlbum(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "kw_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            return null;
        }
    }
}
