package com.lordaren.modular.component.push.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.thirdpartypush.PushNotify;

/**
 * Receives the third-party push component's broadcast: a vendor channel's token, or a push with
 * its content and whether it was shown, each with the channel's type.
 */
public abstract class AbstractPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int fromType = intent.getIntExtra(PushNotify.EXTRA_CHANNEL, 0);
        if (intent.hasExtra(PushNotify.EXTRA_TOKEN)) {
            onTokenReceived(intent.getStringExtra(PushNotify.EXTRA_TOKEN), fromType);
        } else {
            onPushReceived(intent.getStringExtra(PushNotify.EXTRA_CONTENT), fromType,
                    intent.getBooleanExtra(PushNotify.EXTRA_DISPLAYED, false));
        }
    }

    public abstract void onPushReceived(String content, int fromType, boolean isDisplayed);

    public abstract void onTokenReceived(String token, int fromType);
}
