/*
 * Owns a single WebBridgeController and ties the container's lifecycle calls to it.
 * onContainCreate hands the bridge a HostPage, whose callbacks route page messages into
 * callbackToWeb; that method serializes them as a "jsEvent" request sent through the wrapper.
 * Proxies added before the bridge reports init are cached, then registered once onBridgeInit
 * fires. init must supply the ElbeTixContext before the HostPage getters can return the real url,
 * fragment, context and root view. JS callbacks and WebView actions are delegated to the handler
 * set through setIWebBridgeHandler.
 */
package com.lordaren.lib_elbetix_core.bridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.common.util.WebLogger
import app.runtime2.SharedExecutorHolder
import app.webbridge2.ActivityLifecycleListener
import app.webbridge2.HostPage
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.contain.IElbeTixBridgeWrapper
import com.lordaren.lib_elbetix_core.engine.IElbeTixLifecycle
import com.lordaren.lib_elbetix_core.engine.IWebEngineLifecycle
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq
import org.json.JSONException
import org.json.JSONObject
import remoteview.RequestHolder
import webbridge.WebBridgeController

/**
 * 桥中枢,管理
 * 1、web桥
 * 2、桥上lifecycle与容器lifecycle的联动
 * 3、桥消息的处理机制
 */
public class WebBridgeCenter(val mElbeTixBridgeWrapper: IElbeTixBridgeWrapper) : IElbeTixLifecycle, IWebBridgeCenter {
    companion object {
        private const val TAG: String = "WebBridgeCenter"
    }

    //宿主代理对象
    private var mNeedCacheProxy = true
    /**
     * Holds proxies while mNeedCacheProxy is true; emptied after they are handed to the bridge.
     */
    private val mPendingProxyList = ArrayList<ActivityLifecycleListener>()
    /**
     * Created with the object; all lifecycle forwarding and getLibWebBridge use this same
     * instance.
     */
    private val mLibWebBridge = WebBridgeController()
    /**
     * Null until init runs, so the HostPage getters fall back to "", a new Fragment or null.
     */
    private var mElbeTixContext: ElbeTixContext? = null
    /**
     * Written by the page through HostPage.setForbidSlip; while true, a back press is consumed
     * without closing the page.
     */
    var isForbidSlip = false
    /**
     * Null until setIWebBridgeHandler; calls that need it are then skipped.
     */
    private var webBridgeHandler: IWebBridgeHandler? = null


    private fun addBridgeProxyList(proxyList: List<ActivityLifecycleListener>?) {
    // A null list is ignored; the others are registered one by one in list order.
    proxyList ?: return
    for (m in proxyList) {
        mLibWebBridge.addBridgeProxy(m)
    }
}


    /**
     * Runs from HostPage.onBridgeInit. Global proxies are registered before cached ones. Caching
     * ends here, whether or not the cache was empty.
     */
    private fun onWebBridgeInit() {

    val proxyList: List<ActivityLifecycleListener>? = mElbeTixBridgeWrapper.getGlobalProxy()
    addBridgeProxyList(proxyList)
    mNeedCacheProxy = false
    // The cached proxies are registered from a copy and then cleared, so each one is registered
    // only once.
    if (mPendingProxyList.size > 0) {
        val newProxyList = ArrayList<ActivityLifecycleListener>()
        newProxyList.addAll(mPendingProxyList)
        addBridgeProxyList(newProxyList)
        mPendingProxyList.clear()
    }
}

    /**
     * Before bridge init the proxy is only cached. For example, two proxies added before
     * onBridgeInit are registered after the global ones. After init, with an empty cache, the
     * proxy goes straight to resetBridgeProxy.
     */
    fun addBridgeProxy(bridgeProxy: ActivityLifecycleListener) {
    if (mNeedCacheProxy) {
        WebLogger.warn(TAG,"addBridgeProxy, just cache ,mNeedCacheProxy:$bridgeProxy")
        mPendingProxyList.add(bridgeProxy)
    } else if (mPendingProxyList.size > 0) {
        // Cached proxies go first, then the new one, all in one registration pass.
        WebLogger.info(TAG,"addBridgeProxy,add proxy with cache")
        val newProxyList = ArrayList<ActivityLifecycleListener>()
        newProxyList.addAll(mPendingProxyList)
        newProxyList.add(bridgeProxy)
        addBridgeProxyList(newProxyList)
        mNeedCacheProxy = false
        mPendingProxyList.clear()
    } else {
        WebLogger.info(TAG,"addBridgeProxy,add proxy now!")
        mLibWebBridge.resetBridgeProxy(bridgeProxy)
    }
}

    /**
     * For example, callbackToWeb("cb1", "{}") sends RequestModel("jsEvent", the JSON of
     * JsCallReq("cb1", "{}")) wrapped in a RequestHolder whose second argument is null.
     */
    override fun callbackToWeb(cmd: String?, msg: String?) {
    val jsCallReq = JsCallReq(cmd, msg)
    val req: RequestModel = RequestModel(
        "jsEvent", SharedExecutorHolder.getInstance().toJson(jsCallReq)
    )
    mElbeTixBridgeWrapper.requestWeb(RequestHolder(req, null))
}

