/*
 * Immutable pairing of a channel id with a Long period.
 */
package com.norratra.ad.core.model

import androidx.annotation.Keep

@Keep
public data class PosFreqConfig(val channelId: String, val period: Long)
