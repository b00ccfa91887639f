package com.lordaren.modular.component.login.login;

import android.os.Handler;

import app.login.LogoutCallback;

public class LoginManager$LogoutCallback implements LogoutCallback {

    public final LoginBasic.LogoutArgs args;
    public final LogoutCallback callback;
    public final Handler handler;
    public final LoginManager manager;

    public LoginManager$LogoutCallback(LoginManager manager, Handler handler, LoginBasic.LogoutArgs args, LogoutCallback callback) {
        this.manager = manager;
        this.handler = handler;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void onLogoutFinished() {
        // The status becomes NOT_LOGIN unconditionally. Logout reports no result code, so the
        // listener and the callback always run.
        this.manager.updateLoginStatus(LoginManager.LoginStatus.NOT_LOGIN);
        LoginManager.runOnHandler(this.manager, this.handler, new LoginManager$LogoutCallback$LogoutFinishTask(this));
    }
}
