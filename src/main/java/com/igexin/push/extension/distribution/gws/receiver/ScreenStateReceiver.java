/*
 * Registers itself at runtime for unlock and screen-off broadcasts and turns each into a Message
 * with what code 5 on the shared GWSRuntimeInfo handler, telling the two apart by arg1 (51 unlock,
 * 52 screen off). GWSRuntimeInfo.context must be set before register is called.
 */
package com.igexin.push.extension.distribution.gws.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

/**
 * 解锁、黑屏时触发
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

    public static void register() {

        // Each call registers a new receiver instance, so calling register twice delivers every
        // event twice.
        ScreenStateReceiver localReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        GWSRuntimeInfo.context.registerReceiver(localReceiver, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (GWSRuntimeInfo.handler != null) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // 解锁屏幕
                Message msg = Message.obtain();
                msg.what = 5;
                msg.arg1 = 51;
                // Only the unlock message carries the Intent in obj; the screen-off message below
                // leaves obj null.
                msg.obj = intent;
                GWSRuntimeInfo.handler.sendMessage(msg);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // 熄灭屏幕
                Message msg = Message.obtain();
                msg.what = 5;
                msg.arg1 = 52;
                GWSRuntimeInfo.handler.sendMessage(msg);
            }
        }
    }
}
