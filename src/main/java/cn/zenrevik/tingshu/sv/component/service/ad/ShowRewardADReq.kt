/*
 * Holds the ad position id for a rewarded video ad request, plus an extras string map created on
 * first use.
 */
package cn.zenrevik.tingshu.sv.component.service.ad

import java.util.HashMap

/**
 * 展示激励视频广告参数
 */
class ShowRewardADReq (private val posId: String = "") {

    // 额外字典
    private val extrasLazy = lazy {
        // Built on the first getExtras call; later calls return this same map, so callers fill it
        // in place.
        HashMap<String, String>()
    }

    /**
     * 额外字典
     */
    fun getExtras() : HashMap<String, String> = extrasLazy.value

    fun getPosId() : String = posId

    companion object
}
