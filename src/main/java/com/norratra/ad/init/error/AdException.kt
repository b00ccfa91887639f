/*
 * Defines an exception carrying a numeric ad error code, a message and optionally the AdAdapter
 * involved, plus shared predefined instances for common failures.
 */
package com.norratra.ad.init.error

import com.norratra.ad.core.adapter.AdAdapter

class AdException(val code: Int, val msg: String = "", var adapter: AdAdapter? = null) :
    Exception(msg) {
    override fun toString(): String {
        return "AdException(code=$code, msg='$msg')"
    }


    /**
     * These instances are shared; because adapter is a var, setting it on one changes it for every
     * user of that instance.
     */
    companion object {
        val UNAVAILABLE = AdException(-101, "不可用")

        val UN_AVAILABLE_NET = AdException(-4, "无网络，请检查网络")
        val TIMEOUT = AdException(-3, "请求超时")
        val TOO_FREQUENT = AdException(-5, "请求太频繁")

        val DUPLICATE_REQUEST = AdException(4001113, "重复请求")
        val NO_AD_ADAPTER = AdException(-103, "无广告适配器")
        val UNSUPPORTED = AdException(-104, "不支持")
    }
}
