/*
 * Starts and stops Honor push through the b_2 singleton. init goes ahead only when
 * b_2.c().a(context) returns true; it then calls e(context, false) and asks d for a token. The
 * token callback forwards a non-empty token to PushNotify with code 32. uninit calls b with a
 * callback that only logs the outcome.
 */
package com.tencent.component.thirdpartypush.honor;

import android.content.Context;

import bc.a_2;
import bc.b_2;

import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;

public class HonorPushManager {
    private static String TAG = "HonorPushManager";

    public static void init() {
        LogUtils.i(TAG, "init");
        Context context = Global.getContext();
        // When this returns false, nothing else runs and only the log line in the else branch is
        // written.
        if (b_2.c().a(context)) {
            b_2.c().e(context, false);

            b_2.c().d(new a_2<String>() {
                @Override
                public void onSuccess(String token) {
                    if (token != null && !token.isEmpty()) {
                        PushNotify.sendRegisterToken(token, 32);
                        LogUtils.i(TAG, "get PushToken suc");
                    } else {
                        // Failed to obtain the push token
                        LogUtils.i(TAG, "get PushToken failed, empty token");
                    }

                }

                // On failure no token is sent; the SDK's code and message are logged under an
                // init-failure text.
                @Override
                public void onFailure(int errCode, String errMessage) {
                    LogUtils.i(TAG, "init failed, not support " + errCode + " " + errMessage);
                }
            });
        } else {
            LogUtils.i(TAG, "init failed, not support");
        }
    }

    public static void uninit() {
        // Unlike init, this call has no a(context) check in front of it.
        b_2.c().b(new a_2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.i(TAG, "delete token suc");
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                LogUtils.i(TAG, "delete token failed:" + errCode + "  " + errMessage);
            }
        });
    }
}
