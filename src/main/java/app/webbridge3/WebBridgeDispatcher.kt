/*
 * Routes requests from a web page, sent as Intents whose "action" extra names the operation, to
 * handlers that either change the hosting web container through the wrapper or answer the page
 * through JsCallback. dispatcherBridge returns true when it treats an action as handled and false
 * to leave it unhandled. dispatcherSchema only logs, and returns true for just one scheme. State
 * carries across calls: the ShareObj built by "setshare" is read later when the share button is
 * clicked, and the callback name saved by "RefreshWebKey" is used once by the later
 * "RefreshWebKey_Callback".
 */
package app.webbridge3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import benchmark.BenchMarkProvider
import app.web2.JsCallback
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_elbetix_core.LibElbeTix
import com.lordaren.lib_elbetix_core.contain.IElbeTixBridgeWrapper
import com.lordaren.lib_elbetix_core.ui.bean.keyboard.KeyboardCallData
import com.lordaren.lib_elbetix_webview.bridge.webview.IOldWebViewBridgeDispatcher
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.share.ShareService
import app.crashreport.CrashSampler
import device.DeviceInfo
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.runtime.LifecycleDispatcher
import login.ServiceFactories
import delay.LoginDelayInfo
import app.login2.LoginServiceProvider
import app.number.NumberParseUtils
import org.json.JSONObject
import app.report4.ReportServiceProvider
import social.ShareResult
import app.bridge4.WebContainerProxyImpl
import app.init.WebViewInitializer
import app.common.util.JsonPutter
import app.common.util.ParamDecoder

class WebBridgeDispatcher : IOldWebViewBridgeDispatcher {
    /**
     * Cleared by reset together with timestamp and retryCount.
     */
    private var reported = false
    /**
     * Page callback name kept between RefreshWebKey and RefreshWebKey_Callback; empty means no
     * request is pending.
     */
    private var webKeyCallback: String = ""
    /**
     * Set by setshare and read by onShareClick; a click before any setshare does nothing because
     * the let block is skipped.
     */
    private var shareObj: ShareObj? = null
    private var timestamp: Long = 0
    private var retryCount = 0

    override fun dispatcherSchema(
        intent: Intent?,
        iOldWebViewBridgeCallBack: JsCallback,
        iElbeTixBridgeWrapper: IElbeTixBridgeWrapper,
    ): Boolean {
        val schemePrefix = intent?.scheme
        // toString is called on a nullable Uri, so a null intent or missing data gives the text
        // null rather than an exception.
        val url = intent?.data.toString()
        LogUtil.i(TAG, "dispatcherSchema: $schemePrefix  url=$url")
        // Only this scheme returns true; an intent with an action extra but no url returns false
        // early, and one with a url is logged and then falls to the same false.
        if (schemePrefix == "qqmusic") {
            LogUtil.i(TAG, "dispatcherSchema: qqmusic targetUrl=$url")
            return true
        } else if (intent?.getStringExtra("action") != null) {
            val targetUrl = intent.getStringExtra("url") ?: return false
            LogUtil.i(TAG, "dispatcherSchema: qmkege:  targetUrl=$targetUrl")
        }

        return false
    }

