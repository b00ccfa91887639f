package com.norratra.ad.web.bridge;

import com.norratra.ad.k.a.JsMessage;

/** Answers one call from the page: the answer goes back under the call's callback id. */
public class JsResponder implements JsBridge.ResponseCallback {
    private final JsBridge bridge;
    private final String callbackId;

    public JsResponder(JsBridge bridge, String callbackId) {
        this.bridge = bridge;
        this.callbackId = callbackId;
    }

    @Override
    public void onResponse(Object data) {
        JsMessage message = new JsMessage();
        message.responseId = callbackId;
        message.responseData = data;
        bridge.sendMessage(message);
    }
}
