/*
 * Holds a creative's display options that Gson parses. skipTime reads the skipOffset key and keeps
 * -1 when that key is absent.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class CreativeOptionBean(
    @SerializedName("specificationId") var isShowAdMark: Boolean = false,
    @SerializedName("skipOffset") var skipTime: Int = -1,
    @SerializedName("skipText") var skipText: String = ""
) {
    override fun toString(): String {
        return "CreativeOptionBean(isShowAdMark=$isShowAdMark, skipTime=$skipTime, skipText='$skipText')"
    }
}