    override fun dispatcherBridge(
        intent: Intent?,
        callback: JsCallback,
        wrapper: IElbeTixBridgeWrapper,
    ): Boolean {
        // A null intent or missing action extra means not handled; branches that don't return
        // early reach the final true.
        val action = intent?.getStringExtra("action") ?: return false
        when (action) {
            "setshare" -> {
                // Clears the container's share setting before the new ShareObj is built from the
                // intent extras.
                wrapper.setShare("")
                val shareObj = WebContainerProxyImpl.parseShareIntent(intent).apply {
                    // activityId defaults to -1; a value starting with visual_ in any letter case
                    // loses those seven characters, so VISUAL_123 is stored as 123.
                    val id = intent.getStringExtra("activityId") ?: "-1"
                    if (id.startsWith("visual_", ignoreCase = true)) {
                        setExtras(
                            Bundle().apply {
                                putString("activityId", id.substring(7))
                            }
                        )
                    } else {
                        setExtras(
                            Bundle().apply {
                                putString("activityId", id)
                            }
                        )
                    }
                }
                this.shareObj = shareObj
                // The listener captures this intent, so the forcechannelid read on click comes
                // from the latest setshare request.
                wrapper.setShareClickListener { onShareClick(intent, it) }
            }

            "settitle" -> {
                // A missing title makes the whole request report unhandled.
                val title = intent.getStringExtra("title") ?: return false
                wrapper.setTitle(ParamDecoder.decodeIfEncoded("title", title))
            }

            "RefreshWebKey" -> {
                // The key itself comes back later through a separate RefreshWebKey_Callback
                // action, which has to follow this one for the page to be answered.
                webKeyCallback = intent.getStringExtra("callback") ?: ""
                ServiceFactories.getLoginManager().refreshKey(AccountService.instance.uid)
            }

            "RefreshWebKey_Callback" -> {
                // With no pending request, the action still counts as handled, but nothing is sent
                // to the page.
                if (webKeyCallback.isEmpty()) {
                    return true
                }
                (intent.getStringExtra("RefreshWebKey_Callback_KEY") ?: "").let {
                    // Only whether the key is empty is logged, never the key itself.
                    LogUtil.i(TAG, "REFRESH_WEB_KEY_CALLBACK: ${if (it.isNullOrEmpty()) "empty" else "<hidden>"}")
                    // The key is placed unescaped in a single-quoted literal, so abc is sent as
                    // {webkey:'abc'}.
                    callback.jsCallback(webKeyCallback, "{webkey:'$it'}")
                }
                // Cleared so that a second callback without a new RefreshWebKey is ignored.
                webKeyCallback = ""
            }

            "webview" -> {

            }

            "logout" -> {
                return false
            }

            "buystardiamond" -> {

            }

            "closeLoading" -> {
                wrapper.closeLoading()
            }

            "verifySuccess" -> {
                wrapper.closeWeb()
            }

            "Device.writelog" -> {

            }

            "fetch" -> {

            }

            "showKeyboard" -> {
                // Every text option falls back to empty and maxLength to 200, so the keyboard is
                // still shown when the page sends no options.
                val placeholder = intent.getStringExtra("placeholder") ?: ""
                val hint = intent.getStringExtra("content") ?: ""
                val typeStr = intent.getStringExtra("type") ?: ""
                val actionStr = intent.getStringExtra("action") ?: ""
                val btnSwitch = intent.getStringExtra("switch") ?: ""
                val defaultText = intent.getStringExtra("defaultText") ?: ""
                val btnText = intent.getStringExtra("btnText") ?: ""
                val btnColor = intent.getStringExtra("btnColor") ?: ""
                val btnBgColor = intent.getStringExtra("btnBgColor") ?: ""
                val maxLength = intent.getIntExtra("maxLength", 200)
                val callbackName = intent.getStringExtra("callback") ?: ""

                // 解析键盘类型
                val keyboardType = when (typeStr) {
                    "number" -> 2 // 数字键盘
                    "phone" -> 3 // 电话键盘
                    else -> 1 // 默认文本键盘
                }

                // 解析action类型
                val enterAction = when (actionStr) {
                    "send" -> 4 // 发送
                    "search" -> 3 // 搜索
                    "go" -> 2 // 前往
                    "next" -> 5 // 下一步
                    "done" -> 6 // 完成
                    else -> 4 // 默认发送
                }

                // The keyboard type is 1 for any type not listed, so type=email gives 1; the
                // JsCallback is handed over together with the data.
                wrapper.showKeyboard(
                    KeyboardCallData(
                        callbackName,
                        placeholder,
                        defaultText,
                        btnText,
                        btnColor,
                        btnBgColor,
                        hint,
                        keyboardType,
                        enterAction,
                        btnSwitch,
                        maxLength,
                    ), callback
                )
            }

            "showKtvUserDialog" -> {
                showKtvUserDialog(intent, wrapper)
            }

            "getWnsConfig" -> {
                handleGetWnsConfig(intent, callback)
            }

            "showLoginDelayDialog" -> {
                // May be null, in which case notifyLoginInfoUpdate sends only its fixed
                // loginInfoUpdate event.
                val callbackName = intent.getStringExtra("callback")
                AccountService.instance.showLoginDelayDialog(object : LoginDelayInfo {
                    override fun onSuccess(result: Long?) {
                        val map: HashMap<String, String> = HashMap()
                        map["uid"] = LoginServiceProvider.getLoginService().getUin().toString()
                        map["openid"] = LoginServiceProvider.getLoginService().getOpenId()
                        map["openkey"] = LoginServiceProvider.getLoginService().getOpenKey()
                        map["opentype"] = LoginServiceProvider.getLoginService().getOpenType()
                        // The container cookies are updated from the current login fields before
                        // the page is notified of success.
                        LibElbeTix.updateContainCookie(WebViewInitializer.buildCookies(map))
                        notifyLoginResult(true, callback, callbackName)
                    }

                    override fun onFailure(code: Int?) {
                        // Failure sends no cookie update, only result 1 to the page.
                        notifyLoginResult(false, callback, callbackName)
                    }
                })
            }

            "getDeviceInfo" -> {
                handleGetDeviceInfo(intent, callback)
            }

            "getDeviceBaseInfo" -> {
                return false
            }

            "getSerializedPathNodes" -> {
                handleGetSerializedPathNodes(intent, callback)
                // Same outcome as falling through to the final return true.
                return true
            }

            "webViewReport" -> {
                // Sends the container's report data to the page and then returns false, like the
                // unhandled actions.
                callback.jsCallback(intent.getStringExtra("callback") ?: "", wrapper.getReportData())
                return false
            }

            "addPathNode" -> {
                addPathNode(intent, callback)
            }

            else -> return false
        }
        // Reached by every branch that did not return, including those with empty bodies, so those
        // actions count as handled.
        return true
    }

