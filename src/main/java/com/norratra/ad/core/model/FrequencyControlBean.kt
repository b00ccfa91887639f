package com.norratra.ad.core.model

/**
 * One frequency control of a position: after an ad of channel [channelId] was exposed, the
 * position requests no ad for [interval] seconds.
 */
class FrequencyControlBean {
    var channelId: String = ""
    var interval: Long = 0L

    override fun toString(): String = "FrequencyControlBean(channelId=$channelId, interval=$interval)"
}
