/*
 * Takes batches of WNS push messages and hands them to a background executor, so
 * onMessagesReceived returns true at once. There, each non-null message's time, data and type go
 * to the WNS network engine's sendBytes. onReborn only adds a log line with the process id.
 */
package com.lordaren.modular.component.push.wns;

import com.tencent.component.utils.LogUtil;
import com.tencent.threadpool.ThreadPoolHelper;
import com.tencent.wns.ipc.PushReceiver;

import auth.CacheCleaner;

import wns.client.WnsNetwork;

public class WnsPushReceiver extends PushReceiver {

    @Override
    public void onReborn() {
        super.onReborn();
        LogUtil.i("WnsPushReceiver", "reborn， process id: " + android.os.Process.myPid());
    }

    public static void dispatchMessages(CacheCleaner[] messages) {
        for (CacheCleaner message : messages) {
            if (message != null) {
                WnsNetwork.INSTANCE.getNetworkEngine().sendBytes(message.getTime(), message.getData(), message.getType());
            }
        }
    }

    @Override
    public boolean onMessagesReceived(CacheCleaner[] messages) {
        ThreadPoolHelper.BACKGROUND_EXECUTOR.execute(() -> {
            dispatchMessages(messages);
        });
        return true;
    }

}
