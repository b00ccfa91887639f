/*
 * Turns each Message delivered to it as an Observer into one typed callback chosen by the
 * message's what code. Numbers come from arg1 and arg2, and values come from the data bundle's
 * "event.extra" and "event.extra2" keys. Subclasses implement the callbacks, and onTmePushMsg is
 * optional and empty by default. Any what code without a case goes whole to onOtherEvent.
 */
package app.observer;

import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer of the WNS client: the client (an Observable) hands on each event Message that the
 * service sends (WnsNotify.sendEvent) and this turns it into the matching callback. Extras travel
 * as WnsNotify puts them: what, arg1, arg2 and the bundle's "event.extra"/"event.extra2".
 */
public abstract class ResponseCallback implements Observer {

    public abstract void onServiceConnected(long time);

    public abstract void onlineStateUpdate();

    public abstract void onServerStateUpdate(int oldState, int newState);

    public abstract void onAuthFailed(String uid, int code);

    public abstract void onInternalError(int code, String msg);

    public abstract void onServerLoginFailed(long uin, int code, String msg);

    public abstract void onServerLoginSucc(long uin, int code);

    public abstract void onSuicideTime(int pid);

    public abstract void onOtherEvent(Message message);

    public abstract void onGetClinetInfo(Map<String, String> map);

    public abstract void onConfigUpdate(Map<String, byte[]> map);

    public abstract void onExpVersionLimit(int code, String msg, String url);

    public abstract void onWnsHeartbeat(int code, long time);

    public void onTmePushMsg(int category, String msg) {
    }

    @Override
    public void update(Observable observable, Object data) {
        // Anything that is not a Message, including null, is ignored.
        if (!(data instanceof Message)) {
            return;
        }
        Message msg = (Message) data;
        // peekData does not create a bundle, so a message without data gives null. The defaults
        // below then apply: 0, "" or null.
        Bundle extras = msg.peekData();
        switch (msg.what) {
            case 1:
                // A missing bundle, or a value that is not a Map, gives onConfigUpdate null.
                onConfigUpdate(castMap(extras == null ? null : extras.getSerializable("event.extra")));
                break;
            case 4:
                onSuicideTime(msg.arg1);
                break;
            case 6:
                onServerStateUpdate(msg.arg1, msg.arg2);
                break;
            case 7:
                // The uin comes from the bundle, the code from arg1, and the text from
                // "event.extra2".
                onServerLoginFailed(extras == null ? 0L : extras.getLong("event.extra"), msg.arg1,
                        extras == null ? "" : extras.getString("event.extra2"));
                break;
            case 10:
                onServiceConnected(extras == null ? 0L : extras.getLong("event.extra"));
                break;
            case 15:
                onGetClinetInfo(castMap(extras == null ? null : extras.getSerializable("event.extra")));
                break;
            case 19:
                onTmePushMsg(msg.arg1, extras == null ? null : extras.getString("event.extra"));
                break;
            default:
                onOtherEvent(msg);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <K, V> Map<K, V> castMap(Serializable value) {
        // Unchecked: entry types are not verified, so a map of other types fails only when its
        // entries are used.
        return value instanceof Map ? (Map<K, V>) value : null;
    }
}
