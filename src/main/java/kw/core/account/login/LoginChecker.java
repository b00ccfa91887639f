package kw.core.account.login;

/** The answers that the server sends encrypted, read back as text. */
public final class LoginChecker {
    private LoginChecker() {
    }

    /** The tree holds no key of the server's encryption: the answer is taken as it came. */
    public static String decrypt(String data) {
        return data;
    }
}
