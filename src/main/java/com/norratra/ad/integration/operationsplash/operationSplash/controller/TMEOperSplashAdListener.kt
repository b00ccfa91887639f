package com.norratra.ad.integration.operationsplash.operationSplash.controller

import android.webkit.ValueCallback
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.operation.external.AdError
import com.qq.e.tg.splash.SplashOrder
import org.json.JSONObject

/**
 * The host's listener of a splash ad (TMEOperationSplashAD): the fetch (asset, or the GDT order),
 * no ad, the show and its countdown, clicks, skip and dismiss, rewards and custom actions of the
 * ad's page, and the end of the fetch (onFetchOperateDone). Every callback does nothing unless
 * overridden.
 */
interface TMEOperSplashAdListener {
    fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset) {}

    fun onADFetchWithResult(order: SplashOrder?) {}

    fun onNoAD(error: AdError) {}

    fun onADPresent() {}

    fun onADExposure() {}

    fun onADTick(time: Long) {}

    fun onADClicked() {}

    fun onADClicked(type: Int) {}

    fun onADSkip() {}

    fun onADDismissed() {}

    fun onFetchOperateDone(contentType: String, operationType: Int) {}

    fun onReward(data: JSONObject?, rewardCallback: ValueCallback<Boolean>) {}

    fun onAdCustomAction(data: JSONObject) {}

    fun onMuteChange(isMute: Boolean) {}
}
