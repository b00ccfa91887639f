package auth;

import android.content.Context;

/**
 * The token a QQ authorization gives back (openid, access token, its lifetime in seconds), as
 * the login result carries it. A platform's saved token is kept in the "social_auth_token"
 * preferences under the platform's code; clearToken drops it so that the next login authorizes
 * afresh.
 */
public class QqAuthInfo {

    private static final String PREFS_NAME = "social_auth_token";

    public String openid;
    public String access_token;
    public long expires_in;

    public static void clearToken(Context context, int target) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(String.valueOf(target))
                .apply();
    }
}
