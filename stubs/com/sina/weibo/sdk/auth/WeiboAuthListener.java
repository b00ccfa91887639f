// Stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk, not served by a registry): written from
// this project's callers; not the vendor's code.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** Told how a Weibo sign-in ended: its answer (token, lifetime, uid) or a cancel. */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
