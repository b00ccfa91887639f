package cn.zenrevik.core.observers;

/** Told that the user's own data changed (observer key OBSERVER_KSINGUSERINFO): the tag says what, e.g. "ksing_nickname". */
public interface KSingUserInfoObserver {
    void onUserInfoChanged(String tag);
}
