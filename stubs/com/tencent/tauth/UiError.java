// Stand-in for the QQ sign-in and share SDK (com.tencent.tauth, not served by a registry): written
// from this project's callers; not the vendor's code.
package com.tencent.tauth;

/** Why a QQ sign-in or share failed. */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage;
    }
}
