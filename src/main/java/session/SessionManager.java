package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.login.account.Account;
import com.lordaren.modular.component.login.account.KaraokeAccount;

/**
 * Keeps the signed-in accounts and which one is active, saved in the app's preferences so that a
 * later start finds the session again. Each account is stored under its uid; the active one is
 * named by its uid.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    private static final String PREFS_NAME = "login_session";
    private static final String KEY_ACTIVE_UID = "active_uid";
    private static final String KEY_ACCOUNT_PREFIX = "account_";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The uid of the active account, or null when nobody is signed in. */
    public synchronized String getActiveUid() {
        return preferences.getString(KEY_ACTIVE_UID, null);
    }

    public synchronized KaraokeAccount getActiveAccount() {
        String uid = getActiveUid();
        return uid == null ? null : getAccount(uid);
    }

    /** Saves the account and makes it the active one. */
    public synchronized void setActiveAccount(Account account) {
        LogUtil.i(TAG, "setActiveAccount " + account);
        preferences.edit()
                .putString(KEY_ACCOUNT_PREFIX + account.getUid(), encode(account))
                .putString(KEY_ACTIVE_UID, account.getUid())
                .commit();
    }

    /**
     * The account kept for the next start; null forgets it, so the next start finds nobody
     * signed in. The stored accounts stay.
     */
    public synchronized void setRememberedAccount(Account account) {
        if (account == null) {
            preferences.edit().remove(KEY_ACTIVE_UID).commit();
        } else {
            setActiveAccount(account);
        }
    }

    public synchronized KaraokeAccount getAccount(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return decode(preferences.getString(KEY_ACCOUNT_PREFIX + uid, null));
    }

    /** Replaces the stored account of the same uid; an account not stored yet is added. */
    public synchronized void updateAccount(Account account) {
        preferences.edit()
                .putString(KEY_ACCOUNT_PREFIX + account.getUid(), encode(account))
                .commit();
    }

    /** Forgets the account; when it is the active one, nobody is signed in afterwards. */
    public synchronized void removeAccount(String uid) {
        LogUtil.i(TAG, "removeAccount " + uid);
        SharedPreferences.Editor editor = preferences.edit().remove(KEY_ACCOUNT_PREFIX + uid);
        if (uid != null && uid.equals(getActiveUid())) {
            editor.remove(KEY_ACTIVE_UID);
        }
        editor.commit();
    }

    private static String encode(Account account) {
        Parcel parcel = Parcel.obtain();
        try {
            account.writeToParcel(parcel, 0);
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    private static KaraokeAccount decode(String value) {
        if (value == null) {
            return null;
        }
        byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return KaraokeAccount.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
