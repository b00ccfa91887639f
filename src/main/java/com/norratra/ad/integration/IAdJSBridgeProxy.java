package com.norratra.ad.integration;

import com.norratra.ad.web.bridge.JsBridge;

/**
 * The ad SDK's bridge to a page's script (JsBridge): calls into the page, handlers the page calls,
 * and the page's bridge urls (unisdkscheme://...) it consumes.
 */
public interface IAdJSBridgeProxy {
    void callHandler(String handlerName, Object data, JsBridge.ResponseCallback responseCallback);

    void registerHandler(String handlerName, JsBridge.MessageHandler messageHandler);

    void release();

    Boolean shouldOverrideUrlLoading(String url);
}
