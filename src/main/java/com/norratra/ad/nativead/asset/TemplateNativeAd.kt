package com.norratra.ad.nativead.asset

import android.view.ViewGroup
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.init.Params
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.nativecache.AdEventCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A template style: its template view is drawn by the host's VL renderer from the ad's VL data,
 * with the template's events going to the event listener.
 */
open class TemplateNativeAd(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseNativeAdAsset(adInfo, specificationId, horizontal) {

    override fun isTemplateAd(): Boolean = true

    override fun bindTemplateView(
        container: ViewGroup,
        motionLayoutData: TMETemplateParams,
        params: Params,
        callback: AdEventCallback?,
    ) {
        adParams = params
        adContainer = container
        val listener = eventListener ?: return
        vlRenderManager?.showVLView(container, VLUtil.convertAdToVLData(adInfo), listener)
    }
}
