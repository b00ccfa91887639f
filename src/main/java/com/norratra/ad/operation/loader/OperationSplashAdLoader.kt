/*
 * Loads a splash ad for a position, waits up to a timeout, validates the response, and gives the
 * callback a list that combines a server-side ad with a cached ad updated from the response.
 * loadOperationAd starts a TimeoutTask that shares an AtomicBoolean with the load path, makes the
 * blocking request through the inherited overload, and proceeds only if it sets the flag first. It
 * then checks the body and its first ad, and uses pickAd to split the first position's ads into a
 * non-local and a local ad. Finally, it overlays the local ad's reporting, pricing and UI fields
 * onto the matching cached material from SplashMaterialManager. Both request builders force
 * request type 4.
 */
package com.norratra.ad.operation.loader

import com.norratra.ad.util.CryptoUtils
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.init.Params
import com.norratra.ad.sdk.proto.ReqBodyProto
import com.norratra.ad.splash.cache.SplashMaterialManager
import com.norratra.ad.n.c.operation.AdLoadCallback
import com.norratra.ad.n.c.operation.OperationAdLoader
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MAdResponse
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 开屏广告加载器
 */
class OperationSplashAdLoader : OperationAdLoader() {

    fun loadOperationAd(
        posId: String?,
        params: Params?,
        reportBean: ActionReport,
        callback: AdLoadCallback
    ) {
        // Shared with TimeoutTask; whichever side flips it from false to true first owns the
        // outcome.
        val timeoutFlag = AtomicBoolean(false)
        val timeoutCallback = TimeoutTask(timeoutFlag, callback)
        // Scheduled 1,000 ms out, while the request on the next line runs on the calling thread,
        // so this method blocks until that request returns.
        ExecutorUtils.postDelayed(timeoutCallback, 1_000L, false)
        val body = loadOperationAd(posId, params, actionReport = reportBean)
        // Losing the race means the flag was already set during the request; the result is then
        // dropped and the callback is not invoked from here.
        if (!timeoutFlag.compareAndSet(false, true)) {
            Logger2.debug(
                "LiveSplashAdLoader",
                "loadOperationAd live timeout!"
            )
            return
        }
        // Cancels the pending timeout task only after this path has claimed the flag.
        ExecutorUtils.removeTask(timeoutCallback)
        if (body == null) {
            Logger2.debug(
                "LiveSplashAdLoader",
                "loadOperationAd live res null"
            )
            callback.onFail(
                AdLoadException(
                    4001108,
                    "没有返回任何广告，body = null"
                ),
                null
            )

            return
        }
        // Parsed as (getInt ?: 0) == 1, so a null params counts as 0 and reporting happens only
        // when has_feature_splash is exactly 1; the extra info records whether the response
        // disabled the feature splash.
        if (params?.getInt("has_feature_splash", 0) ?: 0 == 1) {
            AttaSplashReporter.reportShow(reqSeq = null, adSource = null, extraInfo = if (body.disableFeatureSplash == 1) {
                "featureDisable"
            } else {
                "featureEnable"
            }, uin = params?.getString("uin", ""), posId = posId)
        }
        val ads = extractAdInfos(body)
        // Only the first ad of the first position is validated, and the picks below may select
        // other ads from the same list.
        val ad = ads?.getOrNull(0)
        if (ad == null) {
            Logger2.debug("LiveSplashAdLoader", "loadOperationAd live is null")
            callback.onFail(
                AdLoadException(
                        4001104,
                        "广告请求返回空包",
                        reqProtocol = body.reqProtocol,
                        extraCode = body.disableFeatureSplash
                ),
                null
            )
            return
        }

        // 该广告无效
        if (ad.base?.cl == null) {
            Logger2.debug("LiveSplashAdLoader", "loadOperationAd live is adId null")
            callback.onFail(
                AdLoadException(
                    4001105,
                    "广告 id 为空",
                    reqProtocol = body.reqProtocol,
                    extraCode = body.disableFeatureSplash
                ),
                null
            )

            return
        }

        // The second extraction decrypts every price again and resets uin on the same response
        // objects before the list is reused.
        val listAd = extractAdInfos(body)
        // serverAd is the first entry whose isLocalAd is not 1, including entries with no base;
        // localAd is the first entry whose isLocalAd is 1.
        val serverAd = pickAd(listAd, false)
        val localAd = pickAd(listAd, true)

        val cachedAds = SplashMaterialManager.getAvailableAds(posId ?: "", true)
        // Cached material is matched by base.cl; if localAd is null the comparison is against
        // null, so only cached ads with a null cl or no base can match.
        val loadAds = cachedAds.filter { it.base?.cl == localAd?.base?.cl }
        val adInfo = loadAds.firstOrNull()


        if (localAd != null) {
            Logger2.debug(
                "LiveSplashAdLoader",
                "loadOperationAd 替换local数据 ${adInfo?.base?.weight} ${localAd.base?.weight} "
            )

            if (adInfo != null) {
                adInfo.report = localAd.report
                adInfo.reportPass = localAd.reportPass
                adInfo.landingPage = localAd.landingPage
                adInfo.base?.fakeExpo = localAd.base?.fakeExpo

                // The price is replaced, and priceDecode recomputed, only when the response
                // supplies a non-empty one; otherwise the cached price and its decoded value stay.
                if ((localAd.base?.price?.length ?: 0) > 0) {
                    adInfo.base?.price = localAd.base?.price
                    adInfo.priceDecode = CryptoUtils.decrypt(adInfo.base?.price ?: "")
                }
                adInfo.base?.weight = localAd.base?.weight
                adInfo.base?.isLocalAd = localAd.base?.isLocalAd

                adInfo.ui?.desc = localAd.ui?.desc
                adInfo.ui?.txt = localAd.ui?.txt ?: ""
                adInfo.ui?.buttonText = localAd.ui?.buttonText
                adInfo.ui?.slideSplashAreaBoundary = localAd.ui?.slideSplashAreaBoundary
                adInfo.ui?.slideSplashIsShowTrack = localAd.ui?.slideSplashIsShowTrack
                adInfo.ui?.slideSplashColor = localAd.ui?.slideSplashColor
                adInfo.ui?.slideSplashWidth = localAd.ui?.slideSplashWidth
                adInfo.ui?.slideSplashSensitiveness = localAd.ui?.slideSplashSensitiveness
                adInfo.ui?.slideSplashTriggerMaxAngle = localAd.ui?.slideSplashTriggerMaxAngle
                adInfo.ui?.slideSplashJudgmentAngle = localAd.ui?.slideSplashJudgmentAngle
                adInfo.ui?.slideSplashHeightRate = localAd.ui?.slideSplashHeightRate
                adInfo.ui?.slideSplashIconImage = localAd.ui?.slideSplashIconImage
                adInfo.ui?.slideSplashIconText = localAd.ui?.slideSplashIconText
                adInfo.ui?.slideSplashGuideImage = localAd.ui?.slideSplashGuideImage
                adInfo.ui?.slideSplashIconSubText = localAd.ui?.slideSplashIconSubText
                adInfo.ui?.slideSplashClickBoundary = localAd.ui?.slideSplashClickBoundary
                adInfo.ui?.slideSplashSplashShowGuide = localAd.ui?.slideSplashSplashShowGuide
                adInfo.ui?.posId = localAd.ui?.posId ?: ""

                // 透传数据判断
                adInfo.customParam = localAd.customParam
                // The cached image is kept unless it is null or blank, in which case the
                // response's image is used.
                if (adInfo.ui?.img.isNullOrBlank()) {
                    adInfo.ui?.img = localAd.ui?.img
                }
            }
        }


        // The server ad comes first, then the merged cached ad, giving zero to two entries; for
        // example, a response holding only local ads with no matching cache passes an empty list
        // to onSuccess.
        val retAds = mutableListOf<AdInfo>()
        serverAd?.let {
            retAds.add(it)
        }
        adInfo?.let {
            retAds.add(it)
        }
        // A missing pianoError becomes an empty string.
        val pianoError = body.pianoError ?: ""
        callback.onSuccess(
            MAdResponse(
                retAds,
                pianoError,
                body.reqProtocol,
                body.disableFeatureSplash
            )
        )
    }


