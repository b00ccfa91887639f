/*
 * Keeps a process-wide, in-memory table of accounts keyed by a string id, each holding login type,
 * open id, uin, status and raw byte fields by number, beside a separate table of AccountInfo
 * objects under the same key. Writers such as saveLoginAccount, setLoginStatus and
 * setUserLoginInfo create an entry on first use through entry(), while readers return null or a
 * default for an unknown key. Ticket and text getters decode particular byte fields as UTF-8 text
 * or as A2 and B2 tickets. All instance accessors except decodeClientInfo are synchronized on the
 * singleton, so both maps are only touched under its lock.
 */
package account;

import com.tencent.base.Global;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The accounts the WNS service knows in this process: per uid its login type, open id, uin, the
 * login info fields the service stores by field number (see the FIELD_ constants) and its
 * AccountInfo.
 */
public final class AccountCache {

    /** Field numbers of the stored login info. */
    public static final int FIELD_A2 = 4;
    public static final int FIELD_OPEN_ID = 14;
    public static final int FIELD_B2 = 29;
    public static final int FIELD_B2_KEY = 30;
    /**
     * Holds decimal text of an absolute time in epoch seconds, because getThirdExpireIn subtracts
     * the current second from it.
     */
    public static final int FIELD_ACCESS_TOKEN_EXPIRE = 40;
    public static final int FIELD_WEB_KEY = 44;

    /** One stored account. */
    public static final class AccountEntry {
        /**
         * entry() sets this to the key the entry is filed under, whereas saveAll keeps whatever
         * the caller put here.
         */
        public String uid;
        public int loginType;
        public String openId;
        public String uin;
        public int loginStatus;
        /**
         * setUserLoginInfo merges into this map, so a field that is not sent again keeps its old
         * bytes.
         */
        public final HashMap<Integer, byte[]> params = new HashMap<>();
    }

    private static final AccountCache INSTANCE = new AccountCache();

    /**
     * The two maps are independent: only removeAccounts, and clearAccounts with withInfo, remove
     * from both.
     */
    private final HashMap<String, AccountEntry> entries = new HashMap<>();
    private final HashMap<String, AccountInfo> infos = new HashMap<>();

    public static AccountCache getInstance() {
        return INSTANCE;
    }

