/*
 * Dispatches the batch of messages that the page returns from UniSDKJSB._fetchQueue, which
 * JsBridge requests when it intercepts a queue-message navigation. Replies to earlier Java calls
 * go to the bridge's stored response callbacks, and new calls from the page go to registered
 * message handlers.
 */
package com.norratra.ad.web.bridge;

import android.text.TextUtils;

import com.norratra.ad.log.Logger2;
import com.norratra.ad.k.a.JsMessage;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 和web js 交互的 消息处理类
 */
public class JsMessageHandler implements JsBridge.ScriptResultCallback {
    public final JsBridge bridge;

    public JsMessageHandler(JsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override // com.norratra.ad.web.bridge.JsBridge.ScriptResultCallback
    public void onScriptResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            JsBridge jsBridge = this.bridge;
            Objects.requireNonNull(jsBridge);
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The text is a JSON array of message objects, such as
                    // [{"responseId":"java_cb_1","responseData":true}] for a reply.
                    JSONArray array = new JSONArray(result);
                    // A JSONException from parsing or from any handler ends the loop, so later
                    // messages in the same batch are not processed.
                    for (int i = 0; i < array.length(); i++) {
                        JsMessage message = jsBridge.parseMessage(array.getJSONObject(i));
                        String responseId = message.responseId;
                        if (responseId != null) {
                            // The callback is removed before it runs, so a repeated responseId
                            // finds nothing and is skipped.
                            JsBridge.ResponseCallback responseCallback = jsBridge.responseCallbacks.remove(responseId);
                            if (responseCallback != null) {
                                responseCallback.onResponse(message.responseData);
                            }
                        } else {
                            JsResponder jsResponder = null;
                            String callbackId = message.callbackId;
                            if (callbackId != null) {
                                // Only calls that carry a callbackId get a responder; other calls
                                // pass null to the handler.
                                jsResponder = new JsResponder(jsBridge, callbackId);
                            }
                            // registerHandler never stores an empty name, so a message without a
                            // handlerName reaches the error log.
                            JsBridge.MessageHandler messageHandler = jsBridge.messageHandlers.get(message.handlerName);
                            if (messageHandler != null) {
                                messageHandler.handle(message.data, jsResponder);
                            } else {
                                Logger2.error("WebBridge", "No handler for message from JS:" + message.handlerName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
