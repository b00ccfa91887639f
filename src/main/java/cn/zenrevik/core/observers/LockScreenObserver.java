package cn.zenrevik.core.observers;

/** Told on the lock screen channel when the lock screen comes up and goes. */
public interface LockScreenObserver {
    void onLockScreenCreated();

    void onLockScreenDestroyed();
}
