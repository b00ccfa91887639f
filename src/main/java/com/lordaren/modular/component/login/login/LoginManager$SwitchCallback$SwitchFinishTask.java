package com.lordaren.modular.component.login.login;

import android.os.Bundle;
import android.text.TextUtils;

public class LoginManager$SwitchCallback$SwitchFinishTask implements Runnable {

    public final LoginManager$SwitchCallback switchCallback;

    public final Bundle result;

    public final boolean success;
    public final int resultCode;

    public LoginManager$SwitchCallback$SwitchFinishTask(LoginManager$SwitchCallback switchCallback, boolean success, Bundle result, int resultCode) {
        this.switchCallback = switchCallback;
        this.success = success;
        this.result = result;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // On success, the old account's state is cleared as logout does: pay token, session,
        // pending codes and sync time. Only then is the listener told about the new account.
        if (this.success) {
            // The token from args is kept only for login type 3 with action "auth". Any other
            // switch clears it, so getPayToken reloads it from the store for the new uin.
            if (switchCallback.args.getLoginType() == 3 && TextUtils.equals("auth", switchCallback.args.getAction())) {
                switchCallback.manager.setPayToken(switchCallback.args.getToken());
            } else {
                switchCallback.manager.setPayToken(null);
            }
            LoginManager.getAccountStore(switchCallback.manager).clearSession();
            LoginManager.getAccountStore(switchCallback.manager).refreshAccount();
            // These are the same locks that login and logout hold for these fields.
            synchronized (LoginManager.getStateLock(switchCallback.manager)) {
                LoginManager.setPendingCodeA(switchCallback.manager, -1);
                LoginManager.setPendingCodeB(switchCallback.manager, -1);
            }
            synchronized (LoginManager.getSyncLock(switchCallback.manager)) {
                LoginManager.setLastSyncTime(switchCallback.manager, 0L);
            }
            LoginManager.dispatchLoginFor(switchCallback.manager, (LoginBasic.LoginArgs) this.result.getParcelable("login_args"), this.result.getParcelable("account"));
        }

        // The caller's callback runs for both success and failure, after the listener.
        if (switchCallback.callback != null) {
            switchCallback.callback.onResult(this.resultCode, this.result);
        }

    }
}
