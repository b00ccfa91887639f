/*
 * Fills the AdController surface with no working behaviour. createAdapter and every parse or
 * request-params call return null, hasCache returns false, and release and setAudioContext do
 * nothing. The message sent on load ties this class to a nativeAdActive setting of false.
 */
package com.norratra.ad.webdownload

import android.content.Context
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.init.AdListener
import com.norratra.ad.controller.AdResponse
import com.norratra.ad.controller.BaseAdController
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.init.error.AdException
import com.norratra.ad.nativead.controller.AdController
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.common.AdType

/**
 * 空实现的原生广告控制器：加载时只回调 4001111 事件，不发起请求。
 */
class StubNativeAdController(context: Context, slotId: String) : BaseAdController<NativeADAdapter>(context, slotId), AdController {
    fun release() {}
    /**
     * The argument is ignored, so listener stays as the base class left it. loadAD's event reaches
     * a listener only if one was set some other way.
     */
    override fun setAdListener(listener: AdListener) {}
    override fun setAudioContext(audioContext: AudioContext) {}
    override fun getSlotType(): String = "native"
    override fun getAdType(): AdType = AdType.NATIVE
    override fun createAdapter(adNetworkEntry: AdNetworkEntry): NativeADAdapter? = null
    /**
     * adCount and params are ignored; the event is sent only when listener is non-null.
     */
    override fun loadAD(adCount: Int, params: LoadAdParams?) {
        this.listener?.onAdEvent(AdEvent.newBuilder(4001111).put(AdEvent.ERROR_MSG, "SDK 配置不请求自渲染广告（nativeAdActive 配置成 false）").build())
    }
    /**
     * Always false, so callers never treat this controller as having cached ads.
     */
    fun hasCache(adNetworkEntry: Int?): Boolean {
        return false
    }
    override fun getS2SRequestParams(adNetworkEntry: Int, params: LoadAdParams?) : String? = null
    override fun handleLoadSuccess(adResponse: AdResponse) {}
    override fun handleAdException(adException: AdException) {}
    override fun handleAdLoad(adapter: NativeADAdapter) {}
    override fun parseS2SData(adDataStr: String) = null
    fun parseS2SBytes(adDataBytes: ByteArray) = null
    override fun parseSingleS2SData(adDataStr: String) = null
}
