/*
 * Fallback KeyboardMetrics: it reports the keyboard as hidden, returns no layout values, ignores
 * lifecycle callbacks and forwards activity and permission results to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardMetrics;
import bridgelog.BridgeLogger;

public class CommonBridgeProxy implements KeyboardMetrics {
    @Override
    public boolean isKeyboardVisible() {
        // Only logs under a fixed tag, then answers false every time.
        BridgeLogger.i("BridgeProxyCommonDefaul", "isArm32,default false");
        return false;
    }

    @Override
    public float[] getLayoutValues() {
        // A zero-length array rather than null, so callers can read its length safely.
        return new float[0];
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
