/*
 * Per-position ad settings that Gson reads as one entry of AdPosConfig's config list, covering
 * both normal and preload requests.
 */
package com.norratra.ad.internal.api.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AdPosBean(
        @SerializedName("mid")
        val appId: String = "",
        @SerializedName("pid")
        val posId: String = "",
        /**
         * 请求域名
         */
        @SerializedName("adDomain")
        val adDomain: String = "",
        /**
         * 请求广告超时时间
         */
        @SerializedName("requestAdTimeout")
        val requestAdTimeout: Int = -1,
        /**
         * 广告请求比例
         */
        @SerializedName("requestRatio")
        val requestRatio: Float = 0f,
        /**
         * 是否发起广告请求
         */
        @SerializedName("requestAd")
        val isRequestAd: Boolean = true,
        /**
         * 预加载请求域名
         */
        @SerializedName("adPreloadDomain")
        val adPreloadDomain: String = "",
        /**
         * 预加载广告最大数量
         */
        @SerializedName("adPreloadMaximum")
        val adPreloadMaxCount: Int = -1,
        /**
         * 预加载广告超时时间
         */
        @SerializedName("adPreloadRequestTimeout")
        val preloadAdTimeout: Int = -1
) {
    /**
     * The string uses each property's Kotlin name, not its JSON key.
     */
    override fun toString(): String {
        return "AdPosBean(appId='$appId', posId='$posId', adDomain='$adDomain', requestAdTimeout=$requestAdTimeout, requestRatio=$requestRatio, isRequestAd=$isRequestAd, adPreloadDomain='$adPreloadDomain', adPreloadMaxCount=$adPreloadMaxCount, preloadAdTimeout=$preloadAdTimeout)"
    }
}
