package com.lordaren.modular.component.socialsdkcore.exception;

/**
 * Why a share or a social login failed; carried by the failed result (social.SocialResult.error).
 */
public class SocialError extends Exception {

    /** The platform's error code; empty when the platform gave none. */
    private final String errorCode;

    public SocialError(String message) {
        this("", message);
    }

    public SocialError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode == null ? "" : errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return getMessage();
    }
}
