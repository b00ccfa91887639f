package cn.zenrevik.core.observers;

/** Told when the user logs in or out (observer key OBSERVER_USERINFO). */
public interface IUserInfoMgrObserver {
    /** A login ended: success or not, with two details that the sender names (user and session, or error code and message). */
    void IUserInfoMgrObserver_OnLogin(boolean success, String first, String second);

    /** The user was logged out: by the user or not, the user id and the reason's code. */
    void IUserInfoMgrObserver_OnLogout(boolean byUser, String uid, int code);

    /** The WeChat authorization gave the user's open id. */
    void I_wxOpenId_get(String openId);
}
