package com.norratra.ad.adapter.madams.splash

import android.webkit.ValueCallback
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.getBoolean
import com.norratra.ad.init.getInt
import com.norratra.ad.init.getString
import com.norratra.ad.log.Logger2
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.integration.splash.model.BridgeContext
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.DeviceUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray

class OperExpertSplashAdapter : OperBaseSplashAdapter() {

    var liveInfo: AdInfo? = null

    var liveDefault: AdInfo? = null
    var defaultInfo: AdInfo? = null
    val resultMap = ConcurrentHashMap<String, Boolean>()


    private fun fetchMadDefault() {

        defaultInfo = madSplashAdapter?.fetchDefaultAd()
        // Recorded before checkResultReady so the check sees the "mad" entry even when no default
        // ad exists.
        resultMap["mad"] = defaultInfo != null
        checkResultReady()
        defaultInfo?.apply {
            attaSelectReport(
                "tmeHasAd",
                base?.cl,
                report?.ticket,
                base?.priority.toString()
            )
        }
    }

    private fun forceShowAms(): Boolean {
        return when {
            // AMS is only forced once its result is recorded as true; a missing entry counts as
            // not ready.
            resultMap["ams"] != true -> false
            // 1. 预览单强插
            isAmsPreview() -> true
            // 2. 大盘单流程
            isAmsQuantity() -> true
            else -> false
        }
    }

    private fun getAmsWeight(): Int {
        return when {
            // Only an explicit false gives 100; a missing entry falls through to the preview and
            // quantity checks.
            resultMap["ams"] == false -> 100
            // 1. 预览单强插
            isAmsPreview() -> 0
            // 2. 大盘单流程
            isAmsQuantity() -> 10
            // 3. 其他的有优势权重
            else -> {
                if (operationSplashConfig?.needShowAmsSplash == true) 30 else 40
            }
        }
    }

    private fun getFirstLiveAdInfo(info: List<AdInfo>?, needLocal: Boolean): AdInfo? {
        // With needLocal the first ad whose isLocalAd is 1 is picked, otherwise the first whose
        // isLocalAd is not 1. A null or empty list gives null.
        return if (info == null || info.isEmpty()) null else info.firstOrNull { if (needLocal) it?.base?.isLocalAd == 1 else it?.base?.isLocalAd != 1 }
    }

    private fun handleLiveDspSplash(
        splashResult: MADBaseSplashAdapter.SplashResult,
        callback: ValueCallback<Boolean>
    ) {
        liveInfo = getFirstLiveAdInfo(splashResult.adList, false)
        liveDefault = getFirstLiveAdInfo(splashResult.adList, true)
        reportHasAd(splashResult)
        // A null liveInfo also lands here, since its isLocalAd reads as null, which is not 0.
        if (liveInfo?.base?.isLocalAd != 0) {
            // 本地广告或无广告时不下载
            callback.onReceiveValue(false)
        } else {
            val sourceStr = liveInfo?.base?.adSource?.toString()
            // Falls back to 100 when the ad carries no weight.
            val weight = liveInfo?.base?.weight ?: 100
            reportAttaCompare("downStart", sourceStr, weight, liveInfo?.base?.cl)
            download(liveInfo, callback)
        }
    }

    private fun handleFakeExpo(bridgeContext: BridgeContext) {
        fetchAmsLiveAd()
        checkResultReady()
        if (bridgeContext.showType == SplashShowType.MAD_P0) {
            reportFetchAdReceive(
                "select_tme_p0"
            )
            attaSelectReport("P0UseAms")
        } else {
            reportFetchAdReceive(
                "select_tme_xtime"
            )
            attaSelectReport("XTimesUseAms")
        }
    }

    private fun getAmsPkData(): Triple<String, String, String>? {
        return amsSplashAdapter?.splashOrder?.passThroughData?.let {
            val adType = it.optString("bid_ad_type")?:""
            // Only the first element of aes_pkv_str is read; absent fields become empty strings.
            val pkv = amsSplashAdapter?.splashOrder?.passThroughData?.optJSONArray("aes_pkv_str")
                ?.optJSONObject(0)
            val pk = pkv?.optString("pk_str")?:""
            val pv = pkv?.optString("pv_str")?:""
            Logger2.debug("OperationSplashAdapter", "getAmsPkData adType:$adType")
            Triple(adType, pk, pv)
        }
    }

