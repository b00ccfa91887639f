/*
 * KeyboardModule with no behavior of its own: lifecycle hooks are empty, and only activity and
 * permission results are forwarded to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardModule;

public class NoopBridgeProxy implements KeyboardModule {
    /**
     * Each of the four lifecycle hooks below is intentionally empty and ignores the context.
     */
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
        // This proxy is passed along with the untouched result values.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