    // 选择一类广告
    private fun pickAd(adInfos: List<AdInfo?>?, isLocalAd: Boolean): AdInfo? {
        // Returns null for a null or empty list, and also when no entry matches the requested
        // kind.
        if (adInfos!= null && adInfos.isNotEmpty()) {
            return adInfos.find {
                if (isLocalAd) it?.base?.isLocalAd == 1
                else it?.base?.isLocalAd != 1
            }
        }

        return null
    }

    override fun buildJsonReqBody(posId: String?, params: Params?, reqType: Int): String {
        // Ignores the reqType argument and always passes 4 to the base builder; the proto builder
        // below does the same.
        return super.buildJsonReqBody(posId, params, 4)
    }

    override fun buildProtoReqBody(posId: String?, params: Params?, reqType: Int): ReqBodyProto {
        return super.buildProtoReqBody(posId, params, 4)
    }

    /**
     * Walks every position and ad to fill priceDecode and uin, but returns only the first
     * position's list, or null if there is none.
     */
    private fun extractAdInfos(body: RspBody): List<AdInfo>? {
        body.rptMsgPosAdInfo?.forEach {
            it.rptMsgAdInfo?.forEach { info ->
                info.base?.price?.let { price ->
                    info.priceDecode = CryptoUtils.decrypt(price)
                }
                info.uin = body.userInfo?.id
            }
        }
        return body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo
    }
}
