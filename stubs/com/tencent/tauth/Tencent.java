// Stand-in for the QQ sign-in and share SDK (com.tencent.tauth, not served by a registry): written
// from this project's callers; not the vendor's code. A sign-in service is not rebuilt: there is
// no QQ client to sign in or share through, so each request ends in the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** The QQ sign-in and QQ Zone share entry: keeps the account's open id and access token. */
public class Tencent {
    public static final int ERROR_NO_CLIENT = -1;

    private String openId;
    private String accessToken;
    private String expiresIn;

    public Tencent(Context context) {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The token and its lifetime in seconds, as the sign-in answered them. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "no QQ client to sign in with"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "no QQ client to share with"));
    }
}
