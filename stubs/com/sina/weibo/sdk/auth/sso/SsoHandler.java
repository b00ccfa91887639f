// Stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk, not served by a registry): written from
// this project's callers; not the vendor's code. A sign-in service is not rebuilt: there is no
// Weibo client to sign in through, so a sign-in ends as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Signs in through the Weibo client on the phone. */
public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }
}
