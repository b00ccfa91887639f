// Stand-in for the Getui push SDK (com.igexin.sdk): written from this project's callers; not the
// vendor's code.
package com.igexin.sdk;

import android.content.Context;

/** The Getui SDK's entry; only what the GWS extension reads by reflection. */
public class PushManager {

    /** A field the extension touches to see that the SDK is there. */
    public static int a = 0;

    private PushManager() {
    }

    /** The SDK version; 3.x is one the extension accepts. */
    private String getVersion(Context context) {
        return "3.0.0";
    }
}
