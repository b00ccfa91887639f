package env;

import org.jetbrains.annotations.Nullable;

import app.login2.LoginRegisterResult;

/** The environment before the app installs its own: login results and logouts go nowhere. */
public class DefaultEnvironment implements Environment2 {

    @Override
    public void onLoginResult(@Nullable LoginRegisterResult result) {
    }

    @Override
    public void onLogout() {
    }
}
