package cn.zenrevik.core.observers;

/** Told when a phone was bound (observer key OBSERVER_BAND_PHONE): 0 for success, a message, the number. */
public interface BindPhoneObserver {
    void onBindPhoneResult(int code, String message, String phone);
}
