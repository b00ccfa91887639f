package com.lordaren.modular.component.login.login;

public class LoginManager$LogoutCallback$LogoutFinishTask implements Runnable {

    public final LoginManager$LogoutCallback logoutCallback;

    public LoginManager$LogoutCallback$LogoutFinishTask(LoginManager$LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void run() {
        // The listener is told first, then the caller's callback, both on the handler passed to
        // logout.
        LoginManager.dispatchLogoutFor(logoutCallback.manager, logoutCallback.args);
        if (logoutCallback.callback != null) {
            logoutCallback.callback.onLogoutFinished();
        }

    }
}
