package com.norratra.ad.integration.splash

import com.norratra.ad.base.annotation.PublicApi
import com.norratra.ad.operation.external.AdError

/**
 * 开屏预加载回调，SDK会有错误码回调
 */
@PublicApi
interface TMESplashADPreloadListener {
    /**
     * 加载成功回调，表明已经请求到广告数据
     *
     */
    fun onLoadSuccess()

    /**
     * 加载失败回调，请根据错误码排查错误原因
     */
    fun onError(error: AdError)
}
