/*
 * Builds id strings for requests and sessions. Request ids join the action type, the reporting
 * service's user id and the current time in milliseconds. The session id is built from deviceId,
 * so deviceId has to be set before refreshSessionId for the session id to carry it. Each method
 * and the deviceId setter can be taken over by SwordProxy when its switch bit is set.
 */
package app.auth

import app.report4.ReportServiceProvider
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object RequestIdGenerator {

    var userId: String? = ""

    private fun getAccountId(): String {
        if (SwordSwitches.switches1?.let { (it[111].toInt() shr 5 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 894)
            if (data?.isSupported == true) {
                return data.result as String
            }
        }
        // A null user id becomes "". The request id then has an empty middle part, such as
        // "3--1000".
        return ReportServiceProvider.getReportService().getUserId() ?: ""
    }

    fun createRequestId(actionType: Int): String {
        if (SwordSwitches.switches1?.let { (it[110].toInt() shr 6 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(actionType, this, 887)
            if (data?.isSupported == true) {
                return data.result as String
            }
        }
        // For example, action 3 for user "u1" at time 1000 gives "3-u1-1000". Two calls in the
        // same millisecond with the same action produce equal ids.
        return "$actionType-${getAccountId()}-${System.currentTimeMillis()}"
    }

    /**
     * Starts empty and changes only through refreshSessionId.
     */
    var sessionId = ""
        private set

    var deviceId = ""
        set(value) {
            if (SwordSwitches.switches1?.let { (it[107].toInt() shr 1 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(value, this, 858)
                if (data?.isSupported == true) {
                    return
                }
            }
            field = value
        }

    private fun buildIdWithSuffix(suffix: Int): String {
        if (SwordSwitches.switches1?.let { (it[109].toInt() shr 7 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(suffix, this, 880)
            if (data?.isSupported == true) {
                return data.result as String
            }
        }
        // For example, deviceId "abc" with suffix 1 gives "abc-1".
        return "$deviceId-$suffix"
    }

    fun refreshSessionId() {
        if (SwordSwitches.switches1?.let { (it[109].toInt() shr 1 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 874)
            if (data?.isSupported == true) {
                return
            }
        }
        // The suffix is always 1, so repeated refreshes give the same id until deviceId changes.
        sessionId = buildIdWithSuffix(1)
    }

}
