/*
 * Resolves the current user's uid and open id, first from the session manager's active account and
 * otherwise from the WnsNetwork client's account list. It also keeps an anonymous uid in shared
 * preferences. getUidLong, getOpenId and getOpenIdBytes all build on getUid.
 */
package login;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.component.utils.LogUtil;
import com.tencent.wns.client.WnsClientImpl;
import com.tencent.wns.data.AccountInfo;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.jetbrains.annotations.Nullable;

import wns.client.WnsNetwork;
import prefs.SharedPreferencesKt;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    @Nullable
    public final String uidOverride = null;

    @Nullable
    public final String accountOverride = null;

    public static void saveAnonymousUid(String uid) {
        SharedPreferences.Editor editor = SharedPreferencesKt.sharedPreferences().edit();
        editor.putString("anonymous_uid", uid);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new uid.
        editor.apply();
    }

    /** The uid saveAnonymousUid last kept; empty when no anonymous login happened yet. */
    public static String getAnonymousUid() {
        return SharedPreferencesKt.sharedPreferences().getString("anonymous_uid", "");
    }

    public long getUidLong() {
        String uid = getUid();
        if (uid == null || TextUtils.isEmpty(uid)) {
            return 0L;
        }
        // Throws NumberFormatException when the uid is not a decimal number, such as "12a".
        return Long.valueOf(uid);
    }

    public String getOpenId() {
        byte[] openIdBytes = getOpenIdBytes();
        if (openIdBytes == null) {
            return null;
        }

        return new String(openIdBytes);
    }

    /**
     * Returns null when there is no uid, when the client has no account info for it, or when that
     * info has no open id.
     */
    public byte[] getOpenIdBytes() {
        String uid = getUid();

        if (uid == null) {
            return null;
        }

        WnsClientImpl wnsClient = WnsNetwork.INSTANCE.getWnsClient();
        AccountInfo accountInfo = wnsClient.getAccountInfo(uid);
        if (accountInfo == null) {
            return null;
        }

        String openId = accountInfo.getOpenId();
        if (openId != null) {
            try {
                return openId.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this catch is not reached in practice; if
                // it were, null would be returned.
                e.printStackTrace();
            }
        }

        return null;
    }

    public String getUid() {
        String uid = ServiceFactories.getSessionManager().getActiveUid();
        if (!TextUtils.isEmpty(uid)) {
            // Logs only while the login manager reports a recent login, so routine lookups stay
            // quiet.
            if (ServiceFactories.getLoginManager().isRecentlyLoggedIn()) {
                LogUtil.g(TAG, "get uid from active account. uid: " + uid);
            }
            return uid;
        }

        // No active account: fall back to the first account stored by the client.
        LogUtil.g(TAG, "try to get uid from db");

        WnsClientImpl wnsClient = WnsNetwork.INSTANCE.getWnsClient();
        Iterator<AccountInfo> infoIterator = wnsClient.getAccountList().iterator();
        // Only the first account in the list is used. If the list is empty, the session manager's
        // value is returned unchanged, and it may be empty rather than null, in which case the
        // null log below stays silent.
        if (infoIterator.hasNext()) {
            AccountInfo accountInfo = infoIterator.next();
            uid = accountInfo.getUserId().uid;
            if (ServiceFactories.getLoginManager().isRecentlyLoggedIn()) {
                LogUtil.g(TAG, "get uid from db. uid: " + uid);
            }
        }

        if (uid == null && ServiceFactories.getLoginManager().isRecentlyLoggedIn()) {
            LogUtil.b(TAG, "getUid return null.");
        }
        return uid;
    }
}
