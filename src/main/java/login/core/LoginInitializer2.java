/*
 * Tracks whether a user is logged in and reacts to login and logout events coming from the login
 * manager. initialize installs a listener that routes manager events into onLogin and onLogout,
 * then tries an auto login with the session manager's active account. onLogin and onLogout keep
 * the shared loggedIn flag consistent, update the session manager, notify EnvironmentHolder and
 * every registered LoginListener, and send a local broadcast. autoLoginInProgress stops a second
 * auto login from starting while one is pending.
 */
package login.core;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.login.LoginCallback;

import app.core.AppContextHolder2;

import app.login2.LoginListener;
import app.login2.LoginRegisterResult;

import env.EnvironmentHolder;

import login.ServiceFactories;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.component.login.LoginBroadcastReceiver;
import com.lordaren.modular.component.login.account.Account;
import com.lordaren.modular.component.login.account.KaraokeAccount;
import com.lordaren.modular.component.login.login.LoginBasic;
import com.lordaren.modular.component.login.login.LoginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginInitializer2 {
    /**
     * True from a handled login until the next handled logout or resetLogin; getAndSet on it makes
     * the first-login and already-logged-out checks atomic.
     */
    public static final AtomicBoolean loggedIn = new AtomicBoolean(false);
    public static final AtomicBoolean autoLoginInProgress = new AtomicBoolean(false);

    /**
     * When enableAutoLogin is false, only the log line runs: no listener is set and no auto login
     * is tried.
     */
    public static void initialize(Application application, boolean enableAutoLogin) {
        LogUtil.i("LoginInitializer", "initialize");
        if (enableAutoLogin) {
            // Forwards manager logout and login events to onLogout and onLogin, passing
            // isAutoLogin false for every login reported this way.
            ServiceFactories.getLoginManager().setListener(new LoginManager.LoginListener<KaraokeAccount>() {
                @Override
                public void onLogout(LoginBasic.LogoutArgs logoutArgs) {
                    LogUtil.i("LoginInitializer", "initialize -> LoginManager.LoginMonitor -> onLogout");
                    LoginInitializer2.onLogout(logoutArgs);
                }

                @Override
                public void onLogin(LoginBasic.LoginArgs loginArgs, KaraokeAccount account) {
                    LogUtil.i("LoginInitializer", "initialize -> LoginManager.LoginMonitor -> onLogin");
                    LoginInitializer2.onLogin(loginArgs, account, false);
                }
            });
            // With forceAutoLogin false, the attempt only proceeds if the active account's
            // auto_login extra is true.
            performAutoLogin(false);
        }
    }

    public static void notifyAutoLogin(boolean success) {
        // Sends login_action_auto_login_succeed or login_action_auto_login_failed through the
        // local broadcast manager of the AppContextHolder2 context.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(
                new Intent(success ? "login_action_auto_login_succeed" : "login_action_auto_login_failed"));
        LogUtil.i("LoginInitializer", new StringBuilder("notify auto login ").append(success ? "succeed" : "failed").toString());
    }

    public static void onLogin(LoginBasic.LoginArgs loginArgs, KaraokeAccount account, boolean isAutoLogin) {
        boolean firstLogin;
        LogUtil.i("LoginInitializer", new StringBuilder("onLogin begin，isAutoLogin=").append(isAutoLogin).toString());
        // firstLogin is true only for the call that flips loggedIn from false to true; every later
        // call sees it already set.
        firstLogin = !loggedIn.getAndSet(true);
        if (!firstLogin) {
            String login_manager_uid = ServiceFactories.getSessionManager().getActiveUid();
            // When already logged in, the same uid ends the call with no further effects, while a
            // different or null active uid logs that account out first.
            if (login_manager_uid == null || !login_manager_uid.equals(account.getUid())) {
                LogUtil.i("LoginInitializer", new StringBuilder("already login different account, current: ").append(login_manager_uid).append(", coming: ").append(account.getUid()).toString());
                LoginBasic.LogoutArgs logoutArgs = new LoginBasic.LogoutArgs();
                logoutArgs.id = login_manager_uid;
                // With both flags false, onLogout takes its removeAccount path, so the replaced
                // account is dropped from the session manager.
                logoutArgs.getExtras().putBoolean("auto_re_login", false);
                logoutArgs.getExtras().putBoolean("remember_token", false);
                onLogout(logoutArgs);
                // onLogout has just cleared loggedIn, so it is set again for the incoming account;
                // firstLogin stays false, which skips the pay-token and receiver steps below.
                loggedIn.set(true);
            } else {
                LogUtil.i("LoginInitializer", new StringBuilder("already login, account: ").append(account.getUid()).toString());
                return;
            }
        } else {
            LogUtil.i("LoginInitializer", "onLogin: has not alredy login");
            firstLogin = true;
        }
        String accountType = account.getType();
        LogUtil.i("LoginInitializer", new StringBuilder("on login, account: ").append(account.getUid()).append(", account type ").append(account.getType()).toString());
        ServiceFactories.getSessionManager().setActiveAccount(account);
        // Maps the account type to the login type stored in the login manager: 3 to 0, 1 to 1, 13
        // to 2, 14 to 3, 2 to 100; any other type leaves the stored login type unchanged.
        if (TextUtils.equals(accountType, "3")) {
            ServiceFactories.getLoginManager().setLoginType("0");
        } else if (TextUtils.equals(accountType, "1")) {
            ServiceFactories.getLoginManager().setLoginType("1");
        } else if (TextUtils.equals(accountType, "13")) {
            ServiceFactories.getLoginManager().setLoginType("2");
        } else if (TextUtils.equals(accountType, "14")) {
            ServiceFactories.getLoginManager().setLoginType("3");
        } else if (TextUtils.equals(accountType, "2")) {
            ServiceFactories.getLoginManager().setLoginType("100");
        }
        if (firstLogin) {
            // Types 13 and 14 carry an openId extra that is set as the pay token before
            // updatePayToken runs.
            if (TextUtils.equals(accountType, "13") || TextUtils.equals(accountType, "14")) {
                String openId = account.getExtras().getString("openId");
                ServiceFactories.getLoginManager().setPayToken(openId);
            }
            ServiceFactories.getLoginManager().updatePayToken();
            // Registered only on a first login, so an account switch does not register the
            // receiver a second time.
            LoginBroadcastReceiver.getInstance().register();
        }
        LoginRegisterResult loginResult = new LoginRegisterResult(true, account.getUid());
        EnvironmentHolder.INSTANCE.onLoginResult(loginResult);
        // Loops over a copy of the registry list, so listeners added or removed during onResult do
        // not change this pass.
        Iterator it = new ArrayList(LoginListenerRegistry.getListeners()).iterator();
        while (it.hasNext()) {
            ((LoginListener) it.next()).onResult(loginResult);
        }
        // Sent last, after the session, EnvironmentHolder and listeners have all been updated.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(new Intent("login_action_login_finished"));
    }

    public static void onLogout(LoginBasic.LogoutArgs logoutArgs) {
        // A silent_logout extra skips everything, including clearing loggedIn, so the user still
        // counts as logged in.
        if (logoutArgs.getExtras().getBoolean("silent_logout")) {
            return;
        }
        // Only the call that flips loggedIn from true to false does the logout work; a repeated
        // call, or a logout while logged out, only writes the log line below.
        if (loggedIn.getAndSet(false)) {
            LogUtil.i("LoginInitializer", new StringBuilder("on logout, account: ").append(logoutArgs.id).toString());
            String uid = logoutArgs.id;
            LogUtil.i("LoginInitializer", new StringBuilder("on logout, autoReLogin: ").append(logoutArgs.getExtras().getBoolean("auto_re_login", false)).append(", rememberToken: ").append(logoutArgs.getExtras().getBoolean("remember_token", false)).toString());
            // auto_re_login true leaves the stored account untouched; otherwise remember_token
            // decides between keeping the account and removing it.
            if (!logoutArgs.getExtras().getBoolean("auto_re_login", false)) {
                if (logoutArgs.getExtras().getBoolean("remember_token", false)) {
                    KaraokeAccount account = ServiceFactories.getSessionManager().getAccount(uid);
                    if (account != null) {
                        // The saved account is replaced by a new KaraokeAccount with auto_login
                        // false and a fresh timestamp, so a later performAutoLogin on it needs
                        // forceAutoLogin.
                        Account newAccount = new KaraokeAccount(account);
                        newAccount.getExtras().putBoolean("auto_login", false);
                        newAccount.getExtras().putLong("timestamp", System.currentTimeMillis());
                        ServiceFactories.getSessionManager().updateAccount(newAccount);
                    } else {
                        // With no stored account for this uid, the remembered account is cleared
                        // instead.
                        ServiceFactories.getSessionManager().setRememberedAccount(null);
                    }
                } else {
                    ServiceFactories.getSessionManager().removeAccount(uid);
                }
            }
            // EnvironmentHolder is told first, then each listener gets onCancel, then the logout
            // broadcast is sent.
            EnvironmentHolder.INSTANCE.onLogout();
            Iterator it = new ArrayList(LoginListenerRegistry.getListeners()).iterator();
            while (it.hasNext()) {
                ((LoginListener) it.next()).onCancel();
            }
            LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(new Intent("login_action_logout_finished"));
            return;
        }
        LogUtil.i("LoginInitializer", new StringBuilder("not login or already logout, coming account: ").append(logoutArgs.id).toString());
    }

    /**
     * Returns true only when the manager's login call returns true. Example: an active account
     * whose auto_login extra is false, with forceAutoLogin false, returns false without calling
     * login; the same account with forceAutoLogin true goes ahead.
     */
    public static boolean performAutoLogin(boolean forceAutoLogin) {
        boolean succeed = false;
        boolean extraAutoLogin;
        LogUtil.i("LoginInitializer", "performAutoLogin begin");
        KaraokeAccount autoLoginAccount = ServiceFactories.getSessionManager().getActiveAccount();
        String uid = ServiceFactories.getLoginManager().getUid();
        // A null uid is only logged here; the condition below then skips the login.
        if (uid == null) {
            LogUtil.e("LoginInitializer", "performAutoLogin -> getLoginManager().getUid() is null");
        }
        if (autoLoginAccount != null) {
            try {
                // Any exception while reading the extra counts as auto_login false, so the attempt
                // only goes ahead when forced.
                extraAutoLogin = autoLoginAccount.getExtras().getBoolean("auto_login", false);
            } catch (Exception e) {
                LogUtil.i("LoginInitializer", "performAutoLogin: exception oocur");
                e.printStackTrace();
                extraAutoLogin = false;
            }
        } else {
            extraAutoLogin = false;
        }
        LogUtil.i("LoginInitializer", new StringBuilder("performAutoLogin: extra_auto_login=").append(extraAutoLogin).toString());
        // All three must hold: a manager uid, an active account, and either the force flag or the
        // account's auto_login extra.
        if (uid != null && autoLoginAccount != null && (forceAutoLogin || extraAutoLogin)) {
            LogUtil.i("LoginInitializer", "performAutoLogin: true performautoLogin");
            // getAndSet(true) lets one caller through; a second call while the first is pending
            // returns false right away without touching loggedIn.
            if (autoLoginInProgress.getAndSet(true)) {
                return false;
            }
            LoginBasic.LoginArgs loginArgs = new LoginBasic.LoginArgs();
            loginArgs.id = autoLoginAccount.getUid();
            loginArgs.type = autoLoginAccount.getType();
            // The value returned by login decides the immediate onLogin call below. The callback
            // clears autoLoginInProgress and broadcasts the outcome, and a non-zero resultCode also
            // clears loggedIn through resetLogin.
            succeed = ServiceFactories.getLoginManager().login(loginArgs, new LoginCallback() {
                @Override
                public void onResult(int resultCode, Bundle data) {
                    LogUtil.i("LoginInitializer", new StringBuilder("performAutoLogin -> getLoginManager().login:").append(resultCode).toString());
                    autoLoginInProgress.set(false);
                    if (resultCode != 0) {
                        resetLogin();
                        notifyAutoLogin(false);
                        return;
                    }
                    notifyAutoLogin(true);
                }
            }, null);
            LogUtil.i("LoginInitializer", new StringBuilder("performAutoLogin -> succeed:").append(succeed).toString());
            if (succeed) {
                KaraokeAccount newAccount;
                // An account that already has auto_login true is passed as is; otherwise a new
                // KaraokeAccount gets auto_login true and a new timestamp, and onLogin stores it
                // through setActiveAccount unless the same uid is already logged in.
                if (autoLoginAccount.getExtras().getBoolean("auto_login", false)) {
                    newAccount = autoLoginAccount;
                } else {
                    newAccount = new KaraokeAccount(autoLoginAccount);
                    newAccount.getExtras().putBoolean("auto_login", true);
                    newAccount.getExtras().putLong("timestamp", System.currentTimeMillis());
                }
                onLogin(loginArgs, newAccount, true);
            } else {
                // A login that does not start calls no callback, so the flag is cleared here.
                autoLoginInProgress.set(false);
            }
            return succeed;
        }
        return succeed;
    }

    /**
     * Clears only loggedIn and leaves accounts, listeners and broadcasts alone, so the next
     * onLogin is treated as a first login.
     */
    public static void resetLogin() {
        loggedIn.set(false);
        LogUtil.i("LoginInitializer", "reset login");
    }
}
