// Stand-in for the Tencent third-party push component (com.tencent.component.thirdpartypush):
// written from this project's callers; not the vendor's code.
package com.tencent.component.thirdpartypush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Takes the push tokens the vendor channels hand out (2 Huawei, 4 OPPO, 32 Honor, ...) and hands
 * each to the app in a broadcast to its own package: the token and the channel it came by. A push
 * that came by a channel goes the same way, with its content and whether it was shown.
 */
public final class PushNotify {

    public static final String ACTION = "com.tencent.component.thirdpartypush.PUSH";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_DISPLAYED = "displayed";

    private PushNotify() {
    }

    public static void sendRegisterToken(String token, int channel) {
        Log.i("PushNotify", "register token of channel " + channel);
        Context context = Global.getContext();
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_CHANNEL, channel));
    }
}
