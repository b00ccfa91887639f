/*
 * Sends one explicit broadcast with the LOCAL_PUSH action to LocalPushReceiver, using the context
 * from Global.getContext(); any Throwable from sending is logged and swallowed, so callers never
 * see a failure.
 */
package app.localpush;

import android.content.Context;
import android.content.Intent;

import com.tencent.base.Global;
import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.push.local.LocalPushReceiver;

public final class LocalPushSender {

    public static final void sendLocalPushBroadcast() {
        LogUtil.i("l5p-LocalPushReceiver", "sendLocalPushBroadCast");
        final Context context = Global.getContext();
        final Intent intent = new Intent("com.tencent.karaoke.action.LOCAL_PUSH");
        // Naming the receiver class makes the intent explicit, so Android delivers it to that
        // component rather than to every matching receiver.
        intent.setClass(context, LocalPushReceiver.class);
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            LogUtil.e("l5p-LocalPushReceiver", "sendLocalPushBroadCast error", e);
        }
    }

}
