/*
 * Holds the token and ids returned by a successful login, and turns them into the argument object
 * for an auth request. Equality, hashing and the string form all cover the same three fields, so
 * two results with equal fields are interchangeable as map keys. Every method first tests a bit in
 * SwordSwitches.switches1. If that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result and skips its own body.
 */
package app.auth

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ipc.callback.BaseArgs

class LoginResult(val token: String, val gyUid: String, val number: String) {

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches1?.let { (it[108].toInt() shr 6 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(other, this, 871)
            if (data?.isSupported == true) {
                return data.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is LoginResult) return false

        if (token != other.token) return false
        if (gyUid != other.gyUid) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches1?.let { (it[107].toInt() shr 5 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 862)
            if (data?.isSupported == true) {
                return data.result as Int
            }
        }
        // The hash is folded with a multiplier of 31 over token, gyUid and number. These are the
        // same fields that equals compares, which keeps hashCode consistent with equals.
        var result = token.hashCode()
        result = 31 * result + gyUid.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches1?.let { (it[106].toInt() shr 4 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 853)
            if (data?.isSupported == true) {
                return data.result as String
            }
        }
        return "GYLoginResultMode(mToken=$token, mGyUid=$gyUid, mNumber=$number)"
    }

    fun buildRequest(): BaseArgs.LoginAuthArgs {
        if (SwordSwitches.switches1?.let { (it[103].toInt() shr 6 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 831)
            if (data?.isSupported == true) {
                return data.result as BaseArgs.LoginAuthArgs
            }
        }
        // Only token (as code) and gyUid (as openid) go into the request, and number is not
        // carried over. The action, toggle and loginType values are the same for every call.
        return BaseArgs.LoginAuthArgs().apply {
            action = "auth"
            toggle = 6
            code = token
            openid = gyUid
            loginType = 14
        }
    }
}
