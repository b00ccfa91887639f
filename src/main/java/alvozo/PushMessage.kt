package alvozo

/**
 * The answer to the geofence tag query (PushService.setMessageListener): the tag to write, or the
 * failure's code and sub-code.
 */
interface PushMessage {
    fun onDataReceive(tagData: FenceTagData)

    fun onFailed(errorCode: Int, desc: Int)
}