    private fun handleNoAd() {
        // 上报请求无广告事件
        mAdListener?.onAdEvent(
            AdEvent(
                AdEvent.Builder(8)
                    .put("param", "NO_AD")
                    .put("fetch_type", mFetchType)
            )
        )
        attaSelectReport("noAds")
        MadReportManager.reportMadEvent(
            "select",
            tmePosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            reportKey = "select_no_ad",
            hot_start = params.getBoolean("hot_start"),
            member_level = params.getInt("member_level")
        )
        reportFakeExpo()
    }

    private fun getRequestSubAction(): String {
        // Gzip only matters when requestAdByPb is set.
        return if (params.getBoolean("requestAdByPb"))
            if (params.getBoolean("requestAdGzip")) "onlineStartPBZip" else "onlineStartPB"
        else "onlineStart"
    }

    /**
     * Returns 1 to block the feature splash and 0 to allow it. Without has_feature_splash == 1 it
     * is always 1. When not timed out, the caller's value is passed through unchanged.
     */
    private fun getFeatureSplashStatus(isTimeout: Boolean, disableFeatureSplash: Int): Int {
        return if (params.getInt("has_feature_splash") == 1) {
            if (!isTimeout) {
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus 屏蔽欢迎页: $disableFeatureSplash"
                )
                disableFeatureSplash
            } else {
                // A blank or missing config is parsed as an empty array, so no entry matches and
                // the status stays 0.
                val featureSplashConf = if (operationSplashConfig?.featureSplashConf.isNullOrBlank()) "[]" else operationSplashConfig?.featureSplashConf
                val array = JSONArray(featureSplashConf)
                var appVersion = DeviceUtils.getAppVersionName()
                val curTimestamp = (AdTimeUtils.getCurrentTime() / 1000).toString()
                // 版本号只保留前三段
                if(appVersion.split(".").size > 3){
                    Logger2.info(
                        "OperationSplashAdapter",
                        "getFeatureSplashStatus origin appVersion:$appVersion"
                    )
                    // Keeps the text before the third dot, e.g. "12.5.3.1024" becomes "12.5.3";
                    // the size check above ensures that dot exists.
                    appVersion = appVersion.substring(0, appVersion.indexOf(".", appVersion.indexOf(".", appVersion.indexOf(".") + 1) + 1))
                }
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus appVersion:$appVersion, curTimestamp:$curTimestamp"
                )
                // 配置项格式为 "版本号|时间戳"，当前版本到达该时间后屏蔽欢迎页
                var featureSplashDisable = false
                for (index in 0 until array.length()) {
                    val config = array.optString(index)
                    val timestamp = config.split("|")
                    if (timestamp.size == 2 && timestamp[0]==appVersion) {
                        // Timestamps are compared as strings, so this matches numeric order only
                        // while both have the same number of digits. A match at or after the
                        // configured second disables the page and stops the scan.
                        if(curTimestamp >= timestamp[1]){
                            featureSplashDisable = true
                            break
                        }
                    }
                }
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus featureSplashDisable:${operationSplashConfig?.featureSplashConf}"
                )
                AttaSplashReporter.reportSelect(
                    if (!featureSplashDisable) "featureConfEnable" else "featureConfDisable",
                    posId = tmePosId.toString(),
                    uin = params.getString("uin", ""),
                    isHotStart = params.getBoolean("hot_start")
                )
                val status = if (featureSplashDisable) 1 else 0
                Logger2.info(
                    "OperationSplashAdapter",
                    "getFeatureSplashStatus 屏蔽欢迎页: $status"
                )
                status
            }
        } else {
            Logger2.info(
                "OperationSplashAdapter",
                "KEY_HAS_FEATURE_SPLASH 为 0，屏蔽欢迎页 1"
            )
            1
        }
    }

    private fun getAttaExt(): String {
        // Concatenates the two values as text, e.g. 3 and true give "3true".
        return params.getInt("key_client_splash_time_out_opt", 0).toString() +
            TmeAdsCore.extraMap["key_json_serialize_opt"]?.toString()
    }
}
