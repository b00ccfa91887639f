/*
 * Contract for a web bridge host: exposes the bridge context and event manager, and accepts web
 * events and invoke requests, each giving a boolean result.
 */
package webbridge;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeEventManager;

/**
 * 桥接api
 */
public interface WebBridgeApi {
    BridgeContext getBridge();

    BridgeEventManager getEvent();

    boolean handleWebEvent(String event, String args, Object obj);

    boolean handleInnerRequest(String invoke, String args, BridgeCallback callback);

    boolean handleRequest(String invoke, String args, String reqId);

}
