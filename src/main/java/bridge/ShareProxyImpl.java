/*
 * Implements the fragment launcher contract with no share behaviour: launch only writes an info
 * log line and the four lifecycle hooks do nothing, while activity and permission results still
 * pass through ActivityBridgeHelper.
 */
package bridge;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;

import app.webbridge2.ActivityBridgeHelper;
import app.webbridge2.BridgeContext;
import bridgelog.BridgeLogger;
import fragment.FragmentLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fallback FragmentLauncher of the bridge's share slot: it launches no fragment and never calls
 * back, until the host sets its own share proxy.
 */
public class ShareProxyImpl implements FragmentLauncher {
    private static final String TAG = "BridgeProxyShareDefault";

    @Override
    public void launch(Bundle data, FragmentManager fragmentManager, Function1<? super JSONObject, Unit> callback) {
        // The bundle, fragment manager and callback are left untouched, so a page awaiting a share
        // result gets no answer.
        BridgeLogger.i(TAG, "launch: no share proxy set");
    }

    @Override
    public void onCreate(BridgeContext bridge) {
    }

    @Override
    public void onResume(BridgeContext bridge) {
    }

    @Override
    public void onPause(BridgeContext bridge) {
    }

    @Override
    public void onDestroy(BridgeContext bridge) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Hands the result on with this launcher as its receiver.
        ActivityBridgeHelper.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
