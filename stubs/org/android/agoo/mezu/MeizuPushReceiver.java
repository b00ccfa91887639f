// Stand-in for the Meizu channel receiver of the Umeng/Agoo push SDK (org.android.agoo.mezu), which
// no registry here serves. No Meizu push service runs here, so a broadcast it gets carries nothing to
// hand on and is dropped.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
