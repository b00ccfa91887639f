/*
 * Gathers screen facts for the ad SDK: sizes, aspect ratio, notch height and whether the device
 * folds, and it also rescales bitmaps. Methods called without a Context get one from
 * requireAppContext. That method tries the SDK context first, then SdkEnv.application, then
 * ActivityThread by reflection, and caches what reflection finds. Vendor features are probed by
 * reflection or by system-feature flags, and those probes turn their exceptions into false or 0.
 * The windowManager field is the only mutable state here: getWindowHeight fills it lazily and
 * reuses it.
 */
package com.norratra.ad.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore
import com.lordaren.modular.component.privacy.PrivateInfoStatic

public object DisplayUtils {
    /**
     * Filled on first use by getWindowHeight from the application context. It is public and
     * mutable, so a value set elsewhere is used as it stands. While it is null, getWindowHeight
     * tries again to obtain one on each call.
     */
    @JvmField
    public var windowManager: WindowManager? = null

    /**
     * Gives height over width from the application context's metrics, e.g. 2400 / 1080 ≈ 2.22 in
     * portrait. It throws IllegalStateException when no context can be found, because
     * requireAppContext does.
     */
    @JvmStatic
    public fun getScreenAspectRatio(): Float {
        // The 1.0f factor makes the division floating point. Integer division of 2400 / 1080 would
        // give 2.
        return getScreenHeight(requireAppContext()) * 1.0f / getScreenWidth(requireAppContext())
    }

