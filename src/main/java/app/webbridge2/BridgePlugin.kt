/*
 * Base class for plugins that handle web bridge actions. A plugin receives the bridge in
 * onRegister, keeps it until onDestroy, and uses it to reach the web view, the proxies and the
 * callbacks. The four-argument onEvent entry points record or forward the caller's callback, then
 * delegate to the overridable two- or three-argument forms, which return false unless a subclass
 * handles the action. Replies go to the callback from the last Bundle event, then to the bridge's
 * own callback, then to a default one. The helpers that depend on the bridge return null, an empty
 * string or a fallback object when no bridge is set.
 */
package app.webbridge2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import bridgelog.BridgeLogger
import bridgelog.GsonUtil
import com.lordaren.lib_webbridge.core.WebEventBridge
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import resource.ids.ResourceIds
import webbridge.WebBridgeController

abstract class BridgePlugin {
    private val TAG: String = "WebBridgePlugin"

    /**
     * A Gson instance created for each plugin, separate from the one getGson obtains through
     * GsonUtil.
     */
    val mGson = Gson()

    /**
     * 最近一次 onEvent 传入的回调
     */
    var mBridgeCallback: BridgeCallback? = null

    /**
     * Set by onRegister and cleared by onDestroy. Every accessor reads it with safe calls, so a
     * missing bridge gives fallbacks rather than exceptions.
     */
    var mBridge: WebEventBridge? = null

    /**
     * 注册的插件获取bridge的操作能力
     *
     * @param bridge             Bridge的操作能力
     */
    open fun onRegister(bridge: WebEventBridge) {
        // An override that skips super leaves mBridge null, so every bridge-backed helper returns
        // its fallback.
        mBridge = bridge
    }

    open fun onPause() {}

    open fun onResume() {}

    @CallSuper
    open fun onDestroy() {
        // After this runs, callbacks resolve to the default, getProxy builds a detached manager,
        // and view helpers return null or an empty string.
        mBridge = null
    }

    /**
     * 发起事件，实现了onEvent 方法的插件才能接收到
     *
     * @param type           通道
     * @param action         请求事件
     * @param data           携带参数
     * @param bridgeCallback 回调
     * @return 是否处理了该事件
     */
    @WorkerThread
    fun onEvent(
        type: Int,
        action: String,
        data: Bundle,
        bridgeCallback: BridgeCallback?
    ): Boolean {
        // Stored before dispatch so bridgeCallback and callback(JSONObject) inside the handler
        // reply through it. The stored value stays after return and is replaced only by the next
        // Bundle event, even when that event's callback is null. The type argument is ignored.
        mBridgeCallback = bridgeCallback
        return onEvent(action, data)
    }

    /**
     * 发起事件，实现了onEvent 方法的插件才能接收到
     *
     * @param type             通道
     * @param action           请求事件
     * @param data             携带参数
     * @param bridgeCallback   回调
     * @return 是否处理了该事件
     */
    @WorkerThread
    fun onEvent(
        type: Int,
        action: String,
        data: String,
        bridgeCallback: BridgeCallback?
    ): Boolean {
        // The type argument is ignored here too. mBridgeCallback is not updated; the callback goes
        // straight to the handler.
        return onEvent(action, data, bridgeCallback)
    }

    /**
     * 发起事件，实现了onEvent 方法的插件才能接收到
     *
     * @param action 请求事件
     * @param data   携带参数
     * @return 是否处理了该事件
     */
    @WorkerThread
    open fun onEvent(action: String, data: Bundle): Boolean {
        // The default false reports the action as unhandled.
        return false
    }

    /**
     * 发起事件，实现了onEvent 方法的插件才能接收到
     *
     * @param action          请求事件
     * @param data            携带参数
     * @param bridgeCallback  回调
     * @return 是否处理了该事件
     */
    @WorkerThread
    open fun onEvent(
        action: String,
        data: String,
        bridgeCallback: BridgeCallback?
    ): Boolean {
        return false
    }

    abstract fun getActionSet(): Set<String>

