/*
 * Receives callbacks from the Honor push SDK's message service. Incoming messages are only logged
 * and passed to the parent class, and each non-empty new token is forwarded to PushNotify with
 * code 32, the same code HonorPushManager uses.
 */
package com.tencent.component.thirdpartypush.honor;

import bc.c_2;

import com.hihonor.push.sdk.HonorMessageService;
import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;

public class HonorMesageServiceImpl extends HonorMessageService {
    private static final String TAG = "HonorMesageServiceImpl";

    @Override
    public void onMessageReceived(c_2 message) {
        LogUtils.i(TAG, "onMessageReceived: ");
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.i(TAG, "onNewToken: ");
        super.onNewToken(token);
        // A null or empty token is logged and dropped, so PushNotify is never called with it.
        if (token != null && !token.isEmpty()) {
            PushNotify.sendRegisterToken(token, 32);
        } else {
            // Failed to obtain the push token
            LogUtils.i(TAG, "get PushToken failed, empty token");
        }
    }
}
