/*
 * Fallback KeyboardController in which each keyboard operation only writes a log line under TAG,
 * the lifecycle hooks do nothing, and activity and permission results are forwarded to
 * ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;
import android.os.Bundle;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardController;
import bridgelog.BridgeLogger;

public class InputKeyboardBridgeProxy implements KeyboardController {

    private static final String TAG = "BridgeProxyInputKeyBoar";

    @Override
    public void initKeyboard(Bundle args, KeyboardCallback callback) {
        // The arguments are ignored and the callback is never invoked, so a caller waiting on it
        // receives nothing.
        BridgeLogger.i(TAG, "initKeyboard: err");
    }

    @Override
    public void showKeyboard(Bundle args, String senderId, String senderNick, String senderIcon, String receiverId, String receiverNick, String receiverIcon, int type, int autoShow, String autoText, int statusKeyboard) {
        // All sender, receiver and display arguments are discarded, and no keyboard is shown.
        BridgeLogger.i(TAG, "showKeyboard: err");
    }

    @Override
    public void hideKeyboard() {
        // Nothing is hidden, because this proxy never shows anything.
        BridgeLogger.i(TAG, "hideKeyboard: err");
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
        // Forwards the result unchanged, with this proxy as the first argument.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }


}
