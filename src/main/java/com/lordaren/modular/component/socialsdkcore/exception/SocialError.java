package com.lordaren.modular.component.socialsdkcore.exception;

/**
 * Why a share or a social login failed; carried by the failed result (social.SocialResult.error).
 */
public class SocialError extends Exception {

    public SocialError(String message) {
        super(message);
    }
}
