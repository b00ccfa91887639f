/*
 * Wraps each received broadcast Intent in a Message with what code 3 and posts it to the shared
 * GWSRuntimeInfo handler.
 */
package com.igexin.push.extension.distribution.gws.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

// 将收到的Intent转发给GWS进程进行处理
public final class BroadcastForwarder extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // With no handler set yet, the broadcast is dropped rather than queued.
        if (GWSRuntimeInfo.handler != null) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = intent;
            GWSRuntimeInfo.handler.sendMessage(msg);
        }
    }
}
