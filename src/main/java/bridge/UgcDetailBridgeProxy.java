/*
 * Fallback KeyboardProvider that logs and returns an empty UgcDetailInfo, leaves the lifecycle
 * hooks empty and forwards activity and permission results to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import ugc.UgcDetailInfo;
import fragment.KeyboardProvider;
import bridgelog.BridgeLogger;

public class UgcDetailBridgeProxy implements KeyboardProvider {
    @Override
    public UgcDetailInfo getConfig() {
        BridgeLogger.i("BridgeProxyUgcDetailDef", "getUgcDetail: err");
        // Returns a new default object on every call, never null, so callers can read it without a
        // null check.
        return new UgcDetailInfo();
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
        // Forwards the result unchanged, passing this proxy first.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
