/*
 * BridgeCallback that delivers nothing. Both forms log an error, and the command form also reports
 * "use_default_err" for that command through BridgeReporter.
 */
package app.webbridge2;

import org.json.JSONObject;

import bridgelog.BridgeLogger;

public class DefaultBridgeCallback implements BridgeCallback {
    @Override
    public void callback(JSONObject obj) {
        BridgeLogger.error("BridgeCallbackDefault", "callBack err");
    }

    @Override
    public void callback(String cmd, String result) {
        BridgeLogger.error("BridgeCallbackDefault", "callBack err");
        BridgeReporter.reportCallback(cmd, "use_default_err");
    }
}
