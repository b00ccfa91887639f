/*
 * Fallback KeyboardAttachment in which bindView only writes a log line; the lifecycle hooks are
 * empty, and activity and permission results are forwarded to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardAttachment;
import bridgelog.BridgeLogger;

public class SendGiftBridgeProxy implements KeyboardAttachment {

    /**
     * The saved state and container are not touched, and the listener is never called, so nothing
     * is attached to the view.
     */
    @Override
    public void bindView(Bundle savedState, View container, Listener callback) {
        BridgeLogger.i("BridgeProxySendGiftDefault", "showSendGift: err");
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
        // Hands the result to the helper with this proxy as its source.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
