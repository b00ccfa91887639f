/*
 * Gson reply that carries a status code, a task period and a list of AdPosBean entries, plus an
 * "ext" object held as TMEBSwitchers.
 */
package com.norratra.ad.internal.api.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AdPosConfig(
        @SerializedName("retCode")
        val retCode: Int = -1,
        /**
         * 任务执行周期
         */
        @SerializedName("period")
        val period: Int = -1,
        @SerializedName("config")
        val config: List<AdPosBean>? = null,
        @SerializedName("ext")
        var switchers: TMEBSwitchers? = null
) {
    /**
     * Unlike the other three properties, switchers is left out of this string.
     */
    override fun toString(): String {
        return "AdPosConfig(retCode=$retCode, period=$period, config=$config)"
    }
}
