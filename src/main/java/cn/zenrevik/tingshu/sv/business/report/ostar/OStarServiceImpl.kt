/*
 * Provides a pair of identifier strings, called o16 and o36 here, and gets them differently
 * depending on the process. The routed OStarServiceImpl picks SdkService in the main process and
 * ChildProcessService elsewhere, and forwards every call to it. SdkService sets up OstarSDK and
 * answers its trigger callback by posting to a remote endpoint. It stores values the SDK reports
 * through update in a shared LiveData and in global preferences, then notifies
 * OStarMainProcessService. ChildProcessService instead asks OStarMainProcessService for the values
 * when it has none. Each method first checks a bit in SwordSwitches.switches1, and when SwordProxy
 * reports the call as supported it returns early or returns the proxy's result instead of running
 * its body.
 */
package cn.zenrevik.tingshu.sv.business.report.ostar

import android.content.Context
import androidx.annotation.AnyThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import core.AppContextHolder
import app.prefs.spOfGlobalString
import app.runtime.AppConfig
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.report.OStarService
import com.alibaba.android.arouter.facade.annotation.Route
import com.ola.star.log.IObservableLog
import com.ola.star.sdk.IOstarInterface
import com.ola.star.sdk.IOstarSDK
import com.ola.star.sdk.OstarSDK
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.DigestUtil
import com.lordaren.modular.common.base.util.ProcessUtil
import com.lordaren.modular.component.service.privacy.IPrivacyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import org.json.JSONObject
import privacy.PrivacyManager
import java.io.IOException

@Route(path = "/basic/ostar_service")
class OStarServiceImpl : OStarService {
    /**
     * Chosen once per instance from the process the app context belongs to; every override below
     * forwards to this object after its guard.
     */
    private val impl: OStarService = if (ProcessUtil.isMainProcess(AppContextHolder.getContext())) {
        SdkService()
    } else {
        ChildProcessService()
    }

