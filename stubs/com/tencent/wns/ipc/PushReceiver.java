// Stand-in for the WNS SDK's client-side push receiver (com.tencent.wns.ipc.PushReceiver),
// written from this project's callers: it reads the push broadcast that the tree's WNS service
// (com.tencent.wns.service.WnsNotify) sends.
package com.tencent.wns.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import auth.CacheCleaner;
import auth.PushPayload;

/**
 * The WNS service's push broadcast: "push.type" 1 carries the pushes under "push.data", each
 * handed on as a message stamped with the time it came; 2 tells that the service was reborn.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("push.type", 0);
        if (type == 2) {
            onReborn();
        } else if (type == 1) {
            Parcelable[] payloads = intent.getParcelableArrayExtra("push.data");
            if (payloads == null) {
                return;
            }
            long now = System.currentTimeMillis();
            CacheCleaner[] messages = new CacheCleaner[payloads.length];
            for (int i = 0; i < payloads.length; i++) {
                if (payloads[i] instanceof PushPayload) {
                    PushPayload payload = (PushPayload) payloads[i];
                    messages[i] = new CacheCleaner(now, payload.getCookieData(), payload.isActive());
                }
            }
            onMessagesReceived(messages);
        }
    }

    public void onReborn() {
    }

    public abstract boolean onMessagesReceived(CacheCleaner[] messages);
}
