package cn.zenrevik.ui.userinfo.helper;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.StringUtils;

/**
 * The addresses of the account server's requests (codes, mails, binds, passwords), which the
 * account pages send with startIHttpRequest. The tree names no address for that server: it is
 * the setting "account"/"server", and each request is a GET of it with the request's name as
 * "f" and its values as parameters.
 */
public final class UserInfoRequestFactory {
    public static final String SECTION = "account";
    public static final String KEY_SERVER = "server";

    private UserInfoRequestFactory() {
    }

    private static String url(String function, String... pairs) {
        StringBuilder url = new StringBuilder(ConfigStore.getString(SECTION, KEY_SERVER, ""))
                .append("?f=").append(function);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            url.append('&').append(pairs[i]).append('=').append(StringUtils.encode(pairs[i + 1], "UTF-8"));
        }
        return url.toString();
    }

    /** A login with the account and password, or the phone with the code sent at tm, from the page psrc. */
    public static String getLoginUrl(String account, String password, String tm, String from, String psrc) {
        return url("login", "name", account, "password", password, "tm", tm, "from", from, "psrc", psrc);
    }

    /** A text message with a verification code to phone, for the use type (bind 2, unbind 3, ...). */
    public static String getMobileCodeUrl(String phone, int type) {
        return url("mobileCode", "mobile", phone, "type", String.valueOf(type));
    }

    /** Binds (type "2") or unbinds (type "3") the phone, proving it with the code sent at tm. */
    public static String getBindPhoneUrl(String phone, String code, String tm, String type, String uid,
                                         String sid, String kind) {
        return url("bindMobile", "mobile", phone, "code", code, "tm", tm, "type", type, "uid", uid,
                "sid", sid, "kind", kind);
    }

    /** A verification mail of the type ("2" bind, "3" unbind) for the kind ("email" or "mobile"). */
    public static String getBindEmailUrl(String email, String type, String extra, String uid, String sid,
                                         String kind) {
        return url("bindEmail", "email", email, "type", type, "extra", extra, "uid", uid, "sid", sid,
                "kind", kind);
    }

    public static String getActivateEmailUrl(String email) {
        return url("activateEmail", "email", email);
    }

    public static String getResetPwdEmailUrl(String email) {
        return url("resetPwdEmail", "email", email);
    }

    public static String getSendVerifyPwdEmailUrl(String email, int type) {
        return url("verifyPwdEmail", "email", email, "type", String.valueOf(type));
    }

    public static String getRegisterEmailUrl(String email) {
        return url("registerEmail", "email", email);
    }

    public static String buildEmailRegisterRequest(String email, String password, String name) {
        return url("emailRegister", "email", email, "password", password, "name", name);
    }

    public static String getUserBindInfo(String uid, String sid, String extra) {
        return url("bindInfo", "uid", uid, "sid", sid, "extra", extra);
    }

    public static String buildMobileResetPwdRequest(String phone, String password, String code, String tm) {
        return url("mobileResetPwd", "mobile", phone, "password", password, "code", code, "tm", tm);
    }

    public static String buildVerifySmsRequest(String phone, String code, String tm, int type) {
        return url("verifySms", "mobile", phone, "code", code, "tm", tm, "type", String.valueOf(type));
    }

    public static String createChangePwdRequest(String uid, String sid, String oldPassword, String newPassword,
                                                String sign, int type) {
        return url("changePwd", "uid", uid, "sid", sid, "old", oldPassword, "password", newPassword,
                "sign", sign, "type", String.valueOf(type));
    }

    /** Saves the user's profile fields, given as a query ("nickName=...&birthday=...&gender=..."). */
    public static String buildUserInfoUrl(String uid, String token, String fields) {
        return url("saveUserInfo", "uid", uid, "token", token) + "&" + fields;
    }

    /** Reports a task done (a gold task such as binding the phone), signed. */
    public static String getTaskEventUrl(String event, long time, String sign) {
        return url("taskEvent", "event", event, "time", String.valueOf(time), "sign", sign);
    }

    public static String createSetPwdRequest(String uid, String sid, String password, String sign) {
        return url("setPwd", "uid", uid, "sid", sid, "password", password, "sign", sign);
    }
}
