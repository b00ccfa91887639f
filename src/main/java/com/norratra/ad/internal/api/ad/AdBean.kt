/*
 * Holds one ad as read from JSON, with each property bound to its wire key by @SerializedName.
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps those
 * defaults for keys missing from the JSON. For example, effectiveTime and expiresTime stay -1, and
 * the nested objects stay null.
 */
package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

/**
 * 广告信息对象
 */
data class AdBean(
    // 广告ID
    @SerializedName("id")
    var adId: String = "",

    @SerializedName("platform")
    var adPlatform: String = "",

    // 广告名称
    @SerializedName("title")
    var adTitle: String = "",

    @SerializedName("advertiser")
    var advertiser: String = "",

    // 广告生效时间
    @SerializedName("effective")
    var effectiveTime: Int = -1,

    // 广告过期时间
    @SerializedName("expires")
    var expiresTime: Int = -1,

    // 监测信息
    @SerializedName("tracking")
    var tracking: TrackingBean? = null, // 监测信息

    // 创意
    @SerializedName("creative")
    var creative: CreativeBean? = null, // material(素材)

    // 是否预加载广告
    @SerializedName("isPreload")
    var isPreload: Boolean? = null
) {

    /**
     * This prints Kotlin property names rather than JSON keys; tracking and creative print through
     * their own toString.
     */
    override fun toString(): String {
        return "AdBean(adId='$adId', adPlatform='$adPlatform', adTitle='$adTitle', advertiser='$advertiser', effectiveTime=$effectiveTime, expiresTime=$expiresTime, tracking=$tracking, creative=$creative, isPreload=$isPreload)"
    }
}
