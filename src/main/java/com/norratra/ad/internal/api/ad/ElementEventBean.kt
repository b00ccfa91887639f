package com.norratra.ad.internal.api.ad

import com.google.gson.annotations.SerializedName

/**
 * 元素事件类
 */
data class ElementEventBean(
    @SerializedName(value = "expo")
    var exposureEvent: NormalEventBean? = null,
    @SerializedName(value = "play")
    var playEvent: NormalEventBean? = null,
    @SerializedName(value = "click")
    var clickEvent: ClickEventBean? = null
)
