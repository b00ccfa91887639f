package com.norratra.ad.adapter.madams.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.ActivityStateTracker
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * An AMS splash that an ad-proxy fill passed through (its order data): fetched and shown in a
 * container for the host's activity.
 */
interface SplashImpl {
    fun setVendorGdtAppId(appId: String?)
    fun setVendorGdtPosId(posId: String?)
    fun fetchAndShowIn(activity: Activity?, container: ViewGroup, listener: SplashListener, source: String)
    fun showAD(container: ViewGroup)
    fun destroy()

    interface SplashListener {
        fun onLoadAd()
        fun onCacheAd()
        fun onADShow()
        fun onADExposure()
        fun onADTick(time: Long)
        fun onLandingPageCanceled()
        fun onADLoaded(expireTime: Long, splashOrder: SplashOrder?)
        fun onNoAD(dg: SplashAdDegrade)
    }
}

/** Why a passed-through splash gave no ad. */
class SplashAdDegrade(val errorCode: Int, val errorMsg: String)

/**
 * Builds the splash for a passed-through AMS order. The vendor splash SDKs these orders are for
 * are not part of this app, so there is none to build: null, which the caller reports as bad
 * pass-through data.
 */
class SplashOemFactory private constructor() {
    fun newSplash(context: Context, vendor: String, passThroughData: JSONObject): SplashImpl? {
        Logger2.info("SplashOemFactory", "newSplash vendor:$vendor, no vendor splash here")
        return null
    }

    companion object {
        private val factory by lazy { SplashOemFactory() }
        fun getInstance(): SplashOemFactory = factory
    }
}

/** The SDK's context and the host's state, as the ad-proxy path reads them. */
object Core {
    val context: Context
        get() = TmeAdsCore.context

    val adProxy = AdProxyState()

    class AdProxyState {
        /** Whether the app has gone to the background. */
        fun getBackgroundState(): Boolean = !ActivityStateTracker.isForeground
    }
}

/** Hears the ad-proxy's fill and show of a splash. */
interface AdProxyInfoListener {
    fun onAdShow(info: AdInfo, ext: String)
    fun onAdFilled(errCode: Int, errMsg: String, info: AdInfo)
}

/** The SSP proxies the ad-proxy may pick among, by platform name. */
object EnergyMultiChoiceManager {
    private val proxies = ConcurrentHashMap<String, AmsProxy>()

    fun registerSSPProxy(platform: String, proxy: AmsProxy) {
        proxies[platform] = proxy
    }

    fun getSSPProxy(platform: String): AmsProxy? = proxies[platform]
}

/** The AMS SSP proxy, with the result of the AMS plugin's install. */
class AmsProxy(val pluginInstallRet: Int)

object Constant {
    const val PLATFORM_NAME_AMS = "AMS"
    const val TME_SDK_AD_PROXY = "tme_sdk_ad_proxy"
}

/** One ad of an AMS package passed through: its splash order. */
class PkgAd(val splashOrder: SplashOrder?)

/**
 * The AMS ads in pass-through data ("pkg_ad": each with its "cl", its ad JSON and its own
 * pass-through data); null when there are none.
 */
fun JSONObject.optPkgAd(): List<PkgAd>? {
    val array = optJSONArray("pkg_ad") ?: return null
    return (0 until array.length()).mapNotNull { i ->
        array.optJSONObject(i)?.let {
            PkgAd(SplashOrder(it.optString("cl"), it.optString("ad_json"), it.optJSONObject("pass_through_data"), false))
        }
    }.takeIf { it.isNotEmpty() }
}
