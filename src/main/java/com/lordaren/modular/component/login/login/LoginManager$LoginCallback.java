package com.lordaren.modular.component.login.login;

import android.os.Bundle;
import android.os.Handler;

import app.login.LoginCallback;

import com.tencent.component.utils.LogUtil;

/**
 * Completion for login(). It updates the status on the agent's thread, then hands listener
 * dispatch and the caller's callback to the handler given to login().
 */
public class LoginManager$LoginCallback implements LoginCallback {

    public final LoginBasic.LoginArgs args;
    public final LoginCallback callback;
    public final Handler handler;
    public final LoginManager manager;

    public LoginManager$LoginCallback(LoginManager manager, Handler handler, LoginBasic.LoginArgs args, LoginCallback callback) {
        this.manager = manager;
        this.handler = handler;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void onResult(final int resultCode, final Bundle result) {
        LogUtil.i("LoginManager", "onLoginFinished -> result " + resultCode);
        final boolean success = resultCode == 0;
        // Any nonzero code returns the status to NOT_LOGIN, so a new login can start.
        manager.updateLoginStatus(success ? LoginManager.LoginStatus.LOGIN_SUCCEED : LoginManager.LoginStatus.NOT_LOGIN);
        LoginManager.runOnHandler(this.manager, this.handler, new LoginManager$LoginCallback$LoginFinishTask(this, success, result, resultCode));
    }
}
