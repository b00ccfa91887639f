package com.norratra.ad.n.c.operation

import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.tmead.core.madmodel.MAdResponse

/**
 * The answer of an operation ad request: the response, or why it failed (with what came back).
 */
interface AdLoadCallback {
    fun onSuccess(response: MAdResponse)

    fun onFail(exception: AdLoadException, response: MAdResponse?)
}
