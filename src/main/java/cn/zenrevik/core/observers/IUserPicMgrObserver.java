package cn.zenrevik.core.observers;

/** Told when the user's picture changed (observer key OBSERVER_USERPIC), with its file's path. */
public interface IUserPicMgrObserver {
    void onUserPicChanged(String path);
}
