package cn.zenrevik.tingshu.sv.common.abt

import telvaVan.UiABTestRequestReq
import telvaVan.UiABTestResponseRsp

/**
 * Sends the UI A/B test request for [ABUITestManager] (the app gives one at init, over WNS) and
 * tells the listener the answer: the response with its test items, or the error codes.
 */
interface AbTestRequester {

    suspend fun request(req: UiABTestRequestReq, listener: AbTestListener)

    interface AbTestListener {
        fun onGetAbResponse(response: UiABTestResponseRsp)

        fun onGetAbResponseError(localCode: Int, remoteCode: Int, errMsg: String)
    }
}
