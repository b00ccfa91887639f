/*
 * Looks up a splash position's config through AdConfigManager and assembles that position's ad
 * request from app, device, network, screen and user builders. SplashAdLoader calls both. It
 * fetches the config first, to gate the load and get the ad domain and timeout. It then builds the
 * request on its IO thread.
 */
package com.norratra.ad.sdk.splash.loader

import android.content.Context
import com.norratra.ad.internal.api.ad.AdRequest
import com.norratra.ad.internal.api.ad.AdRequestBuilder
import com.norratra.ad.internal.api.ad.AppBuilder
import com.norratra.ad.internal.api.ad.DeviceBuilder
import com.norratra.ad.internal.api.ad.NetBuilder
import com.norratra.ad.internal.api.ad.Preload
import com.norratra.ad.internal.api.ad.ScreenBuilder
import com.norratra.ad.internal.api.ad.UserBuilder
import com.norratra.ad.internal.api.config.AdPosBean
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.sdk.common.config.AdConfigManager

/** A splash position's config and its ad request. */
class SplashAdBeanProvider private constructor() {

    /**
     * Null when AdConfigManager has no config for posId; the loader reports that as error -201.
     */
    fun getAdPosBean(posId: String): AdPosBean? = AdConfigManager.instance.getAdPosBean(posId)

    /**
     * appId becomes the medium id and loadAdParams supplies channel and user id; preloadList is
     * passed through as given, and the loader passes null.
     */
    fun buildAdRequest(
        context: Context, appId: String, posId: String, loadAdParams: AdLoaderParams, preloadList: List<Preload>?
    ): AdRequest = AdRequestBuilder()
        .setAppBuilder(AppBuilder(context).setPosId(posId).setMediumId(appId).setChannel(loadAdParams.channel))
        .setDeviceBuilder(DeviceBuilder(context).setNetBuilder(NetBuilder(context)).setScreenBuilder(ScreenBuilder(context)))
        .setUserBuilder(UserBuilder().setId(loadAdParams.userId))
        .setPreloadList(preloadList)
        .build()

    companion object {
        val instance by lazy { SplashAdBeanProvider() }
    }
}
