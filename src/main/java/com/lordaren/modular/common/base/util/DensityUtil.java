package com.lordaren.modular.common.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

import core.AppContextHolder;

/**
 * Dp to pixel conversion and screen size, from the app's display metrics unless a context is given.
 */
public final class DensityUtil {

    /** The text colour of the common UI's plain text (`KTabTitle`'s). */
    public static final int defaultTextColor = Color.BLACK;

    /** Width in pixels of an indicator line (`KTabTitle`'s): 2dp at the screen's density. */
    public static final float lineWidth = 2f * Resources.getSystem().getDisplayMetrics().density;

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContextHolder.getApplicationContext();
        return c.getResources().getDisplayMetrics();
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    /** Pixels for the dp value, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(int dp) {
        return dpToPx(null, dp);
    }

    public static float dpToPxFloat(float dp) {
        return dpToPxFloat(null, dp);
    }

    /** Pixels for the sp value, with the user's font scale. */
    public static float spToPxFloat(float sp) {
        return sp * metrics(null).scaledDensity;
    }

    public static int spToPx(float sp) {
        return Math.round(spToPxFloat(sp));
    }

    public static int dp(float dp) {
        return dpToPx(null, dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    /** The app's screen density (pixels per dp). */
    public static float getDensity() {
        return metrics(null).density;
    }

    public static int screenWidth() {
        return getScreenWidth(null);
    }

    public static int screenHeight() {
        return getScreenHeight(null);
    }

    /** The screen height less the status bar. */
    public static int getWindowHeight() {
        return getScreenHeight(null) - ScreenUtil2.getStatusBarHeight();
    }
}
