package auth;

import android.text.TextUtils;

import errors.ErrorMessages;

/**
 * The text shown for a failed WNS transfer: the server's own message when it sent one, otherwise
 * the generic message for the code.
 */
public final class AuthErrorMessages {
    private AuthErrorMessages() {
    }

    public static String getErrorMessageWithDetail(int code, String detail) {
        return TextUtils.isEmpty(detail) ? ErrorMessages.getMessage(code) : detail;
    }
}
