package app.core.mod.manager;

import cn.zenrevik.base.bean.UserInfo;

/**
 * The user of this process: the logged-in user's record, or a blank one (login status
 * {@link UserInfo#MODE_ZERO}, not logged in) while nobody is logged in.
 */
public class UserInfoMgr {

    private volatile UserInfo userInfo = new UserInfo();

    UserInfoMgr() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** {@link UserInfo#MODE_ZERO} when nobody is logged in, else the user's login status. */
    public int getLoginStatus() {
        return userInfo.getLoginStatus();
    }
}
