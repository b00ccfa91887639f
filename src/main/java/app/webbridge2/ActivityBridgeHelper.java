/*
 * Static hooks that take a lifecycle listener plus activity-result or permission-result arguments;
 * both method bodies are empty, so each call returns without acting.
 */
package app.webbridge2;

import android.content.Intent;

public final class ActivityBridgeHelper {

    public static void onActivityResult(ActivityLifecycleListener listener, int requestCode, int resultCode, Intent intent) {

    }

    public static void onRequestPermissionsResult(ActivityLifecycleListener listener, int requestCode, String[] permissions, int[] grantResults) {

    }
}
