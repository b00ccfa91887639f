/*
 * Runs the actions attached to notifications. onStartCommand logs the intent and reads an action
 * type and a notification id from its extras. It then runs handleAction for that type, cancels the
 * notification, stops itself for that start id and asks not to be restarted. Type -10002 launches
 * the activity intent nested under KEY_EXTRAS_PRIMARY_INTENT through tryStartActivity. Binding
 * always throws.
 */
package com.lordaren.modular.component.push.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AndroidRuntimeException;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtil;

public class ActionNotificationService extends Service {
    private static final String TAG = "ActionNotificationService";

    public static NotificationManager getNotificationManager(@NonNull Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }

    /**
     * Returns true only for a null intent, so callers can bail out early. Otherwise it logs every
     * extra as [key=value] and returns false; when reading a value throws, "error-" plus the
     * exception message is logged in place of that value.
     */
    public static boolean logIntent(String from, Intent intent) {
        if (intent == null) {
            LogUtil.e(TAG, from + " why intent is null??");
            return true;
        }
        StringBuilder out = new StringBuilder();
        out.append(from);
        out.append(intent.toString());
        out.append(" Bundle {");
        Bundle extra = intent.getExtras();
        if (extra == null) {
            out.append("none");
        } else {
            for (String key : extra.keySet()) {
                out.append("[");
                out.append(key);
                out.append("=");
                try {
                    out.append(extra.get(key));
                } catch (Exception e) {
                    out.append("error-");
                    out.append(e.getMessage());
                }
                out.append("] ");
            }
        }
        out.append("}");
        LogUtil.d(TAG, out.toString());
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Of the three types checked here, only -10002 starts an activity, and only when the nested
     * intent is present.
     */
    public final void handleAction(Intent intent, int type) {
        if (type == -10001) {
            Intent startIntent = intent.getParcelableExtra("KEY_EXTRAS_PRIMARY_INTENT");
        } else if (type == -10002) {
            Intent startIntent = intent.getParcelableExtra("KEY_EXTRAS_PRIMARY_INTENT");
            if (startIntent != null) {
                tryStartActivity(startIntent);
            }
        } else if (type == 1) {
            String value = intent.getStringExtra("KEY_EXTRAS_VALUE");
        }
    }

    public final void tryStartActivity(Intent intent) {
        if (logIntent("tryStartActivity", intent)) {
            return;
        }

        // Starting an activity from a service can fail because FLAG_ACTIVITY_NEW_TASK is missing.
        // When the exception message names that flag, the flag is added and the start is tried
        // again through the same method. Any other failure is logged.
        try {
            startActivity(intent);
        } catch (AndroidRuntimeException e) {
            if (e.getMessage().contains("FLAG_ACTIVITY_NEW_TASK")) {
                LogUtil.w(TAG,"tryStartActivity with 'FLAG_ACTIVITY_NEW_TASK' then try again!");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tryStartActivity(intent);
            } else {
                LogUtil.e(TAG, "tryStartActivity error:" + e.getMessage());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "tryStartActivity error:" + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (logIntent("onStartCommand", intent)) {
            return START_NOT_STICKY;
        }

        // The value -1 stands for an absent extra: with no type no action runs, and with no id
        // nothing is cancelled.
        int notificationId = intent.getIntExtra("KEY_EXTRAS_NOTIFICATION_ID", -1);

        int type = intent.getIntExtra("KEY_EXTRAS_TYPE", -1);
        if (type != -1) {
            this.handleAction(intent, type);
        }
        if (notificationId != -1) {
            cancelNotification(this, notificationId);
        }
        // stopSelf(startId) stops the service only if no newer start request has arrived, so taps
        // that overlap are each still handled.
        this.stopSelf(startId);
        return START_NOT_STICKY;
    }

}
