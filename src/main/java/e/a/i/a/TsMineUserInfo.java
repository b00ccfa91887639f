package e.a.i.a;

import app.core.mod.manager.UserManager;

/**
 * The user's record for the "mine" page: made with the page's view, it reads the logged-in
 * user's record again so that the page shows it as it is now.
 */
public class TsMineUserInfo {
    public TsMineUserInfo() {
        UserManager.getUserInfoMgr().refresh();
    }

    /** Nothing to stop: the record is read once. */
    public void release() {
    }
}
