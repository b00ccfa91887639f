/*
 * Implements AccountService2 for the login layer. It turns account info from the WnsNetwork client
 * into KaraokeAccount bundles, and answers uid queries through UserInfoManager and the session
 * manager. It also keeps two per-user strings in the user store from MmkvManager. storeUid and
 * getUidByUin share the key login_login_type. bindUin and getAccountTicket share the key
 * login_pay_token.
 */
package login;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.utils.LogUtil;
import com.tencent.wns.client.WnsClientImpl;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.lordaren.modular.component.login.account.Account;
import com.lordaren.modular.component.login.account.KaraokeAccount;

import java.util.HashMap;

import app.account.AccountService2;
import app.core.AppContextHolder2;
import wns.client.WnsNetwork;
import app.storage3.MmkvManager;

public class KaraokeLoginFactory implements AccountService2{

    private static final String TAG = "KaraokeLoginFactory";

    @Override
    public HashMap<String, String> getCookies(String uin) {
        // A null account passes through.
        Account account = ServiceFactories.getSessionManager().getAccount(uin);

        // Without an account the map comes back empty; with one, openId may be stored as null
        // because HashMap accepts null values.
        HashMap<String, String> cookies = new HashMap<>();
        if (account != null) {
            String loginType = account.getType();
            String openId = account.getExtras().getString("openId");
            cookies.put("type", loginType);
            cookies.put("openId", openId);
        }

        return cookies;
    }

    @Override
    public boolean checkUid(String userId) {
        // Reads a separate preferences file per user, named user_config_ plus the id; a missing
        // key counts as 0, so the result is true unless the stored flag is exactly 1.
        int configFlag = AppContextHolder2.getContext()
                .getSharedPreferences("user_config_" + userId,
                        Context.MODE_PRIVATE)
                .getInt("user_config_msg", 0);
        return configFlag != 1;
    }

    @Override
    public Bundle handleAccountCallback(Bundle extras, AccountInfo accountInfo) {
        // A null accountInfo yields a null account, which is still put into the bundle; the same
        // bundle object is returned.
        KaraokeAccount account = toKaraokeAccount(accountInfo);
        extras.putParcelable("account", account);
        return extras;
    }

    /**
     * Copies name, nickname, gender, login and expiry times and openId into the account extras,
     * always sets auto_login, and returns null only when the input is null.
     */
    public final KaraokeAccount toKaraokeAccount(AccountInfo userAccountInfo) {
        if (userAccountInfo == null) {
            LogUtil.b(TAG, "fail to convert user info to account: userAccountInfo is NULL");
            return null;
        }

        String userId = userAccountInfo.getUserId().uid;
        int lockState = userAccountInfo.getLoginType();

        // The account's second constructor argument is the login type as decimal text, so type 2
        // becomes "2".
        String uin = toStringValue(lockState);
        String openId = userAccountInfo.getOpenId();

        WnsClientImpl wnsClient = getWnsClient();
        A2Ticket ticket = wnsClient.getA2Ticket(userId);
        String userName = userAccountInfo.getAccountName();
        String nickname = userAccountInfo.getNickName();
        int gender = userAccountInfo.isGender() ? 1 : 0;

        KaraokeAccount loginAccount = new KaraokeAccount(userId, uin);
        loginAccount.getExtras().putString("name", userName);
        loginAccount.getExtras().putBoolean("auto_login", true);
        loginAccount.getExtras().putString("nickname", nickname);
        loginAccount.getExtras().putInt("gender", gender);
        loginAccount.getExtras().putLong("timestamp", userAccountInfo.getLoginTime());
        loginAccount.getExtras().putLong("expireTime", userAccountInfo.getExpireTime());
        loginAccount.getExtras().putString("openId", openId);

        if (ticket != null) {
            byte[] a2Data = ticket.getA2();
            // The A2 bytes are decoded with the platform default charset; token stays unset when
            // there is no ticket.
            loginAccount.getExtras().putString("token", new String(a2Data));
        }

        // A missing openId or ticket is only logged; the account is returned anyway.
        if (openId == null) {
            LogUtil.l(TAG, "error when convert user info: openId is null");
        }
        if (ticket == null) {
            LogUtil.l(TAG, "error when convert user info: a2 is null");
        }

        return loginAccount;
    }

    public static String toStringValue(int value) {
        return String.valueOf(value);
    }

    @Override
    public long getUin() {
        return ServiceFactories.getUserInfoManager().getUidLong();
    }

    @Override
    public void setUid(String uid) {
        UserInfoManager.saveAnonymousUid(uid);
    }

    @Override
    public String getUidByUin(long userId) {
        // Reads the single per-user value that storeUid writes; userId plays no part, and null
        // means nothing is stored.
        return MmkvManager.INSTANCE.getUserMmkv()
                .getString("login_login_type", null);
    }

    @Override
    public void clearSession() {

    }

    @Override
    public void bindUin(long uin, String payToken) {
        // uin is not used; only the pay token is stored, and getAccountTicket reads it back.
        MmkvManager.INSTANCE.getUserMmkv()
                .putString("login_pay_token", payToken);

    }

    @Override
    public String getUid() {
        return ServiceFactories.getUserInfoManager().getUid();
    }

    @Override
    public void refreshAccount() {

    }

    @Override
    public WnsClientImpl getWnsClient() {
        return WnsNetwork.INSTANCE.getWnsClient();
    }

    @Override
    public String getAccountTicket(long userId) {
        return MmkvManager.INSTANCE.getUserMmkv()
                .getString("login_pay_token", null);
    }

    @Override
    public void storeUid(long uin, String uid) {
        MmkvManager.INSTANCE.getUserMmkv()
                .putString("login_login_type", uid);
    }
}
