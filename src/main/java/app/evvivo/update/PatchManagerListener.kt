package app.evvivo.update

/**
 * Receives a patch outcome: whether it succeeded, whether to retry, and which patch it was.
 */
interface PatchManagerListener {
    fun onPatchResult(isSuccess: Boolean, needRetry: Boolean, evvivoPatchInfo: EvvivoPatchInfo)

}
