/*
 * Bridges string-named calls from a host page to app services for reporting, scheme handling,
 * config reads, toasts, JCE decoding and network requests. call reads the outer JSON, takes its
 * inner "args" string and routes on the method name. Reports, jumps and network calls run on the
 * default thread pool, so call returns Unit at once and any result comes later through the
 * callback. wnsCall builds a JceStruct from JSON through Gson, enqueues it with WnsCall and keeps
 * its result callback in pendingCalls until it fires. performByteCall sends raw bytes and keeps a
 * BufferResultListener in bufferListeners until that listener answers and removes itself.
 */
package app.callback2

import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import app.adapter.LogAdapter
import app.adapter.RouterAdapter
import app.core.AppContextHolder2
import app.report3.buildResponse
import app.report3.getCmd
import app.report3.getReq
import app.report3.getReqJvmName
import app.report3.parseEvent
import app.report3.toJsonOrDefault
import app.report3.ReportSender
import app.runtime.LifecycleDispatcher
import bridge.BaseModule
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.wns.network.call.WnsCall
import com.lordaren.modular.component.framework.ui.BaseActivity
import config.wns.WnsConfigService
import dd.c_2
import com.google.gson.Gson
import org.json.JSONObject
import com.lordaren.modular.common.base.util.ToastUtil
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * 桥接模块（日志 tag：KRBridgeModule）：上报、跳转、配置读取、WNS 请求等通用能力
 */
class BridgeReport : BaseModule() {

    companion object {
        // 上报
        private fun sendReport(args: String) {
            // A payload that cannot be parsed is logged and dropped, so nothing is reported and
            // the caller gets no error.
            val json = try {
                JSONObject(args)
            } catch (e: Exception) {
                LogUtil.error("KRBridgeModule", "report JSONObject error: ${e.message}", e)
                return
            }

            // parseEvent returning null skips the report silently.
            val event = json.parseEvent() ?: return
            ReportService.getService().report(event.mKey, event.extras)
        }

        // 按事件名上报，其余字段作为参数
        private fun sendReportDT(args: String) {
            val json = try {
                JSONObject(args)
            } catch (e: Exception) {
                LogUtil.error("KRBridgeModule", "report JSONObject error: ${e.message}", e)
                return
            }

            // A missing "event" key gives an empty string from optString, which ends the call
            // without reporting.
            val event = json.optString("event")
            if (event.isEmpty()) return

            // Every other top-level key becomes a string extra through optString, so
            // {"event":"click","id":3} reports "click" with extras {id=3}.
            val extra = mutableMapOf<String, String>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (key != "event") {
                    extra[key] = json.optString(key)
                }
            }
            // The event and its extras are logged only in debug builds.
            if (AppContextHolder2.isDebug()) {
                LogUtil.debug("KRBridgeModule", "reportDT: $event, $extra")
            }
            ReportSender.submit(event, extra)
        }

        private fun openScheme(args: String) {
            try {
                val json = JSONObject(args)
                val jumpUrl = json.optString("url")
                // The current activity is only used for the log line, and the safe cast logs null
                // for any activity that is not a BaseActivity.
                val currentActivity = LifecycleDispatcher.getInstance().getCurrentActivity()
                val baseActivity = currentActivity as? BaseActivity
                SchemeService.get()
                    .canHandle(jumpUrl)
                LogAdapter.i("KRBridgeModule", "jump: $jumpUrl, ${baseActivity?.javaClass?.simpleName}, args: $args")
            } catch (e: Exception) {
                LogUtil.error("KRBridgeModule", "jump error: ${e.message}", e)
            }
        }

        /**
         * These companion helpers take the instance explicitly, and the pool lambdas below call
         * them to reach its private members.
         */
        fun addBufferListener(handler: BridgeReport, listener: PayloadCallback) {
            handler.bufferListeners.add(listener)
        }

        fun runWnsCall(handler: BridgeReport, args: String, callback: ((Any) -> Unit)?) {
            handler.wnsCall(args, callback)
        }

        fun runByteCall(handler: BridgeReport, args: Any?, callback: ((Any) -> Unit)?) {
            handler.performByteCall(args, callback)
        }

        /**
         * Factories used by the lazy fields, so each instance builds its Gson only on first use.
         */
        fun createJsonHelper(): Gson = Gson()

