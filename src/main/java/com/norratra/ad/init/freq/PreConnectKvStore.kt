package com.norratra.ad.init.freq

import com.norratra.ad.common.storage.KeyValueStore

/**
 * Times of the SDK's frequency rules: last exposures and the last warm-up request.
 */
class PreConnectKvStore : KeyValueStore("SP_FREQ_CHANNEL_IDS_LAST_EXP")
