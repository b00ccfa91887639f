package com.lordaren.modular.component.login.login;

import app.account.AccountService2;
import app.login.WnsLoginAgent;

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

    public KaraokeLoginManager(AccountService2 accountStore) {
        super(new WnsLoginAgent(accountStore), accountStore);
    }
}
