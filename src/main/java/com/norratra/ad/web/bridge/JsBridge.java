/*
 * Java side of a two-way message bridge between native code and a page loaded in a WebView. The
 * constructor enables JavaScript and exposes a JsCallbackHolder as UniSDKJSBInterface. Outgoing
 * calls go through callHandler, which queues messages in pendingMessages until the page reports
 * the bridge loaded; sendMessage then serializes them and runs UniSDKJSB._handleMessageFromJava
 * through evaluateJs. Incoming traffic arrives as unisdkscheme navigations caught by
 * shouldOverrideUrlLoading: a __BRIDGE_LOADED__ URL injects bridgeJs and flushes the queue, and a
 * queue-message URL fetches the page's batch for JsMessageHandler to dispatch. release clears the
 * queue, both maps and the holder's callbacks, and drops the web view.
 */
package com.norratra.ad.web.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.norratra.ad.core.IWebViewBridgeProxy;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.integration.IAdJSBridgeProxy;
import com.norratra.ad.k.a.JsMessage;
import com.norratra.ad.k.c.JsStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements IAdJSBridgeProxy {
    /**
     * Source of callback ids. callHandler pre-increments it, so the first stored callback gets the
     * id java_cb_1 and the next gets java_cb_2; nothing in this class resets it.
     */
    public long callbackIdCounter = 0;
    /**
     * Bridge script text, built on the first __BRIDGE_LOADED__ navigation and reused if that URL
     * arrives again.
     */
    public String bridgeJs;
    /**
     * Messages from callHandler that wait for the page's bridge; a non-null list means the bridge
     * is not loaded yet. shouldOverrideUrlLoading sends them and sets this field to null, after
     * which callHandler sends at once.
     */
    public ArrayList<JsMessage> pendingMessages = new ArrayList();
    /**
     * Reply handlers for Java-to-JS calls, keyed by the generated callbackId. JsMessageHandler
     * removes an entry when a message with that responseId arrives, so each entry fires at most
     * once.
     */
    public final Map<String, ResponseCallback> responseCallbacks = new HashMap();
    /**
     * Handlers that JS can invoke by handlerName. A later registerHandler call with the same name
     * replaces the earlier handler.
     */
    public final Map<String, MessageHandler> messageHandlers = new HashMap();
    /**
     * Object exposed to the page as UniSDKJSBInterface; JavaScript can call its onResultForScript.
     */
    public JsCallbackHolder jsInterface = new JsCallbackHolder(null);
    public IWebViewBridgeProxy webView;

    /**
     * A null proxy leaves webView unset. In that case evaluateJs only logs not init, and
     * shouldOverrideUrlLoading returns false for every URL.
     */
    public JsBridge(IWebViewBridgeProxy iWebViewBridgeProxy) {
        if (iWebViewBridgeProxy != null) {
            this.webView = iWebViewBridgeProxy;
            iWebViewBridgeProxy.setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(this.jsInterface, "UniSDKJSBInterface");
        }
    }

    /**
     * Copies each of the five known keys only when it is present, leaving absent fields null. A
     * JSONException stops the copying and returns the partly filled message instead of throwing.
     * Callers tell replies from calls by whether responseId is non-null.
     */
    public final JsMessage parseMessage(JSONObject json) {
        JsMessage jsMessage = new JsMessage();
        try {
            if (json.has("callbackId")) {
                jsMessage.callbackId = json.getString("callbackId");
            }
            if (json.has("data")) {
                jsMessage.data = json.get("data");
            }
            if (json.has("handlerName")) {
                jsMessage.handlerName = json.getString("handlerName");
            }
            if (json.has("responseId")) {
                jsMessage.responseId = json.getString("responseId");
            }
            if (json.has("responseData")) {
                jsMessage.responseData = json.get("responseData");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsMessage;
    }

    /**
     * Serializes only the non-null fields, so a reply carries responseId and responseData, while a
     * call carries handlerName, data and possibly callbackId.
     */
    public void sendMessage(JsMessage jsMessage) {
        JSONObject json = new JSONObject();
        try {
            String callbackId = jsMessage.callbackId;
            if (callbackId != null) {
                json.put("callbackId", callbackId);
            }
            Object data = jsMessage.data;
            if (data != null) {
                json.put("data", data);
            }
            String handlerName = jsMessage.handlerName;
            if (handlerName != null) {
                json.put("handlerName", handlerName);
            }
            String responseId = jsMessage.responseId;
            if (responseId != null) {
                json.put("responseId", responseId);
            }
            Object responseData = jsMessage.responseData;
            if (responseData != null) {
                json.put("responseData", responseData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Backslashes are doubled first, so the backslashes added later for quotes and control
        // characters are not doubled again. For example, {"k":"a'b"} becomes {\"k\":\"a\'b\"}
        // inside the single-quoted argument, which JavaScript reads back as the original JSON.
        String jsonText = json.toString();
        // 转义后放入 JS 单引号字符串
        evaluateJs("UniSDKJSB._handleMessageFromJava('" + jsonText.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f") + "');", null);
    }

    /**
     * Runs a script on whichever WebView kind the proxy wraps and, when a callback is given,
     * delivers the result string to it. With no web view it only logs, and an exception from the
     * call is logged instead of thrown.
     */
    public final void evaluateJs(String script, ScriptResultCallback scriptResultCallback) {
        try {
            if (this.webView != null) {
                // The two branches differ only in the callback type passed: the
                // com.tencent.smtt.sdk ValueCallback for an X5 view, and the android.webkit one
                // otherwise.
                if (this.webView.isX5WebView()) {
                    this.webView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            String result = (String) value;
                            if (scriptResultCallback != null) {
                                String unescaped = result;
                                if (result != null) {
                                    String quote = "\"";
                                    // A result wrapped in double quotes is treated as a JSON
                                    // string literal: the quotes are stripped and the inside goes
                                    // through JsStringUtils.unescape. A quoted [] therefore
                                    // arrives as [], while null and unquoted values pass through
                                    // unchanged.
                                    if (result.startsWith(quote) && result.endsWith(quote)) {
                                        unescaped = JsStringUtils.unescape(result.substring(1, result.length() - 1));
                                    }
                                }
                                scriptResultCallback.onScriptResult(unescaped);
                            }
                        }
                    });
                } else {
                    this.webView.evaluateJavascript(script, new android.webkit.ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            String result = (String) value;
                            if (scriptResultCallback != null) {
                                String unescaped = result;
                                if (result != null) {
                                    String quote = "\"";
                                    if (result.startsWith(quote) && result.endsWith(quote)) {
                                        unescaped = JsStringUtils.unescape(result.substring(1, result.length() - 1));
                                    }
                                }
                                scriptResultCallback.onScriptResult(unescaped);
                            }
                        }
                    });
                }
            } else {
                Logger2.error("WebBridge", "not init");
            }
        } catch (Exception e) {
            Logger2.error("WebBridge", "executeJavascript error: " + e.getMessage());
        }
    }

    /**
     * Sends a call to a JS handler when a handler name or data is given, and does nothing when
     * both are missing. A non-null responseCallback is stored under a fresh callbackId, so the
     * page's reply reaches it once JsMessageHandler matches the reply's responseId.
     */
    @Override
    public void callHandler(String handlerName, Object data, ResponseCallback responseCallback) {
        if (data != null || !TextUtils.isEmpty(handlerName)) {
            JsMessage jsMessage = new JsMessage();
            if (data != null) {
                jsMessage.data = data;
            }
            if (responseCallback != null) {
                // Example: with the counter at 4, this call stores the callback as java_cb_5 and
                // puts that id in the message.
                this.callbackIdCounter = this.callbackIdCounter + 1;
                String callbackId = "java_cb_" + this.callbackIdCounter;
                this.responseCallbacks.put(callbackId, responseCallback);
                jsMessage.callbackId = callbackId;
            }
            if (handlerName != null) {
                jsMessage.handlerName = handlerName;
            }
            // Before the bridge loads, the list is non-null and the message waits in it.
            // Afterwards pendingMessages is null and the message is sent at once.
            ArrayList<JsMessage> arrayList = this.pendingMessages;
            if (arrayList != null) {
                arrayList.add(jsMessage);
            } else {
                sendMessage(jsMessage);
            }
        }
    }

    /**
     * Empty names and null handlers are ignored. JsMessageHandler looks the handler up when a JS
     * message with this handlerName arrives.
     */
    @Override
    public void registerHandler(String handlerName, MessageHandler messageHandler) {
        if (!TextUtils.isEmpty(handlerName) && messageHandler != null) {
            this.messageHandlers.put(handlerName, messageHandler);
        }
    }

    /**
     * After the web view is dropped, evaluateJs only logs not init and shouldOverrideUrlLoading
     * returns false for every URL.
     */
    @Override
    public void release() {
        JsCallbackHolder jsCallbackHolder = this.jsInterface;
        if (jsCallbackHolder != null) {
            jsCallbackHolder.callbacks.clear();
        }
        ArrayList<JsMessage> arrayList = this.pendingMessages;
        if (arrayList != null) {
            arrayList.clear();
        }
        Map<String, ResponseCallback> responseMap = this.responseCallbacks;
        if (responseMap != null) {
            responseMap.clear();
        }
        Map<String, MessageHandler> handlerMap = this.messageHandlers;
        if (handlerMap != null) {
            handlerMap.clear();
        }
        if (this.webView != null) {
            this.webView = null;
        }
    }

    /**
     * Returns true for every URL that starts with unisdkscheme, so the WebView does not load it.
     * Returns false for other URLs, for empty URLs and while no web view is set.
     */
    @Override
    public Boolean shouldOverrideUrlLoading(String url) {
        if (this.webView == null) {
            Logger2.info("WebBridge", "not init");
            return Boolean.FALSE;
        } else if (TextUtils.isEmpty(url)) {
            return Boolean.FALSE;
        } else {
            if (url.startsWith("unisdkscheme")) {
                // Because the URL starts with the scheme, neither marker can sit at index 0, so
                // this test works as a contains check.
                if (url.indexOf("__BRIDGE_LOADED__") > 0) {
                    try {
                        if (TextUtils.isEmpty(this.bridgeJs) && this.webView != null) {
                            this.bridgeJs = "(function(){if(window.UniSDKJSB){return}window.UniSDKJSB={registerHandler:h,callHandler:l,_fetchQueue:k,_handleMessageFromJava:d};var e;var m=[];var n={};var g=\"unisdkscheme\";var f=\"__unisdkjsb_queue_message__\";var b={};var j=1;function h(o,p){n[o]=p}function l(o,q,p){if(arguments.length==2&&typeof q==\"function\"){p=q;q=null}c({handlerName:o,data:q},p)}function c(p,o){if(o){var q=\"cb_\"+(j++)+\"_\"+new Date().getTime();b[q]=o;p[\"callbackId\"]=q}m.push(p);e.src=g+\"://\"+f}function k(){var o=JSON.stringify(m);m=[];return o}function a(o){setTimeout(function p(){var u=JSON.parse(o);var t;var s;if(u.responseId){s=b[u.responseId];if(!s){return}s(u.responseData);delete b[u.responseId]}else{if(u.callbackId){var v=u.callbackId;s=function(w){c({responseId:v,responseData:w})}}var r=n[u.handlerName];try{r(u.data,s)}catch(q){console.log(\"UniSDKJSB: WARNING: javascript handler threw.\",u,q)}if(!r){console.log(\"UniSDKJSB: WARNING: no handler for message from Java:\",u)}}})}function d(o){a(o)}e=document.createElement(\"iframe\");e.style.display=\"none\";e.src=g+\"://\"+f;document.documentElement.appendChild(e);setTimeout(i,0);function i(){var p=window.UniSDKCallbacks;delete window.UniSDKCallbacks;for(var o=0;o<p.length;o++){p[o](UniSDKJSB)}}})();";
                        }
                        evaluateJs(this.bridgeJs, null);
                    } catch (Exception e) {
                        Logger2.errorWithThrowable("WebBridge", "injectJavascriptFile error", e);
                    }
                    // Queued calls are sent in the order callHandler added them. Setting the field
                    // to null afterwards marks the bridge as loaded, so later calls skip the
                    // queue.
                    ArrayList<JsMessage> arrayList = this.pendingMessages;
                    if (arrayList != null) {
                        for (JsMessage jsMessage : arrayList) {
                            sendMessage(jsMessage);
                        }
                        this.pendingMessages = null;
                    }
                } else if (url.indexOf("__unisdkjsb_queue_message__") > 0) {
                    // The page has signalled queued messages. Its reply from _fetchQueue is a JSON
                    // array string, which JsMessageHandler parses and dispatches.
                    evaluateJs("UniSDKJSB._fetchQueue()", new JsMessageHandler(this));
                } else {
                    Logger2.info("WebBridge", "error msg" + url);
                }
                // Every unisdkscheme URL is reported as handled, including unrecognised ones that
                // are only logged.
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
    }

    /**
     * Receives script results that JavaScript posts through the UniSDKJSBInterface name and
     * matches them to stored callbacks by id.
     */
    public class JsCallbackHolder {
        public Map<String, ScriptResultCallback> callbacks;

        public JsCallbackHolder() {
            this.callbacks = new HashMap();
        }

        @JavascriptInterface
        public void onResultForScript(String callbackId, String result) {
            // Removing the entry makes each callback fire at most once; an unknown or repeated id
            // is ignored.
            ScriptResultCallback callback = this.callbacks.remove(callbackId);
            if (callback != null) {
                callback.onScriptResult(result);
            }
        }

        /**
         * Ignores its argument and delegates to the no-argument constructor.
         */
        public JsCallbackHolder(JsMessageHandler ignored) {
            this();
        }
    }

    /**
     * Handles a call started by the page. The responseCallback is null when the page sent no
     * callbackId, and JsMessageHandler catches a thrown JSONException.
     */
    public interface MessageHandler {
        void handle(Object data, ResponseCallback responseCallback) throws JSONException;
    }

    /**
     * Receives the responseData that the page returns for one callHandler call.
     */
    public interface ResponseCallback {
        void onResponse(Object data);
    }

    /**
     * Receives a script's result after evaluateJs has stripped any surrounding double quotes.
     */
    public interface ScriptResultCallback {
        void onScriptResult(String result);
    }
}
