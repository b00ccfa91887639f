/*
 * Holds three Factory instances and static getters that pass the application context from
 * AppContextHolder2 to each. Through them the login code reaches the session manager, the login
 * manager and the user info manager.
 */
package login;

import android.content.Context;

import com.lordaren.modular.component.login.login.KaraokeLoginManager;

import app.core.AppContextHolder2;
import app.core.Factory;
import session.SessionManager;

public class ServiceFactories {

    public static final Factory<SessionManager, Context> sessionFactory =
            new Factory<SessionManager, Context>() {
                @Override
                public SessionManager create(Context context) {
                    return new SessionManager(context);
                }
            };

    public static final Factory<KaraokeLoginManager, Context> loginFactory =
            new Factory<KaraokeLoginManager, Context>() {
                @Override
                public KaraokeLoginManager create(Context context) {
                    // The context is not used; the login manager is built around a new
                    // KaraokeLoginFactory, which itself calls back into these getters.
                    return new KaraokeLoginManager(new KaraokeLoginFactory());
                }
            };

    public static final Factory<UserInfoManager, Context> userInfoFactory =
            new Factory<UserInfoManager, Context>() {
                @Override
                public UserInfoManager create(Context context) {
                    // The context is not used here either; UserInfoManager takes no constructor
                    // arguments.
                    return new UserInfoManager();
                }
            };

    /**
     * UserInfoManager.getUid and KaraokeLoginFactory.getCookies both go through this.
     */
    public static SessionManager getSessionManager() {
        return sessionFactory.get(AppContextHolder2.getContext());
    }

    public static KaraokeLoginManager getLoginManager() {
        return loginFactory.get(AppContextHolder2.getContext());
    }

    public static UserInfoManager getUserInfoManager() {
        return userInfoFactory.get(AppContextHolder2.getContext());
    }
}
