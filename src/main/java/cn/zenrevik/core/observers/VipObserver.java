package cn.zenrevik.core.observers;

/** Told that the user's VIP state changed (after a VIP payment). */
public interface VipObserver {
    void onVipChanged();
}
