// Stand-in for the Tencent base library's alarm receiver (com.tencent.base.os.clock.AlarmClockReceiver):
// a broadcast receiver that the WNS service registers for its wake-up alarms.
package com.tencent.base.os.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AlarmClockReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.tencent.base.os.clock.ALARM";

    private boolean registered;

    public void register(Context context) {
        if (context == null || registered) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(ACTION));
        }
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