    @UiThread
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    /**
     * Resolution order: the last Bundle event's callback, then the bridge's callback, then a new
     * DefaultBridgeCallback built on each access when neither exists.
     */
    val bridgeCallback: BridgeCallback
        get() {
            var callback = mBridgeCallback
            if (callback != null) return callback
            callback = mBridge?.getBridgeCallback()
            if (callback != null) return callback
            return DefaultBridgeCallback()
        }

    fun callback(data: JSONObject) {
        bridgeCallback.callback(data)
    }

    fun callback(callback: String, msg: String?) {
        // An empty callback name or an empty message is logged and dropped. A missing bridge also
        // drops the reply without logging.
        if (TextUtils.isEmpty(callback)) {
            BridgeLogger.info(TAG, "callBack, cmd is null: $callback")
            return
        }
        // The explicit null test smart-casts msg to a non-null String for callback2.
        if (msg == null || TextUtils.isEmpty(msg)) {
            BridgeLogger.info(TAG, "callBack, msg is null: $msg")
            return
        }
        mBridge?.callback2(callback, msg)
    }

    /**
     * 创建回调JSON，默认携带callback字段
     * @param inputData        Bundle,其中含有callback
     * @return JSONObject
     */
    @Throws(JSONException::class)
    fun createResultData(inputData: Bundle): JSONObject {
        val data = JSONObject()
        // If the Bundle has no "callback" key, org.json's put with a null value removes the
        // mapping, so the result has no callback field.
        val callback = inputData.getString("callback")
        data.put("callback", callback)
        return data
    }

    @Throws(JSONException::class)
    fun callbackContent(inputData: Bundle, content: String) {
        val data = JSONObject()
        // As in createResultData, a missing id leaves out the callback field, while content is
        // still sent.
        val callbackId = inputData.getString("callback")
        data.put("callback", callbackId)
        data.put("content", content)
        callback(data)
    }

    /**
     * Without a bridge, it reports and logs, then returns a new manager over a fresh
     * WebBridgeController on every call. That manager is not attached to any bridge.
     */
    fun getProxy(): BridgeProxyManager {
        val baseProxy = mBridge?.proxyManager
        if (baseProxy != null) {
            return baseProxy
        }
        BridgeReporter.reportProxy("getBridgeProxyManager", "mBridge_is_null")
        BridgeLogger.error(TAG, "getProxy: mBridge is null")
        return BridgeProxyManager(WebBridgeController())
    }

    fun getCallBackCmd(bundle: Bundle): String {
        // Returns an empty string, never null, when the key is absent.
        return bundle.getString("callback", "")
    }

    fun getContext(): Context? {
        return mBridge?.webviewRef?.context
    }

    fun getBridgeContext(): BridgeContext? {
        // Falls back to a new DefaultBridgeContext, so the nullable return type is never null in
        // practice.
        return mBridge ?: run {
            BridgeLogger.warn(TAG, "getBridgeContext: mBridge is null,use default !!!")
            DefaultBridgeContext()
        }
    }

    fun finishWeb() {
        BridgeLogger.info(TAG, "#web finishWeb")
        mBridge?.webviewRef?.finish()
    }

    fun getCurrentUrl(): String {
        // Returns an empty string when there is no bridge or the URL is null.
        return mBridge?.webviewRef?.currentUrl() ?: ""
    }

    fun getKeyboardView(): View? {
        return mBridge?.webviewRef?.getKeyboardView()
    }

    fun getGson(): Gson {
        return GsonUtil.getsGson()
    }

    fun getBaseFragment(): Fragment? {
        return mBridge?.webviewRef?.getBaseFragment()
    }

    fun getContentView(): View? {
        // Prefers the fragment view's ResourceIds.content view. Otherwise it uses the activity's
        // android.R.id.content when the context is an Activity, or returns null.
        mBridge?.webviewRef?.getBaseFragment()?.let {
            val contentView = it.view?.findViewById<View>(ResourceIds.content)
            if (contentView != null) return contentView
        }
        return (mBridge?.webviewRef?.context as? Activity)?.findViewById(android.R.id.content)
    }

    fun setWindow(width: String?, height: String, bgColor: String) {
        mBridge?.webviewRef?.setWindow(width, height, bgColor)
    }
}
