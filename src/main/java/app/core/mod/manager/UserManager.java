package app.core.mod.manager;

/**
 * The module hub of the other version of the program: one process-wide instance of each of its
 * managers, reached through a static getter (the logged-in user through {@link #getUserInfoMgr()}).
 */
public final class UserManager {

    private static final UserInfoMgr USER_INFO_MGR = new UserInfoMgr();

    private UserManager() {
    }

    public static UserInfoMgr getUserInfoMgr() {
        return USER_INFO_MGR;
    }
}
