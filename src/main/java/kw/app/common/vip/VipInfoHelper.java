package kw.app.common.vip;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.VipInfo;
import shared.modules.feature.web.VipManager;

/** The logged-in VIP's level and type from the user's record; 0 for a user who is no VIP. */
public final class VipInfoHelper {
    private VipInfoHelper() {
    }

    public static int getVipLevel() {
        VipInfo vip = VipManager.getInstance().isVip() ? UserManager.getUserInfoMgr().getUserInfo().getVipInfo() : null;
        return vip == null ? 0 : vip.getVipLevel();
    }

    /** 1 for the luxury VIP. */
    public static int getLuxuryType() {
        VipInfo vip = VipManager.getInstance().isVip() ? UserManager.getUserInfoMgr().getUserInfo().getVipInfo() : null;
        return vip == null ? 0 : vip.getVipType();
    }
}
