/*
 * Gathers device and app facts for the ad SDK and keeps most of them in fields of one singleton.
 * The cached getters read a value once and treat an empty string or zero as "not yet read", so a
 * failed read is retried on the next call. App facts come from a Context that currentContext
 * finds. generateBaseToken2 joins CidInfo fields into a '#'-separated string, which generateToken
 * hashes with MD5. FrameTicker is the holder the frame-rate classes use to chain Choreographer
 * callbacks.
 */
package com.norratra.ad.util

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.util.Supplier
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.info.CidInfo
import com.lordaren.modular.component.privacy.PrivateInfoStatic
import java.util.Locale
import java.util.TimeZone

object DeviceUtils {

    /** DisplayUtils' screen height and dp conversion, under the names that the splash adapter calls. */
    fun getScreenHeight(context: Context?): Int = DisplayUtils.getScreenHeight(context)

    fun dp2px(dp: Float): Int = DisplayUtils.dp2px(dp)

    /**
     * Bit that resolveContext tests in its flags with a bitwise and.
     */
    const val RESOLVE_CONTEXT = 1

    @Volatile
    @JvmField
    var cachedDeviceId = ""

    /**
     * Cache for getAppVersionName; empty means not read yet, so a failed read is retried.
     */
    @Volatile
    @JvmField
    var appVersionName = ""

    /**
     * Cache for getAppVersionCode; 0 means not read yet, so a real version code of 0 is looked up
     * again on every call.
     */
    @Volatile
    @JvmField
    var appVersionCode = 0

    @Volatile
    @JvmField
    var packageName = ""

    @Volatile
    @JvmField
    var baseToken = ""

    @Volatile
    @JvmField
    var deviceModel = ""

    @JvmField
    var deviceLabel = ""

    @JvmField
    var androidId = ""

    @JvmField
    var timeSeed: Long = 0

    @JvmField
    var frameSeed: Long = 0

    /**
     * getTimeZoneName refreshes this before each read; its values come from ZoneNameSupplier.
     */
    @JvmField
    var timeZoneCache: CachedValue<String> = CachedValue("", ZoneNameSupplier, null)

    @JvmField
    var languageCode = ""

    @JvmField
    var scale = 1.0

    @JvmStatic
    fun resolveContext(ctx: Context?, flags: Int): String {
        var context = ctx
        // Only this bit is checked. When it is set, currentContext runs and may throw
        // IllegalStateException, and the result is "" either way.
        if (flags and RESOLVE_CONTEXT != 0) {
            context = currentContext()
        }
        return ""
    }

