/*
 * Turns bridge activity into report calls. Each method builds a fresh HashMap of string fields and
 * passes it, under a fixed key, to WebBridgeConfig.report. That call forwards to whatever
 * ConfigApi is installed; with the default one, the data is dropped. Three methods also write a
 * log line first.
 */
package app.webbridge2;

import android.text.TextUtils;

import java.util.HashMap;

import bridgelog.BridgeLogger;
import bridgelog.UrlParamParser;

public class BridgeReporter {

    // 调用IWebView Api统计
    public static void reportWebView(String iWebViewFun) {
        BridgeLogger.warn("BridgeReport", "reportWebView: " + iWebViewFun);
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("IWebViewFun", iWebViewFun);
        WebBridgeConfig.report("WebBridgeIWebView", reportMap);

    }

    /**
     * Example: action "a", cmd "b", handleStat "ok" and a null url give the map {action=a, type=b,
     * result=ok}. A non-empty url adds a url entry holding UrlParamParser.parse(url) rather than
     * the raw string.
     */
    public static void reportActionHandle(String action, String cmd, String handleStat, String url) {
        BridgeLogger.debug("BridgeReport", "reportActionHandle: action=" + action + ", type=" + cmd + ", result=" + handleStat);
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("action", action);
        reportMap.put("type", cmd);
        reportMap.put("result", handleStat);
        if (!TextUtils.isEmpty(url)) {
            reportMap.put("url", UrlParamParser.parse(url));
        }
        WebBridgeConfig.report("WebBridgeActionHandle", reportMap);

    }

    // 钩子统计
    public static void reportProxy(String key, String value) {
        BridgeLogger.warn("BridgeReport", "reportProxy: " + key);
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("proxy", key);
        reportMap.put("reason", value);
        WebBridgeConfig.report("WebBridgeProxy", reportMap);
    }

    // Web层调用callback统计
    public static void reportCallback(String cmd, String resultType) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("callback", cmd);
        reportMap.put("result", resultType);
        WebBridgeConfig.report("WebBridgeCallback", reportMap);
    }

    // sendEvent回调统计
    public static void reportSendEvent(String eventName, String result) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("eventName", eventName);
        reportMap.put("result", result);

        WebBridgeConfig.report("WebBridgeSendEvent", reportMap);
    }
}
