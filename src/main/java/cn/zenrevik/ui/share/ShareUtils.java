package cn.zenrevik.ui.share;

import android.content.Context;
import android.content.SharedPreferences;

import lib.core.modules.share.QzoneOAuth;

/**
 * The share accounts' stored authorizations. The marks that the share settings page reads are in
 * the preferences {@code cb_status_mark} (Weibo: {@code sina_weibo}, its expiry in milliseconds,
 * {@code sinaname}; QQ Zone: {@code tencent_qzone}, its lifetime in seconds, {@code qzonename});
 * each account's token is in preferences of its own name ({@link #SINA_AUTH}, {@link #QZONE_AUTH}).
 */
public final class ShareUtils {
    public static final String STATUS_MARK = "cb_status_mark";
    public static final String SINA_AUTH = "com_weibo_sdk_android";
    public static final String QZONE_AUTH = "tencent_qzone";

    private ShareUtils() {
    }

    /** Drops the account's token (preferences name) and its marks, so that it reads as unauthorized. */
    public static void removeAuth(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        SharedPreferences.Editor marks = context.getSharedPreferences(STATUS_MARK, Context.MODE_PRIVATE).edit();
        if (SINA_AUTH.equals(name)) {
            marks.remove("sina_weibo").remove("sina_weibo_expires").remove("sinaname");
        } else if (QZONE_AUTH.equals(name)) {
            marks.remove("tencent_qzone").remove("tencent_qzone_expires").remove("qzonename");
        }
        marks.commit();
    }

    /** The stored QQ Zone authorization (empty values while there is none). */
    public static QzoneOAuth getQzoneOAuth(Context context) {
        SharedPreferences auth = context.getSharedPreferences(QZONE_AUTH, Context.MODE_PRIVATE);
        return new QzoneOAuth(auth.getString("openid", ""), auth.getString("access_token", ""),
                auth.getString("expires_in", "0"));
    }

    /** A token lasts while its lifetime in seconds is a positive number. */
    public static boolean isAccessTokenValid(String expiresIn) {
        try {
            return Long.parseLong(expiresIn) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
