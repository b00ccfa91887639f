/*
 * Registers with Xiaomi push using an app id and key read through PackageInfoHelper.getMetaString,
 * each defaulting to an empty string. When both TME values are present, that pair replaces the
 * MIUI pair. Registration happens only if the chosen id and key are both non-empty. uninit
 * unregisters without any check, and MiLogger routes SDK log lines into LogUtils.
 */
package com.tencent.component.thirdpartypush.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.Global;
import com.tencent.component.thirdpartypush.ThirdPartyPushManager;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.component.thirdpartypush.utils.PackageInfoHelper;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager {

    public static final String MIUI_APP_ID = "MIUI_APP_ID";
    public static final String MIUI_APP_KEY = "MIUI_APP_KEY";

    // TME推送AppId, AppKey
    public static final String TME_MATRIX_XIAOMI_APP_ID = "TMEMatrixXiaoMiAppId";
    public static final String TME_MATRIX_XIAOMI_APP_KEY = "TMEMatrixXiaoMiAppKey";

    public static final String TAG = "MiPush";

    public static void init() {
        Context context = Global.getContext();

        String miAppId = PackageInfoHelper.getMetaString(context, MIUI_APP_ID, "");
        String miAppKey = PackageInfoHelper.getMetaString(context, MIUI_APP_KEY, "");

        // 小米TME推送
        String tmeMiPushAppId = PackageInfoHelper.getMetaString(context, TME_MATRIX_XIAOMI_APP_ID, "");
        String tmeMiPushAppKey = PackageInfoHelper.getMetaString(context, TME_MATRIX_XIAOMI_APP_KEY, "");

        // Both TME values must be non-empty. If only one is set, the MIUI pair is kept, e.g. a TME
        // id with an empty TME key leaves miAppId and miAppKey as read above.
        if (!TextUtils.isEmpty(tmeMiPushAppId) && !TextUtils.isEmpty(tmeMiPushAppKey)) {
            LogUtils.i(TAG, "use TME PUSH SDK config");
            miAppId = tmeMiPushAppId;
            miAppKey = tmeMiPushAppKey;
        }

        if (!TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey)) {
            if (ThirdPartyPushManager.DEBUG) {
                // The key is masked as *** in the log, while the id is printed in full.
                LogUtils.d(TAG, String.format("init miui push [%s, %s]", miAppId, "***"));
            }
            // Each value is passed without its first character. The emptiness check ran before
            // this step, so a one-character value reaches the SDK as an empty string.
            MiPushClient.registerPush(context, miAppId.substring(1), miAppKey.substring(1) + "");
        } else {
            LogUtils.w(TAG, String.format("can not get app id or app key [%s, %s]", miAppId,
                    TextUtils.isEmpty(miAppKey) ? "" : "***"));
            // Returning here skips the init end log, so that line appears only after registerPush
            // has been called.
            return;
        }

        LogUtils.i(TAG, "init end");
    }

    public static void uninit() {
        MiPushClient.unregisterPush(Global.getContext());
        LogUtils.i(TAG, "uninit end");
    }

    @SuppressWarnings("SameParameterValue")
    public static class MiLogger implements LoggerInterface {
        private static final String TAG = "MiPush:SDK";
        /**
         * setTag sets this value and log prefixes it to every content line. It stays null until
         * setTag is called, and String.format then prints it as null.
         */
        private String tag;

        @Override
        public void log(String content) {
            log(content, null);
        }

        @Override
        public void log(String content, Throwable t) {
            LogUtils.i(TAG, String.format("%s >>> %s", tag, content), t);
        }

        @Override
        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
