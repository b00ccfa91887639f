/*
 * Forwards the play notification's actions to one replaceable callback. register installs a single
 * receiver for the previous, next, playing and exit actions. While it stays registered, each
 * broadcast is passed to whatever callback is set at that moment, without telling it which action
 * fired.
 */
package app.base.service.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;


import cn.zenrevik.mod.notification.NotificationReceiver;

/** While registered, the callback hears each action of the play notification (NotificationReceiver's). */
public final class NotificationHelper {
    public interface Callback {
        void onNotificationAction();
    }

    /**
     * Volatile, so a callback set on one thread is seen by onReceive on another.
     */
    private static volatile Callback callback;
    private static BroadcastReceiver receiver;

    private NotificationHelper() {
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static synchronized void register(Context context) {
        // A second register call is a no-op while a receiver exists; call unregister before
        // registering again with another context.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Reads the volatile field once, so the null check and the call use the same
                // callback even if setCallback runs in between.
                Callback cb = callback;
                if (cb != null) {
                    cb.onNotificationAction();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationReceiver.ACTION_PLAY_PRE);
        filter.addAction(NotificationReceiver.ACTION_PLAY_NEXT);
        filter.addAction(NotificationReceiver.ACTION_PLAYING);
        filter.addAction(NotificationReceiver.ACTION_APP_EXIT);
        // From API 33 on, the receiver is registered as not exported, so other apps cannot send it
        // these actions.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        if (receiver != null) {
            // The context should be the one used in register, since unregistering a receiver a
            // context does not hold throws; clearing the field allows a later register.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
