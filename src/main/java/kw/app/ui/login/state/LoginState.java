package kw.app.ui.login.state;

/** Whether the user logged in during this run (the settings page's logout clears it). */
public final class LoginState {
    public static boolean loginFlag;

    private LoginState() {
    }
}
