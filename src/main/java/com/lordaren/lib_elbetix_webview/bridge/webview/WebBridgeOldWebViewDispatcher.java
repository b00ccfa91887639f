/*
 * Routes calls from the page's JS bridge. fromJsBridge parses url, method and args into two
 * Intents. checkJsCallAction tries the built-in WebBridgeController and a few local actions.
 * Anything still unhandled goes to the optional external IOldWebViewBridgeDispatcher built from
 * the class registered in OldWebViewOuterDispatcherManager. Bridge callbacks from that handler are
 * forwarded to IWebBridgeCenter.callbackToWeb, while schema-dispatch callbacks are only logged.
 */
package com.lordaren.lib_elbetix_webview.bridge.webview;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.util.WebLogger;
import app.web2.JsCallback;

import com.lordaren.lib_elbetix_core.bridge.IWebBridgeCenter;
import com.lordaren.lib_elbetix_core.contain.IElbeTixBridgeWrapper;

import webbridge.WebBridgeController;

/**
 * Hybrid 业务bridge
 */
public class WebBridgeOldWebViewDispatcher {

    public static final String PARAM_ACTION = "action";
    private static final String TAG = "WebBridgeOldWebViewDispatcher";

    private final IElbeTixBridgeWrapper mIElbeTixBridgeWrapper;
    private IWebBridgeCenter mIWebBridgeCenter;

    //对外面扩展，OldM1 的Bridge Dispatch
    @Nullable
    private IOldWebViewBridgeDispatcher oldWebViewBridgeDispatcher;


    public WebBridgeOldWebViewDispatcher(IWebBridgeCenter mIWebBridgeCenter, IElbeTixBridgeWrapper mIElbeTixBridgeWrapper) {
        this.mIWebBridgeCenter = mIWebBridgeCenter;
        this.mIElbeTixBridgeWrapper = mIElbeTixBridgeWrapper;

        // The registered class is read once, at construction, so registering one later does not
        // affect this instance; no class, a class that cannot be instantiated (logged), or one not
        // implementing the interface all leave the external dispatcher null.
        Class sIOldWebViewBridgeDispatcherClass = OldWebViewOuterDispatcherManager.getDispatcherClass();
        if (sIOldWebViewBridgeDispatcherClass == null) {
            return;
        }

        try {
            Object obj = sIOldWebViewBridgeDispatcherClass.newInstance();
            if (obj instanceof IOldWebViewBridgeDispatcher) {
                this.oldWebViewBridgeDispatcher = (IOldWebViewBridgeDispatcher)obj;
            }
        } catch (InstantiationException | IllegalAccessException e) {
            WebLogger.error(TAG,"oldWebViewBridgeDispatcher create failed");
        }

    }

    /**
     * 当截获 OldView的 bridge 请求， 先看内部业务能否是处理，
     * 不能则交给外部处理
     */
    public boolean checkJsCallAction(Intent intent, WebBridgeController controller) {

        String action = intent.getStringExtra(PARAM_ACTION);

        if (TextUtils.isEmpty(action)) {
            WebLogger.error(TAG, "checkJsCallAction, action is nulll.");
            return false;
        }

        // showKtvUserDialog is rewritten to the generic WebOldBridgeAction, with the original name
        // kept in realAction, before the controller sees the extras; the local action variable
        // keeps the old name for the checks below.
        if ("showKtvUserDialog".equals(action)) {
            intent.putExtra("action", "WebOldBridgeAction");
            intent.putExtra("realAction", "showKtvUserDialog");
        }

        //showKeyboard 不走内部 bridge
        if (!"showKeyboard".equals(action)) {
            // 套壳 Old M1 Action, 常用bridgeAction
            if (controller.handleWebViewBundle(intent.getExtras())) {
                WebLogger.info(TAG, "#web checkJsCallAction: bridge done");
                return true;
            }
        }

        // Reached only when the controller declined the action, or for showKeyboard, which skips
        // the controller.
        if ("closeWebview".equals(action)) {
            mIElbeTixBridgeWrapper.closeWeb();
            return true;
        }
        if ("writelog".equals(action)) {
            return true;
        }

        WebLogger.info(TAG, "checkJsCallAction : to oldWebViewBridgeDispatcher outer : action=" + action);

        // Without an external dispatcher, any remaining action is reported as unhandled.
        if (oldWebViewBridgeDispatcher != null) {

            boolean isDone = oldWebViewBridgeDispatcher.dispatcherBridge(intent, new JsCallback() {
                @Override
                public void jsCallback(String callbackName, String callbackData) {
                    mIWebBridgeCenter.callbackToWeb(callbackName, callbackData);
                }
            }, mIElbeTixBridgeWrapper);

            WebLogger.info(TAG, "checkJsCallAction : to oldWebViewBridgeDispatcher outer : action=" + action+", isDone="+isDone);

            return isDone;
        }

        return false;
    }




    /**
     * Returns true whether or not an external dispatcher exists or handles the schema.
     */
    public boolean dispatchIntent(Intent intent) {
        if (oldWebViewBridgeDispatcher != null) {
            oldWebViewBridgeDispatcher.dispatcherSchema(intent, new JsCallback() {
                @Override
                public void jsCallback(String callbackName, String callbackData) {
                    WebLogger.info(TAG,"dispatchIntent: jsCallback action="+callbackName);
                }
            }, mIElbeTixBridgeWrapper);
        }

        return true;
    }


    /**
     * Always returns -1. The first Intent, with typed extras and originalData, goes to
     * checkJsCallAction; the all-string second Intent is dispatched as a schema only when that
     * check returns false.
     */
    public int fromJsBridge(String url, String method, String args, WebBridgeController controller) {
        WebLogger.info(TAG, "#web fromJsBridge, url: " + url + "method: " + method + ", args: " + args);
        Intent intent = new Intent();
        Intent mi = new Intent();
        WebBridgeOldWebViewParser.parseIntentData(url, method, args, intent, mi);
        intent.getStringExtra("callback");
        if (checkJsCallAction(intent, controller)) {
            return -1;
        }
        dispatchIntent(mi);
        return -1;
    }


    @Nullable
    public  IOldWebViewBridgeDispatcher getOldWebViewBridgeDispatcher(){
        return oldWebViewBridgeDispatcher;
    }

}
