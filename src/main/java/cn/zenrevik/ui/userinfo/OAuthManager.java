package cn.zenrevik.ui.userinfo;

import android.app.Activity;

import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

/** Makes the share accounts' sign-in entries (the Weibo client's and QQ's). */
public final class OAuthManager {
    private static Tencent sTencent;

    private OAuthManager() {
    }

    /** The Weibo sign-in over the main screen, or null without it. */
    public static SsoHandler createSsoHandler() {
        Activity activity = MainActivity.getInstance();
        return activity == null ? null : new SsoHandler(activity);
    }

    public static Tencent createTencent() {
        return new Tencent(App.getInstance());
    }

    /** The one QQ entry that the share pages keep. */
    public static synchronized Tencent getTencent() {
        if (sTencent == null) {
            sTencent = createTencent();
        }
        return sTencent;
    }
}
