package cn.zenrevik.mod.mobilead.download;

import cn.zenrevik.base.bean.UserInfo;

import app.core.mod.manager.UserManager;

/**
 * How the player service fetches songs: a user with an open VIP gets the VIP's faster download,
 * any other the plain one.
 */
public final class AccDownloadManager {
    public enum AccDownloadType {
        NORMAL,
        VIPOPEN
    }

    private AccDownloadManager() {
    }

    public static AccDownloadType getDownloadType() {
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        boolean vip = user != null && user.getVipList() != null && !user.getVipList().isEmpty();
        return vip ? AccDownloadType.VIPOPEN : AccDownloadType.NORMAL;
    }
}
