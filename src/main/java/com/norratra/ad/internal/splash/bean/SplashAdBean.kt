/*
 * Holds splash ad data, with a nested converter that turns it to and from JSON through the shared
 * SplashAdLoader Gson instance. Conversion failures are logged to Logcat when LogConfig is enabled
 * and to the SDK log proxy if one is set. They are then returned as an empty string or null rather
 * than thrown.
 */
package com.norratra.ad.internal.splash.bean

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.JsonParseException
import com.norratra.ad.sdk.base.log.LogConfig
import com.norratra.ad.sdk.common.manager.AdSdkManager
import com.norratra.ad.internal.api.report.ReportData
import com.norratra.ad.sdk.splash.loader.SplashAdLoader

/**
 * 开屏广告信息
 */
@Keep
data class SplashAdBean(
    var adId: String = "",
    var platform: String = "",     // splash平台来源
    var effective: Int = -1,       //广告有效时间
    var expires: Int = -1,         //广告过期时间
    var imageUrl: String = "",     //广告图片
    var scaleType: String = "",
    var schemeClickUrl: String? = "",   //scheme跳转路径
    var webClickUrl: String? = "",      //web跳转路径
    var showAdMark: Boolean = false,   //是否显示广告标识
    var exposureTime: Int = 5,         //开屏展示时间
    var skipTime: Int = 0,             //倒计时时间
    var reportData: ReportData? = null,
    var isPreload: Boolean = false,     //是否已预加载
    var hasSelected: Boolean = false,   //是否已选中
    var traceId: String = ""

) {

    /**
     * Prints only identity, timing, image and state fields; click URLs, reportData, traceId and
     * display settings are left out.
     */
    override fun toString(): String {
        return "SplashAdBean(adId='$adId', platform='$platform', effective=$effective, expires=$expires, " +
                "imageUrl='$imageUrl', scaleType='$scaleType', isPreload=$isPreload, hasSelected=$hasSelected)"
    }

    // SplashAdBean与json互转
    internal object JsonConverter {

        fun toJson(splashAdBean: SplashAdBean): String {
            return try {
                // Only JsonParseException is caught; any other exception from Gson reaches the
                // caller.
                return SplashAdLoader.gson.toJson(splashAdBean)
            } catch (e: JsonParseException) {
                if (LogConfig.enabled) {
                    val msg: String = Log.getStackTraceString(e)
                    if (!TextUtils.isEmpty(msg)) {
                        Log.e("TMEAD:SPLASH:NorraTraAd_", msg)
                    }
                }
                // The proxy is called whether or not LogConfig.enabled is set.
                val logProxy = AdSdkManager.instance.logProxy
                logProxy?.printThrowable(
                    Log.ERROR,
                    "TMEAD:SPLASH:NorraTraAd_",
                    e
                )
                ""
            }
        }

        fun fromJson(json: String?): SplashAdBean? {
            // Null or empty input returns null without parsing.
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return try {
                // Because every property has a default, the class has a no-arg constructor, so
                // fields absent from the JSON keep their declared defaults.
                return SplashAdLoader.gson.fromJson(json, SplashAdBean::class.java)
            } catch (e: JsonParseException) {
                if (LogConfig.enabled) {
                    val msg: String = Log.getStackTraceString(e)
                    if (!TextUtils.isEmpty(msg)) {
                        Log.e("TMEAD:SPLASH:NorraTraAd_", msg)
                    }
                }
                val logProxy = AdSdkManager.instance.logProxy
                logProxy?.printThrowable(
                    Log.ERROR,
                    "TMEAD:SPLASH:NorraTraAd_",
                    e
                )
                // A malformed string gives null, the same result as empty input.
                null
            }
        }
    }
}
