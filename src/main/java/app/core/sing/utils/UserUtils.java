package app.core.sing.utils;

import cn.zenrevik.base.bean.UserInfo;
import app.core.mod.manager.UserManager;

/** The user pages' checks of whose page is shown. */
public final class UserUtils {
    private UserUtils() {
    }

    /** True when uid is the logged-in user's. */
    public static boolean isSelf(long uid) {
        UserInfo me = UserManager.getUserInfoMgr().getUserInfo();
        return me.getLoginStatus() != UserInfo.MODE_ZERO && me.getUid() == uid;
    }

    /** The page's title for another user: the user's nickname, then the suffix (e.g. "的相册"). */
    public static String buildTitle(UserInfo user, String suffix) {
        String name = user.getNickname();
        return (name == null ? "" : name) + suffix;
    }
}