    // SDK context, falling back to ActivityThread.currentApplication() when it is not set yet.
    internal fun requireAppContext(): Context {
        // Lookup order: SDK context, then the cached application, then reflection. Whatever
        // reflection finds is stored in `SdkEnv.application`, so later calls skip it.
        return TmeAdsCore.appContext ?: try {
            SdkEnv.application ?: run {
                // currentApplication is a hidden method, so it is made accessible and invoked with
                // a null receiver.
                val currentApplication = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication").apply { isAccessible = true }.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $currentApplication")
                // The cast throws if the result is null or not an Application, and the catch below
                // turns that into the same not-initialised error.
                currentApplication as Application
                SdkEnv.application = currentApplication
                currentApplication
            }
        } catch (th: Throwable) {
            // Every failure in the lookup becomes this one exception, so callers see only this
            // message.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * Gives the full physical height from getRealMetrics on the context's WindowManager, not the
     * resources' metrics that getScreenHeight reads.
     */
    @JvmStatic
    public fun getRealScreenHeight(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService("window") as WindowManager
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Draws oldBitmap stretched into a new i × i2 bitmap and returns it. If the size already
     * matches it returns oldBitmap itself, and it returns null when either target side is not
     * positive or allocation runs out of memory. The source is recycled only when recycleOldBitmap
     * is true and a new bitmap was drawn, so after that the caller must not touch it.
     */
    @JvmStatic
    public fun resizeBitmap(oldBitmap: Bitmap, i: Int, i2: Int, recycleOldBitmap: Boolean): Bitmap? {
        val config: Bitmap.Config
        val bitmapForModify: Bitmap?
        val width = oldBitmap.width
        val height = oldBitmap.height
        if (width == i && height == i2) {
            return oldBitmap
        }
        // ARGB_8888 keeps an alpha channel at four bytes per pixel. Below API 26, RGB_565 uses two
        // bytes per pixel and has no alpha.
        if (Build.VERSION.SDK_INT >= 26) {
            config = Bitmap.Config.ARGB_8888
        } else {
            config = Bitmap.Config.RGB_565
        }
        bitmapForModify = if (i > 0 && i2 > 0) {
            try {
                Bitmap.createBitmap(i, i2, config)
            } catch (th: OutOfMemoryError) {
                Logger2.error("DisplayUtils", " getBitmapForModify error ")
                null
            }
        } else null
        if (bitmapForModify == null) {
            return null
        }
        Canvas(bitmapForModify).apply {
            // The null source rect takes the whole old bitmap, and the destination rect scales it
            // to fill i × i2. For example, 200×100 drawn into 100×100 is halved horizontally only.
            drawBitmap(oldBitmap, null, Rect(0, 0, i, i2), Paint(6))
            // Detaches the canvas from the new bitmap once the single draw is done.
            setBitmap(null)
        }
        if (recycleOldBitmap) {
            oldBitmap.recycle()
        }
        return bitmapForModify
    }

    /**
     * Keeps the low four bits of screenLayout; when they are below 3 it returns false without
     * looking at size. Otherwise it returns true when height / width is under 1.5. For example, a
     * screen 1600 high and 2560 wide gives 0.625 and true, while the same screen in portrait gives
     * 1.6 and false.
     */
    @JvmStatic
    public fun isLongScreen(resources: Resources): Boolean {
        var result: Boolean = false
        val i = resources.configuration.screenLayout and 15
        if (i >= 3) {
            val screenHeight: Int = resources.displayMetrics.heightPixels
            val screenWidth: Int = resources.displayMetrics.widthPixels
            var screenRatio: Float
            if (screenHeight <= 0 || screenWidth <= 0) {
                // This fallback needs a resolvable app context, because getScreenAspectRatio can
                // throw.
                screenRatio = getScreenAspectRatio()
            } else {
                screenRatio = (screenHeight * 1.0f) / screenWidth
            }
            if (screenRatio < 1.5f) {
                result = true
            }
        }
        return result
    }

    /**
     * Returns a notch height in pixels. Checks run in a fixed order: the FtFeature probe, the
     * heteromorphism feature flag, the HwNotchSizeUtil probe, and then a final branch. That branch
     * tries a system property, one model and the DisplayUtilsSmt probe, then a fixed value for
     * another model, then the Activity's display cutout. The first branch that matches decides the
     * result, and the later ones are skipped. Returns 0 for a null context or when nothing
     * matches.
     */
    @JvmStatic
    public fun getNotchHeight(context: Context?): Int {
        var hasNotch: Boolean = false
        var notchHeight: Int = 0
        if (context == null) {
            return 0
        }
        if (hasVivoNotch(context)) {
            // The fixed value 27 is converted by TypedValue.applyDimension with unit code 1
            // against the application's display metrics.
            notchHeight = TypedValue.applyDimension(1, 27f, context.getApplicationContext().resources.displayMetrics).toInt()
        } else if (context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            // Devices with this feature get a fixed 80 pixels whatever their density.
            notchHeight = 80
        } else if (hasHuaweiNotch(context)) {
            var intArray: IntArray? = intArrayOf(0, 0)
            var found: Boolean = false
            var str: String = "getNotchSize Exception"
            try {
                val cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val obj = cls.getMethod("getNotchSize", *arrayOfNulls<Class<*>?>(0))
                intArray = obj.invoke(cls) as IntArray?
                found = true
            } catch (e: ClassNotFoundException) {
                str = "getNotchSize ClassNotFoundException"
            } catch (e: NoSuchMethodException) {
                str = "getNotchSize NoSuchMethodException"
            } catch (th: Exception) {
            }
            // Only a failed lookup is logged; a successful one stays silent.
            if (!found) {
                Logger2.error("DisplayUtils", str)
            }
            // The second entry of the array that getNotchSize returns is taken as the height.
            notchHeight = intArray!![1]
        } else {
            // Defaults to "0", so a failed property read counts as no notch.
            var miuiNotch: String? = "0"
            try {
                val cls2 = context.getClassLoader().loadClass("android.os.SystemProperties")
                val obj2 = cls2.getMethod("get", *arrayOf<Class<*>>(String::class.java, String::class.java))
                // Reads ro.miui.notch through the hidden SystemProperties.get(key, default).
                miuiNotch = obj2.invoke(cls2, *arrayOf<Any>("ro.miui.notch", "0")) as String?
            } catch (th: Exception) {
            }
            // A property value of "1" or this model counts as notched; otherwise the
            // DisplayUtilsSmt probe decides.
            if ("1" == miuiNotch || "SM-F9000" == PrivateInfoStatic.getModel()) {
                hasNotch = true
            } else {
                hasNotch = hasSmartisanNotch(context)
            }
            // A notched device in this branch reports the platform status_bar_height dimension as
            // its notch height, or 0 if that resource is absent.
            if (hasNotch) {
                val internal = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (internal > 0) {
                    notchHeight = context.resources.getDimensionPixelSize(internal)
                }
            } else if ("FS8010" == PrivateInfoStatic.getModel()) {
                notchHeight = 121
            } else if (context is Activity) {
                // Only an Activity has a window to read insets from, so any other context falls
                // through to 0.
                val window = (context as Activity).getWindow()
                if (window != null && window.getDecorView() != null) {
                    val decorView = window.getDecorView()
                    try {
                        // The chain getRootWindowInsets → getDisplayCutout → getSafeInsetTop is
                        // called by reflection. A missing method is logged and leaves the height
                        // at 0, and so does a null at any step, such as root insets on a view that
                        // is not yet attached.
                        val insets = decorView.javaClass.getMethod("getRootWindowInsets", *arrayOfNulls<Class<*>?>(0)).invoke(decorView, *arrayOfNulls<Any>(0))
                        if (insets != null) {
                            val cutout = insets.javaClass.getMethod("getDisplayCutout", *arrayOfNulls<Class<*>?>(0)).invoke(insets, *arrayOfNulls<Any>(0))
                            if (cutout != null) {
                                val safeInsetTop = cutout.javaClass.getMethod("getSafeInsetTop", *arrayOfNulls<Class<*>?>(0)).invoke(cutout, *arrayOfNulls<Any>(0))
                                if (safeInsetTop != null) {
                                    notchHeight = safeInsetTop as Int
                                }
                            }
                        }
                    } catch (e2: Exception) {
                        Logger2.errorWithThrowable("", "hasNotchPixel", e2)
                    }
                }
            }
        }
        return notchHeight
    }

    /**
     * Returns true as soon as one check passes, in this order: any display with a near-square
     * shape, the posture-sensor check, isSamsungFold, the FtDeviceInfo device type for one brand,
     * and a system property for another. Any throwable, including a missing context from
     * requireAppContext, gives false.
     */
    @JvmStatic
    public fun isFoldableDevice(): Boolean {
        try {
            val requireAppContext = requireAppContext()
            val displays = (requireAppContext.getSystemService("display") as DisplayManager).displays
            for (display in displays) {
                val displayMetrics = DisplayMetrics()
                display.getMetrics(displayMetrics)
                var isFold = false
                // A display whose long side over short side is under 1.5, e.g. an unfolded near-square
                // screen, counts as foldable. The size check avoids dividing by zero.
                val longSide = maxOf(displayMetrics.heightPixels, displayMetrics.widthPixels)
                val shortSide = minOf(displayMetrics.heightPixels, displayMetrics.widthPixels)
                // For example, 2208×1768 gives about 1.25, so true, while 1080×2400 gives about
                // 2.22, so false.
                if (shortSide > 0 && (longSide * 1.0f) / shortSide < 1.5f) {
                    isFold = true
                }
                Logger2.debug("DisplayUtils", "heightPixels:" + displayMetrics.heightPixels + ", widthPixels:" + displayMetrics.widthPixels + ",isFold:" + isFold)
                if (isFold) {
                    return true
                }
            }
            return if (isHuaweiPostureDevice()) {
                Logger2.debug("DisplayUtils", "isHwFoldableDevice")
                true
            } else if (isSamsungFold()) {
                Logger2.debug("DisplayUtils", "isSamsungFold")
                true
            } else {
                val isVivo = "vivo".equals(Build.BRAND, ignoreCase = true)
                var isFoldDevice = false
                if (isVivo) {
                    try {
                        val cls = Class.forName("android.util.FtDeviceInfo")
                        val obj = cls.getMethod("getDeviceType", *arrayOfNulls<Class<*>?>(0))
                        // True only when getDeviceType returns the string "foldable"; any
                        // reflection error leaves it false.
                        isFoldDevice = "foldable" == obj.invoke(cls, *arrayOfNulls<Any>(0))
                    } catch (th: Throwable) {
                    }
                }
                if (isFoldDevice) {
                    Logger2.debug("DisplayUtils", "isVivoFoldDevice")
                    return true
                } else if (Build.BRAND == "xiaomi") {
                    try {
                        val cls2 = Class.forName("android.os.SystemProperties")
                        val obj2 = cls2.getMethod("getInt", *arrayOf<Class<*>>(String::class.java, Int::class.java))
                        // Reads persist.sys.muiltdisplay_type through SystemProperties.getInt with
                        // a default of 0. Only the value 2 counts as foldable.
                        isFoldDevice = 2 == obj2.invoke(null, *arrayOf<Any>("persist.sys.muiltdisplay_type", 0)) as Int
                    } catch (th2: Throwable) {
                    }
                    if (isFoldDevice) {
                        Logger2.debug("DisplayUtils", "isXiaomiFoldDevice")
                        return true
                    }
                    false
                } else {
                    false
                }
            }
        } catch (e: Throwable) {
            Logger2.error("DisplayUtils", e.toString())
            return false
        }
    }

    /**
     * Gives the largest window height: the getMaximumWindowMetrics bounds on API 30 and later, and
     * the default display's real metrics before that. It falls back to getScreenHeight when no
     * WindowManager can be had or the measured height is not positive.
     */
    @JvmStatic
    public fun getWindowHeight(context: Context): Int {
        if (windowManager == null) {
            try {
                // The manager comes from the application context and goes into the shared field,
                // so later calls with any context reuse it.
                windowManager = context.getApplicationContext().getSystemService("window") as WindowManager?
            } catch (e: Exception) {
                Logger2.errorWithThrowable("DisplayUtils", "getSystemWindowManager error", e)
            }
        }
        var screenHeight: Int = -1
        val windowManager2 = windowManager
        if (windowManager2 == null) {
            return getScreenHeight(context)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            screenHeight = windowManager2.getMaximumWindowMetrics().getBounds().height()
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager2.getDefaultDisplay().getRealMetrics(displayMetrics)
            screenHeight = displayMetrics.heightPixels
        }
        return if (screenHeight <= 0) getScreenHeight(context) else screenHeight
    }

    /**
     * True only when the manufacturer string matches, ignoring case, and the package manager
     * reports the posture-sensor feature. Any throwable returns false.
     */
    @JvmStatic
    public fun isHuaweiPostureDevice(): Boolean {
        try {
            val requireAppContext = requireAppContext()
            return if (!"HUAWEI".equals(PrivateInfoStatic.getManufacturer(), ignoreCase = true)) {
                false
            } else {
                requireAppContext.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")
            }
        } catch (th: Throwable) {
            return false
        }
    }

    @JvmStatic
    /** The pixels of a length in dp on this screen. */
    public fun dp2px(dp: Float): Int = (dp * requireAppContext().resources.displayMetrics.density + 0.5f).toInt()

    /** The pixels of a length in dp on the context's screen, unrounded (a corner radius, a span's padding). */
    public fun dipToPx(context: Context?, dp: Float): Float =
        dp * (context ?: requireAppContext()).resources.displayMetrics.density

    public fun getScreenHeight(context: Context?): Int {
        if (context != null && context.resources != null && context.resources.displayMetrics != null) {
            return context.resources.displayMetrics.heightPixels
        }
        Logger2.error("DisplayUtils", "getScreenHeight error")
        return Int.MIN_VALUE
    }

    /**
     * True when the global device_name setting or Build.DEVICE starts with the prefix below, or
     * the package manager reports the folding feature. Any throwable leaves it false.
     */
    @JvmStatic
    public fun isSamsungFold(): Boolean {
        var isSamsungFlippableRemebmer = false
        var isSamsungFlippable = false
        try {
            val requireAppContext = requireAppContext()
            val string = Settings.Global.getString(requireAppContext.getContentResolver(), "device_name")
            val has = requireAppContext.getPackageManager().hasSystemFeature("com.samsung.android.feature.FoldingFeature")
            val str = Build.DEVICE
            Logger2.debug("DisplayUtils", "isSamsungFold :" + has + ", " + str + "," + string)
            if ((string != null && string.startsWith("Galaxy Z Fold")) || ((str != null && str.startsWith("Galaxy Z Fold")) || has)) {
                isSamsungFlippableRemebmer = true
            }
            isSamsungFlippable = isSamsungFlippableRemebmer
        } catch (th: Throwable) {
        }
        return isSamsungFlippable
    }

    /**
     * Does the same lookup as getScreenHeight but for width, with the same Int.MIN_VALUE result on
     * failure. getScreenAspectRatio divides by this value.
     */
    @JvmStatic
    public fun getScreenWidth(context: Context?): Int {
        if (context != null && context.resources != null && context.resources.displayMetrics != null) {
            return context.resources.displayMetrics.widthPixels
        }
        Logger2.error("", "getScreenWidth error")
        return Int.MIN_VALUE
    }

    /**
     * An unknown name gives identifier 0, and getDimensionPixelSize then throws
     * Resources.NotFoundException. That exception is caught here and the method returns 0.
     */
    @JvmStatic
    public fun getStatusBarHeight(context: Context): Int {
        return try {
            val identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
            context.getResources().getDimensionPixelSize(identifier)
        } catch (th: Exception) {
            Logger2.error("DisplayUtils", " getStatusBarHeight error ")
            0
        }
    }

    /**
     * Calls HwNotchSizeUtil.hasNotchInScreen by reflection. A missing class or method is logged by
     * name; any other exception is logged with the generic message. In every failure case it
     * returns false.
     */
    @JvmStatic
    public fun hasHuaweiNotch(context: Context): Boolean {
        var str: String = "hasNotchInScreen Exception"
        try {
            val cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val obj = cls.getMethod("hasNotchInScreen", *arrayOfNulls<Class<*>?>(0))
            return obj.invoke(cls, *arrayOfNulls<Any>(0)) as Boolean
        } catch (e: ClassNotFoundException) {
            str = "hasNotchInScreen ClassNotFoundException"
        } catch (e2: NoSuchMethodException) {
            str = "hasNotchInScreen NoSuchMethodException"
        } catch (th: Exception) {
        }
        Logger2.error("DisplayUtils", str)
        return false
    }

    /**
     * Asks DisplayUtilsSmt.isFeatureSupport with argument 1 by reflection. Any exception is logged
     * with its stack and gives false.
     */
    @JvmStatic
    public fun hasSmartisanNotch(context: Context): Boolean {
        return try {
            val cls = context.getClassLoader().loadClass("smartisanos.api.DisplayUtilsSmt")
            val obj = cls.getMethod("isFeatureSupport", Integer.TYPE)
            obj.invoke(cls, 1) as Boolean
        } catch (th: Exception) {
            Logger2.errorWithThrowable("DisplayUtils", "hasNotchInSmartisan", th)
            false
        }
    }

    /**
     * Asks FtFeature.isFeatureSupport with argument 32 by reflection. Any exception is logged and
     * gives false. getNotchHeight calls this first, so a device without that class logs on every
     * notch lookup.
     */
    @JvmStatic
    public fun hasVivoNotch(context: Context): Boolean {
        return try {
            val cls = context.getClassLoader().loadClass("android.util.FtFeature")
            val obj = cls.getMethod("isFeatureSupport", Integer.TYPE)
            obj.invoke(cls, 32) as Boolean
        } catch (th: Exception) {
            Logger2.errorWithThrowable("", "hasNotchInVivo", th)
            false
        }
    }
}
