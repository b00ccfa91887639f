/*
 * Serves as the entry point for web pages that load, expose and click native ads. Each call takes
 * the page's JSON and a callback and delegates to the single WebAdBridge built in init. loadAd
 * chooses a new or an old loading path from the position's configured cache count, and expoAd and
 * clickAd turn the bridge's Boolean results into 0 or 1 codes. clickAd also points the bridge and
 * its download manager at the current webView, so webView should be set before any click.
 */
package com.norratra.ad.web.ad

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.log.Logger2
import com.norratra.ad.web.bridge.JsBridge
import org.json.JSONObject

/**
 * web广告导流加载器
 */
class WebAdImpl(context: Context) {

    private val TAG = "WebAdImpl"

    // ITMEWeb代理
    var webView: JsBridge? = null

    // context
    private val context: Context

    // 广告服务
    var loader: WebAdBridge

    //广告仓库
    var store = WebAdStore(context)

    /**
     * 导流广告
     *
     * @param jsonObject
     * @param callBack
     */
    fun loadAd(jsonObject: JSONObject, adParams: LoadAdParams, callBack: ValueCallback<JSONObject>) {
        // The params are stored on the bridge even when the request is then rejected for a missing
        // posId.
        loader.loadParams = adParams

        val posId = jsonObject.optString("posId")
        if (posId.isEmpty()) {
            // An empty or absent posId is answered with code 3 and nothing is loaded.
            loader.sendResult(3, callback = callBack)
            return
        }
        // A position with no config counts as cache count 0 and takes the old path; for example, a
        // cacheCount of 2 selects the new path.
        val cacheCount = PosConfigManager.getPosConfig(posId, false)?.cacheCount ?: 0
        val isNewFeature = cacheCount > 0  // 是否走新版流程

        loader.loadParams = adParams
        if (isNewFeature) {
            val isPreload = jsonObject.optInt("preload") == 1
            Logger2.info(TAG, "loadAdNewFeature posId:$posId isPreload:$isPreload")

            val listener = NativeAdLoadListener(loader, posId, callBack)

            val tmeAd = TMENativeAD(loader.context, posId, listener)
            loader.buildLoadAdParams(jsonObject)
            var adCount = 1
            // adCount defaults to 1, and values of 0 or below also fall back to 1, so a request of
            // -3 loads one ad.
            jsonObject.optInt("adCount", 1).let { if (it > 0) adCount = it }
            tmeAd.loadAd(adCount, adParams)
        } else {
            Logger2.info(TAG, "loadAdOldFeature posId:$posId")

            val isPreload = jsonObject.optInt("preload") == 1
            val isReward = jsonObject.optInt("isClickSwap") == 1
            loader.buildLoadAdParams(jsonObject)
            val isDownloadTask = jsonObject.optInt("isDownloadTask") == 1
            // Download tasks fill the cache through the download manager, which answers through
            // LoadAdCallback carrying the preload and reward flags and the params.
            if (isDownloadTask) {
                val cb = LoadAdCallback(
                        loader,
                        posId,
                        callBack,
                        isPreload,
                        adParams,
                        isReward
                )
                val downloadTaskType = jsonObject.optInt("downloadTaskType")
                // Only a downloadTaskType of 2 marks an H5 task; any other value, including an
                // absent one, does not.
                val isH5Task = downloadTaskType == 2
                loader.downloadManager.prepareCache(posId, adParams,isH5Task, isReward, cb, 1)
            } else {
                // Ordinary requests go straight to the bridge's loader with the preload flag.
                loader.loadAd(
                        posId = posId,
                        preload = isPreload,
                        callback = callBack,
                        loadAdParams = adParams,
                        null,
                        null
                )
            }
        }
    }

    /**
     * 广告曝光
     *
     * @param jsonObject
     * @param callBack
     */
    fun expoAd(jsonObject: JSONObject, callBack: ValueCallback<Int>) {
        try {
            val ret = loader.exposeAd(jsonObject, callBack)
            val needRequestRes = jsonObject.optInt("need_request_res")
            // When need_request_res is 1, no immediate answer is sent from here; otherwise true
            // maps to 0 and false to 1.
            if (needRequestRes != 1) {
                callBack.onReceiveValue(if (ret) {
                    0
                } else {
                    1
                })
            }
        } catch (e: Exception) {
            Logger2.info(TAG, "expoAd ${e.message}")
            // Any exception is reported as failure code 1.
            callBack.onReceiveValue(1)
        }
    }

    fun clickAd(jsonObject: JSONObject, callBack: ValueCallback<Int>) {
        val jsBridge = webView
        var ret: Boolean
        // Each click rebinds the download manager's listener and the JS callback to the current
        // webView, which may be null.
        loader.downloadManager.actionListener = BridgeHandler(jsBridge)
        loader.jsCallback = jsBridge
        try {
            // Payloads carrying activeInfo go to the active task handler. The Boolean is inverted,
            // so a handled click answers 0 and an unhandled one answers 1.
            if (jsonObject.has("activeInfo")) {
                ret = !loader.downloadManager.onActiveTaskClick(jsonObject)
            } else {
                ret = !loader.handleAdClick(jsonObject)
            }
            callBack.onReceiveValue(if (ret) {
                1
            } else {
                0
            })
        } catch (e: Exception) {
            Logger2.info(TAG, "clickAd ${e.message}")
            callBack.onReceiveValue(1)
        }
    }

    /**
     * The store is initialised in its declaration before this block runs, and the bridge is
     * created here from the same context.
     */
    init {
        this.context = context
        loader = WebAdBridge(context)
    }
}
