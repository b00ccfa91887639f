/*
 * Delivers service events to client processes in two ways. Events go as Messenger messages to
 * every registered client. Push payloads and the reborn signal go as broadcasts limited to this
 * package and to receivers holding its WNS_PUSH_BROADCAST permission. setMessenger and sendEvent
 * use the same lock on the client list, and this class never removes clients from it.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.tencent.base.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import auth.PushPayload;

public class WnsNotify {
    /**
     * Built once at class load from Global.l(), so every push broadcast from this process uses the
     * same action.
     */
    public static final String PUSH_ACTION = String.format("wns.push.to.%s", Global.l());
    /**
     * Guarded by its own monitor in setMessenger and sendEvent; duplicates are not filtered, so a
     * Messenger added twice gets each event twice.
     */
    private static ArrayList<Messenger> CLIENT_MESSENGER = new ArrayList<>();

    public static final boolean sendEvent(int what) {
        return sendEvent(what, 0, null);
    }

    /**
     * Encodes the extra by its type. Strings and Longs go into the data bundle under event.extra,
     * Integers into arg2, and any other Serializable into the bundle. String and Long are tested
     * before Serializable, since both implement it. Other types are dropped. A failed send returns
     * false instead of throwing.
     */
    private static boolean sendEventImpl(Messenger messenger, int what, int arg1, Object extra, String extra2) {
        if (messenger != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            if (extra != null) {
                if (extra instanceof String) {
                    message.getData().putString("event.extra", extra.toString());
                } else if (extra instanceof Integer) {
                    message.arg2 = ((Integer) extra).intValue();
                } else if (extra instanceof Long) {
                    message.getData().putLong("event.extra", ((Long) extra).longValue());
                } else if (extra instanceof Serializable) {
                    message.getData().putSerializable("event.extra", (Serializable) extra);
                }
            }
            if (extra2 != null) {
                message.getData().putString("event.extra2", extra2);
            }
            try {
                messenger.send(message);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static void sendPush(PushPayload payload) {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.g().getPackageName());
        PushPayload.attach(intent, payload);
        Global.sendBroadcast(intent, Global.g().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendReborn() {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.g().getPackageName());
        // Type 2 is sent with no payload attached, unlike sendPush, which attaches payloads
        // through PushPayload.
        intent.putExtra("push.type", 2);
        Global.sendBroadcast(intent, Global.g().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void setMessenger(Messenger messenger) {
        if (messenger != null) {
            synchronized (CLIENT_MESSENGER) {
                CLIENT_MESSENGER.add(messenger);
            }
        }
    }

    public static final boolean sendEvent(int what, int arg1) {
        return sendEvent(what, arg1, null);
    }

    public static final boolean sendEvent(int what, int arg1, Object extra) {
        return sendEvent(what, arg1, extra, null);
    }

    /**
     * Tries every client even after one succeeds. It returns true if at least one accepted the
     * message; false means either no clients or all sends failed.
     */
    public static boolean sendEvent(int what, int arg1, Object extra, String extra2) {
        synchronized (CLIENT_MESSENGER) {
            Iterator<Messenger> it = CLIENT_MESSENGER.iterator();
            boolean sent = false;
            while (it.hasNext()) {
                if (sendEventImpl(it.next(), what, arg1, extra, extra2)) {
                    sent = true;
                }
            }
            return sent;
        }
    }

    public static void sendPush(PushPayload[] payloads) {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(Global.g().getPackageName());
        PushPayload.attachAll(intent, payloads);
        Global.sendBroadcast(intent, Global.g().getPackageName() + ".WNS_PUSH_BROADCAST");
    }
}
