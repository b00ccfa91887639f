package com.lordaren.modular.component.login.login;

import app.account.AccountService2;
import app.login.WnsLoginAgent;
import login.ServiceFactories;

import com.lordaren.modular.component.login.account.KaraokeAccount;

import com.tencent.component.utils.LogUtil;

/**
 * Builds a WnsLoginAgent over the same account store that the manager uses.
 */
public class KaraokeLoginManager extends LoginManager {

    @Override
    public boolean updateLoginStatus(LoginStatus status) {
        boolean allow = super.updateLoginStatus(status);
        if (!allow) {
            // On refusal the status is unchanged, so this logs the current status as the source
            // state.
            LogUtil.w("KaraokeLoginManager", "Login status update is not allowed: from " + getLoginStatus() + " to " + status);
        }

        return allow;
    }

    /**
     * True when nobody is signed in or the active account's session has reached its expiry time
     * (the "expireTime" the login stored: WNS's expiry, in seconds).
     */
    public boolean isLoginExpired() {
        KaraokeAccount account = ServiceFactories.getSessionManager().getActiveAccount();
        return account == null || account.getExtras().getLong("expireTime", 0L) <= System.currentTimeMillis() / 1000;
    }

    public KaraokeLoginManager(AccountService2 accountStore) {
        super(new WnsLoginAgent(accountStore), accountStore);
    }
}
