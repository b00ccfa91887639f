// Stand-in for the ad-free membership service (cn.zenrevik.mod.mobilead.member.AdFreeManager: it asks
// the ad server whether the user's ads are waived); written from this project's callers. With no
// such service nobody is ad-free: the query answers nothing, and there is no state to reset.
package cn.zenrevik.mod.mobilead.member;

import com.tencent.component.utils.LogUtil;

import modules.app.mod.pay.manager.PayCallback;

public final class AdFreeManager {
    private AdFreeManager() {
    }

    public static void queryAdFree(int uid, String sid, String type, PayCallback callback) {
        LogUtil.i("AdFreeManager", "ad-free query of " + uid + ": no ad-free service");
    }

    public static void resetAdFree() {
    }
}
