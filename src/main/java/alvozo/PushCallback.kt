package alvozo

/**
 * The answer to a geofence push subscription (PushService.subscribe): the notification's data, or
 * the failure's code and sub-code.
 */
interface PushCallback {
    fun onDataReceive(pushData: ReportInfo2)

    fun onFailed(code: Int, subCode: Int)
}