        fun createMap(): HashMap<Any, Any> = HashMap()
    }

    /**
     * Null args become "{}" and a missing "args" key gives an empty argsStr, but outer args that
     * are not valid JSON make JSONObject throw out of call. Branches that start background work
     * return Unit, while the others return their value directly.
     */
    override fun call(method: String, args: String?, callback: ((Any?) -> Unit)?): Any? {
        val params = args ?: "{}"
        val json = JSONObject(params)
        val argsStr = json.optString("args")

        return when (method) {
            "isDebug" -> AppContextHolder2.isDebug()
            "jump" -> {
                ThreadPoolHelper.defaultPool.execute { openScheme(argsStr) }
                Unit
            }
            "report" -> {
                postReport(argsStr)
                Unit
            }
            "reportDT" -> {
                postReportDT(argsStr)
                Unit
            }
            "getWnsConfig" -> {
                // A parse failure falls back to an empty object, so every lookup below yields an
                // empty string.
                val json = try { JSONObject(argsStr) } catch (e: Exception) {
                    LogUtil.error("KRBridgeModule", "getWnsConfig JSONObject error: ${e.message}", e)
                    JSONObject()
                }
                val key = json.optString("key")
                val secondKey = json.optString("second_key")
                val defaultValue = json.optString("default_value")
                // A null from the config service becomes an empty string, so this branch always
                // returns a String.
                val actualValue = WnsConfigService.getString(key, secondKey, defaultValue) ?: ""
                LogAdapter.d("KRBridgeModule", "getWnsConfig: $key, $secondKey, default=$defaultValue, actual=$actualValue")
                actualValue
            }
            "decode" -> {
                val json = try { JSONObject(argsStr) } catch (e: Exception) {
                    LogUtil.error("KRBridgeModule", "decodeJce JSONObject error: ${e.message}", e)
                    JSONObject()
                }
                val bytesStr = json.optString("bytes")
                // "bytes" is read as decimal values separated by comma and space, so "1, 2, -3"
                // gives bytes 1, 2 and -3. Tokens that are not integers become 0, and toByte wraps
                // values outside the byte range, so 200 becomes -56.
                val bytes = bytesStr.split(", ").map { it.toIntOrNull()?.toByte() ?: 0.toByte() }.toByteArray()
                val reflectReqName = json.getReqJvmName()
                var jsonResult = "{}"
                try {
                    // The class is loaded by name and instantiated, and Gson then builds a fresh
                    // instance of its class from "{}". readFrom fills that instance from the bytes
                    // wrapped by c_2.
                    val req = fromJson("{}", loadJceClass(reflectReqName).newInstance().javaClass) as JceStruct?
                    val inputStream = c_2(bytes)
                    req!!.readFrom(inputStream)
                    jsonResult = req.toJsonOrDefault(getJsonHelper())
                } catch (e: Exception) {
                    LogUtil.error("KRBridgeModule", "decodeJce error: reflectReqName = $reflectReqName, ${e.cause}", e)
                }
                jsonResult
            }
            "getUid" -> AccountService.instance.uid
            "localServeTime", "currentTimestamp" -> System.currentTimeMillis()
            "gotoStoryReader" -> {
                try {
                    // storyId and fromPage are concatenated into the query without URL encoding.
                    val jumpUrl = "qmdj://link.example?action=story_reader&storyId=" + JSONObject(argsStr).optString("storyId") + "&fromPage=" +
                            JSONObject(argsStr).optString("fromPage")
                    SchemeService.get()
                        .canHandle(jumpUrl)
                } catch (e: Exception) {
                    LogUtil.error("KRBridgeModule", "gotoStoryReader error: ${e.message}", e)
                }
                Unit
            }
            "networkCall" -> {
                // The response reaches the caller only through callback, and this branch returns
                // Unit.
                ThreadPoolHelper.defaultPool.execute { runWnsCall(this, argsStr, callback) }
                Unit
            }
            "openPage" -> {
                if (argsStr != null) {
                    if (hostContext() != null) {
                        val json = JSONObject(argsStr)
                        json.optString("url")
                    }
                }
                Unit
            }
            "closePage" -> {
                if (argsStr != null) {
                    RouterAdapter.closePage(argsStr)
                }
                Unit
            }
            "showToast" -> {
                val json = JSONObject(argsStr)
                val text = json.optString("content")
                ToastUtil.showToast(text)
                Unit
            }
            else -> {
                // For an unknown method, a caller with a callback receives a map with code -1, and
                // one without a callback gets null back.
                if (callback != null) {
                    callback(mapOf("code" to -1, "message" to "方法不存在"))
                    Unit
                } else {
                    null
                }
            }
        }
    }

    override fun callWithObject(method: String, args: Any?, callback: ((Any?) -> Unit)?): Any? {
        // asyncByteCall is the only method handled here, and everything else goes to BaseModule.
        if (method == "asyncByteCall") {
            ThreadPoolHelper.defaultPool.execute { runByteCall(this, args, callback) }
            return Unit
        }
        return super.callWithObject(method, args, callback)
    }

    private fun postReport(args: String) {
        ThreadPoolHelper.defaultPool.execute { sendReport(args) }
    }

    private fun postReportDT(args: String) {
        ThreadPoolHelper.defaultPool.execute { sendReportDT(args) }
    }

    private fun performByteCall(obj: Any?, callback: ((Any) -> Unit)?) {
        val beginTime = SystemClock.elapsedRealtime()
        // obj must be an array of at least four items: request bytes, then three strings, the last
        // being a uid. Shorter or non-array input returns without calling back, and wrong element
        // types throw ClassCastException on the pool thread.
        if (obj !is Array<*>) return
        if (obj.size > 3) {
            val arg0 = obj[0] as ByteArray
            val arg1 = obj[1] as String
            val arg2 = obj[2] as String
            val arg3 = obj[3] as String
            val bufferResultListener = BufferResultListener(
                beginTime = beginTime,
                cmd = arg1,
                reqJvmName = arg2,
                callback = callback,
                bridgeReport = this
            )
            // The set holds a strong reference to the listener while ByteRequest holds only a weak
            // one. The add here and the remove in onResult both go through ThreadUtil.post.
            ThreadUtil.post { addBufferListener(this, bufferResultListener) }
            ByteRequest(
                cmd = arg2,
                uid = if (StringUtil2.isEmpty(arg3)) AccountService.instance.uid else arg3,
                requestBuffer = arg0,
                listener = WeakReference(bufferResultListener),
                obj
            ).send()
        }
    }

    private fun wnsCall(args: String, callback: ((Any) -> Unit)?) {
        val json = try {
            JSONObject(args)
        } catch (e: Exception) {
            LogUtil.error("KRBridgeModule", "wnsCall JSONObject error: ${e.message}", e)
            // Invalid JSON answers at once with an error response built by buildResponse.
            callback?.invoke(buildResponse("", -20231118, 0, "解析失败", 0L))
            return
        }
        var cmd = json.getCmd()
        val jvmJsonReq = json.getReq()
        val reflectReqJvmName = json.getReqJvmName()
        val beginTime = SystemClock.elapsedRealtime()
        // An empty request class name skips the network call and answers with the "cmd 不存在"
        // response.
        if (reflectReqJvmName.length > 0) {
            LogAdapter.d("KRBridgeModule", "wnsCall reflectReqName: $reflectReqJvmName")
            val jceReq = try {
                // fromJson returns null rather than throwing on Gson errors, which leads to the
                // null branch below. Class-loading and construction failures land in this catch.
                fromJson(jvmJsonReq, loadJceClass(reflectReqJvmName).newInstance().javaClass) as JceStruct?
            } catch (e: Exception) {
                LogUtil.error("KRBridgeModule", "wnsCall reflectReqName $reflectReqJvmName error: $jvmJsonReq", e)
                val jsonResult = buildResponse("", -20231118, 0, "解析失败", 0L)
                callback?.invoke(jsonResult)
                return
            }
            if (jceReq == null) {
                val jsonResult = buildResponse("", -20230517, 0, "jceReq decode 失败，为空", 0L)
                LogAdapter.e("KRBridgeModule", "wnsCall jceReq decode 失败，为空")
                callback?.invoke(jsonResult)
                return
            }
            val resultCallback = object : WnsCall.ResultCallback<JceStruct> {
                override fun onSuccess(response: JceStruct) {
                    // The callback is added to pendingCalls before enqueue and removed on success
                    // or error, so the list holds only calls still in flight.
                    pendingCalls.remove(this)
                    // Serialization and the caller callback are moved onto the pool rather than
                    // run on the thread WnsCall calls back on.
                    ThreadPoolHelper.defaultPool.execute { reportWnsSuccess(callback, beginTime, this@BridgeReport, response) }
                }

                override fun <JceRsq : JceStruct> onError(call: WnsCall<JceRsq>, errorCode: Int, errorMsg: String?) {
                    pendingCalls.remove(this)
                    ThreadPoolHelper.defaultPool.execute { reportWnsFailure(errorCode, errorMsg, callback, beginTime) }
                }

                private fun reportWnsSuccess(
                    callback: ((Any) -> Unit)?,
                    beginTime: Long,
                    bridgeReport: BridgeReport,
                    response: JceStruct
                ) {
                    // If serializing the response fails, "{}" is sent instead, still with
                    // resultCode 0.
                    val codeResult = runCatching { bridgeReport.getJsonHelper().toJson(response) }.getOrNull()
                    val jsonStr = codeResult ?: "{}"
                    LogAdapter.i("KRBridgeModule", "wnsCall onSuccess: ${jsonStr.length}")
                    val jsonResult = buildResponse(
                        rsp = jsonStr,
                        resultCode = 0,
                        errCode = 0,
                        errMsg = "",
                        wnsCost = SystemClock.elapsedRealtime() - beginTime
                    )
                    callback?.invoke(jsonResult)
                }

                private fun reportWnsFailure(errorCode: Int, errorMsg: String?, callback: ((Any) -> Unit)?, beginTime: Long) {
                    LogAdapter.e("KRBridgeModule", "wnsCall onFailure: $errorCode $errorMsg")
                    // Failures keep resultCode 0, put the WnsCall error into errCode and send an
                    // empty rsp.
                    val jsonResult = buildResponse(
                        rsp = "",
                        resultCode = 0,
                        errCode = errorCode,
                        errMsg = errorMsg ?: "",
                        wnsCost = SystemClock.elapsedRealtime() - beginTime
                    )
                    callback?.invoke(jsonResult)
                }
            }
            pendingCalls.add(resultCallback)
            // cmd 中含有多个 '.' 时，去掉第一段前缀
            val dotCount = cmd.count { it == '.' }
            val addIndex = 1
            val debugName = cmd.split(".").firstOrNull() ?: ""
            if (dotCount > 1 && cmd.length >= (debugName.length + addIndex)) {
                cmd = cmd.substring(debugName.length + addIndex)
            }
            val call = WnsCall.newBuilder(cmd, jceReq)
            val activity = hostActivity()
            // An AppCompatActivity host ties the call to its lifecycle, and any other host instead
            // gets setMode(1).
            if (activity is AppCompatActivity) {
                call.bindLifecycle(activity)
            } else {
                call.setMode(1)
            }
            call.enqueue(resultCallback)
            return
        } else {
            val jsonResult = buildResponse("", -20230516, 0, "cmd 不存在，或 jceReq 还未实现", 0L)
            callback?.invoke(jsonResult)
            return
        }
    }

    private fun loadJceClass(name: String): Class<out JceStruct> {
        // The class is loaded without running its initializers, through this class's loader.
        // require throws IllegalArgumentException for non-JceStruct classes, and the callers catch
        // it.
        val clz = Class.forName(name, false, BridgeReport::class.java.classLoader)
        require(JceStruct::class.java.isAssignableFrom(clz)) { "not a JceStruct: $name" }
        return clz.asSubclass(JceStruct::class.java)
    }

    fun getJsonHelper(): Gson = jsonHelperLazy.value

    /**
     * Any Gson exception is logged and turned into null, so callers must handle a null result.
     */
    fun <T> fromJson(x: String, clz: Class<T>): T? =
        try {
            getJsonHelper().fromJson(x, clz)
        } catch (e: Exception) {
            LogAdapter.e("KRBridgeModule", "fromJson error: ${e.message}")
            null
        }

    /**
     * Synchronized because it is added to on the pool thread that enqueues and removed from inside
     * the WnsCall callbacks.
     */
    private val pendingCalls: MutableList<Any> = Collections.synchronizedList(mutableListOf<Any>())
    private val extraMapLazy = lazy { createMap() }
    private val jsonHelperLazy = lazy { createJsonHelper() }
    /**
     * A plain HashSet that is changed only inside ThreadUtil.post blocks.
     */
    private val bufferListeners = hashSetOf<PayloadCallback>()

    /**
     * Receives the result of a raw byte request and answers the bridge callback with an array of
     * bytes, result code, error code, message and elapsed milliseconds.
     */
    class BufferResultListener(
        private val beginTime: Long,
        private val cmd: String,
        private val reqJvmName: String,
        private val callback: ((Any) -> Unit)?,
        private val bridgeReport: BridgeReport
    ) : PayloadCallback() {
        override fun onResult(
            code: Int,
            errMsg: String?,
            rsp: ByteArray?,
            extra: ByteArray?,
            any: Any?
        ) {
            val costMs = SystemClock.elapsedRealtime() - beginTime
            // 有回包时先尝试回调成功结果，未能回调时按失败处理
            var delivered = false
            // The success array [rsp, code, 0, message, cost] is sent only when any is an array
            // and rsp is present.
            if (any is Array<*> && rsp != null) {
                val result = callback?.let {
                    try {
                        it.invoke(arrayOf(rsp, code, 0, errMsg ?: "", costMs))
                        Unit
                    } catch (e: Exception) {
                        LogAdapter.e("KRBridgeModule", "[decode] clazz:, e:$e")
                        null
                    }
                }
                // With no callback, or a callback that throws, delivered stays false. A throwing
                // callback is therefore called a second time through the failure branch.
                delivered = result != null
            }
            if (!delivered) {
                LogAdapter.i("KRBridgeModule", "asyncByteCall onError $cmd, $reqJvmName, errCode: $code, errMsg: $errMsg, cost: $costMs")
                // The failure array carries an empty byte array and repeats code in both code
                // slots.
                callback?.invoke(arrayOf(ByteArray(0), code, code, errMsg ?: "", costMs))
            }
            // Posting the removal drops the set's strong reference, leaving the listener reachable
            // only through references held elsewhere.
            ThreadUtil.post {
                bridgeReport.bufferListeners.remove(this)
            }
        }
    }
}
