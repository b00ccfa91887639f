/*
 * Fallback KeyboardMode in which setMode only writes a log line; the lifecycle hooks are empty,
 * and activity and permission results go to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardMode;
import bridgelog.BridgeLogger;

public class MediaBridgeProxy implements KeyboardMode {

    @Override
    public void setMode(int mode) {
        // The mode value is discarded, and no state changes.
        BridgeLogger.i("BridgeProxyMediaDefault", "pausePlayer: err");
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
        // Passes this proxy and the result values to the shared helper.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
