package app.base.ui.login;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshuweb.bean.RecentLoginEntity;
import cn.zenrevik.ui.userinfo.LoginKuwoFragment;
import cn.zenrevik.ui.utils.AccountNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this phone, newest first (the setting login/recent_logins), which
 * the recent-login page offers again, and the way into the login pages by login kind.
 */
public final class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();
    private static final String SECTION = "login";
    private static final String KEY = "recent_logins";
    private static final int MAX = 5;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public List<RecentLoginEntity> getRecentLogins() {
        List<RecentLoginEntity> logins = new Gson().fromJson(ConfigStore.getString(SECTION, KEY, "[]"),
                new TypeToken<List<RecentLoginEntity>>() { }.getType());
        return logins == null ? new ArrayList<RecentLoginEntity>() : logins;
    }

    /** Puts the user of a login that went through first (once per account), keeping the last few. */
    public void addRecentLogin(UserInfo user) {
        RecentLoginEntity login = new RecentLoginEntity();
        login.uid = user.getUid();
        login.loginType = user.getLoginType();
        login.userName = user.getIdentifier();
        login.password = user.getSecretKey();
        login.extraInfo = user.getExtraInfo();
        login.nickname = user.getNickname();
        login.head = user.getAvatarUrl();
        List<RecentLoginEntity> logins = getRecentLogins();
        for (int i = logins.size() - 1; i >= 0; i--) {
            if (logins.get(i).uid == login.uid) {
                logins.remove(i);
            }
        }
        logins.add(0, login);
        while (logins.size() > MAX) {
            logins.remove(logins.size() - 1);
        }
        ConfigStore.setString(SECTION, KEY, new Gson().toJson(logins), false);
    }

    /** Forgets the kept account of uid. */
    public void removeRecentLogin(int uid) {
        List<RecentLoginEntity> logins = getRecentLogins();
        for (int i = logins.size() - 1; i >= 0; i--) {
            if (logins.get(i).uid == uid) {
                logins.remove(i);
            }
        }
        ConfigStore.setString(SECTION, KEY, new Gson().toJson(logins), false);
    }

    /**
     * Opens the login page of the kind: the account and password page ("0") filled with userName,
     * else the phone login page (the third-party logins are not in this program). from names the
     * entry, psrc the page that asks.
     */
    public static void startLogin(String loginType, String from, Activity activity, int clearType, boolean fromRecent,
                                  String userName, String extraInfo, String psrc) {
        if ("0".equals(loginType)) {
            FragmentNavigator.getInstance().showFragment(LoginKuwoFragment.newInstance(from, "", clearType, userName, psrc));
        } else {
            AccountNavigator.jumpToMobileLogin(from, psrc);
        }
    }
}
