package cn.zenrevik.core.observers.adapter;

import cn.zenrevik.core.observers.IUserInfoMgrObserver;

/** An {@link IUserInfoMgrObserver} that ignores every event; observers override the ones they need. */
public class UserInfoObserver implements IUserInfoMgrObserver {
    @Override
    public void IUserInfoMgrObserver_OnLogin(boolean success, String first, String second) {
    }

    @Override
    public void IUserInfoMgrObserver_OnLogout(boolean byUser, String uid, int code) {
    }

    @Override
    public void I_wxOpenId_get(String openId) {
    }
}
