/*
 * Payload with content, period and version, nested in AdConfig under "conf"; missing keys leave
 * empty strings and a period of 0.
 */
package com.norratra.ad.internal.api.config

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class Conf(
        @SerializedName("content")
        val content: String = "",
        @SerializedName("period")
        val period: Int = 0,
        @SerializedName("version")
        val version: String = ""
) {
    override fun toString(): String {
        return "Conf(content='$content', period=$period, version='$version')"
    }
}
