/*
 * Picks one Notch implementation for the running device and caches it, so callers can read how
 * tall the display cutout at the top of the screen is. notchHeight reads notch, which returns
 * notchLazy's value; that lazy calls initNotch once, and initNotch picks a vendor class by RomUtil
 * checks on API levels N to below P, or DefaultNotch otherwise. Each vendor class keeps two
 * per-instance lazies, one for whether a notch exists and one for its height, and the height path
 * asks the existence check first so that a device without a notch gets 0. DefaultNotch instead
 * reads the top safe inset from the current activity's cutout and, if the insets are not there
 * yet, installs a listener that stores them later. Every method, getter and lazy block except
 * isPSupported starts with a SwordSwitches/SwordProxy guard that can return the proxy's result in
 * place of the code below it.
 */
package app.notch

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets

import app.runtime.LifecycleDispatcher
import textutil.StringUtils

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.RomUtil
import com.lordaren.modular.common.base.util.ScreenUtil2

import kotlin.math.max

/**
 * As a Kotlin object, NotchUtil is a process-wide singleton, so the Notch cached in notchLazy is
 * shared by every caller.
 */
object NotchUtil {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads run this block only once;
     * if the block throws, nothing is stored and the next read runs it again.
     */
    val notchLazy = lazy {
        val switches1 = SwordSwitches.switches1
        // The guard used throughout: a null switches1 skips the proxy; otherwise one bit of one
        // byte is tested by shifting right and masking with 1, and the proxy result replaces the
        // normal path only when isSupported is true.
        if (switches1 != null && (switches1[751].toInt() shr 3 and 1) > 0) {
            val t: SwordProxyResult = SwordProxy.proxyOneArg(null, null, 6012)
            if (t.isSupported) return@lazy t.result as Notch
        }
        initNotch()
    }

