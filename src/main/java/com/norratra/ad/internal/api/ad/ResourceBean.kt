/*
 * Describes one ad creative from JSON: its URL, text, video duration and content mode, the last
 * kept as scaleType.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

data class ResourceBean(
    /** 素材地址链接 */
    @SerializedName("url")
    var resourceUrl: String = "",
    /** 广告文字 */
    @SerializedName("text")
    var resourceText: String = "",
    /** 视频类型素材时长 */
    @SerializedName("duration")
    var duration: Int = -1,
    /** contentMode */
    @SerializedName("contentMode")
    var scaleType: String = ""
) {
    /**
     * Prints duration as -1 when the JSON has no duration key, since -1 is the default.
     */
    override fun toString(): String {
        return "ResourceBean(resourceUrl='$resourceUrl', resourceText='$resourceText', duration=$duration, scaleType=$scaleType)"
    }
}