    override fun init(context: Context) {
        val switches1 = SwordSwitches.switches1
        // The guard shifts the byte at the index and masks it to one bit: a byte of 0x40 gives
        // 0x40 shr 6 and 1 = 1, so SwordProxy is consulted, and if it reports isSupported the body
        // is skipped.
        if (switches1 != null && (switches1[529].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(context, this, 4239).isSupported
        ) {
            return
        }
        impl.init(context)

        // Logged after impl.init, so these are whatever AbsService holds at that moment, which may
        // still be the preference-seeded pair because updates reach the LiveData through
        // postValue.
        LogUtil.i(TAG, "init: process=${ProcessUtil.getProcessName(context)}, o16=${getStarToken()}, o36=${getStarId()}")
    }

    override fun observerOnceOStar(callback: (String, String) -> Unit) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[527].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(callback, this, 4217).isSupported
        ) {
            return
        }
        impl.observerOnceOStar(callback)
    }

    override fun getStarId(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[528].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4230)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return impl.getStarId()
    }

    override fun getStarToken(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[528].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 4225)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return impl.getStarToken()
    }

    /**
     * Shared storage for both process variants; the mainProcess flag decides only whether updates
     * are also written to global preferences.
     */
    abstract class AbsService(private val mainProcess: Boolean) : OStarService {
        /**
         * Backed by global string preferences with an empty default; read once to seed liveData
         * and written only in the main process.
         */
        private var mSP16: String by spOfGlobalString("ostar_ostar16", "")
        private var mSP36: String by spOfGlobalString("ostar_ostar36", "")
        /**
         * Created on first access and seeded with the persisted pair, so a fresh process sees the
         * last saved values before any SDK or cross-process result arrives; first is served as the
         * token, second as the id.
         */
        private val liveData: MutableLiveData<Pair<String, String>> by lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[533].toInt() shr 0 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(this, null, 4265)
                if (result.isSupported) {
                    return@lazy result.result as MutableLiveData<Pair<String, String>>
                }
            }
            MutableLiveData(mSP16 to mSP36)
        }

        @AnyThread
        override fun observerOnceOStar(callback: (String, String) -> Unit) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[530].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(callback, this, 4243).isSupported
            ) {
                return
            }
            // observeForever has to run on the main thread
            AppService.appService.getUserInfo().launch(Dispatchers.Main) {
                // observeForever delivers the current value right away when one is set, so
                // non-blank cached values fire the callback at once; otherwise it waits for a
                // later postValue.
                liveData.observeForever(object : Observer<Pair<String, String>> {
                    override fun onChanged(t: Pair<String, String>) {
                        val switches = SwordSwitches.switches1
                        if (switches != null && (switches[522].toInt() shr 3 and 1) > 0 &&
                            SwordProxy.proxyOneArg(t, this, 4180).isSupported
                        ) {
                            return
                        }
                        val (o16, o36) = t
                        // A pair with both strings blank, such as the default ("", ""), leaves the
                        // observer attached for the next value.
                        if (o16.isBlank() && o36.isBlank()) {
                            return
                        }

                        // Removed before the callback runs, so each registration fires at most
                        // once even if the callback causes another update.
                        liveData.removeObserver(this)
                        callback(o16, o36)
                    }
                })
            }
        }

        override fun getStarId(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[531].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4251)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Reads the LiveData synchronously; a value posted by updateOStar but not yet
            // dispatched on the main thread is not visible here.
            return liveData.value?.second.orEmpty()
        }

        override fun getStarToken(): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[530].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4247)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return liveData.value?.first.orEmpty()
        }

        open fun hasOstar(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[532].toInt() shr 0 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4257)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // True when either value is non-blank, the same condition under which
            // observerOnceOStar callbacks fire.
            return getStarToken().isNotBlank() || getStarId().isNotBlank()
        }

        @AnyThread
        open fun updateOStar(o16: String, o36: String): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[528].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(o16, o36), this, 4229)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Old values are read before posting so the result compares against what readers saw:
            // old (a, b) and new (a, c) returns true, while an identical pair returns false.
            val old16 = getStarToken()
            val old36 = getStarId()
            // postValue lets this run from any thread; the value is set on the main thread later.
            liveData.postValue(o16 to o36)
            // Only the main process persists, so a child process keeps its result in memory and
            // starts from the stored pair next time.
            if (mainProcess) {
                mSP16 = o16
                mSP36 = o36
            }
            return old16 != o16 || old36 != o36
        }
    }

    /**
     * Child-process variant that never talks to the SDK and relies on OStarMainProcessService to
     * supply the values.
     */
    class ChildProcessService : AbsService(false) {
        override fun init(context: Context) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[523].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(context, this, 4188).isSupported
            ) {
                return
            }
            // Skips the query when cached values exist; a later result flows through onQueryResult
            // into updateOStar, which wakes any pending observerOnceOStar callbacks.
            if (!hasOstar()) {
                LogUtil.i(TAG_CHILD, "init: process=${ProcessUtil.getProcessName(context)}, wait...")
                OStarMainProcessService.queryFromMainProcess(context) { ostar16, ostar36 ->
                    onQueryResult(this, ostar16, ostar36)
                }
            }
        }

        companion object {
            /**
             * Static entry point that takes the service explicitly; the change flag returned by
             * updateOStar is ignored here.
             */
            fun onQueryResult(service: ChildProcessService, ostar16: String, ostar36: String) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[524].toInt() shr 1 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(service, ostar16, ostar36), null, 4194).isSupported
                ) {
                    return
                }
                LogUtil.i(TAG_CHILD, "queryOStar result: o16=$ostar16, o36=$ostar36")
                service.updateOStar(ostar16, ostar36)
            }
        }
    }

    /**
     * Main-process variant that registers itself with OstarSDK both as the log observer and as the
     * IOstarInterface whose trigger and update the SDK calls back.
     */
    class SdkService : AbsService(true), IObservableLog, IOstarInterface {
        /**
         * Set in init and used by update to notify other processes; null until init runs.
         */
        private var context: Context? = null

        override fun init(context: Context) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[526].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(context, this, 4212).isSupported
            ) {
                return
            }
            // Stored before SDK init so that update callbacks arriving during or after init can
            // reach it.
            this.context = context
            val instance: IOstarSDK = OstarSDK.getInstance(SDK_KEY)
            // Configures the instance for SDK_KEY before init: logs go to onLog, version and
            // channel come from AppConfig, audit is disabled and the Android ID is taken from
            // PrivacyManager.
            instance.setLogObserver(this)
                .setLogAble(true)
                .setAppVersion(AppConfig.getVersionName())
                .setChannelID(AppConfig.getChannel())
                .strategy
                .enableAudit(false)
                .setAndroidId(PrivacyManager.getService().getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID))
            instance.init(context, null, null, this)
            // Shares previously persisted values with other processes right away instead of
            // waiting for the SDK to report again.
            if (hasOstar()) {
                OStarMainProcessService.notifyOStarUpdate(context, getStarToken(), getStarId())
            }

            LogUtil.i(MAIN_TAG, "init")
        }

        override fun onLog(msg: String?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[529].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(msg, this, 4234).isSupported
            ) {
                return
            }
            LogUtil.i(MAIN_TAG, "OSTAR_SDK_LOG: msg=$msg")
        }

        /**
         * SDK callback that forwards data to the remote endpoint and returns the extracted reply
         * to the SDK; null data yields the empty string without any request.
         */
        override fun trigger(data: String?): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[533].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(data, this, 4268)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            LogUtil.i(MAIN_TAG, "onTrigger: trigger=$data")

            var ret = ""
            if (data != null) {
                // requestOStar makes a blocking network call on the thread the SDK uses for this
                // callback.
                ret = requestOStar(data)
                LogUtil.i(MAIN_TAG, "onTrigger: result data=$ret")
            }
            return ret
        }

        override fun update(o16: String?, o36: String?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[530].toInt() shr 0 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(o16, o36), this, 4241).isSupported
            ) {
                return
            }
            LogUtil.i(MAIN_TAG, "onUpdate: o16=$o16, o36=$o36")

            // Null values are treated as empty, and a pair where both are blank is ignored, so it
            // never overwrites stored values.
            val nonNullO16 = o16 ?: ""
            val nonNullO36 = o36 ?: ""
            if (nonNullO16.isNotBlank() || nonNullO36.isNotBlank()) {
                val isValueChanged = updateOStar(nonNullO16, nonNullO36)
                // A null context means init has not run; the value is still stored, but other
                // processes are not notified.
                val ctx = context ?: return
                // Notifies only on a real change, so the SDK reporting the same pair again causes
                // no broadcast.
                if (isValueChanged) {
                    OStarMainProcessService.notifyOStarUpdate(ctx, nonNullO16, nonNullO36)
                }
            }
        }

        companion object {
            private const val SDK_KEY = "YOUR_OSTAR_APP_KEY"
            private const val APP_ID = "YOUR_APP_ID"
            private const val APP_SECRET = "YOUR_APP_SECRET"

            /**
             * Builds a signed request and returns the response's data field. It returns an empty
             * string when the response is null or the field can't be read.
             */
            private fun requestOStar(data: String): String {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[528].toInt() shr 1 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(data, this, 4226)
                    if (result.isSupported) {
                        return result.result as String
                    }
                }
                // Seconds, not milliseconds; for example, 12345678 ms becomes 12345.
                val timestamp = System.currentTimeMillis() / 1000

                // the sign is derived from app id, secret and timestamp
                val keyText = "$APP_ID$APP_SECRET$timestamp"
                // The digest of the concatenated id, secret and timestamp goes into the sign
                // header next to the same timestamp, so both must come from this one value.
                val keyMD5 = DigestUtil.digest(keyText)

                val headers = mapOf(
                    "appId" to APP_ID,
                    "timestamp" to timestamp.toString(),
                    "sign" to keyMD5,
                    "service" to "trpc.tme_datasvr.qimeiproxy.QimeiProxy",
                    "method" to "GetQimeiV2"
                )
                // The SDK's trigger payload is passed through unchanged as reqData.
                val body = JSONObject().apply {
                    put("app", 23)
                    put("os", 1)
                    put("reqData", data)
                }.toString()
                val response = postRequest(headers, body)

                LogUtil.i(MAIN_TAG, "requestOStar: response=$response")

                // Parse errors, including a missing data key, are logged and fall through to the
                // empty result.
                response?.run {
                    try {
                        val json = JSONObject(this)
                        return json.getString("data")
                    } catch (e: Exception) {
                        LogUtil.e(MAIN_TAG, "requestOStar: error", e)
                    }
                }

                return ""
            }

            @Throws(IOException::class)
            private fun postRequest(headers: Map<String, String>, content: String): String? {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[525].toInt() shr 7 and 1) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf(headers, content), this, 4208)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                // Writes the JSON string as UTF-8 and labels it application/json;
                // toMediaTypeOrNull returns null only for a type string it cannot parse.
                val requestBody = object : RequestBody() {
                    override fun contentType(): MediaType? {
                        val switches = SwordSwitches.switches1
                        if (switches != null && (switches[523].toInt() shr 5 and 1) > 0) {
                            val result = SwordProxy.proxyOneArg(null, this, 4190)
                            if (result.isSupported) {
                                return result.result as MediaType?
                            }
                        }
                        return "application/json".toMediaTypeOrNull()
                    }

                    override fun writeTo(sink: BufferedSink) {
                        val switches = SwordSwitches.switches1
                        if (switches != null && (switches[524].toInt() shr 3 and 1) > 0 &&
                            SwordProxy.proxyOneArg(sink, this, 4196).isSupported
                        ) {
                            return
                        }
                        sink.writeUtf8(content)
                    }
                }

                val request = Request.Builder()
                    .url("https://api.service.example/trpc/proxy")
                    .headers(headers.toHeaders())
                    .post(requestBody)
                    .build()

                // A new client for each call; execute blocks until the response arrives and can
                // throw IOException, which propagates to the caller.
                val client = OkHttpClient()
                val response = client.newCall(request).execute()
                // Responses outside the 2xx range are closed and reported as null, which
                // requestOStar turns into an empty result.
                if (!response.isSuccessful) {
                    LogUtil.i(MAIN_TAG, "request error=${response.code}")
                    response.close()
                    return null
                }

                // string() reads the whole body and closes it; a missing body gives null.
                return response.body?.string()
            }
        }
    }

    companion object {
        private const val TAG = "OStarServiceImpl_"
        /**
         * Child and main tags share TAG as their prefix, so all output from this service can be
         * filtered together.
         */
        private const val TAG_CHILD = "${TAG}Child"
        private const val MAIN_TAG = "${TAG}Main"
    }
}
