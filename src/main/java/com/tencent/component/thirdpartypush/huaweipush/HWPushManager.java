/*
 * Fetches and deletes the Huawei push token for the HCM scope, using an app id read under the key
 * client/app_id. init and uninit each do their work on a newly started thread, so both return at
 * once and their errors are only logged. A non-empty token is forwarded to PushNotify with code 2.
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;

import dc.c_2;

public class HWPushManager {

    /**
     * getToken and deleteToken both take this constant, so both calls use the same scope.
     */
    public static final String HUAWEI_SCOPE = "HCM";

    public static final String TAG = "HWPush";

    public static void init() {
        // The context is read on the calling thread here, whereas uninit reads it inside its
        // worker thread.
        final Context context = Global.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Create an instance
                    HmsInstanceId instanceID = HmsInstanceId.getInstance(context);
                    // Obtain the App ID from the app config.
                    String appId = c_2.c().d().b("client/app_id");
                    // Obtain the token for the push scope.
                    String token = instanceID.getToken(appId, HUAWEI_SCOPE);
                    LogUtils.i(TAG, "getToken: " + token);
                    // TextUtils.isEmpty covers both null and empty, so when no token arrives, no
                    // registration call is made.
                    if(!TextUtils.isEmpty(token)) {
                        PushNotify.sendRegisterToken(token, 2);
                    }
                } catch(Exception e) {
                    LogUtils.e(TAG, "init error", e);
                }

            }
        }).start();
        // This is logged before the worker thread finishes, so it does not mean a token was
        // obtained.
        LogUtils.i(TAG, "init end");
    }

    public static void uninit() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Context context = Global.getContext();
                    // Create an instance
                    HmsInstanceId instanceID = HmsInstanceId.getInstance(context);
                    // Obtain the App ID from the app config.
                    String appId = c_2.c().d().b("client/app_id");
                    instanceID.deleteToken(appId, HUAWEI_SCOPE);
                } catch (Exception e) {
                    LogUtils.e(TAG, "deleteToken failed.", e);
                }
            }
        }.start();
    }
}
