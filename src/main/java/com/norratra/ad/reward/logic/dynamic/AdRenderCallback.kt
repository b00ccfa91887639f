package com.norratra.ad.reward.logic.dynamic

/**
 * A dynamic render's end: success, or failure (renderType <= 0: the engine failed, the page
 * falls back to its native modes).
 */
interface AdRenderCallback {
    fun onFailure(mainErrorCode: Int, subErrorCode: Int, errorMessage: String?, renderType: Int)
    fun onSuccess()
}
