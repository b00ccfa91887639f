/*
 * Fallback KeyboardSession in which each session operation only writes a log line; the lifecycle
 * hooks are empty, and activity and permission results are forwarded to ActivityBridgeHelper.
 */
package bridge;

import android.content.Context;
import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardSession;
import bridgelog.BridgeLogger;

public class UiBridgeProxy implements KeyboardSession {

    @Override
    public void configure(String senderId, String senderNick, String senderIcon, String receiverId, String receiverNick, String receiverIcon, boolean removeMe, int manageMask) {
        // All identity values, removeMe and manageMask are discarded.
        BridgeLogger.i("BridgeProxyUIDefault", "showFloat: err");
    }

    @Override
    public void openSession(Context context, String senderId, String receiverId, String senderIcon, String receiverIcon, SessionListener listener) {
        // No session opens, and the listener is never called, so a caller waiting on it gets no
        // answer.
        BridgeLogger.i("BridgeProxyUIDefault", "showDialog: err");
    }

    @Override
    public void close() {
        // There is nothing to close, since no session is ever opened.
        BridgeLogger.i("BridgeProxyUIDefault", "closeFloat: err");
    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is ignored, and nothing is shown or hidden.
        BridgeLogger.i("BridgeProxyUIDefault", "setFloatShow: err");
    }

    @Override
    public void onCreate(BridgeContext context) {

    }

    @Override
    public void onResume(BridgeContext context) {

    }

    @Override
    public void onPause(BridgeContext context) {

    }

    @Override
    public void onDestroy(BridgeContext context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Passes this proxy along with the result values unchanged.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
