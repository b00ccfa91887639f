package cn.zenrevik.core.observers;

/** Told that an album's subscription changed: errCode 1 it is subscribed now, else it is not. */
public interface SubscribeObserverBase {
    void onSubscribeChanged(int errCode, long id);
}