    /**
     * Always reports the press as handled. Unless slipping is forbidden, it asks the bridge to
     * close with closetype "back".
     */
    override fun onContainBackPressed(): Boolean {
    if (isForbidSlip) {
        WebLogger.info(TAG,"#web onBackPressed: isForbidSlip")
        return true
    }
    tryCloseWebView("back")
    return true
}
    override fun onContainPause() {
        mLibWebBridge.onWebPause()
    }

    override fun onContainResume() {
        mLibWebBridge.onWebResume()
    }

    override fun onContainStop() {

    }
    override fun onContainDestroy() {
        // The bridge is torn down first, and then the handler, if one is set.
        mLibWebBridge.onWebDestroy()
        webBridgeHandler?.destroy()

    }

    fun tryClearCloseConfirm() {
    WebLogger.info(TAG,"#web tryClearCloseComfirm")
    if (mLibWebBridge == null) {
        return
    }
    val bundle = Bundle()
    bundle.putString("action", "clearCloseWebviewComfirm")
    mLibWebBridge.handleWebViewBundle(bundle)
}

    /**
     * type is passed through as the "closetype" extra in the close request.
     */
    fun tryCloseWebView(type: String) {
    WebLogger.info(TAG,"#web tryCloseWebView: $type")
    if (mLibWebBridge == null) {
        return
    }
    val bundle = Bundle()
    bundle.putString("action", "closeWebview")
    bundle.putString("closetype", type)
    mLibWebBridge.handleWebViewBundle(bundle)
}


    private fun handleNewWebBridge() {
}

    override fun getLibWebBridge() :WebBridgeController{
    return mLibWebBridge
}

    fun handleCallback(action: String, data: String) {
    // The url argument is always empty, and the handler's Int result is dropped.
    webBridgeHandler?.fromJsBridge("", action, data, mLibWebBridge)
}

    fun handleEvvivo() {
}

     fun handleWebView(action: RequestHolder, iWebEngineLifecycle: IWebEngineLifecycle): ResponseModel {
    // With no handler set, an empty ResponseModel is returned.
    return webBridgeHandler?.handleWebViewAction(action,iWebEngineLifecycle)?: ResponseModel()
}

    override fun setIWebBridgeHandler(bridgeHandler: IWebBridgeHandler) {
    this.webBridgeHandler = bridgeHandler
}

    public fun init(elbeTixContext: ElbeTixContext) {
    mElbeTixContext = elbeTixContext
}

    override fun onContainCreate() {
        mLibWebBridge.onWebCreate(object : HostPage {
            override fun callback(param: JSONObject?) {
                var cmd = ""
                try {
                    // The "callback" field becomes cmd and the whole JSON text becomes msg. For
                    // example, {"callback":"cb1","code":0} leads to callbackToWeb("cb1", that
                    // text). If the field is missing, the exception is logged, cmd stays empty and
                    // nothing is sent.
                    cmd = param!!.getString("callback")
                } catch (e: JSONException) {
                    WebLogger.error(TAG,"callBack: trans to json err ", e)
                }
                if (TextUtils.isEmpty(cmd)) {
                    WebLogger.error(TAG,"callback is null,do nothing ")
                    return
                }
                val msg: String = param.toString()
                callbackToWeb(cmd, msg)

            }



            override fun setForbidSlip(b: Boolean) {
                isForbidSlip = b
            }

            override fun dealOnBackPressedReal(): Boolean {
                return mElbeTixBridgeWrapper.dealOnBackPressedReal()
            }

            override fun currentUrl(): String {
                return mElbeTixContext?.webInitParams?.url ?: ""
            }

            override fun attachKeyboardFragment(fragment: Fragment?) {

            }

            override fun onBridgeInit() {
                // Triggers the registration of global and cached proxies.
                onWebBridgeInit()
            }

            override fun getBaseFragment(): Fragment {
                return mElbeTixContext?.iElbeTix?.getFragment() ?: Fragment()
            }

            override fun callback(cmd: String?, msg: String?) {
                callbackToWeb(cmd, msg)
            }

            override fun getContext(): Context?=mElbeTixContext?.parentContext

            // Reports success whatever the request result.
            override fun sendEvent(event: String?, msg: String?): Boolean {
                callbackToWeb(event, msg)
                return true
            }

            override fun finish() {
                // The page's finish request closes the web container through the wrapper.
                mElbeTixBridgeWrapper.closeWeb()
            }

            override fun getPlatform(): Int {
                return 1
            }

            fun setForbidBigFont() {
                WebLogger.info(TAG,"setForbidBigFont")
            }

            fun startActivityForResult(intentFromWeb: Intent?, requestCode: Int, bundle: Bundle?) {}
            override fun onExtendModelAdd() {}
            override fun getKeyboardView(): View? {
                // The keyboard is anchored to the container's root view.
                return mElbeTixContext?.rootView
            }

            override fun setWindow(
                width: String?,
                height: String?,
                color: String?
            ) {
                    // The size and color strings are forwarded unchanged to the wrapper.
                    mElbeTixBridgeWrapper.setWindow(width, height, color)
            }


        })
    }


}
