package com.norratra.ad.adapter.madams.splash

import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.CryptoUtils
import com.norratra.ad.common.utils.view.ViewUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.init.AdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.report.model.ExposeInfo
import com.norratra.ad.report.model.ExposeType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject
import java.util.Random

class OperExpertSplashAdapter : OperBaseSplashAdapter() {

    /**
     * Set from outside through the field. reportFakeExpo acts only when second is true and records
     * the show under first.
     */
    @Volatile
    @JvmField
    var fakeExpoType: Pair<SplashShowType, Boolean>? = null //判断 是否触发假曝光、secondluancher曝光
    private var splashShowClearRunnable: Runnable? = null

    private var destoryAMSAd = false

    /**
     * Written by both listeners and read by the rate check and by reports run through
     * ViewUtils.runTask.
     */
    @Volatile
    @JvmField
    var cacheSplashOrder: SplashOrder? = null

    @JvmField
    var liveDefault: AdInfo? = null

    @JvmField
    var liveInfo: AdInfo? = null

    companion object {
        const val POS_ID = "pos_id"
    }

    /**
     * Callbacks from the AMS splash started in onAdFilled. onLoadAd sends the loose exposure and
     * onADShow sends the strict one.
     */
    private val amsListener = object : SplashImpl.SplashListener {
        override fun onLoadAd() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onLoadAd ")
            reportAMSExpose(false, cacheSplashOrder)
        }

