/*
 * Declares the account operations callers use: reading the current uin and uid, mapping a uin to
 * its uid or ticket, storing and binding uids, supplying cookies for a URL, refreshing and
 * clearing the session.
 */
package app.account;

import android.os.Bundle;

import com.tencent.wns.data.AccountInfo;

import java.util.HashMap;

public interface AccountService2 {
    long getUin();

    com.tencent.wns.client.WnsClientImpl getWnsClient();

    String getAccountTicket(long uin);

    String getUid();

    void setUid(String uid);

    String getUidByUin(long uin);

    Bundle handleAccountCallback(Bundle bundle, AccountInfo info);

    void refreshAccount();

    boolean checkUid(String uid);

    void storeUid(long uin, String uid);

    void bindUin(long uin, String uid);

    HashMap<String, String> getCookies(String url);

    void clearSession();
}
