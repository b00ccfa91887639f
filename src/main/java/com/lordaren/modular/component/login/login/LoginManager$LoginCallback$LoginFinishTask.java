package com.lordaren.modular.component.login.login;

import android.os.Bundle;

/**
 * The listener is told only on success, using the original login args and the bundle's "account".
 * The caller's callback runs afterwards for every result code.
 */
public class LoginManager$LoginCallback$LoginFinishTask implements Runnable {

    public final LoginManager$LoginCallback loginCallback;

    public final Bundle result;

    public final boolean success;
    public final int resultCode;

    public LoginManager$LoginCallback$LoginFinishTask(LoginManager$LoginCallback loginCallback, boolean success, Bundle result, int resultCode) {
        this.loginCallback = loginCallback;
        this.success = success;
        this.result = result;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (this.success) {
            LoginManager.dispatchLoginFor(loginCallback.manager, loginCallback.args, this.result.getParcelable("account"));
        }

        if (loginCallback.callback != null) {
            loginCallback.callback.onResult(this.resultCode, this.result);
        }

    }
}