    /** The key the stored account data is encrypted with, for the given use ("dec" to read). */
    public static byte[] getKey(String use) {
        try {
            // MD5 always gives 16 bytes, so the same package and use always yield the same key.
            return MessageDigest.getInstance("MD5")
                    .digest((Global.getPackageName() + "." + use).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Get-or-create. Callers hold the lock, so two threads cannot create two entries for one uid.
     */
    private AccountEntry entry(String uid) {
        AccountEntry entry = entries.get(uid);
        if (entry == null) {
            entry = new AccountEntry();
            entry.uid = uid;
            entries.put(uid, entry);
        }
        return entry;
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * Whole entries under the same key are replaced, not merged field by field. A null map changes
     * nothing.
     */
    public synchronized void saveAll(Map<String, AccountEntry> accounts) {
        if (accounts != null) {
            entries.putAll(accounts);
        }
    }

    public synchronized void saveLoginAccount(String uid, String uin, int loginType) {
        AccountEntry entry = entry(uid);
        entry.uin = uin;
        entry.loginType = loginType;
    }

    public synchronized String getAccountUin(String uid) {
        AccountEntry entry = entries.get(uid);
        return entry == null ? null : entry.uin;
    }

    /**
     * Creates the entry if needed, so a status can be recorded before any login data.
     */
    public synchronized void setLoginStatus(String uid, int status, String reason) {
        entry(uid).loginStatus = status;
    }

    public synchronized String getOpenId(String uid) {
        AccountEntry entry = entries.get(uid);
        if (entry == null) {
            return null;
        }
        // The openId field wins, and the stored FIELD_OPEN_ID bytes are only the fallback.
        return entry.openId != null ? entry.openId : text(entry.params.get(FIELD_OPEN_ID));
    }

    public synchronized String getUidByOpenId(String openId) {
        // Linear scan in HashMap order, so if two entries share an open id, which uid comes back
        // is not fixed. A null openId always yields null.
        for (AccountEntry entry : entries.values()) {
            if (openId != null && (openId.equals(entry.openId) || openId.equals(text(entry.params.get(FIELD_OPEN_ID))))) {
                return entry.uid;
            }
        }
        return null;
    }

    /** Seconds until the third-party token of openId expires, as stored; 0 when unknown. */
    public synchronized int getThirdExpireIn(String openId) {
        String uid = getUidByOpenId(openId);
        AccountEntry entry = uid == null ? null : entries.get(uid);
        String expire = entry == null ? null : text(entry.params.get(FIELD_ACCESS_TOKEN_EXPIRE));
        if (expire == null) {
            return 0;
        }
        try {
            // Example: stored "5000" at second 4700 gives 300, and stored "4000" gives 0 through
            // max, so an expired token never reports a negative value.
            return (int) Math.max(0L, Long.parseLong(expire) - System.currentTimeMillis() / 1000L);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized String getWebKey(String uin) {
        // The lookup uses the same key map as uid-based methods.
        AccountEntry entry = entries.get(uin);
        return entry == null ? null : text(entry.params.get(FIELD_WEB_KEY));
    }

    public synchronized A2Ticket getA2Ticket(String uid) {
        AccountEntry entry = entries.get(uid);
        byte[] a2 = entry == null ? null : entry.params.get(FIELD_A2);
        return a2 == null ? null : new A2Ticket(a2);
    }

    public synchronized B2Ticket getB2Ticket(String uid) {
        AccountEntry entry = entries.get(uid);
        if (entry == null || entry.params.get(FIELD_B2) == null) {
            return null;
        }
        // The B2 key may be null when only field 29 was stored.
        return new B2Ticket(entry.params.get(FIELD_B2), entry.params.get(FIELD_B2_KEY));
    }

    /** The requested fields of uin's login info (all of them for a null request); null if none. */
    public synchronized Map<Integer, byte[]> getUserLoginInfo(String uin, int loginType, Map<Integer, byte[]> request) {
        AccountEntry entry = entries.get(uin);
        if (entry == null) {
            return null;
        }
        // An existing entry with no matching fields yields an empty map. Null comes only for an
        // unknown key. The byte arrays are the stored ones, put in without copying.
        HashMap<Integer, byte[]> result = new HashMap<>();
        for (Map.Entry<Integer, byte[]> field : entry.params.entrySet()) {
            if (request == null || request.containsKey(field.getKey())) {
                result.put(field.getKey(), field.getValue());
            }
        }
        return result;
    }

    public synchronized byte[] getUserLoginInfoBytes(String uin, int field, byte[] defValue) {
        AccountEntry entry = entries.get(uin);
        byte[] value = entry == null ? null : entry.params.get(field);
        // defValue covers both a missing entry and a missing field.
        return value == null ? defValue : value;
    }

    public synchronized void setUserLoginInfo(String uin, int loginType, Map<Integer, byte[]> fields) {
        AccountEntry entry = entry(uin);
        entry.loginType = loginType;
        // With null fields only loginType changes.
        if (fields != null) {
            entry.params.putAll(fields);
        }
    }

    public synchronized void delUserLoginInfo(String uin, int loginType) {
        // Only the entry goes. Its AccountInfo stays in infos.
        entries.remove(uin);
    }

    /** The client info the server sent with a login, as text. */
    public String decodeClientInfo(byte[] clientBuf) {
        // Touches no shared state, so it needs no lock.
        return clientBuf == null ? null : new String(clientBuf, StandardCharsets.UTF_8);
    }

    public synchronized AccountInfo getAccountInfo(String uid) {
        return infos.get(uid);
    }

    public synchronized void setAccountInfo(String uid, AccountInfo info) {
        // Null uid or info is ignored, so neither map ever holds a null AccountInfo.
        if (uid != null && info != null) {
            infos.put(uid, info);
        }
    }

    public synchronized List<AccountInfo> getAccountList() {
        // A fresh copy in HashMap order, so callers may change the list without touching the
        // cache.
        return new ArrayList<>(infos.values());
    }

    public synchronized List<AccountInfo> getLocalAccountList() {
        return new ArrayList<>(infos.values());
    }

    /** Removes the given accounts, except keepUid. */
    public synchronized void removeAccounts(List<String> uids, String keepUid) {
        if (uids == null) {
            return;
        }
        for (String uid : uids) {
            // A null keepUid keeps nothing, and null uids in the list are skipped.
            if (uid != null && !uid.equals(keepUid)) {
                entries.remove(uid);
                infos.remove(uid);
            }
        }
    }

    /** Removes every account but the excluded ones; with withInfo, their AccountInfos too. */
    public synchronized void clearAccounts(Set<String> excludes, boolean withInfo) {
        // Removal goes through the iterator so the map can shrink while it is walked. A null
        // excludes set empties the map.
        for (Iterator<String> it = entries.keySet().iterator(); it.hasNext(); ) {
            String uid = it.next();
            if (excludes == null || !excludes.contains(uid)) {
                it.remove();
            }
        }
        // Without withInfo the AccountInfos of removed accounts stay in infos.
        if (withInfo) {
            for (Iterator<String> it = infos.keySet().iterator(); it.hasNext(); ) {
                String uid = it.next();
                if (excludes == null || !excludes.contains(uid)) {
                    it.remove();
                }
            }
        }
    }
}
