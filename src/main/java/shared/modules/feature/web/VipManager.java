package shared.modules.feature.web;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;

/** Whether the logged-in user is a VIP: the VIP state of the user's record. */
public final class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    private VipManager() {
    }

    public boolean isVip() {
        UserInfo info = UserManager.getUserInfoMgr().getUserInfo();
        VipInfo vip = info.getLoginStatus() == UserInfo.MODE_ONE ? info.getVipInfo() : null;
        return vip != null && vip.getVipStatus() == VipInfo.STATE_ONE;
    }
}
