/*
 * Loads Pangle native ads for one network entry and hands them to the upper layer through params.
 * Construction starts the SDK with the entry's appId and tags params with the platform. loadAd
 * then builds a slot from params and picks one of three load calls by slot_type, each with its own
 * listener. On a non-null list, every listener wraps each ad as a PangleNativeAd under
 * "native_ad_list" and calls onAdapterLoadSuccess. On failure it calls onAdapterLoadFail. In both
 * cases it also reports to the event reporters when adInfo, set by loadAd, is present.
 */
package com.norratra.ad.adapter.pangle.nativead

import android.app.Application
import android.content.Context
import android.util.Log
import com.bykv.vk.openvk.TTDrawVfObject
import com.bykv.vk.openvk.TTNtObject
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfObject
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.platform.pangle.PangleSdkHelper
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.nativead.adapter.BaseNativeAdAsset
import com.norratra.ad.pangle.PangleNativeAd
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * PangleNativeAdapter
 * 获取 pangle 返回的对象构建 PangleNativeAd 实例，并缓存在 params 返回给上层
 */
class PangleNativeAdapter(
    context: Context,
    entry: AdNetworkEntry,
    params: Params
) : NativeADAdapter(context, entry, params) {

    companion object {
        const val TAG = "PangleNativeAdapter"
    }

    init {
        PangleSdkHelper.initSdk(entry.appId)
        this.params.putString("platform", "PANGLE")
    }

    //优先使用初始化时的 context，否则通过反射获取当前 Application
    private val mTTNative: TTVfNative by lazy {
        // The context is looked up in this order: the core app context, then the cached SdkEnv
        // application, then ActivityThread.currentApplication by reflection, whose result is
        // cached in SdkEnv. Any failure in the fallback, including a null result failing the cast,
        // surfaces as IllegalStateException on first use of this loader, which happens inside
        // loadAd.
        val vfManager = TTVfSdk.getVfManager()
        val context: Context = TmeAdsCore.appContext ?: try {
            SdkEnv.application ?: run {
                val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val app = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
                (app as Application).also { SdkEnv.application = it }
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        vfManager.createVfNative(context)
    }

    //用于注册信息流 Pangle 广告的加载情况回调
    private val mTTListener: NativeAdListListener by lazy { NativeAdListListener() }

    //用于注册信息流native渲染的加载情况回调
    private val mDrawNativeAdListener: DrawNativeAdListener by lazy { DrawNativeAdListener() }

    //用于注册信息流UI与原来一致的加载情况回调
    private val mBannerAdListener: NtAdListener by lazy { NtAdListener() }

    @JvmField
    val slotType = this.params.getInt("slot_type")

    override fun loadAd() {
        // Listeners read this property when their callback fires, so a second loadAd before the
        // first one answers makes both report against the newer adInfo.
        adInfo = params.get<AdInfo>("ad_info")
        // The count is only capped from above: 5 becomes 3, while 0 or a negative count passes
        // through unchanged.
        val adCount = params.getInt("ad_count", 1)
            .coerceAtMost(3) //最多 3 条
        val adSlotBuilder = VfSlot.Builder()
            .setCodeId(adnEntry.placementId)
            .setAdCount(adCount)
        val vfSlot = adSlotBuilder
            .withBid(adInfo?.csjSdkExt)
            .build()
        // Slot type 1 uses the banner-style listener, 9 uses the draw listener, and any other
        // value uses the stream listener.
        when (slotType) {
            1 -> {
                mTTNative.loadNativeVn(vfSlot, mBannerAdListener)
            }
            9 -> {
                mTTNative.loadDrawVfList(vfSlot, mDrawNativeAdListener)
            }
            else -> {
                mTTNative.loadStream(vfSlot, mTTListener)
            }
        }
    }

    /**
     * 转化成 PangleNativeAd
     */
    private fun generateTMEAdsList(nativeAds: List<TTNtObject>, adInfo: AdInfo?): List<BaseNativeAdAsset> {
        // Builds one wrapper per returned object, in the same order, all sharing the same entry,
        // params and adInfo. Because List is covariant, the TTVfObject and TTDrawVfObject lists
        // can be passed here too.
        val nativeAdList = ArrayList<BaseNativeAdAsset>(nativeAds.size)
        for (nativeAd in nativeAds) {
            val pangleNativeAd = PangleNativeAd(nativeAd, adnEntry, params, adInfo)
            nativeAdList.add(pangleNativeAd)
        }
        return nativeAdList
    }

    /**
     * 用于注册信息流 Pangle 广告的加载情况回调
     */
    inner class NativeAdListListener : TTVfNative.VfListListener {

        override fun onVfListLoad(ads: List<TTVfObject>?) {
            Logger2.info(TAG, "onVfListLoad")
            // A null list is turned into error -5004, while a non-null empty list still counts as
            // success with an empty native_ad_list.
            if (ads != null) {
                params.put("native_ad_list", generateTMEAdsList(ads, adInfo))
                // The list is put in params before the success call so the upper layer can read it
                // from there.
                onAdapterLoadSuccess(params)
                adInfo?.let {
                    MadReportManager.reportCustomAction(it, "receive_dsp")
                    AdEventReporter.report("receive_dsp", adInfo)
                }
            } else {
                onError(-5004, "ads is null.")
            }
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            // The load failure reaches the adapter whether or not adInfo is set, but the two event
            // reports are sent only when it is.
            onAdapterLoadFail(errorCode, errorMsg)
            adInfo?.let {
                MadReportManager.reportCustomAction(it, "load_ad_fail_dsp", extraMsg = errorMsg)
                AdEventReporter.report("load_ad_fail_dsp", it, value = errorCode.toString(), extra = errorMsg)
            }
        }
    }

    /**
     * 用于注册信息流native渲染的加载情况回调
     */
    inner class DrawNativeAdListener : TTVfNative.DrawVfListListener {

        override fun onDrawFeedAdLoad(ads: List<TTDrawVfObject>?) {
            Logger2.info(TAG, "onDrawFeedAdLoad")
            if (ads != null) {
                params.put("native_ad_list", generateTMEAdsList(ads, adInfo))
                onAdapterLoadSuccess(params)
                adInfo?.let {
                    MadReportManager.reportCustomAction(it, "receive_dsp")
                    AdEventReporter.report("receive_dsp", adInfo)
                }
            } else {
                onError(-5004, "ads is null.")
            }

        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            // A null message becomes an empty string for the adapter but is passed on as null to
            // both reporters.
            onAdapterLoadFail(errorCode, errorMsg ?: "")
            adInfo?.let {
                MadReportManager.reportCustomAction(it, "load_ad_fail_dsp", extraMsg = errorMsg)
                AdEventReporter.report("load_ad_fail_dsp", it, value = errorCode.toString(), extra = errorMsg)
            }
        }
    }

    /**
     * 用于注册信息流UI与原来一致的加载情况回调
     */
    inner class NtAdListener : TTVfNative.NtVfListener {

        override fun onError(errorCode: Int, errorMsg: String?) {
            onAdapterLoadFail(errorCode, errorMsg ?: "")
            adInfo?.let {
                MadReportManager.reportCustomAction(it, "load_ad_fail_dsp", extraMsg = errorMsg)
                AdEventReporter.report("load_ad_fail_dsp", it, value = errorCode.toString(), extra = errorMsg)
            }
        }

        /**
         * Same flow as the other listeners: error -5004 for a null list, otherwise wrap the ads,
         * store them and signal success.
         */
        override fun onDrawVfLoad(ads: List<TTNtObject>?) {
            Logger2.info(TAG, "onDrawVfLoad")
            if (ads != null) {
                params.put("native_ad_list", generateTMEAdsList(ads, adInfo))
                onAdapterLoadSuccess(params)
                adInfo?.let {
                    MadReportManager.reportCustomAction(it, "receive_dsp")
                    AdEventReporter.report("receive_dsp", adInfo)
                }
            } else {
                onError(-5004, "ads is null.")
            }

        }
    }
}
