/*
 * Wraps a developer's AdShowListener so that each preload outcome first tells PreloadTracker that
 * the request for entry.posId has ended and then forwards to the wrapped callback. Show-time
 * callbacks pass straight through with no tracking.
 */
package com.norratra.ad.cache.base

import android.content.Context
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.sdk.preload.stat.PreloadTracker
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 装饰器(DecoratorPattern): 开发者设置的回调统一装饰层，在回调触发时收集预加载数据上报，收口预加载相关逻辑
 *
 * @property adLoadCallback 开发者设置的回调
 * @property entry AdNetworkEntry Entry
 * @property params Params
 */
class PreloadCallbackDecorator(
    private val adLoadCallback: AdShowListener,
    private val entry: AdNetworkEntry,
    private val params: Params
) : AdShowListener {

    override fun onPreloadSuccess(response: RspBody) {
        //加载成功, 上报预加载数据
        PreloadTracker.onRequestEnd(entry.posId, params)
        adLoadCallback.onPreloadSuccess(response)
    }

    override fun onPreloadFail(code: Int, errorMsg: String) {
        // A failure ends the tracked request the same way a success does, so every preload outcome
        // closes it before the developer sees it.
        PreloadTracker.onRequestEnd(entry.posId, params)
        adLoadCallback.onPreloadFail(code, errorMsg)
    }

    override fun onGetAdToShowSuccess(context: Context, response: RspBody) {
        adLoadCallback.onGetAdToShowSuccess(context, response)
    }

    override fun onGetAdToShowFail(exception: AdLoadException, adInfo: RspBody?) {
        adLoadCallback.onGetAdToShowFail(exception, adInfo)
    }

}