    /**
     * Builds a new instance on every call and caches nothing itself, so a direct call gets fresh,
     * empty lazies; only notchLazy keeps a shared instance.
     */
    fun initNotch(): Notch {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[747].toInt() shr 6 and 1) > 0) {
            val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5983)
            if (t.isSupported) return t.result as Notch
        }
        // until excludes its upper end, so only API 24 through 27 take the vendor path; P and
        // later, and anything below N, fall through to DefaultNotch. Inside the when, the checks
        // run in the order written and the first true RomUtil test wins.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N until Build.VERSION_CODES.P) {
            when {
                RomUtil.isHuawei() -> {
                    LogUtil.g("NotchUtil", "initNotch: huwei")
                    return HuaweiNotch()
                }
                RomUtil.isVivo() -> {
                    LogUtil.g("NotchUtil", "initNotch: vivo")
                    return VivoNotch()
                }
                RomUtil.isOppo() -> {
                    LogUtil.g("NotchUtil", "initNotch: oppo")
                    return OppoNotch()
                }
                RomUtil.isMiui() -> {
                    LogUtil.g("NotchUtil", "initNotch: miui")
                    return MiuiNotch()
                }
            }
        }
        // Reached when the API level is outside that range or when none of the RomUtil checks
        // matched.
        LogUtil.g("NotchUtil", "initNotch: android")
        return DefaultNotch()
    }

    /**
     * Each read goes through notchLazy, so every caller shares one vendor object together with the
     * answers it has cached.
     */
    val notch: Notch
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[747].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5978)
                if (t.isSupported) return t.result as Notch
            }
            return notchLazy.value
        }

    /**
     * Delegates to the shared Notch; the vendor classes return 0 when they find no notch, and
     * DefaultNotch clamps an unknown inset to 0.
     */
    val notchHeight: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[749].toInt() shr 4 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5997)
                if (t.isSupported) return t.result as Int
            }
            return notch.notchHeight
        }

    /**
     * notchHeight is the only member that NotchUtil reads from an implementation.
     */
    interface Notch {
        val notchHeight: Int
    }

    /**
     * Reads notch data through reflection on HwNotchSizeUtil. The call chain is notchHeight, then
     * cachedNotchHeight, then notchSizeLazy, then readNotchSize, and readNotchSize first asks
     * hasNotch, which goes through hasNotchLazy to checkHasNotch.
     */
    class HuaweiNotch : Notch {
        /**
         * Inside this block, this is the HuaweiNotch instance, and it goes to the proxy as the
         * first argument.
         */
        val hasNotchLazy: Lazy<Boolean> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[754].toInt() shr 4 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6037)
                if (t.isSupported) return@lazy t.result as Boolean
            }
            checkHasNotch()
        }
        val notchSizeLazy: Lazy<Int> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[755].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6042)
                if (t.isSupported) return@lazy t.result as Int
            }
            readNotchSize()
        }

        override val notchHeight: Int
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[753].toInt() shr 6 and 1) > 0) {
                    val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6031)
                    if (t.isSupported) return t.result as Int
                }
                return cachedNotchHeight()
            }

        /**
         * Going through hasNotchLazy means the reflection in checkHasNotch runs at most once per
         * instance.
         */
        fun hasNotch(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[748].toInt() shr 2 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5987)
                if (t.isSupported) return t.result as Boolean
            }
            return hasNotchLazy.value
        }

        /**
         * This is the only path into notchSizeLazy, so readNotchSize runs once per instance unless
         * it throws.
         */
        fun cachedNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[749].toInt() shr 3 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5996)
                if (t.isSupported) return t.result as Int
            }
            return notchSizeLazy.value
        }

        fun checkHasNotch(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[750].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6002)
                if (t.isSupported) return t.result as Boolean
            }
            var bHasNotch = false
            // A failure to load the class, find the method, invoke it or cast the result to
            // Boolean is caught and printed here, leaving bHasNotch false, so such a device
            // reports no notch.
            try {
                val classLoader = Global.g().getClassLoader()
                val cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val returnValue = cls.getMethod("hasNotchInScreen").invoke(cls)
                bHasNotch = returnValue as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bHasNotch
        }

        fun readNotchSize(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[751].toInt() shr 5 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6014)
                if (t.isSupported) return t.result as Int
            }
            // If no notch was found, this returns 0 before any size reflection is attempted.
            if (!hasNotch()) return 0
            // Starting from two zeros means that when the reflection below fails, the method
            // returns 0 instead of throwing.
            var notchSize = IntArray(2) { 0 }
            try {
                val classLoader = Global.g().getClassLoader()
                val cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val returnValue = cls.getMethod("getNotchSize").invoke(cls)
                notchSize = returnValue as IntArray
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only element 1 of the array is returned; element 0 is never read.
            return notchSize[1]
        }

    }

    /**
     * Detects a notch from a system property and takes its height from the framework's
     * notch_height dimen when that exists, falling back to ScreenUtil2.defaultNotchHeight
     * otherwise.
     */
    class MiuiNotch : Notch {
        val hasNotchLazy: Lazy<Boolean> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[755].toInt() shr 7 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6048)
                if (t.isSupported) return@lazy t.result as Boolean
            }
            checkMiuiNotch()
        }
        val notchHeightLazy: Lazy<Int> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[756].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6050)
                if (t.isSupported) return@lazy t.result as Int
            }
            readNotchHeight()
        }

        override val notchHeight: Int
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[754].toInt() shr 1 and 1) > 0) {
                    val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6034)
                    if (t.isSupported) return t.result as Int
                }
                return cachedNotchHeight()
            }

        fun hasNotch(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[748].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5986)
                if (t.isSupported) return t.result as Boolean
            }
            return hasNotchLazy.value
        }

        /**
         * This is the only path into notchHeightLazy, so readNotchHeight and its resource lookup
         * run once per instance.
         */
        fun cachedNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[749].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5994)
                if (t.isSupported) return t.result as Int
            }
            return notchHeightLazy.value
        }

        fun checkMiuiNotch(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[749].toInt() shr 6 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5999)
                if (t.isSupported) return t.result as Boolean
            }
            // SystemProperties is reached through reflection. Only the exact value "1" counts as a
            // notch; any other value, or any exception, gives false.
            try {
                val c = Class.forName("android.os.SystemProperties")
                val n = "ro.miui.notch"
                val rv = c.getMethod("get", String::class.java, String::class.java).invoke(c, n, "") as String
                return rv == "1"
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        fun readNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[751].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6010)
                if (t.isSupported) return t.result as Int
            }
            // Without a notch, the result is 0 and no resource lookup is done.
            if (!hasNotch()) return 0
            // notchHeightId stays 0 when the context or its resources are null, and it is also 0
            // when getIdentifier finds no such resource.
            var notchHeightId = 0
            val context = Global.g()

            if (context != null) {
                val resources = context.getResources()

                if (resources != null) {
                    notchHeightId = resources.getIdentifier("notch_height", "dimen", "android")
                }
            }

            // A positive id is turned into whole pixels by getDimensionPixelSize. With no id, a
            // notched device still gets ScreenUtil2's default height.
            return if (notchHeightId > 0) Global.g().getResources().getDimensionPixelSize(notchHeightId) else ScreenUtil2.defaultNotchHeight()
        }

    }

    /**
     * Detects a notch from a PackageManager system feature and, when one is found, uses
     * ScreenUtil2.defaultNotchHeight as its height.
     */
    class OppoNotch : Notch {
        val hasNotchLazy: Lazy<Boolean> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[751].toInt() shr 7 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6016)
                if (t.isSupported) return@lazy t.result as Boolean
            }
            hasHeteromorphism()
        }
        val notchHeightLazy: Lazy<Int> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[752].toInt() shr 2 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6019)
                if (t.isSupported) return@lazy t.result as Int
            }
            readNotchHeight()
        }

        override val notchHeight: Int
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[751].toInt() shr 2 and 1) > 0) {
                    val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6011)
                    if (t.isSupported) return t.result as Int
                }
                return cachedNotchHeight()
            }

        fun hasNotch(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[746].toInt() shr 1 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5970)
                if (t.isSupported) return t.result as Boolean
            }
            return hasNotchLazy.value
        }

        /**
         * Heights come only from notchHeightLazy, so the feature check and readNotchHeight each
         * run at most once per instance.
         */
        fun cachedNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[746].toInt() shr 7 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5976)
                if (t.isSupported) return t.result as Int
            }
            return notchHeightLazy.value
        }

        fun hasHeteromorphism(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[747].toInt() shr 5 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5982)
                if (t.isSupported) return t.result as Boolean
            }
            // pm stays false when Global.g() or its PackageManager is null, and that means no
            // notch.
            var pm = false
            val context = Global.g()

            if (context != null) {
                val packageManager = context.getPackageManager()

                if (packageManager != null) {
                    pm = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                }
            }

            return pm
        }

        fun readNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[750].toInt() shr 0 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6001)
                if (t.isSupported) return t.result as Int
            }
            // There is no measurement for this device: a detected notch gets the shared default
            // height, and no notch gives 0.
            return if (hasNotch()) ScreenUtil2.defaultNotchHeight() else 0
        }

    }

    /**
     * Works like OppoNotch, except that the existence check calls isFeatureSupport on the
     * FtFeature class through reflection.
     */
    class VivoNotch : Notch {
        val hasNotchLazy: Lazy<Boolean> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[750].toInt() shr 3 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6004)
                if (t.isSupported) return@lazy t.result as Boolean
            }
            checkFtFeature()
        }
        val notchHeightLazy: Lazy<Int> = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[750].toInt() shr 7 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 6008)
                if (t.isSupported) return@lazy t.result as Int
            }
            readNotchHeight()
        }

        override val notchHeight: Int
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[749].toInt() shr 7 and 1) > 0) {
                    val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6000)
                    if (t.isSupported) return t.result as Int
                }
                return cachedNotchHeight()
            }

        fun hasNotch(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[746].toInt() shr 3 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5972)
                if (t.isSupported) return t.result as Boolean
            }
            return hasNotchLazy.value
        }

        fun cachedNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[746].toInt() shr 6 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5975)
                if (t.isSupported) return t.result as Int
            }
            return notchHeightLazy.value
        }

        fun checkFtFeature(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[747].toInt() shr 4 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5981)
                if (t.isSupported) return t.result as Boolean
            }
            try {
                val classLoader = Global.g().getClassLoader()
                val cls = classLoader.loadClass("android.util.FtFeature")
                // The method is found by scanning the declared methods by name with
                // StringUtils.equals, not by looking it up by signature. The first match is
                // invoked with 0x20 as its only argument, and its result is cast to Boolean.
                val declaredMethods = cls.getDeclaredMethods()

                if (declaredMethods != null) {
                    for (method in declaredMethods) {
                        if (StringUtils.equals(method.getName(), "isFeatureSupport", true)) {
                            val returnValue = method.invoke(cls, 0x20)
                            return returnValue as Boolean
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached when no declared method matches or when any step above throws.
            return false
        }

        fun readNotchHeight(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[748].toInt() shr 5 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5990)
                if (t.isSupported) return t.result as Int
            }
            // Same rule as OppoNotch: the shared default height when a notch is found, otherwise
            // 0.
            return if (hasNotch()) ScreenUtil2.defaultNotchHeight() else 0
        }

    }

    /**
     * Reads the top safe inset from the current activity's display cutout, with no vendor
     * reflection.
     */
    class DefaultNotch : Notch {
        /**
         * -1 means not known yet. Any other value, including 0, makes updateTopInset return early,
         * so the value is read only once.
         */
        var topInset = -1

        override val notchHeight: Int
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[756].toInt() shr 0 and 1) > 0) {
                    val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 6049)
                    if (t.isSupported) return t.result as Int
                }
                // updateTopInset can leave -1 when the activity, window, view, insets or cutout is
                // missing; max turns that into 0 (max(-1, 0) = 0), and a later read tries again.
                updateTopInset()
                return max(topInset, 0)
            }

        fun updateTopInset() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[748].toInt() shr 4 and 1) > 0) {
                val t: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 5989)
                if (t.isSupported) return
            }
            // A known value is kept for good, and this branch only logs it.
            if (topInset != -1) {
                LogUtil.g("NotchUtil", "initNotch: " + topInset)
                return
            }
            // Below API P the cutout APIs do not exist, so topInset becomes 0 and no further
            // lookups are made.
            if (isPSupported) {
                // The inset comes from whichever activity LifecycleDispatcher reports as current.
                // With no current activity nothing changes, topInset stays -1 and no listener is
                // set.
                val activity = LifecycleDispatcher.getInstance().currentActivity

                if (activity != null) {
                    val window = activity.getWindow()

                    if (window != null) {
                        val view = window.getDecorView()

                        if (view != null) {
                            val rootInset = view.getRootWindowInsets()

                            if (rootInset != null) {
                                val displayCutout = rootInset.getDisplayCutout()

                                if (displayCutout != null) {
                                    val rects = displayCutout.getBoundingRects()

                                    // A cutout with no bounding rects, or with a top safe inset of
                                    // 0, leaves topInset at -1 so that the listener below is
                                    // installed. For example, one rect with a safe inset top of 80
                                    // stores 80.
                                    if (!rects.isEmpty() && displayCutout.getSafeInsetTop() > 0) {
                                        topInset = displayCutout.getSafeInsetTop()
                                        LogUtil.g("NotchUtil", "isAndroidP 1: " + topInset)
                                    }
                                }
                            }
                        }
                    }
                    // Insets not known yet: read them once the decor view gets them applied
                    if (topInset == -1) {
                        val window = activity.getWindow()

                        if (window != null) {
                            val view = window.getDecorView()

                            if (view != null) {
                                // A View holds only one such listener, so this replaces any
                                // earlier one on the decor view. Each read that still sees -1 sets
                                // a new lambda that captures this activity and this instance.
                                view.setOnApplyWindowInsetsListener { v, insets -> onApplyInsets(activity, this, v, insets) }
                            }
                        }
                    }
                }
            } else {
                LogUtil.g("NotchUtil", "notAndroidP: " + topInset)
                topInset = 0
            }
        }

        companion object {

            /**
             * Runs when the decor view is dispatched insets. It stores the cutout's top safe
             * inset, or 0 when there is no cutout, so after the first dispatch topInset is no
             * longer -1 and updateTopInset stops querying.
             */
            fun onApplyInsets(activity: Activity, notch: DefaultNotch, v: View, insets: WindowInsets): WindowInsets {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[756].toInt() shr 3 and 1) > 0) {
                    val t: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, notch, v, insets), null, 6052)
                    if (t.isSupported) return t.result as WindowInsets
                }
                // The cutout is read from the decor view's root insets, not from the insets
                // argument.
                val displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout()

                if (displayCutout != null) {
                    notch.topInset = displayCutout.getSafeInsetTop()
                } else {
                    notch.topInset = 0
                }
                LogUtil.g("NotchUtil", "isAndroidP 2: " + notch.topInset)
                // While this listener is set, the view skips its own inset handling, so
                // v.onApplyWindowInsets is called here to run it. If that call throws, the insets
                // come back unchanged.
                var result = insets
                try {
                    result = v.onApplyWindowInsets(insets)
                } catch (t: Throwable) {
                    LogUtil.g("NotchUtil", "t: " + t)
                }

                return result
            }

        }

        /**
         * P is API 28, the level where getDisplayCutout and DisplayCutout were added.
         */
        val isPSupported: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

}
