/*
 * Builds a HippyMap result for an ad callback and resolves the given Hippy promise with it,
 * logging the main values.
 */
package com.norratra.ad.torlalin

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.norratra.ad.log.Logger2

object EvvivoAdUtil {

    fun normalCallBack(
        ret: Int,
        msg: String = "",
        token: String? = "",
        extParam: String? = null,
        promise: Promise? = null,
        veAdGold: Int? = null,
        adInfo: String? = null,
        subAdCount: Int? = null,
        subAdInfos: String? = null
    ) {
        try {
            val result = HippyMap()
            result.pushInt("ret", ret)
            result.pushString("msg", msg)
            // token and extParam are always pushed, even when null, whereas adInfo, veAdGold,
            // subAdCount and subAdInfos are added only when non-null.
            result.pushString("token", token)
            result.pushString("extParam", extParam)
            adInfo?.run {
                result.pushString("adInfo", this)
            }
            veAdGold?.run {
                result.pushInt("veAdGold", this)
            }
            subAdCount?.run {
                result.pushInt("subAdCount", this)
            }
            subAdInfos?.run {
                result.pushString("subAdInfos", this)
            }
            // With no promise nothing is resolved, but the call is still logged.
            promise?.run {
                this.resolve(result)
            }
            Logger2.info("EvvivoAdUtil","normalCallBack ret:$ret msg:$msg token:$token ext:$extParam veAdGold:$veAdGold" +
                    " subAdCount:$subAdCount")
        } catch (e: Exception) {
            Logger2.error("EvvivoAdUtil", "normalCallBack error ${e.message}")
        }
    }

}
