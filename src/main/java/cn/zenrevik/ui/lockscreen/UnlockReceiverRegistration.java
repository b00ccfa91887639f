/*
 * Registers the activity's unlock receiver on the application context for the unlock action. The
 * inherited flag turns repeated register or unregister calls into no-ops, which avoids the
 * exception Android throws when unregistering a receiver that is not registered.
 */
package cn.zenrevik.ui.lockscreen;

import android.content.IntentFilter;

class UnlockReceiverRegistration extends LockScreenActivity.ReceiverRegistration {
    final LockScreenActivity activity;
    UnlockReceiverRegistration(LockScreenActivity activity) {
        // The qualified super call supplies the enclosing activity that the inner base class
        // requires.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void register() {
        if (registered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LockScreenActivity.ACTION_UNLOCK);
        activity.getApplicationContext().registerReceiver(activity.unlockReceiver, intentFilter);
        registered = true;
    }

    @Override
    public void unregister() {
        if (!registered) {
            return;
        }
        activity.getApplicationContext().unregisterReceiver(activity.unlockReceiver);
        registered = false;
    }
}
