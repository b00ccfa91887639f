package com.norratra.ad.init.freq

import com.norratra.ad.common.storage.KeyValueStore

/**
 * Times of the SDK's frequency rules: last exposures and the last warm-up request, and the
 * exposure caps and counts of FreqExpoManager.
 */
class PreConnectKvStore : KeyValueStore("SP_FREQ_CHANNEL_IDS_LAST_EXP") {
    /** A position's (and user's) exposure cap that FreqExpoManager stored; 0 when none. */
    fun getMaxExpoTimes(key: String): Int = getInt(key + "_maxExpoTimes", 0)

    /** How long (ms) after midnight the exposure count is cleared. */
    fun getCleanExpoTime(key: String): Long = getLong(key + "_cleanExpoTime", 0L)

    /** The exposures counted since the last clearing. */
    fun getLocalExpoTimes(key: String): Int = getInt(key + "_posIdExpoTimes", 0)
}
