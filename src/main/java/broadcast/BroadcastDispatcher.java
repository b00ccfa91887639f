package broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BroadcastDispatcher, 向接收者广播消息
 *  */
public class BroadcastDispatcher {

    public static final class ReceiverEntry {
        public Receiver receiver;
    }

    public final boolean abortOnHandled;

    public final HashMap<Receiver, ArrayList<IntentFilter>> filtersByReceiver = new HashMap<>();
    /**
     * Maps each action to its receiver entries. Lookups hold the lock on filtersByReceiver.
     */
    public final HashMap<String, ArrayList<ReceiverEntry>> receiversByAction = new HashMap<>();

    public BroadcastDispatcher() {
        this(false);
    }

    public BroadcastDispatcher(boolean abortOnHandled) {
        this.abortOnHandled = abortOnHandled;
    }

    /**
     * Returns true if any receiver handled the intent, and false for a null action or an action
     * with no entries. When abortOnHandled is true, the first handler stops delivery. When it is
     * false, every receiver still runs.
     */
    public boolean dispatch(Context context, Intent intent) {
        boolean abort = false;
        ArrayList<ReceiverEntry> entries;
        synchronized (filtersByReceiver) {
            String action = intent.getAction();
            if (action == null) return false;
            entries = receiversByAction.get(intent.getAction());
        }
        if (entries == null) return false;
        for (ReceiverEntry entry : entries) {
            boolean result = entry.receiver.handle(context, intent);
            if (result) {
                abort = true;
                if (abortOnHandled) break;
            }
        }
        return abort;
    }

}
