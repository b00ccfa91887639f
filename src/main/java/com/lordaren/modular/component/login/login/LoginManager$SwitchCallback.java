package com.lordaren.modular.component.login.login;

import android.os.Bundle;
import android.os.Handler;

import app.login.AuthCallback;

import com.tencent.component.utils.LogUtil;

import ipc.callback.BaseArgs;

/**
 * Completion for switchAccount. Because the status returns to LOGIN_SUCCEED even on failure,
 * another switch or a logout is allowed afterwards.
 */
public class LoginManager$SwitchCallback implements AuthCallback {

    public final BaseArgs.LoginAuthArgs args;
    public final AuthCallback callback;
    public final Handler handler;
    public final LoginManager manager;

    public LoginManager$SwitchCallback(LoginManager manager, Handler handler, BaseArgs.LoginAuthArgs args, AuthCallback callback) {
        this.manager = manager;
        this.handler = handler;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void onResult(final int resultCode, final Bundle result) {
        LogUtil.i("LoginManager", "onSwitchFinished -> result " + resultCode);
        // success only decides what the finish task does. It has no effect on the status.
        final boolean success = resultCode == 0;
        // The status returns to LOGIN_SUCCEED whatever the switch result
        manager.updateLoginStatus(LoginManager.LoginStatus.LOGIN_SUCCEED);
        LoginManager.runOnHandler(this.manager, this.handler, new LoginManager$SwitchCallback$SwitchFinishTask(this, success, result, resultCode));
    }
}
