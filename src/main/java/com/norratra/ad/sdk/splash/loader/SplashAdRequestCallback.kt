/*
 * Turns the raw JSON answer of a splash ad request into one SplashAdBean for a Listener.
 * SplashAdLoader and SplashPreloadCallback are the shown listeners. onResponse parses with
 * GsonUtils, then checks in order: unparsable, nonzero retCode or no ad, and a mismatched request
 * id. Each of these is reported as -502 with its own message.
 */
package com.norratra.ad.sdk.splash.loader

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.internal.api.AdRetCode
import com.norratra.ad.internal.api.ad.AdBean
import com.norratra.ad.internal.api.ad.AdResponseData
import com.norratra.ad.internal.api.config.AdPosBean
import com.norratra.ad.internal.splash.bean.SplashAdBean
import com.norratra.ad.log.Logger2
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.util.GsonUtils

/**
 * A splash ad request's answer: its first ad as a [SplashAdBean] for [callback]; no answer is
 * -500 (timed out) or -501, an answer without an ad (or of another request) -502.
 */
class SplashAdRequestCallback(
    private val bean: AdPosBean,
    private val loadAdParams: AdLoaderParams,
    private val callback: Listener,
    private val requestId: String
) : RequestTypeCallback<String> {

    interface Listener {
        fun onAdLoaded(ad: SplashAdBean)
        fun onAdFailed(error: AdError)
    }

    override fun onRequestStart() {}

    override fun onFailure(request: Request, error: HttpErrorException) {
        Logger2.warn(TAG, "广告请求失败 ${bean.posId}: ${error.errorCode} ${error.errMessage}")
        // Transport errors keep -500 and map every other code to -501.
        callback.onAdFailed(AdError(if (error.errorCode == -500) -500 else -501, "广告请求失败 ${error.errMessage}"))
    }

    override fun onResponse(request: Request, response: String) {
        // A parse exception yields null, reported with the message of code -201.
        val data = runCatching { GsonUtils.fromJson(response, AdResponseData::class.java) }.getOrNull()
        val ad = data?.ads?.firstOrNull()
        when {
            data == null -> callback.onAdFailed(AdError(-502, AdRetCode.getMsg(-201)))
            data.retCode != 0 || ad == null -> callback.onAdFailed(AdError(-502, AdRetCode.getMsg(data.retCode)))
            // An answer with an empty id is accepted; only a nonempty, different id is rejected.
            data.id.isNotEmpty() && data.id != requestId -> callback.onAdFailed(AdError(-502, "请求id不一致"))
            else -> callback.onAdLoaded(toSplashAdBean(ad))
        }
    }

    private fun toSplashAdBean(ad: AdBean): SplashAdBean {
        val creative = ad.creative
        // The material is the first element with a nonempty resource URL; if there is none,
        // imageUrl and scaleType are "".
        val resource = creative?.elements?.firstOrNull { !it.elementResource?.resourceUrl.isNullOrEmpty() }?.elementResource
        val option = creative?.option
        // Missing or non-positive duration gives a 5 s exposure (duration 0 → 5), a negative
        // skipTime becomes 0, and traceId comes from the load params rather than the answer.
        return SplashAdBean(
            adId = ad.adId, platform = ad.adPlatform, effective = ad.effectiveTime, expires = ad.expiresTime,
            imageUrl = resource?.resourceUrl ?: "", scaleType = resource?.scaleType ?: "",
            schemeClickUrl = creative?.landingPage?.deepLink, webClickUrl = creative?.landingPage?.clickUrl,
            showAdMark = option?.isShowAdMark ?: false,
            exposureTime = resource?.duration?.takeIf { it > 0 } ?: 5, skipTime = option?.skipTime?.coerceAtLeast(0) ?: 0,
            isPreload = ad.isPreload ?: false, traceId = loadAdParams.traceId
        )
    }

    companion object {
        private const val TAG = "TMEAD:SPLASH:NorraTraAd_"
    }
}
