package core.framework.service.session;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;

/**
 * The temporary user that pays without logging in: its uid and sid are the settings
 * {@code temporary_pay_uid} and {@code temporary_pay_sid}.
 */
public final class PlayerStatus {
    private PlayerStatus() {
    }

    /** The temporary user; null when there is none. */
    public static UserInfo getCurrentUser() {
        int uid = ConfigStore.getInt("", "temporary_pay_uid", -1);
        if (uid <= 0) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setSid(ConfigStore.getString("", "temporary_pay_sid", ""));
        return user;
    }
}
