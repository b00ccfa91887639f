package app.shared.ksing.state;

import cn.zenrevik.service.PlayDelegate;

import app.core.mod.manager.UserManager;

/** Whether the app is in K-song mode: a K-song work is what plays. */
public final class LoginChecker {
    private LoginChecker() {
    }

    public static boolean isKsingMode() {
        return UserManager.getPlayControl().getContentType() == PlayDelegate.PlayContent.KSING;
    }
}
