/*
 * Moves saved account records from an encrypted preference string into the account cache, and
 * separately deletes recent log files once. migrateAuth calls loadClients, which decrypts the
 * string and passes each ';'-separated record to parseClient. insertDbInfo then attaches stored
 * ticket data and drops accounts that have none, and the result is saved only when the native
 * first-check returns true. Log cleanup and migration each run under their own lock and set their
 * own preference flag so later calls return early. The migrateResult and migrateState fields are
 * shared by every step and record the last failure reason and the outcome code.
 */
package auth;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;

import app.logging.BaseLogger;
import util.IpAddressUtil;
import date.DateUtil;
import account.AccountCache;
import account.AccountCache.AccountEntry;
import crypto.Cryptor;
import ticket.TicketManager;
import ticket.WnsTicketManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthMigrateManager {

    /**
     * Each failing step overwrites this with its reason, except setResultIfEmpty, which writes
     * only when it is empty. migrateAuth clears it to "" after a fully successful insert.
     */
    public volatile String migrateResult = "";
    /**
     * Holds the uid of the latest record that passed the uid check in parseClient, even if that
     * record is rejected afterwards, for example for an empty openId.
     */
    public volatile String lastUid = "";
    /**
     * Created lazily by getTicketManager and set back to null when insertDbInfo finishes without
     * an exception, so the next migration builds a fresh one.
     */
    public TicketManager ticketManager;

    // 状态标识
    public volatile boolean checked = false; // 是否完成 check first
    public volatile int migrateState = 0;  //  状态信息 0:未迁移,1:旧数据为空, 2:client信息为空, 3:免密信息为空, 4:db信息为空

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile AuthMigrateManager instance;
    /**
     * These zero-length arrays serve only as monitors, so log cleanup and account migration are
     * serialized independently of each other.
     */
    public byte[] cleanLock = new byte[0];
    public byte[] transLock = new byte[0];

    public static AuthMigrateManager getInstance() {
        if (instance == null) {
            synchronized (AuthMigrateManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new AuthMigrateManager();
                }
            }
        }

        return instance;
    }

    /**
     * Accepts a file only if its name ends with one of LOG_SUFFIXES and the text before the first
     * '.' parses as a positive integer. For example, "3.wns.log" passes, "0.app.log" is rejected,
     * and "main.wns.log" fails to parse, is logged and is rejected.
     */
    public FileFilter logFileFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            boolean result = false;
            for (String suffix : AuthMigrateManager.getLogSuffixes()) {
                if (name.endsWith(suffix)) {
                    result = true;
                    break;
                }
            }
            if (!result) {
                return false;
            }
            try {
                // Every suffix starts with '.', so a matched name always contains one; a name like
                // ".wns.log" gives an empty prefix, which throws inside the try and is rejected.
                int index = name.indexOf('.');
                if (Integer.parseInt(name.substring(0, index)) > 0) {
                    return true;
                }
            } catch (Exception e) {
                Log.e("WnsMigrateManager", "parse log block fail, " + e);
            }
            return false;
        }
    };

    public final void deleteLogs(File dir) {
        // listFiles returns null when the day directory does not exist, so missing days are
        // skipped quietly.
        File[] logs = dir.listFiles(logFileFilter);
        if (logs != null) {
            for (File log : logs) {
                log.delete();
            }
        }
        // The directory is listed again after deletion; any unmatched or undeleted file keeps it
        // in place.
        File[] left = dir.listFiles();
        if (left == null || left.length == 0) {
            dir.delete();
        }
    }

    // 清除最近7天的旧log文件夹
    public void cleanOldLogs() {
        // 加锁防止重复并发清除
        synchronized (cleanLock) {
            // A value of 1 means cleanup already finished. The flag is written only at the end, so
            // an interrupted run repeats on the next call.
            if (ConfigManager2.getInt("Migrate.log.clean", 0) == 1) {
                return;
            }
            String logPath = BaseLogger.getLogDir();
            long now = System.currentTimeMillis();
            // Covers today and the six days before it, moving back 86400000 ms (24 hours) each
            // pass and formatting each instant as a yyyy-MM-dd directory name under the log root.
            for (int i = 0; i < 7; i++) {
                String dayDir = DateUtil.getFormat("yyyy-MM-dd").format(now);
                File dir = new File(logPath, dayDir);
                deleteLogs(dir);
                now -= 86400000L;
            }
            ConfigManager2.putInt("Migrate.log.clean", 1).apply();
        }
    }

    // 读取旧的 client 信息
    public final HashMap<String, AccountEntry> loadClients() {
        // Results are keyed by uid, so a later record with the same uid replaces an earlier one.
        HashMap<String, AccountEntry> result = new HashMap<String, AccountEntry>();
        String oldClientsStr = ConfigManager2.getString("AuthManager.CLIENTS", "");
        if (oldClientsStr.isEmpty()) {
            // migrateAuth compares against this exact text to choose state 1 rather than state 2.
            migrateResult = "old_data_empty";
            return result;
        }

        // decrypt
        byte[] clientsDecode = IpAddressUtil.decode(oldClientsStr);
        Cryptor cryptor = new Cryptor(AccountCache.getKey("dec"));
        byte[] clientBytes = cryptor.decrypt(clientsDecode);
        if (clientBytes == null || clientBytes.length == 0) {
            migrateResult = "old_data_cryptor_empty";
            return result;
        }
        // The record separator is ';'. Records that fail to parse are skipped but leave their
        // reason in migrateResult.
        String clientsStr = new String(clientBytes);
        String[] clientArr = clientsStr.split(";");
        for (String clientStr : clientArr) {
            AccountEntry entry = parseClient(clientStr);
            if (entry != null) {
                result.put(entry.uid, entry);
            }
        }
        return result;
    }

    // 迁移前, 检查, 防止重复迁移
    public final String getCheckFirstPath() {
        // Builds the Auth directory under Global.i(), creating it if absent, and returns the
        // marker file path that migrateAuth hands to WnsNative.nativeCheckFirst.
        String authRoot = Global.i() + File.separator + "Auth";
        File authRootFile = new File(authRoot);
        if (!authRootFile.exists()) {
            authRootFile.mkdirs();
        }
        return authRoot + File.separator + "check_auth_first.dat";
    }

    public final TicketManager getTicketManager() {
        if (ticketManager == null) {
            ticketManager = new WnsTicketManager(Global.g());
        }
        return ticketManager;
    }

    // 为从sp解析的AccountEntry回填票据信息, 并移除无效账号
    public final HashMap<String, AccountEntry> insertDbInfo(HashMap<String, AccountEntry> entries) {
        // Invalid uids are collected first and removed after the loop, because removing from the
        // map while iterating its values would throw ConcurrentModificationException.
        try {
            List<String> remove = new ArrayList<String>();
            HashMap<String, AccountEntry> clients = entries;
            TicketManager ticketManager = getTicketManager();
            for (AccountEntry entry : clients.values()) {
                B2Ticket b2 = ticketManager.getTicket(entry.uid, entry.loginType);
                // A missing ticket drops the account without setting migrateResult; only an empty
                // ticket body records "b2_empty".
                if (b2 == null) {
                    remove.add(entry.uid);
                    continue;
                }
                if (b2.getB2() == null || b2.getB2().length == 0) {
                    migrateResult = "b2_empty";
                    remove.add(entry.uid);
                    continue;
                }
                // Account info is looked up by openId rather than uid, and its three fields are
                // stored as decimal-string bytes only when found.
                entry.params.put(29, b2.getB2());
                entry.params.put(30, b2.getB2Key());
                AccountInfo info = ticketManager.getAccountInfo(entry.openId);
                if (info != null) {
                    entry.params.put(501, Integer.toString(info.getLoginType()).getBytes());
                    entry.params.put(502, Integer.toString(info.getSkeyType()).getBytes());
                    entry.params.put(503, Long.toString(info.getLoginTime()).getBytes());
                }
                entry.params.put(1, "1".getBytes());
            }

            // 移除无效账号
            for (String uid : remove) {
                entries.remove(uid);
            }
            // 释放资源
            this.ticketManager = null;
        } catch (Exception e) {
            Log.e("WnsMigrateManager", "insert db info fail, " + e);
            migrateResult = "insert_catch_" + e;
            // Any exception discards every entry, so migrateAuth sees an empty map and sets state
            // 4.
            entries.clear();
        }
        return entries;
    }

    // 解析client
    public final AccountEntry parseClient(String clientStr) {
        // Each record has '|'-separated fields: 0 loginType, 1 uid, 3 openId, 4 refresh
        // "token#time#sec", 5 a boolean, 6 user info, 7 access token, 8 web token. Field 2 is not
        // read.
        if (TextUtils.isEmpty(clientStr)) {
            migrateResult = "client_str_empty";
            return null;
        }
        String[] arr = clientStr.split("\\|");
        if (arr == null || arr.length == 0) {
            migrateResult = "client_fied_empty";
            return null;
        }
        // A last field that is not numeric leaves the version at -1, meaning an unversioned
        // record.
        int ssoVersion = -1;
        try {
            ssoVersion = Integer.parseInt(arr[arr.length - 1]);
        } catch (NumberFormatException e) {
        }

        // An unversioned record needs at least 7 fields, and any version above 2 is rejected. For
        // example, "a|b|c" gives versioncode_error_3. A versioned record that is too short to
        // reach field 5 throws later and fails as client_catch_fail.
        if (ssoVersion == -1 && arr.length < 7) {
            migrateResult = "versioncode_error_" + arr.length;
            return null;
        } else if (ssoVersion > 2) {
            migrateResult = "versioncode_error_auth";
            return null;
        }

        try {
            AccountEntry entry = new AccountEntry();
            // logintype
            entry.loginType = Integer.parseInt(arr[0].trim());
            if (!isSupportedLoginType(entry.loginType)) {
                migrateResult = "unsupport_login_type";
                return null;
            }
            // uid
            entry.uid = arr[1].trim();
            if (TextUtils.isEmpty(entry.uid)) {
                migrateResult = "client_uid_empty";
                return null;
            }
            // Set before the openId check, so it can name a record that is rejected afterwards.
            lastUid = entry.uid;
            entry.params.put(2, entry.uid.getBytes());
            entry.params.put(3, entry.uid.getBytes());

            // openid
            entry.openId = arr[3].trim();
            if (TextUtils.isEmpty(entry.openId)) {
                migrateResult = "client_openid_empty";
                return null;
            }
            entry.params.put(14, entry.openId.getBytes());
            // token
            String[] refreshStr = arr[4].split("#");
            // For example, "tok#5000#2500" gives (5000 + 2500) / 1000 = 7 stored under tag 17; the
            // integer division drops the remainder.
            if (refreshStr.length < 3) {
                migrateResult = "client_refrensh_count_error";
                return null;
            }
            entry.params.put(15, refreshStr[0].getBytes());
            // timestamp
            long timestamp = Long.parseLong(refreshStr[1]);
            long paySec = Long.parseLong(refreshStr[2]);
            timestamp = (timestamp + paySec) / 1000L;
            entry.params.put(17, Long.toString(timestamp).getBytes());
            String boolStr = arr[5].trim();
            // Any value other than exactly "true", including "True", is stored as "0".
            boolStr = boolStr.equals("true") ? "1" : "0";
            entry.params.put(18, boolStr.getBytes());
            // userinfo
            if (ssoVersion == -1) {
                UserInfoObj userInfo = UserInfoObj.parse(arr[6]);
                if (userInfo != null) {
                    entry.params.put(32, userInfo.getNickName().getBytes());
                    entry.params.put(33, userInfo.getLogo().getBytes());
                    entry.params.put(34, userInfo.getCountry().getBytes());
                    entry.params.put(35, userInfo.getProvince().getBytes());
                    entry.params.put(36, userInfo.getCity().getBytes());
                    entry.params.put(37, userInfo.getLanguage().getBytes());
                    entry.params.put(38, userInfo.isMale() ? "1".getBytes() : "0".getBytes());
                }
            }
            // accessToken
            if (arr.length > 7) {
                String[] accessTokens = arr[7].split("#");
                if (accessTokens.length < 3) {
                    migrateResult = "client_access_count_error";
                } else {
                    entry.params.put(39, accessTokens[0].getBytes());
                    long accessTime = Long.parseLong(accessTokens[1]);
                    long accessPaySec = Long.parseLong(accessTokens[2]);
                    entry.params.put(40, Long.toString((accessTime + accessPaySec) / 1000L).getBytes());
                }
            }
            // webToken
            int clientId = WnsGlobal.getClient().getAppId();
            // The web token is read only for these two app ids and only when a ninth field exists,
            // using the same token#time#sec rule.
            if ((clientId == 1000176 || clientId == 1000531) && arr.length > 8) {
                String[] webTokens = arr[8].split("#");
                if (webTokens.length < 3) {
                    migrateResult = "client_web_count_error";
                } else {
                    entry.params.put(44, webTokens[0].getBytes());
                    long webTime = Long.parseLong(webTokens[1]);
                    long webPaySec = Long.parseLong(webTokens[2]);
                    entry.params.put(45, Long.toString((webTime + webPaySec) / 1000L).getBytes());
                }
            }
            return entry;
        } catch (Exception e) {
            // Any bad number or missing field index rejects the record and appends the exception
            // text to the reason.
            Log.e("WnsMigrateManager", "parse client fail, " + e);
            migrateResult = "client_catch_fail" + e;
        }
        return null;
    }

    /**
     * Accepts only login types 1, 3, 9, 10 and 11; parseClient rejects records with any other
     * type.
     */
    public final boolean isSupportedLoginType(int type) {
        switch (type) {
            case 3:
            case 1:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }

    // 获取账号缓存实例
    public void flushAuth() {
        // Only forces the cache singleton to be created; nothing is written.
        AccountCache.getInstance();
    }

    public void setResultIfEmpty(String result) {
        // Keeps a specific earlier reason in place of a generic fallback.
        if (TextUtils.isEmpty(migrateResult)) {
            migrateResult = result;
        }
    }

    // 迁移账号信息
    public void migrateAuth() {
        synchronized (transLock) {
            // The flag is set only when the native check reports a first run. Otherwise every call
            // repeats the load and insert but saves nothing.
            if (ConfigManager2.getInt("Migrate.auth.trans", 0) == 1) {
                return;
            }
            String authRoot = getCheckFirstPath();
            boolean isFirst = WnsNative.nativeCheckFirst(authRoot);
            // Set before loading, so it becomes true even when every later step fails.
            checked = true;
            migrateState = 0;

            // load ....
            HashMap<String, AccountEntry> clients = loadClients();
            if (clients.isEmpty()) {
                if ("old_data_empty".equals(migrateResult)) {
                    migrateState = 1; // 旧数据为空
                } else {
                    migrateState = 2; // load client 状态异常
                    setResultIfEmpty("client_empty");
                }
            } else {
                // insert ...
                clients = insertDbInfo(clients);
                if (clients != null && clients.size() > 0) {
                    // State 3 means some accounts survived but at least one had an empty ticket
                    // body.
                    if ("b2_empty".equals(migrateResult)) {
                        migrateState = 3; // b2 数据为空
                    } else {
                        migrateResult = "";
                    }
                } else {
                    migrateState = 4; // insert db info 状态异常
                    setResultIfEmpty("db_client_empty");
                }
            }

            // save ...
            if (isFirst) {
                AccountCache.getInstance().saveAll(clients);
                ConfigManager2.putInt("Migrate.auth.trans", 1).apply();
            }
        }
    }

    public static String[] getLogSuffixes() {
        // Returns the shared array rather than a copy, so changing its elements would change what
        // logFileFilter accepts.
        return LOG_SUFFIXES;
    }

    static {
        // The static block may assign the final field declared below it, and it runs before any
        // caller can read the suffixes.
        String[] suffixes = new String[3];
        suffixes[0] = ".wns.log";
        suffixes[1] = ".app.log";
        suffixes[2] = ".ksimsdk.log";
        LOG_SUFFIXES = suffixes;
    }

    public static final String[] LOG_SUFFIXES;
}
