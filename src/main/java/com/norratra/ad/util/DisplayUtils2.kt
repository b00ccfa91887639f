/*
 * Converts sizes between px, dp and sp, scales design-sheet pixel values to the actual screen, and
 * styles the status bar. Width factors divide screen width by 750 and height factors divide screen
 * height by 1624. scaleToDesign and toDesignPx share one width factor, which whichever of them
 * runs first computes and which is then kept for the life of the process. Both status-bar methods
 * overwrite the decor view's system UI flags, so only the last call's flags remain.
 */
package com.norratra.ad.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.norratra.ad.init.TmeAdsCore

object DisplayUtils2 {

    /**
     * px转为dp。
     *
     * @return 转化后的dp值。
     */
    @JvmStatic
    fun pxToDp(pxValue: Float): Float {
        // Rounds by adding 0.5 and truncating: 100 px at density 3 gives 33.33 + 0.5, so 33. A
        // zero density falls back to halving the value, without rounding.
        val scale = Resources.getSystem().displayMetrics.density
        return if (scale == 0f) {
            pxValue / 2
        } else (pxValue / scale + 0.5f).toInt().toFloat()
    }

    /**
     * dip转为PX
     */
    @JvmStatic
    fun dipToPx(dipValue: Float): Float {
        val r = Resources.getSystem()
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue, r.displayMetrics
        )
    }

    /**
     * 根据设计图的UI宽度自动根据缩放比适配屏幕，
     * 开发中UI使用设计图标注的绝对px，程序中这里转为dp，按照屏幕尺寸缩放
     *
     * @param px 根据设计宽度的px值。
     * @return 转化后的px值。
     */
    @JvmStatic
    fun scaleToDesign(px: Float): Float {
        // A factor at or below zero means it has not been computed yet. A 1080 px wide screen
        // gives a factor of 1.44, so 100 design px becomes 144 px.
        if (designScale <= 0) {
            val context = TmeAdsCore.context
            designScale = DisplayUtils.getScreenWidth(context) / 750.0f
        }
        return px * designScale
    }

    /**
     * 根据屏幕宽度比例转设计的px
     *
     * @param px 根据设计宽度的px值。
     * @return 转化后的px值。
     */
    @JvmStatic
    fun toDesignPx(context: Context, px: Float): Int {
        if (designScale <= 0) {
            designScale = DisplayUtils.getScreenWidth(context) / 750.0f
        }
        // Inverse of scaleToDesign, truncated: 143 px at factor 1.44 gives 99.
        return (px / designScale).toInt()
    }

    /**
     * 根据设计图的UI高度自动根据缩放比适配屏幕，
     * 开发中UI使用设计图标注的绝对px，程序中这里转为dp，按照屏幕尺寸缩放
     *
     * @param px 根据设计高度的px值。
     * @return 转化后的px值。
     */
    @JvmStatic
    fun scaleHeight(px: Int, context: Context?): Int {
        return context?.let {
            // A null context yields 0. 100 design px on a 2436 px tall screen gives 2436 × 100 /
            // 1624 = 150.
            val r = px / 1624.0f
            Math.round(DisplayUtils.getScreenHeight(it) * r)
        } ?: 0
    }

    /**
     * 根据设计图的UI宽度自动根据缩放比适配屏幕，
     * 开发中UI使用设计图标注的绝对px，程序中这里转为dp，按照屏幕尺寸缩放
     *
     * @param px 根据设计宽度的px值。
     * @return 转化后的px值。
     */
    @JvmStatic
    fun scaleWidth(px: Int, context: Context?): Int {
        return context?.let {
            val r = px / 750.0f
            Math.round(DisplayUtils.getScreenWidth(it) * r)
        } ?: 0
    }

    /**
     * 设置透明状态栏，适用于5.0以上版本
     *
     * @param activity activity
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setTransparentStatusBar(activity: Activity) {
        val w: Window = activity.window
        // Clearing the translucent flag and adding the bar-background flag let statusBarColor take
        // effect, and the layout flags let content extend under the bar.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        w.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.statusBarColor = Color.TRANSPARENT
    }

    // 设计屏幕尺寸适配系数
    private var designScale = -1.0f

    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        var orientation: Int
        orientation = try {
            context.resources.configuration.orientation
        } catch (e: Throwable) {
            e.printStackTrace()
            Configuration.ORIENTATION_UNDEFINED
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }
    @JvmStatic
    fun setStatusBarColorAdaptive(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color

        // True when the weighted luminance is at most half of 255, which means a dark colour.
        // Black gives 1 - 0 = 1, so true; white gives 1 - 1 = 0, so false.
        val isLightStatusBar =
            !(1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(
                color
            )) / 255 < 0.5)

        val decorView = window.decorView
        // A dark colour clears all flags, which keeps the icons light; a brighter colour requests
        // dark icons. Either assignment drops the layout flags that setTransparentStatusBar sets.
        if (isLightStatusBar) {
            decorView.systemUiVisibility = 0
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    @JvmStatic
    fun pxToDp(context: Context, pxValue: Int): Int {
        val scale = context.applicationContext.resources.displayMetrics.density
        // Adding 0.5 and then truncating rounds positive values: 50 px at density 2.75 gives
        // 18.18, so 18.
        return (pxValue / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    /**
     * 获取屏幕高度
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    /**
     * dp转为px。
     */
    @JvmStatic
    fun dipToPx(context: Context, dipValue: Float): Int {
        val r = context.applicationContext.resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue, r.displayMetrics
        )
        // Truncates: 10.5 dp at density 3 is 31.5, returned as 31.
        return px.toInt()
    }


    /**
     * sp转为px。
     */
    @JvmStatic
    fun spToPx(context: Context, spValue: Float): Int {
        val r = context.applicationContext.resources
        val px = (spValue * r.displayMetrics.scaledDensity + 0.5).toInt()
        return px
    }
}
