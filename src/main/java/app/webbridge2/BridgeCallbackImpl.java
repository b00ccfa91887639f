/*
 * Routes bridge callbacks straight to a HostPage. The JSON form is passed on unchanged. The
 * command form is first logged with its command and result, then handed to the page's
 * callback(cmd, result).
 */
package app.webbridge2;

import org.json.JSONObject;

import bridgelog.BridgeLogger;

public class BridgeCallbackImpl implements BridgeCallback {

    public final HostPage webView;

    public BridgeCallbackImpl(HostPage webView) {
        this.webView = webView;
    }

    @Override
    public void callback(JSONObject obj) {
        webView.callback(obj);
    }

    @Override
    public void callback(String cmd, String result) {
        BridgeLogger.info("BridgeCallbackImpl", "callback: cmd=" + cmd + ", msg=" + result);
        webView.callback(cmd, result);
    }
}
