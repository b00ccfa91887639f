// Stand-in for the Tencent third-party push component (com.tencent.component.thirdpartypush):
// written from this project's callers; not the vendor's code.
package com.tencent.component.thirdpartypush;

import android.util.Log;

/**
 * Takes the push tokens the vendor channels hand out (2 Huawei, 4 OPPO, 32 Honor, ...). There is
 * no push server to register them with, so each is only logged.
 */
public final class PushNotify {

    private PushNotify() {
    }

    public static void sendRegisterToken(String token, int channel) {
        Log.i("PushNotify", "register token of channel " + channel);
    }
}