    /**
     * Clears only the counters; webKeyCallback and shareObj keep their values across reset and
     * destroy.
     */
    fun reset() {
        reported = false
        timestamp = 0
        retryCount = 0
    }

    override fun destroy() {
        reset()
    }

    private fun addPathNode(intent: Intent, callback: JsCallback) {
        // Without pageId the request is dropped with no reply; otherwise the page always gets a
        // reply with code 0.
        intent.getStringExtra("pageId") ?: return
        val paramEx = intent.getStringExtra("pageExtra")
        val callBack = intent.getStringExtra("callback") ?: ""
        try {
            // pageExtra is parsed into a string map through PathNodeMapToken; malformed JSON is
            // caught and logged, and the reply below is sent either way.
            val extraMap: ConcurrentHashMap<String, String>? = Gson().fromJson(paramEx, PathNodeMapToken().type)
        } catch (e: Exception) {
            LogUtil.e(TAG, "updatePathNode:$e")
        }

        // The callback name doubles as the envelope action, and reportCallback is the text false
        // here.
        doJsCallBack(callback, callBack, 0, "", false.toString())
    }

    private fun doJsCallBack(
        callback: JsCallback,
        action: String,
        resultCode: Int,
        resultMsg: String,
        reportCallBack: String,
        dataJson: String? = null
    ) {
        // Builds an envelope with action, code, msg and reportCallback, adds data only when
        // dataJson is non-null, and sends it under the action name.
        try {
            val callBackJson = JSONObject()
            JsonPutter.putString(callBackJson, "action", action)
            JsonPutter.putInt(callBackJson, "code", resultCode)
            JsonPutter.putString(callBackJson, "msg", resultMsg)
            JsonPutter.putString(callBackJson, "reportCallback", reportCallBack)

            if (dataJson != null) {
                JsonPutter.putString(callBackJson, "data", dataJson)
            }
            callback.jsCallback(action, callBackJson.toString())
            LogUtil.i(TAG, "doJsCallBack invoked. action = $action resultCode = $resultCode")

        } catch (e: Exception) {
            // Failures are printed and swallowed, so callers never see an exception from here.
            e.printStackTrace()
        }

    }

    private fun showKtvUserDialog(intent: Intent?, wrapper: IElbeTixBridgeWrapper) {

    }

    /**
     * 记录分享结果。
     */
    private fun onShareResult(
        context: Context?,
        shareResult: ShareResult
    ) {
        LogUtil.i(TAG, "share result ${shareResult.state}")
    }

    private fun onShareClick(intent: Intent, v: View) {
        // The dialog needs the current foreground activity; when there is none the click only
        // logs.
        shareObj?.let {
            val activity = LifecycleDispatcher.getInstance().getCurrentActivity()
                ?: return@let LogUtil.i(
                    TAG,
                    "callshare activity is null"
                )
            ShareService.get().showShareDialogWithActivity(
                activity,
                it,
                0,
                3,
                null,
                NumberParseUtils.parseIntOrDefault(
                    intent.getStringExtra("forcechannelid"), 0
                ),
                ::onShareResult
            )
        }
    }

    private fun buildTrace(isNormal: Boolean, limit: Int = -1): String? {
        return null
    }

    private fun handleGetDeviceInfo(intent: Intent, callback: JsCallback) {
        val callbackStr = intent.getStringExtra("callback")
        val deviceInfo = DeviceInfo.getInstance().getInfoString(false)
        val cpuBenchMarkResult = BenchMarkProvider.queryCpuBenchMark(Global.getContext())
        val gpuBenchMarkResult = BenchMarkProvider.queryGpuBenchMark(Global.getContext(), null, null)

        val result = JSONObject()
        // code is -1 when the info string is null or empty and 0 otherwise; missing benchmark
        // results report level 0 and missing info is sent as empty text.
        JsonPutter.putInt(result, "code", if (TextUtils.isEmpty(deviceInfo)) -1 else 0)
        JsonPutter.putInt(result, "cpuLevel", cpuBenchMarkResult?.cpuLevel ?: 0)
        JsonPutter.putInt(result, "gpuLevel", gpuBenchMarkResult?.gpuLevel ?: 0)
        JsonPutter.putString(result, "info", deviceInfo ?: "")

        // 添加qimei和qimei36信息到返回值中
        JsonPutter.putString(result, "qimei", ReportServiceProvider.getReportService().getQImei())
        JsonPutter.putString(result, "qimei36", ReportServiceProvider.getReportService().getQImei36())

        // callbackStr is passed on even when the extra is absent and so null.
        callback.jsCallback(callbackStr, result.toString())
    }

