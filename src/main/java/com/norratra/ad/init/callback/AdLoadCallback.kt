package com.norratra.ad.init.callback

import com.norratra.ad.init.Params

/**
 * The end of an adapter's load, as the adapter reports it (AdAdapter.setAdapterLoadCallback): the
 * load's params, or its error.
 */
interface AdLoadCallback {
    fun onLoaded(params: Params)

    fun onError(errCode: Int, errMsg: String)
}
