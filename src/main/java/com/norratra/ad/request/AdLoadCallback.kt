package com.norratra.ad.request

import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * The answer of a MAD ad request (MADLoadAdHandler): the answer, or why it failed (with what came
 * back).
 */
interface AdLoadCallback {
    fun onLoadSuccess(response: RspBody)

    fun onLoadFail(exception: AdLoadException, response: RspBody?)
}
