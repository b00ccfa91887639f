package cn.zenrevik.core.observers.adapter;

/** Told how the external (ad partner's) request for the user's info ended: answered, or empty. */
public interface ExternalGetUserInfoObserver {
    void onExternalUserInfo();

    void onExternalUserInfoEmpty();
}
