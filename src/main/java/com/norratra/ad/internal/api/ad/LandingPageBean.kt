/*
 * Holds an ad's landing targets parsed by Gson, each field read from the JSON key in its
 * @SerializedName. Every parameter has a default, so a missing key leaves an empty string.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class LandingPageBean(
    /** 跳转链接 */
    @SerializedName("clickThroughExtra")
    var deepLink: String = "",
    /** 跳转链接 */
    @SerializedName("clickThrough")
    var clickUrl: String = "",

    /** 点击图片URL */
    @SerializedName("clickPicUrl")
    var clickPicUrl: String = "",

    /** 跳转到app链接 */
    @SerializedName("universialLink")
    var appLink: String = "",
    @SerializedName("appid")
    var appId: String = "",
    @SerializedName("packageName")
    var packageName: String = ""
) {
    /**
     * Prints all six fields with quotes, so an empty field shows as ''.
     */
    override fun toString(): String {
        return "LandingPageBean(deepLink='$deepLink', clickUrl='$clickUrl', clickPicUrl='$clickPicUrl', appLink='$appLink', appId='$appId', packageName='$packageName')"
    }
}
