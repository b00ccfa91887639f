/*
 * Top-level Gson reply that wraps a status code and an optional Conf.
 */
package com.norratra.ad.internal.api.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class AdConfig(
        @SerializedName("retCode")
        val retCode: Int = -1,
        @SerializedName("conf")
        val conf: Conf? = null
) {
    override fun toString(): String {
        return "AdConfig(retCode=$retCode, conf=$conf)"
    }
}
