/*
 * Runs a three-step phone-number login through the GYManager SDK. init2 configures the SDK,
 * preLogin suspends its caller until PreLoginCallback resumes it with a PreLoginInfo, and login2
 * hands that info to LoginCallback. LoginCallback then gives its lambda a LoginResult or null. The
 * LoginResult takes uid and number from the PreLoginInfo, so login2 needs the object that preLogin
 * produced. Every method here, and in the nested classes, first lets SwordProxy take over the call
 * when a bit in SwordSwitches.switches1 is set.
 */
package app.auth

import app.core.AppContextHolder2
import app.runtime.AppConfig
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.GyConfig
import com.g.gysdk.GyPreloginResult
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PreLoginAuth {


    /**
     * Read once, when the object is first touched. The same value drives both GyConfig debug flags
     * and GYManager.setDebug.
     */
    private val debugMode = AppContextHolder2.isDebug()

    /**
     * Guards init2 so the SDK is configured at most once per process. Nothing in this file resets
     * it.
     */
    private var initialized = false


    /**
     * Failure does not throw here: PreLoginCallback.onFailed resumes with the empty PreLoginInfo.
     * Callers should therefore check valid instead of catching an exception.
     */
    suspend fun preLogin(): PreLoginInfo {
        if (SwordSwitches.switches1?.let { (it[102].toInt() shr 7 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 824)
            if (data?.isSupported == true) {
                return data.result as PreLoginInfo
            }
        }
        // The continuation is resumed from inside the SDK callback. The coroutine stays suspended
        // until one of PreLoginCallback's methods runs.
        return suspendCoroutine {
            GYManager.getInstance().ePreLogin(8000, PreLoginCallback(it))
        }
    }

    fun init2() {
        if (SwordSwitches.switches1?.let { (it[101].toInt() shr 3 and 1) > 0 } == true) {
            val data = SwordProxy.proxyOneArg(null, this, 812)
            if (data?.isSupported == true) {
                return
            }
        }
        if (!initialized) {
            // The flag is set before the config is built and init is called. If either of those
            // throws, later calls still skip initialization and do not retry.
            initialized = true
            // Enables cached pre-login results, uses the app channel from AppConfig, and attaches
            // InitCallback, which only logs the outcome.
            val build = GyConfig.with(AppContextHolder2.getContext())
                .preLoginUseCache(true)
                .debug(debugMode)
                .eLoginDebug(debugMode)
                .channel(AppConfig.getChannel())
                .callBack(InitCallback()).build()
            GYManager.getInstance().setDebug(debugMode)
            GYManager.getInstance().init(build)
            LogUtil.i("AuthGYUtil", "init start with version=${GYManager.getInstance().version}")
        }
    }

    /**
     * The result comes back through callback rather than by suspending. The callback gets null
     * when the SDK reports failure or when its success response cannot be parsed.
     */
    fun login2(preLoginInfo: PreLoginInfo, callback: (LoginResult?) -> Unit) {
        if (SwordSwitches.switches1?.let { (it[104].toInt() shr 7 and 1) > 0 } == true) {
            val data = SwordProxy.proxyMoreArgs(arrayOf(preLoginInfo, callback), this, 840)
            if (data?.isSupported == true) {
                return
            }
        }
        GYManager.getInstance().login(5_000, null, LoginCallback(preLoginInfo, callback))
    }

    /**
     * Carries the pre-login outcome. uid comes from the response's gyuid and number from the
     * response message JSON; the privacy fields and operator come from the SDK's pre-login result.
     */
    class PreLoginInfo(
        val valid: Boolean,
        val uid: String,
        val number: String,
        val privacyName: String,
        val privacyUrl: String,
        val operator: String
    ) {

        /**
         * Maps the three known operator codes to display names. Any other value, including the
         * empty operator of EMPTY, gives an empty string.
         */
        val carrierName: String
            get() {
                if (SwordSwitches.switches1?.let { (it[102].toInt() shr 2 and 1) > 0 } == true) {
                    val data = SwordProxy.proxyOneArg(null, this, 819)
                    if (data?.isSupported == true) {
                        return data.result as String
                    }
                }
                when (operator) {
                    "CT" -> return "电信"
                    "CU" -> return "联通"
                    "CM" -> return "移动"
                }
                return ""
            }

        companion object {
            /**
             * EMPTY is one shared instance with valid set to false. getEmpty returns it, so every
             * failed pre-login yields the same object.
             */
            val EMPTY = PreLoginInfo(false, "", "", "", "", "")

            fun getEmpty(): PreLoginInfo {
                if (SwordSwitches.switches1?.let { (it[97].toInt() shr 7 and 1) > 0 } == true) {
                    val data = SwordProxy.proxyOneArg(null, this, 784)
                    if (data?.isSupported == true) {
                        return data.result as PreLoginInfo
                    }
                }
                return EMPTY
            }

            /**
             * Builds the info from two sources: the callback response supplies gyuid and the
             * message JSON, and the cached GyPreloginResult supplies validity, privacy fields and
             * operator.
             */
            fun fromResponse(response: GYResponse, result: GyPreloginResult): PreLoginInfo {
                if (SwordSwitches.switches1?.let { (it[98].toInt() shr 3 and 1) > 0 } == true) {
                    val data = SwordProxy.proxyMoreArgs(arrayOf(response, result), this, 788)
                    if (data?.isSupported == true) {
                        return data.result as PreLoginInfo
                    }
                }
                val mobile = response.gyuid

                var phone = ""
                try {
                    // Any parse problem leaves number as "". For example, a msg of {"number":"x"}
                    // gives "x", while a msg that is not JSON, or one without a number key, gives
                    // "".
                    phone = JSONObject(response.msg).getString("number") ?: ""
                } catch (e: Exception) {
                }
                val isVaild = result.isValid
                val privacyName = result.privacyName
                val privacyUrl = result.privacyUrl
                val operator = result.operator
                return PreLoginInfo(isVaild, mobile, phone, privacyName, privacyUrl, operator)
            }
        }

        /**
         * Compares all six fields, the same ones hashCode folds, so two infos built from the same
         * data are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (SwordSwitches.switches1?.let { (it[109].toInt() shr 0 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(other, this, 873)
                if (data?.isSupported == true) {
                    return data.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is PreLoginInfo) return false

            if (valid != other.valid) return false
            if (uid != other.uid) return false
            if (number != other.number) return false
            if (privacyName != other.privacyName) return false
            if (privacyUrl != other.privacyUrl) return false
            if (operator != other.operator) return false

            return true
        }

        override fun hashCode(): Int {
            if (SwordSwitches.switches1?.let { (it[107].toInt() shr 4 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(null, this, 861)
                if (data?.isSupported == true) {
                    return data.result as Int
                }
            }
            var result = valid.hashCode()
            result = 31 * result + uid.hashCode()
            result = 31 * result + number.hashCode()
            result = 31 * result + privacyName.hashCode()
            result = 31 * result + privacyUrl.hashCode()
            result = 31 * result + operator.hashCode()
            return result
        }

        override fun toString(): String {
            if (SwordSwitches.switches1?.let { (it[106].toInt() shr 3 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(null, this, 852)
                if (data?.isSupported == true) {
                    return data.result as String
                }
            }
            return "PreLoginInfo(mIsValid=$valid, mUid=$uid, mNumber=$number, mPrivacyName=$privacyName, mPrivacyUrl=$privacyUrl, mOperator=$operator)"
        }

    }

    /**
     * Captures the PreLoginInfo because the login response supplies only the token. The uid and
     * number in the LoginResult come from the pre-login step.
     */
    class LoginCallback(
        private val preLoginInfo: PreLoginInfo,
        private val callback: (LoginResult?) -> Unit
    ) : GyCallBack {
        override fun onFailed(response: GYResponse) {
            if (SwordSwitches.switches1?.let { (it[110].toInt() shr 1 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(response, this, 882)
                if (data?.isSupported == true) {
                    return
                }
            }
            LogUtil.e("AuthGYUtil", "requestAccountLogin.onFailed:${response}")

            try {
                JSONObject(response.msg).getInt("errorCode")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Every failure reaches the caller as null, whatever the parse above found.
            callback(null)
        }

        override fun onSuccess(response: GYResponse) {
            if (SwordSwitches.switches1?.let { (it[101].toInt() shr 0 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(response, this, 809)
                if (data?.isSupported == true) {
                    return
                }
            }
            LogUtil.i("AuthGYUtil", "requestAccountLogin.onSuccess:${response}")
            // Expects msg to hold a data object with token and expiredTime. expiredTime is only
            // logged. A missing key or bad JSON gives null, so the callback runs exactly once on
            // either path.
            val result = try {
                val jsonObject = JSONObject(response.msg).getJSONObject("data")
                val token = jsonObject.getString("token")
                val expiredTime = jsonObject.getLong("expiredTime")

                LogUtil.i(
                    "AuthGYUtil",
                    "requestAccountLogin.onSuccess: expiredTime:$expiredTime"
                )
                LoginResult(token, preLoginInfo.uid, preLoginInfo.number)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            callback(result)

        }
    }

    /**
     * Only logs the SDK's init outcome. Nothing waits on it, and init2 returns before it fires.
     */
    class InitCallback : GyCallBack {
        override fun onFailed(response: GYResponse?) {
            if (SwordSwitches.switches1?.let { (it[99].toInt() shr 0 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(response, this, 793)
                if (data?.isSupported == true) {
                    return
                }
            }
            LogUtil.i("AuthGYUtil", "init onFailed: $response")
        }

        override fun onSuccess(response: GYResponse?) {
            if (SwordSwitches.switches1?.let { (it[98].toInt() shr 5 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(response, this, 790)
                if (data?.isSupported == true) {
                    return
                }
            }
            LogUtil.i("AuthGYUtil", "init onSuccess: $response")
        }
    }


    /**
     * Bridges the SDK callback to a suspended preLogin. Each path resumes the continuation once
     * with a PreLoginInfo; failure and a null response both resume with the empty instance.
     */
    class PreLoginCallback(private val continuation: Continuation<PreLoginInfo>) : GyCallBack {
        override fun onFailed(response: GYResponse?) {
            if (SwordSwitches.switches1?.let { (it[100].toInt() shr 4 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(response, this, 805)
                if (data?.isSupported == true) {
                    return
                }
            }
            LogUtil.i("AuthGYUtil", "ePreLogin onFailed $response")
            continuation.resume(PreLoginInfo.getEmpty())
        }

        override fun onSuccess(response: GYResponse?) {
            if (SwordSwitches.switches1?.let { (it[99].toInt() shr 2 and 1) > 0 } == true) {
                val data = SwordProxy.proxyOneArg(response, this, 795)
                if (data?.isSupported == true) {
                    return
                }
            }
            LogUtil.i("AuthGYUtil", "ePreLogin onSuccess $response")
            if (response != null) {
                // Validity, privacy and operator data are read from GYManager's stored pre-login
                // result, not from the callback's response.
                val preLoginResult = GYManager.getInstance().preLoginResult
                continuation.resume(PreLoginInfo.fromResponse(response, preLoginResult) ?: PreLoginInfo.getEmpty())
            } else {
                continuation.resume(PreLoginInfo.getEmpty())
            }
        }
    }

}