        override fun onCacheAd() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onCacheAd ")
        }

        override fun onADShow() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADShow ")
            // The show count and strict exposure are recorded before the background/rate check, so
            // an ad ended right after is still counted and reported.
            operationSplashRecord.mShowTimes++
            reportAMSExpose(true, cacheSplashOrder)

            Logger2.debug("OperationSplashAdapter", "showAd normal splash ${Core.adProxy.getBackgroundState()}")
            // 背景化拦截 onADShow 回调 & 按比例下发广告，直接结束广告显示
            if (Core.adProxy.getBackgroundState() || checkRateShowAd()) {
                // The ad is destroyed here, so the pending 30-minute destroy task is no longer
                // needed and is removed.
                adContainer.removeAllViews()
                splashImpl?.destroy()
                splashShowClearRunnable?.let {
                    DeviceUtils.getMainHandler().removeCallbacks(it)
                }

                countDown(true)
            } else {
                Logger2.debug("OperationSplashAdapter", "onADShow")
                reportFakeExpo()
                mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_PRESENT))
                countDown(false)
            }
        }

        override fun onADExposure() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADExposure ")
        }

        override fun onADTick(time: Long) {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADTick ")
        }

        override fun onLandingPageCanceled() {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onLandingPageCanceled ")
        }

        override fun onADLoaded(expireTime: Long, splashOrder: SplashOrder?) {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onADLoaded")
            // Must be set before the reports and the bottom view, because the click and expose
            // reporting read cacheSplashOrder.
            cacheSplashOrder = splashOrder
            reportFetchAdReceive("select_succ", true, liveInfo)
            operationSplashRecord.updateShowType(SplashShowType.AD_SHOW)
            reportAMSShowAd()
            bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                reportAmsClick(actionCause = actionCause)
            }

            // Used only in the log line. The bottom view always gets SCREEN_SMALL_HEIGHT here.
            val ctrlHeight = DeviceUtils.getScreenHeight(activity) * 0.15f// 信息流广告 控制器底部高度 15% 屏幕高度
            Logger2.info("ChangeSkip", "add ams skip view  -> width = ${bottomView?.width} , height = ${bottomView?.height}, dp2px = $ctrlHeight")


            adContainer.addView(bottomView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
            )
            // 获取 ams广告并进行展示
            splashImpl?.showAD(adContainer)

            // 开始展示
            countDown(false)
        }

        // The fail report and the AD_LOAD_EMPTY event are sent before the show type is set to
        // NO_AD.
        override fun onNoAD(dg: SplashAdDegrade) {
            Logger2.debug("OperationSplashAdapter", "SplashOrder onNoAD")
            pollActionInfo.errCode = dg.errorCode
            pollActionInfo.errMsg = dg.errorMsg
            reportFetchAdFail(true, liveInfo)
            mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_LOAD_EMPTY, Error(
                adContainer.width,
                adContainer.height,
                "AMS广告拉取为空",
                cause = NoFillException(dg.errorCode, dg.errorMsg))
            ))

            // 如果algo拉取成功的话，会进行广告展示，所以这里用于控制广告的展示逻辑
            operationSplashRecord.updateShowType(SplashShowType.NO_AD)
        }
    }
    /**
     * Callbacks for the mad/adproxy fill. AMS-provided fills are handed to splashImpl, and all
     * others are shown through madSplashAdapter.
     */
    private val operationAdproxyListener = object : AdProxyInfoListener {
        override fun onAdShow(info: AdInfo, ext: String) {
            Logger2.debug("OperationSplashAdapter", "showAD addEnergyAdView")
            // Provider null or "oper" fills liveInfo, and "default_ad" fills liveDefault. Any
            // other provider fills neither, so reportHasAd reports nothing for it.
            when (info.microPkg?.provider) {
                null, "oper" -> {
                    liveInfo = info
                }
                "default_ad" -> {
                    liveDefault = info
                }
                else -> {}
            }
            val amsOrderInfo = cacheSplashOrder
            Logger2.info("OperationSplashAdapter", "Adproxy onAdShow $amsOrderInfo")
            if (null == info.microPkg || ORIGIN_AMS != info.microPkg?.provider) {//非AMS广告直接进行展示
                bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                    doMadCustomAction("click", actionCause = actionCause ?: "click")
                }

                if (DeviceUtils.getScreenHeight(activity) > 0) {
                    val ctrlHeight = DeviceUtils.getScreenHeight(activity) * 0.15f// 信息流广告 控制器底部高度 15% 屏幕高度
                    Logger2.info("ChangeSkip", "showAD addEnergyAdView  -> width = ${bottomView?.width} , height = ${bottomView?.height}, dp2px = $ctrlHeight")
                    val adView = madSplashAdapter?.madBaseAdapter?.getDisplayView()
                    Logger2.info("ChangeSkip", "adView height= ${adView?.height} screen height = ${DeviceUtils.getScreenHeight(activity)}")
                    // With a 2000 px screen, ctrlHeight is 300. An ad view whose top is at 1800
                    // gives 2100 > 2000, so only the ad view is added. A lower top adds the bottom
                    // view instead.
                    if (adView != null && (adView.top + ctrlHeight) > DeviceUtils.getScreenHeight(activity)) {
                        adContainer.addView(adView)
                    } else {
                        adContainer.addView(bottomView, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
                        )
                    }
                }

            } else {//加入AMS开屏、已加载开屏数据,不需要走mad逻辑，直接调用ams逻辑即可
                // Taken from the pass-through data so that later AMS click reports refer to this
                // order.
                cacheSplashOrder = info.microPkg?.passThroughData?.optPkgAd()?.get(0)?.splashOrder

                bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                    reportAmsClick(actionCause = actionCause)
                }
                adContainer.addView(bottomView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
                )
                splashImpl?.showAD(adContainer)
            }

            // Both branches mark the record as shown and report AD_PRESENT, even when the screen
            // height check added no view.
            operationSplashRecord.updateShowType(SplashShowType.AD_SHOW)

            mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_PRESENT))
            countDown(false)

        }


        override fun onAdFilled(errCode: Int, errMsg: String, info: AdInfo) {
            Logger2.info("OperationSplashAdapter", "onAdFilled $errCode $errMsg $info ${info.microPkg}")
            pollActionInfo.errCode = errCode
            pollActionInfo.errMsg = errMsg
            when (info.microPkg?.provider) {
                null, "oper" -> {
                    liveInfo = info
                }
                "default_ad" -> {
                    liveDefault = info
                }
                else -> {}
            }
            if (null == info.microPkg || ORIGIN_AMS != info.microPkg?.provider) {
                // The non-AMS wait time comes from base.autoSkipInterval. The AMS path reads
                // base.microPkg.property.maturity.autoSkipDuration instead. Both fall back to 0.
                operationSplashRecord.maxWaitTime = info.base?.autoSkipInterval ?: 0
                onAdLoaded()
                if (ORIGIN_VIDEO == info.microPkg?.provider) {
                    // Read by reportAMSShowAd, which reports 1 for video-rendered splashes.
                    params.putBoolean("key_render_by_vl", true)
                }
                // An expired fill is reported as a bidding loss and a content timeout, then fails
                // the load without showing anything.
                if (isExpired?.invoke() == true) {
                    Logger2.info("OperationSplashAdapter", "onAdFilled splash is Expired do report  ${info.microPkg?.property?.sspBidRatioChd}")
                    reportNotifyBiddingLoss(info, AdErrCode.AD_ERROR_CODE_CONTENT_TIME_OUT, AdErrCode.AD_ERROR_MSG_CONTENT_TIME_OUT)

                    pollActionInfo.errCode = AdErrCode.AD_ERROR_CODE_CONTENT_TIME_OUT
                    pollActionInfo.errMsg = AdErrCode.AD_ERROR_MSG_CONTENT_TIME_OUT
                    val extMap = HashMap<String, Any?>()
                    // CONTENT and VIDEO both map to "realAdContent". Any other or null fill type
                    // maps to "".
                    val fillType = when(madSplashAdapter?.operFillType) {
                        OperFillType.CONTENT -> "realAdContent"
                        OperFillType.AMS -> "amsAdContent"
                        OperFillType.DEFAULT -> "defaultAdContent"
                        OperFillType.VIDEO -> "realAdContent"
                        else -> ""
                    }
                    extMap["tme_pub_source"] = fillType
                    pollActionInfo.extData = extMap
                    reportHasAd(MADBaseSplashAdapter.SplashResult(pollActionInfo))
                    mAdListener?.onAdEvent(
                        AdEvent(AdEvent.Event.AD_LOAD_FAIL, Error(
                            adContainer.width,
                            adContainer.height,
                            (pollActionInfo.errMsg).toString(),
                            cause = NoFillException(
                                pollActionInfo.errCode ?: -1,
                                (pollActionInfo.errMsg).toString()
                            )
                        )
                        ))

                    return
                }
                //非AMS广告直接进行展示
                showAD()
                reportHasAd(MADBaseSplashAdapter.SplashResult(pollActionInfo))
                return
            }

            EnergyMultiChoiceManager.registerSSPProxy(Constant.PLATFORM_NAME_AMS, AmsProxy(pluginInstallRet))
            info.microPkg?.passThroughData?.let {
                // If passThroughData is null, splashImpl is not assigned here and the null check
                // below depends on its current value.
                cacheSplashOrder = it.optPkgAd()?.get(0)?.splashOrder
                splashImpl = SplashOemFactory.getInstance().newSplash(Core.context, "", it)
            }

            if (splashImpl == null) {

                val info = ActionInfo()
                info.errCode = AdErrCode.AD_ERROR_CODE_AMS_PASS_THROUGH_DATA_IS_ERROR
                info.errMsg = AdErrCode.AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR

                // countDown receives the pass-through error before listeners get AD_LOAD_FAIL.
                countDown(false, info)
                mAdListener?.onAdEvent(AdEvent(AdEvent.Event.AD_LOAD_FAIL, Error(
                    adContainer.width,
                    adContainer.height,
                    AdErrCode.AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR,
                    cause = NoFillException(
                        AdErrCode.AD_ERROR_CODE_AMS_PASS_THROUGH_DATA_IS_ERROR,
                        AdErrCode.AD_ERROR_MSG_AMS_PASS_THROUGH_DATA_IS_ERROR
                    )
                )
                ))
                return
            }

            operationSplashRecord.maxWaitTime = info.base?.microPkg?.property?.maturity?.autoSkipDuration?.toInt() ?: 0
            splashImpl?.setVendorGdtAppId(info.base?.microPkg?.system?.youlianghuiAppId)
            splashImpl?.setVendorGdtPosId(info?.base?.microPkg?.system?.youlianghuiPosId)

            splashImpl?.fetchAndShowIn(activity, adContainer, amsListener, Constant.TME_SDK_AD_PROXY)

            // 放在开屏展示后, 距离广告创建的时间比较远, 创建播放清理定时任务
            if (splashShowClearRunnable == null) {
                // A single runnable is reused. An earlier pending post is removed before
                // reposting, so only one destroy is queued at a time.
                splashShowClearRunnable = object : Runnable {
                    override fun run() {
                        splashImpl?.destroy()
                    }
                }
            } else {
                DeviceUtils.getMainHandler().removeCallbacks(splashShowClearRunnable!!)
            }
            // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes after the fetch.
            DeviceUtils.getMainHandler().postDelayed(splashShowClearRunnable!!, 30 * 60 * 1000L)

            reportHasAd(MADBaseSplashAdapter.SplashResult(pollActionInfo))
        }
    }

    private fun showAD() {
        // In the background, resources are cleared and the countdown still runs, so the splash
        // flow finishes without showing.
        if (Core.adProxy.getBackgroundState()) {
            Logger2.info("OperationSplashAdapter", "showAd adproxy splash is in bg state do destory and return")
            clearRes()
            countDown(false)
            return
        }
        //用于自渲染和AMS广告素材展示
        Logger2.info("OperationSplashAdapter", "showAD operationSplashRecord canShowSplash = ${operationSplashRecord.canShowSplash} madSplashAdapter = $madSplashAdapter")
        // Both the record's permission and an existing mad adapter are required. Otherwise the
        // AMS-destroy flag is set and resources are cleared.
        if (operationSplashRecord.canShowSplash && madSplashAdapter != null) {
            operationSplashRecord.mShowTimes++
            madSplashAdapter?.need2CacheImg = false
            destoryAMSAd = false // 广告展示时，将ams destory标记置为false

            bottomView = SplashBottomView(Core.context, operationSplashRecord.getShowCount()) { actionCause ->
                doMadCustomAction("click", actionCause = actionCause ?: "click")
            }

            if (DeviceUtils.getScreenHeight(activity) > 0) {
                val ctrlHeight = DeviceUtils.getScreenHeight(activity) * 0.15f// 信息流广告 控制器底部高度 15% 屏幕高度
                Logger2.info("ChangeSkip", "showAD  -> width = ${bottomView?.width} , height = ${bottomView?.height}, dp2px = $ctrlHeight")
                madSplashAdapter?.madBaseAdapter?.getDisplayView()?.let {
                    // Compares the view's height, not its top. With a 2000 px screen and
                    // ctrlHeight 300, a 1800 px view (2100 > 2000) is added alone, while a 1600 px
                    // view gets the bottom view instead. A null display view adds nothing.
                    if ((it.height + ctrlHeight) > DeviceUtils.getScreenHeight(activity)) {
                        adContainer.addView(it)
                    } else {
                        adContainer.addView(bottomView, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            DeviceUtils.dp2px(SCREEN_SMALL_HEIGHT))
                        )
                    }
                }

            }

            //曝光 正常展示
            reportFakeExpo()
            madSplashAdapter?.setAdContainer(adContainer)
            madSplashAdapter?.showAD()
        } else {
            destoryAMSAd = true
            Logger2.info("OperationSplashAdapter", "showAD destoryAMSAd to true")
            clearRes()
        }
        // Runs on every path except the background return, which calls countDown itself.
        countDown(false)
    }

    /**
     * A true result makes onADShow tear down the AMS ad instead of presenting it. The defaults
     * (50, 0, 100) apply whenever a pk value is missing or not an integer.
     */
    private fun checkRateShowAd(): Boolean {
        val amsPkData = getAmsPkData()
        var contentRate = 50
        var sdtCount = 0
        var randomLimit = 100
        if (amsPkData != null) {
            contentRate = amsPkData.second?.toIntOrNull() ?: contentRate
            sdtCount = amsPkData.first?.toIntOrNull() ?: sdtCount
            randomLimit = amsPkData.third?.toIntOrNull() ?: randomLimit
        }

        val insetRate = if (cacheSplashOrder == null) {
            randomLimit - contentRate
        } else {
            contentRate
        }

        // Draws from 0 to randomLimit - 1 and the comparison includes the boundary, so with the
        // defaults and an order present (insetRate 50, limit 100) it returns true for 51 of the
        // 100 draws. With no order, insetRate becomes 100 - 50 = 50 as well. randomLimit must be
        // positive, because Random.nextInt throws for a zero or negative bound.
        return Random().nextInt(randomLimit) <= insetRate
    }

    private fun getAmsPkData(): Triple<String?, String?, String?>? {
        return try {
            val rdStr = cacheSplashOrder?.passThroughData?.optString("rd_str")
            // A blank or missing rd_str yields a Triple of three nulls, not a null Triple. A null
            // result comes only from an exception, such as madSplashAdapter being null at the !!.
            val json = (rdStr ?: "").run { if (this.isBlank()) null else madSplashAdapter!!.getContendDataForPk(this.split(";")) }
            // optString returns "" for missing keys, so callers' toIntOrNull gives null and they
            // fall back to their own defaults.
            return Triple(json?.optString("pk_sdk"), json?.optString("pk_loss"), json?.optString("pk_max"))
        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "pk data error", e)
            null
        }
    }

    private fun reportAMSExpose(isStrict: Boolean, splashOrder: SplashOrder?) {
        var adId = splashOrder?.cl
        var traceid = ""
        var reqCoin: String? = ""
        var rd_str: String? = ""
        val isVeUser = params.getBoolean("is_ve_user", false)
        val cause: String? = actionCauseFromAmsPassThrough()

        Logger2.info("OperationSplashAdapter", "reportAMSExpose isStrict:$isStrict, isVeUser = $isVeUser")

        try {
            // An empty adJson makes the JSONObject constructor throw. traceid, reqCoin and rd_str
            // then stay "", but the expose reports below are still sent.
            val adJson = splashOrder?.adJson ?: ""

            JSONObject(adJson).optString("traceid").let {
                traceid = it
            }

            if (isVeUser) {
                JSONObject(adJson).optString("cl")?.let {
                    adId = it
                }
                reqCoin = splashOrder?.passThroughData?.optString("rd_coin")
                rd_str = splashOrder?.passThroughData?.optString("rd_str")

                Logger2.debug("OperationSplashAdapter", "coin = $reqCoin, adId = $adId")
            }

        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "reportAMSExpose", e)
        }

        ViewUtils.runTask {

            val type = if (isStrict) ExposeType.STRICT else ExposeType.LOOSE
            // The pk fields are read from cacheSplashOrder when this task runs, not from the
            // splashOrder argument. Only adJson and cl come from the argument.
            MadReportManager.reportMadEvent("expose", amsPosId, params.getString("uin", ""),
                params.getString("qimei"), params.getString("qimei_version"), cause, type, params.getBoolean("hot_start"),
                null, null, CryptoUtils.encode(getAmsPkData()?.third ?: ""), covertReportAmsAdType(getAmsPkData()?.first?.toIntOrNull()),
                null, params.getInt("member_level"), reqCoin, traceid, rd_str, adId, null)

            // A strict call (from onADShow) sends "expo" with ExposeType.STRICT. A loose call
            // (from onLoadAd) sends "wideExpo" with LOOSE.
            AdEventReporter.instance.report(
                if (isStrict) ActionReport(action = "expo").apply {
                    this.reqSeq = recordTime.toString()
                    this.uin = params.getString("uin", "")
                    // 32 is the adSource sent by every AMS report in this class.
                    this.adSource = 32L.toString()
                    this.posId = tmePosId.toString()
                    this.ext = attaExt
                    this.adId = adId
                    this.memberLevel = params.getInt("member_level").toLong()
                    this.times = operationSplashRecord.getShowCount().toLong()
                    this.hotLaunch = params.getBoolean("hot_start", false)
                }
                else ActionReport(action = "wideExpo").apply {
                    this.reqSeq = recordTime.toString()
                    this.uin = params.getString("uin", "")
                    this.adSource = 32L.toString()
                    this.posId = tmePosId.toString()
                    this.adId = adId
                    this.ext = attaExt
                    this.memberLevel = params.getInt("member_level").toLong()
                    this.times = operationSplashRecord.getShowCount().toLong()
                    this.hotLaunch = params.getBoolean("hot_start", false)
                }
            )
        }
    }

    private fun reportAMSShowAd() {
        Logger2.debug("OperationSplashAdapter", "reportAMSShowAd ")
        MadReportManager.reportMadEvent("show", amsPosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), null, null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)

        reportFakeExpo()
        AttaSplashReporter.reportShowWithDefaults(recordTime.toString(), params.getString("uin", ""),
            32L.toString(), tmePosId.toString(), null, null,
            params.getBoolean("hot_start"), params.getInt("key_client_splash_time_out_opt", 0).toString(),
            if (params.getBoolean("key_render_by_vl")) 1 else 0, params.getInt("member_level"),
            operationSplashRecord.getShowCount()
        )
    }

    private fun reportAMSSkip() {
        Logger2.debug("OperationSplashAdapter", "reportAMSSkip")
        MadReportManager.reportMadEvent("nfb", amsPosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), "nfb_skip", null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)

        AdEventReporter.instance.report(ActionReport(action = "nfb").apply {
            this.reqSeq = recordTime.toString()
            this.uin = params.getString("uin", "")
            this.adId = null
            this.adSource = 32L.toString()
            this.posId = tmePosId.toString()
        })
    }

    private fun reportAmsClick(actionCause: String? = null, retCallback: ValueCallback<Boolean>? = null) {

        try {
            val adJson = cacheSplashOrder?.adJson ?: ""
            var traceid = ""

            // If adJson is empty or invalid this throws and the MadReportManager click, together
            // with retCallback, is skipped. The AdEventReporter click below is still sent.
            JSONObject(adJson).optString("traceid").let {
                traceid = it
            }
            Logger2.debug("OperationSplashAdapter", "reportAmsClick")

            MadReportManager.reportMadEvent("click", amsPosId, params.getString("uin", ""),
                params.getString("qimei"), params.getString("qimei_version"), actionCause, null, params.getBoolean("hot_start"),
                null, null, CryptoUtils.encode(getAmsPkData()?.third ?: ""), covertReportAmsAdType(getAmsPkData()?.first?.toIntOrNull()),
                null, params.getInt("member_level"), null, traceid, null, cacheSplashOrder?.cl, retCallback)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "reportAmsClick", e)
        }

        AdEventReporter.instance.report(ActionReport(action = "click").apply {
            this.reqSeq = recordTime.toString()
            this.uin = params.getString("uin", "")
            this.adSource = 32L.toString()
            this.posId = tmePosId.toString()
            this.hotLaunch = params.getBoolean("hot_start")
            this.memberLevel = params.getInt("member_level").toLong()
            this.times = operationSplashRecord.getShowCount().toLong()
            this.adId = cacheSplashOrder?.cl
        })
    }

    private fun actionCauseFromAmsPassThrough():String? {
        try {
            val rdData = cacheSplashOrder?.passThroughData?.opt("rd_ver")
            // opt returns null for a missing key or when there is no order, and Kotlin's
            // null.toString() gives the text "null". This returns an actual null only when an
            // exception is caught.
            return rdData.toString()
        } catch (e: Exception) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "actionCauseFromAmsPassThrough", e)
            return null
        }
    }

    private fun reportAttaCompare(
        subAction: String,
        adSource: String?,
        weight: Int = -1, adId: String? = null, reqProtocol: Long? = 0) {
        Logger2.debug("OperationSplashAdapter", "reportAttaCompare adId"
                + adId + " $subAction $adSource  $weight")
        AttaSplashReporter.reportSelect(subAction,
            null,
            recordTime,
            params.getString("uin", ""),
            params.getString("login_type", ""),
            params.getBoolean("hot_start", false), tmePosId.toString(),
            if (weight == -1) operationSplashRecord.getShowCount().toString() else weight.toString(),
            recordTime.toString(), adId,
            adSource, null, reqProtocol, params.getInt("member_level"), operationSplashRecord.getShowCount()
        )
    }

    private fun reportFakeExpo() {
        // The show type and show times are updated even when showAdInfo is null. Only the
        // FAKE_EXPO report is skipped then. A null first falls back to NO_AD.
        if (fakeExpoType?.second == true) {
            Logger2.debug("OperationSplashAdapter", "reportFakeExpo 假曝光更新展示次数 ${fakeExpoType?.first}")
            recordShowTimes(fakeExpoType?.first ?: SplashShowType.NO_AD)
            madSplashAdapter?.updateShowTimes()
            val adInfo = madSplashAdapter?.showAdInfo ?: return
            MadReportManager.reportCustomAction(adInfo, "show", null, null, null, null,
                null, ExposeInfo(ExposeType.FAKE_EXPO, 0, 100), null, null,
                null, null, null, null, null)
        }
    }


    private var madBottomView: SplashMadBottomView? = null

    private fun reportFetchAd() {
        MadReportManager.reportMadEvent("select", tmePosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), "select_start", null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)
        Logger2.debug("OperationSplashAdapter", "reportFetchAd")
    }

    private fun reportFetchAdReceive(actionCause: String?, fullReport: Boolean = false, adInfo: AdInfo? = null) {
        Logger2.debug("OperationSplashAdapter", "reportFetchAdReceive $actionCause")

        // The full per-ad report needs both the flag and an AdInfo. Otherwise a generic select
        // event carries the cause.
        if (fullReport && adInfo != null)
            MadReportManager.reportCustomAction(adInfo, "select", actionCause, null, null, params.getBoolean("hot_start"),
            null, null, null, null, null, null, null, null, null)
        else
            MadReportManager.reportMadEvent("select", tmePosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), actionCause, null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)
    }

    private fun reportFetchAdTimeout() {
        MadReportManager.reportMadEvent("select", tmePosId, params.getString("uin", ""),
            params.getString("qimei"), params.getString("qimei_version"), "select_time_out", null, params.getBoolean("hot_start"),
            null, null, null, null, null, params.getInt("member_level"), null, null, null, null, null)
        Logger2.debug("OperationSplashAdapter", "reportFetchAdTimeout")
        // Besides the select event, a "timeOut" atta select report is sent.
        attaSelectReport("timeOut")
    }

    private fun reportHasAd(splashResult: MADBaseSplashAdapter.SplashResult) {
        val isPb = params.getBoolean("requestAdByPb")
        val isPbZip = params.getBoolean("requestAdGzip")

        liveInfo?.let {
            var subAction = "onlineNewAd"
            // "Zip" is appended only with PB, for example "onlineNewAdPBZip". Gzip without PB
            // gives plain "onlineNewAd".
            if (isPb) {
                subAction = "onlineNewAdPB"
                if (isPbZip) {
                    subAction += "Zip"
                }
            }
            // A missing weight is reported as 100.
            reportAttaCompare(subAction, it.base?.adSource?.toString(), it.base?.weight ?: 100, it.base?.cl, splashResult.reqProtocol)
        }
        liveDefault?.let {
            var subAction = "onlineHasAd"
            if (isPb) {
                subAction = "onlineHasAdPB"
                if (isPbZip) {
                    subAction += "Zip"
                }
            }
            reportAttaCompare(subAction,
                it.base?.adSource?.toString(), it.base?.weight ?: 100, it.base?.cl, splashResult.reqProtocol)
        }
    }

    /**
     * Events are dropped when mAdListener is null.
     */
    inner class AdEventForwarder : AdListener {
        override fun onAdEvent(adEvent: AdEvent) {
            Logger2.debug("OperationSplashAdapter", "onAdEvent ${adEvent.type}")
            mAdListener?.onAdEvent(adEvent)
        }
    }
}
