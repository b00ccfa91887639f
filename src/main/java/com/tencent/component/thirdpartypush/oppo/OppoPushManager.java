/*
 * Starts and stops OPPO push through a_2, returning early whenever a_2.o(context) is false. init
 * picks an id and key from meta-data, preferring the TME pair when both of its values exist. It
 * then registers with an OppoPushCallback, which forwards the token. The volatile isRegistered
 * flag is set only after that call returns, and it gates requestNotificationPermission, so that
 * method needs a prior successful init.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.ThirdPartyPushManager;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.component.thirdpartypush.utils.PackageInfoHelper;

import vb.a_2;

public class OppoPushManager {

    public static final String TAG = "OppoPushManager";

    public static final String OPPO_APP_ID = "OPPO_APP_ID";
    public static final String OPPO_APP_KEY = "OPPO_APP_KEY";

    // TME 推送 OPPO PUSH APPKEY APPSECRET
    public static final String TME_MATRIX_OPPO_APP_KEY = "TMEMatrixOppoAppKey";
    public static final String TME_MATRIX_OPPO_APP_SECRET = "TMEMatrixOppoAppSeceret";

    /**
     * init writes this flag and requestNotificationPermission reads it. Because it is volatile, a
     * write on one thread is seen by reads on another. uninit leaves it unchanged.
     */
    private static volatile boolean isRegistered = false;

    public static void init() {
        Context context = Global.getContext();

        if (!a_2.o(context)) {
            LogUtils.d(TAG, String.format("device not support oppo push"));
            return;
        }

        String miAppId = PackageInfoHelper.getMetaString(context, OPPO_APP_ID, "");
        String miAppKey = PackageInfoHelper.getMetaString(context, OPPO_APP_KEY, "");

        // OPPO TME推送
        String tmeOppoPushAppId = PackageInfoHelper.getMetaString(context, TME_MATRIX_OPPO_APP_KEY, "");
        String tmeOppoPushAppSecret = PackageInfoHelper.getMetaString(context, TME_MATRIX_OPPO_APP_SECRET, "");


        // The TME key and secret replace the OPPO id and key only as a pair, the same rule
        // MiPushManager applies.
        if (!TextUtils.isEmpty(tmeOppoPushAppId) && !TextUtils.isEmpty(tmeOppoPushAppSecret)) {
            LogUtils.i(TAG, "use TME PUSH SDK config");
            miAppId = tmeOppoPushAppId;
            miAppKey = tmeOppoPushAppSecret;
        }

        if (!TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey)) {
            if (ThirdPartyPushManager.DEBUG) {
                LogUtils.d(TAG, String.format("init oppo push [%s, %s]", miAppId, "***"));
            }

            // A SecurityException from registration is logged and swallowed. isRegistered then
            // stays false, and execution still reaches the init end log.
            try {
                a_2.f().q(context, miAppId, miAppKey + "", new OppoPushCallback());
                isRegistered = true;
            } catch (SecurityException e) {
                LogUtils.w(TAG, "broken oppo system version, ignore", e);
            }
        } else {
            LogUtils.w(TAG, String.format("can not get app id or app key [%s, %s]", miAppId,
                    TextUtils.isEmpty(miAppKey) ? "" : "***"));
            return;
        }

        LogUtils.i(TAG, "init end");
    }

    public static void requestNotificationPermission() {
        // Without a completed registration, r() is never called and the attempt is only logged as
        // an error.
        if (!isRegistered) {
            LogUtils.e(TAG, "requestNotificationPermission, isRegistered = false");
            return;
        }
        a_2.f().r();
    }

    public static void uninit() {
        if (!a_2.o(Global.getContext())) {
            // device does not support oppo push
            return;
        }
        // An IllegalArgumentException from y() is logged, and uninit still reaches its final log.
        try {
            a_2.f().y();
        } catch (IllegalArgumentException e) {
            LogUtils.i(TAG, "can not unregister, maybe haven't get registerId", e);
        }
        LogUtils.i(TAG, "uninit end");
    }
}