    // 依次使用已初始化的上下文、缓存的 Application，最后通过反射 ActivityThread 获取
    private fun currentContext(): Context {
        val appContext = TmeAdsCore.appContext
        if (appContext != null) {
            return appContext
        }
        try {
            val application = SdkEnv.application
            if (application != null) {
                return application
            }
            // Last resort: looks up ActivityThread by name and calls its static
            // currentApplication() through reflection, which is why invoke gets a null receiver.
            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
            currentApplicationMethod.isAccessible = true
            val current = currentApplicationMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $current")
            // A null result fails this cast and lands in the catch. A non-null one is kept in
            // SdkEnv.application, so later calls return at the second check without reflection.
            SdkEnv.application = current as Application
            return current
        } catch (e: Throwable) {
            // Every failure on this path becomes an IllegalStateException, and the original
            // throwable is not attached as its cause.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    // 获取操作系统版本号, e.g. 4.2 or 5.0
    @JvmStatic
    private val mainLooperHandler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    /** A handler of the main thread. */
    fun getMainHandler(): android.os.Handler = mainLooperHandler

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun getSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    @JvmStatic
    fun getPackageName(): String {
        if (packageName.length > 0) {
            return packageName
        }
        try {
            // A failed lookup stores "", which is not treated as cached, so the next call tries
            // again.
            packageName = currentContext().packageName
        } catch (e: Exception) {
            packageName = ""
        }
        return packageName
    }

    /** The app's label as the system shows it ("" when it cannot be read). */
    @JvmStatic
    fun getAppName(): String {
        return try {
            val context = currentContext()
            context.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            ""
        }
    }

    // 获取APP 版本号
    @JvmStatic
    fun getAppVersionName(): String {
        if (appVersionName.length > 0) {
            return appVersionName
        }

        try {
            // Goes through getPackageName(), which fills that cache too; a null versionName is
            // stored as "".
            appVersionName = currentContext().packageManager.getPackageInfo(getPackageName(), 0).versionName ?: ""
        } catch (e: Exception) {
            Logger.errorWithThrowable("DeviceUtils", "getAppVersion error ", e)
            appVersionName = ""
        }
        return appVersionName
    }

    /**
     * 返回前3段
     * 如果app有4段式版本号，只保留前面三段
     */
    @JvmStatic
    fun getAppVersionThreeSegment(): String {
        val appVersion = getAppVersionName()
        if (appVersion.split(".").size > 3) {
            Logger.info("DeviceUtils", "getAppVersion3Segment origin appVersion:$appVersion")
            val endIndex = appVersion.indexOf(".", appVersion.indexOf(".", appVersion.indexOf(".") + 1) + 1)
            return appVersion.substring(0, endIndex)
        }
        return appVersion
    }

    // 获取APP 版本号整数
    @JvmStatic
    fun getAppVersionCode(): Int {
        if (appVersionCode != 0) {
            return appVersionCode
        }
        var versionCode = 0
        try {
            versionCode = currentContext().packageManager.getPackageInfo(getPackageName(), 0).versionCode
        } catch (e: Exception) {
            Logger.errorWithThrowable("DeviceUtils", "getAppVersion error ", e)
        }
        appVersionCode = versionCode
        return appVersionCode
    }

    // 品牌
    @JvmStatic
    fun getBrand(): String {
        return Build.BRAND
    }

    // 厂商的品牌名,比如Xiaomi
    @JvmStatic
    fun getManufacturer(): String {
        return PrivateInfoStatic.getManufacturer()
    }

    // 手机型号
    @JvmStatic
    fun getModel(): String {
        // An empty answer from PrivateInfoStatic is not cached, so it is asked for again on the
        // next call.
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = PrivateInfoStatic.getModel()
        }
        return deviceModel
    }

    /** Reads the device values the getters cache (model, package, app version) ahead of a report. */
    @JvmStatic
    fun initDeviceInfo() {
        getModel()
        getPackageName()
        getAppVersionName()
        getAppVersionCode()
    }

    // 固定成 Android
    @JvmStatic
    fun getOsName(): String {
        return "Android"
    }

    fun getBaseToken(): String {
        return baseToken
    }

    /**
     * Hashes the string from generateBaseToken2, so the token depends on the field order and on
     * every CidInfo field that string includes.
     */
    fun generateToken(cidInfo: CidInfo): String {
        return Md5Utils2.md5(generateBaseToken2(cidInfo))
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        try {
            // getPackageInfo throws when the package is not found; that is logged and reported as
            // false.
            val info = context.packageManager.getPackageInfo(packageName, 0)
            if (info != null) {
                return true
            }
        } catch (e: Exception) {
            Logger.error("DeviceUtils", "isAppInstalled" + e.message)
        }
        return false
    }

    fun getDefaultIp(): String {
        val ip = "0.0.0.0"
        if (!TextUtils.isEmpty(ip)) {
            return ip
        }

        return ip
    }

    /**
     * Appends deviceH, deviceW, language, btime, ram, disk, zone, osVer, manufacturer,
     * deviceBrandAndModel and time, in that order, each followed by '#'. The local names do not
     * describe the fields they hold. With deviceH 2400 and deviceW 1080 the string starts
     * "2400#1080#". Changing the order changes every token.
     */
    fun generateBaseToken2(deviceBaseInfo: CidInfo): String {
        val hash = StringBuilder()

        val imei = deviceBaseInfo.deviceH.toString()
        val oaid = deviceBaseInfo.deviceW.toString()
        val caid = deviceBaseInfo.language
        val androidId = deviceBaseInfo.ram.toString()
        val widevineId = deviceBaseInfo.disk.toString()
        val qaid = deviceBaseInfo.zone
        val muid = deviceBaseInfo.osVer
        val cuid = deviceBaseInfo.manufacturer
        val ouid = deviceBaseInfo.deviceBrandAndModel
        val iuid = deviceBaseInfo.btime.toString()
        val vaid = deviceBaseInfo.time.toString()
        val aaid = deviceBaseInfo.seq
        val eaid = deviceBaseInfo.extra
        val taid = deviceBaseInfo.key

        hash.append("$imei#")
        hash.append("$oaid#")
        hash.append("$caid#")
        hash.append("$iuid#")
        hash.append("$androidId#")
        hash.append("$widevineId#")
        hash.append("$qaid#")
        hash.append("$muid#")
        hash.append("$cuid#")
        hash.append("$ouid#")
        hash.append("$vaid#")
        // seq gets its '#' only when it is non-empty. extra and key follow with no separator, so
        // empty trailing values leave no slot.
        if (aaid != null && aaid.isNotEmpty()) {
            hash.append("$aaid#")
        }
        if (eaid != null && eaid.isNotEmpty()) {
            hash.append(eaid)
        }
        if (taid != null && taid.isNotEmpty()) {
            hash.append(taid)
        }
        return hash.toString()
    }

    fun getLanguage2(): String {
        var result = ""
        try {
            // Reads the default locale's language once, e.g. "en". A throwable yields "", which is
            // not cached.
            if (languageCode.isEmpty()) {
                languageCode = Locale.getDefault().language?.toString() ?: ""
            }
            result = languageCode
        } catch (th: Throwable) {
        }
        return result
    }

    /** The SDK does not read the IMEI (it needs a privileged permission): always "". */
    fun getImei(): String = ""

    /** The device's first supported ABI, such as "arm64-v8a". */
    @JvmStatic
    val cpuAbi: String
        get() = Build.SUPPORTED_ABIS?.firstOrNull() ?: ""

    /** The ROM's build version (the incremental build number). */
    fun getRomVersion(): String = Build.VERSION.INCREMENTAL ?: ""

    /** The ROM's build name as the device shows it. */
    fun getRomName(): String = Build.DISPLAY ?: ""

    /** The chip the device reports (its hardware name). */
    fun getCpuName(): String = Build.HARDWARE ?: ""

    /** The id of the device's time zone, such as "Asia/Shanghai". */
    fun getTimeZoneId(): String = TimeZone.getDefault().id ?: ""

    fun getDeviceLabel(): String {
        return deviceLabel
    }

    /**
     * Draws a value from 0 to 999 on first use. Since 0 marks "unset", a draw of 0 is redrawn on
     * the next call. getTimeSeed works the same way with its own field.
     */
    fun getFrameSeed(): Long {
        if (0L == frameSeed) {
            frameSeed = (Math.random() * 1000).toLong()
        }
        return frameSeed
    }

    fun getTimeSeed(): Long {
        if (0L == timeSeed) {
            timeSeed = (Math.random() * 1000).toLong()
        }
        return timeSeed
    }

    // 当前时区的显示名称
    fun getTimeZoneName(): String {
        val cached = timeZoneCache
        cached.refresh()
        return cached.get()
    }

    /**
     * TimeZone.getDisplayName() gives the long standard-time name in the default locale, e.g.
     * "China Standard Time", even while daylight time is in effect.
     */
    object ZoneNameSupplier : Supplier<String> {
        override fun get(): String {
            val zone = TimeZone.getDefault()
            return zone.displayName.toString()
        }
    }

    /**
     * frameCallback is the per-frame work, a FrameRateCollector. frameListener is what gets
     * wrapped and posted to Choreographer for the next frame.
     */
    class FrameTicker(val frameCallback: (FrameTicker, Long) -> Unit) {

        /**
         * FrameRateSession sets this to a FrameRepost to keep frames coming. FrameRateCollector
         * swaps in NoOpFrameAction to stop the chain.
         */
        var frameListener: ((Long) -> Unit)? = NoOpLongFunction

        /**
         * Ignores the frame time, so a posted wrapper around it does not repost.
         */
        object NoOpLongFunction : (Long) -> Unit {
            override fun invoke(p1: Long) {
            }
        }
    }
}
