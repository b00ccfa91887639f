package env;

import org.jetbrains.annotations.Nullable;

import app.login2.LoginRegisterResult;

/**
 * What the login component tells the app about a finished login and a logout; the app's login
 * start-up task installs its implementation in EnvironmentHolder.
 */
public interface Environment2 {

    void onLoginResult(@Nullable LoginRegisterResult result);

    void onLogout();
}
