/*
 * Fallback UserInfoProvider that logs and returns no user, ignores report requests, leaves the
 * lifecycle hooks empty and forwards activity and permission results to ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import app.webbridge2.ResultCallback;
import ugc.UserInfo2;
import fragment.UserInfoProvider;
import bridgelog.BridgeLogger;

public class UserBridgeProxy implements UserInfoProvider {

    @Override
    public UserInfo2 getUserInfo() {
        BridgeLogger.i("BridgeProxyUserDefault", "getUserInfo: err");
        // Returns null, so every caller must handle the case of a missing user.
        return null;
    }

    @Override
    public void reportResult(@NotNull Bundle args, long senderUin, long amount, long targetUin, long extraId, @Nullable String extra, ResultCallback<String> callback) {
        // The ids and amount are ignored, and the callback is never invoked, so no result string
        // ever arrives.
        BridgeLogger.i("BridgeProxyUserDefault", "showCrossUserDialog: err");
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
        // Forwards to the shared helper with this proxy as the receiver.
        ActivityBridgeHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        ActivityBridgeHelper.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }
}
