package lib.core.util.codec;

import java.nio.charset.StandardCharsets;

/** The account server's answer as text. */
public final class LoginChecker {
    private LoginChecker() {
    }

    /** The answer's bytes read as UTF-8; "" for none. */
    public static String decode(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8).trim();
    }
}
