package cn.zenrevik.tingshu.utils.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.EntryActivity;
import cn.zenrevik.tingshu.lite.R;

import notify.NotificationHelper;

/**
 * Shows a push message that came through the push channel as a notification; its click opens the
 * entry screen with the message's fields, marked as a push click (as {@code PushRouteActivity}
 * does for the vendor channels' clicks).
 */
public final class PushHandler {
    private static final PushHandler INSTANCE = new PushHandler();

    private int nextId = 1;

    private PushHandler() {
    }

    public static PushHandler getInstance() {
        return INSTANCE;
    }

    /** A message that could not be read (null) is dropped. */
    public synchronized void handle(PushMessage message) {
        if (message == null) {
            return;
        }
        Context context = App.getInstance().getApplicationContext();
        Intent open = new Intent(context, EntryActivity.class);
        open.putExtras(message.extras);
        open.putExtra("cn.zenrevik.tingshu.lite.PushHandler", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = nextId++;
        PendingIntent click = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = NotificationHelper.newBuilder(context, NotificationHelper.CHANNEL_ID_NORMAL)
                .setSmallIcon(R.drawable.app_ic_launcher)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setContentIntent(click)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