    private fun handleGetSerializedPathNodes(
        intent: Intent,
        callback: JsCallback
    ) {
        // type 3 asks for both traces, 1 for trace_money only, 2 for trace_normal only; any other
        // value leaves the builder empty, so the data field is empty text.
        val type = intent.getIntExtra("type", 0)
        // lastNodeNum limits only the normal trace; the money trace uses the default limit of -1.
        val maxNum = intent.getIntExtra("lastNodeNum", 0)
        val callBackAction = intent.getStringExtra("callback")
        val encodeConfig = intent.getIntExtra("encodeConfig", 0)
        // The boolean reportCallback extra is forwarded as text in the envelope's reportCallback
        // field.
        val compressConfig =
            intent.getBooleanExtra("reportCallback", false)

        val rs = StringBuilder()
        when (type) {
            3 -> {
                // Keys are unquoted and values appended as returned; StringBuilder appends a null
                // String as null, so with buildTrace as shown type 2 yields {trace_normal:null}.
                rs.append("{")
                rs.append("trace_normal:")
                rs.append(buildTrace(true, maxNum))
                rs.append(",")
                rs.append("trace_money:")
                rs.append(buildTrace(false))
                rs.append("}")
            }

            1 -> {
                rs.append("{")
                rs.append("trace_money:")
                rs.append(buildTrace(false))
                rs.append("}")
            }

            2 -> {
                rs.append("{")
                rs.append("trace_normal:")
                rs.append(buildTrace(true, maxNum))
                rs.append("}")
            }
        }

        var rsResult = rs.toString()
        // encodeConfig 1 URL-encodes the whole text, so { becomes %7B; if encoding throws, the
        // unencoded text is kept.
        if (encodeConfig == 1) {
            try {
                rsResult = URLEncoder.encode(rsResult, "UTF-8")
            } catch (e: Exception) {
                LogUtil.e(TAG, "encord err: ", e)
            }
        }

        try {
            // doJsCallBack catches its own exceptions, so this handler only sees what escapes it.
            doJsCallBack(
                callback,
                callBackAction ?: "", 0, "",
                compressConfig.toString(), rsResult
            )
        } catch (e: Exception) {
            CrashSampler.reportException(e, "getSerializedPathNodes")
        }
    }

    private fun notifyLoginResult(
        success: Boolean,
        callback: JsCallback,
        methode: String?
    ) {
        // Both login outcomes reach the page through notifyLoginInfoUpdate.
        notifyLoginInfoUpdate(success, callback, methode)
    }

    private fun notifyLoginInfoUpdate(
        success: Boolean,
        callback: JsCallback,
        methode: String?
    ) {
        val callbackData = JSONObject()
        try {
            // result is 0 with the current openkey on success and 1 on failure.
            if (success) {
                callbackData.put("result", 0)
                callbackData.put("openkey", LoginServiceProvider.getLoginService().getOpenKey())
            } else {
                callbackData.put("result", 1)
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "loginInfoUpdate error : " + e.message)
        }

        // The fixed loginInfoUpdate event always fires first, then the page-named callback if one
        // was given, both with the same payload.
        callback.jsCallback("loginInfoUpdate", callbackData.toString())

        methode?.let {
            callback.jsCallback(it, callbackData.toString())
        }
    }

    private fun handleGetWnsConfig(intent: Intent, callback: JsCallback) {
        val type = intent.getIntExtra("type", -1)
        val key1 = intent.getStringExtra("module") ?: ""
        val key2 = intent.getStringExtra("key") ?: ""
        intent.getStringExtra("defaultValue")
        
        // The module and key values are only logged; the page is always answered with an empty
        // JSON object, {}.
        LogUtil.i(TAG, "getWnsConfig: type=$type, key=$key1, secondaryKey=$key2")
        
        try {
            var result = JSONObject()

            LogUtil.i(TAG, "getWnsConfig: result=$result")
            callback.jsCallback(intent.getStringExtra("callback"), result.toString())
        } catch (e: Exception) {
            LogUtil.e(TAG, "getWnsConfig: $e")
        }
    }

    companion object {
        private const val TAG = "QMusicOldWebViewBridgeDispatcher"
    }

    /**
     * Gives Gson the full generic map type, which a plain class literal would lose.
     */
    class PathNodeMapToken : TypeToken<ConcurrentHashMap<String, String>>()
}
