package app.key;

import com.tencent.component.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus as its callers name it (getInstance/getDefault, register, unregister, post),
 * over greenrobot's default bus. Greenrobot refuses a subscriber without @Subscribe methods; such a
 * page (the tme-land picture chooser registers for its lifetime) has nothing to be handed, so it is
 * logged and left out.
 */
public final class EventBus2 {
    private static final String TAG = "EventBus2";
    private static final EventBus2 INSTANCE = new EventBus2();

    private final EventBus bus = EventBus.getDefault();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            LogUtil.w(TAG, "register: " + e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
