// Stand-in for Huawei HMS push (com.huawei.hms.aaid): written from this project's callers; not the
// vendor's code.
package com.huawei.hms.aaid;

import android.content.Context;

/** Push tokens from HMS Core. HMS Core is not installed here, so there is no token. */
public final class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** The token for the app and scope; null, as there is no HMS Core. */
    public String getToken(String appId, String scope) {
        return null;
    }

    public void deleteToken(String appId, String scope) {
    }
}
