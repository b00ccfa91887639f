/*
 * Observer contract for timed events: onTimeTick receives EVENT_TICK or EVENT_FINISH together with
 * a count of seconds.
 */
package cn.zenrevik.core.observers;

import framework.core.message.observer.DanmakuObserver;

public interface ITimeCountObserver extends DanmakuObserver {
    int EVENT_TICK = 0;
    int EVENT_FINISH = 1;

    void onTimeTick(@EventType int type, int seconds);

    public @interface EventType {
    }
}
