/*
 * Fallback KeyboardInterceptor that declines every request, leaves the lifecycle hooks empty and
 * forwards activity and permission results to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;
import android.os.Bundle;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgeContext;
import fragment.KeyboardInterceptor;
import bridgelog.BridgeLogger;

public class WebOldBridgeProxy implements KeyboardInterceptor {

    @Override
    public boolean intercept(Bundle args, BridgeCallback callback) {
        // The args and callback are not used, and the callback is never called; the method always
        // returns false after one log line.
        BridgeLogger.log("BridgeProxyWebOldBridgeDefault", "dispatcher: do nothing");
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
        // Passes this proxy and the unchanged result values to the helper.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

}
