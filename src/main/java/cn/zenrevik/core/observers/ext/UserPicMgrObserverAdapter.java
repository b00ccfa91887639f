package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IUserPicMgrObserver;

/** An {@link IUserPicMgrObserver} that does nothing until overridden. */
public class UserPicMgrObserverAdapter implements IUserPicMgrObserver {
    @Override
    public void onUserPicChanged(String path) {
    }
}
