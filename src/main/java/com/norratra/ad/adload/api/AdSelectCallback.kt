package com.norratra.ad.adload.api

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The answer of an operation splash selection: showAMS hands the screen to AMS, else adInfo is the
 * chosen ad (null for none).
 */
interface AdSelectCallback {
    fun onSelect(
        showAMS: Boolean,
        adInfo: AdInfo? = null,
        errorMsg: String = "",
        isSync: Boolean = false,
        isTimeout: Boolean = false
    )
}
