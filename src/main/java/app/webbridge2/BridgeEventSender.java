/*
 * Delivers a named event to a HostPage only when the bridge's event registry reports that name as
 * registered. Every attempt is reported through BridgeReporter.reportSendEvent with one of four
 * outcomes: success, failed, unregister or error.
 */
package app.webbridge2;

import webbridge.WebBridgeApi;

import bridgelog.BridgeLogger;

public class BridgeEventSender implements EventSender {

    public final WebBridgeApi bridge;
    public final HostPage webView;

    public BridgeEventSender(WebBridgeApi bridge, HostPage webView) {
        this.bridge = bridge;
        this.webView = webView;
    }

    @Override
    public void sendEvent(String eventName, String eventMsg) {
        // send message to web
        if (webView != null) {
            // 事件已注册才发送
            if (bridge.getBridge().getEventRegistry().getEventState(eventName)) {
                boolean result = webView.sendEvent(eventName, eventMsg);
                // The page's boolean return value decides between "success" and "failed".
                BridgeReporter.reportSendEvent(eventName, result? "success" : "failed");
            } else {
                BridgeReporter.reportSendEvent(eventName, "unregister");
            }
        } else {
            BridgeLogger.info("BridgeSendEventImpl", "sendEvent:err, mIWebView is null, eventName=" + eventName);
            BridgeReporter.reportSendEvent(eventName, "error");
        }
    }
}
