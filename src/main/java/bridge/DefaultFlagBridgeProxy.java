/*
 * Fallback KeyboardStatus that always reports disabled, leaves every lifecycle hook empty and
 * forwards activity and permission results to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import fragment.KeyboardStatus;

public class DefaultFlagBridgeProxy implements KeyboardStatus {

    @Override
    public boolean isEnabled() {
        // The constant false does not depend on any state or lifecycle call.
        return false;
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
        // This proxy is passed as the receiver, with the result values unchanged.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
