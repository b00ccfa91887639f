package app.auth;

import org.jetbrains.annotations.NotNull;

import app.wns.WnsRequester;

/**
 * Use the shared instance below for requests.
 */
public final class LoginSingleton extends WnsRequester {

    @NotNull
    public static final LoginSingleton instance = new LoginSingleton();

    public LoginSingleton() {
        // Requests go out without requiring a logged-in account.
        super(false);
    }
}
