/*
 * Callbacks for a bridge module. Create, resume, pause and destroy receive the BridgeContext,
 * while activity and permission results arrive with their raw arguments.
 */
package app.webbridge2;

import android.content.Intent;

/**
 * 处理Activity模块生命周期
 */
public interface ActivityLifecycleListener {
    void onCreate(BridgeContext bridge);
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onResume(BridgeContext bridge);
    void onPause(BridgeContext bridge);
    void onDestroy(BridgeContext bridge);
}
