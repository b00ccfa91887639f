/*
 * Starts the push extension once a host SDK version gate passes. onCreate first reads the host
 * push SDK version through reflection and stops if the gate rejects it. Otherwise it fills the
 * shared static GWSRuntimeInfo fields: all of them on a first call or a repeat with the same cid,
 * only cid on a change to a new cid. It then hands the context to the GwsLogic singleton and
 * starts its init thread, which runs after those fields are set.
 */
package com.igexin.push.extension.distribution.gws.stub;

import android.content.Context;
import android.text.TextUtils;

import com.getui.gtc.dim.DimManager;
import com.igexin.push.extension.distribution.gws.config.ClientInfo;
import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;
import com.igexin.push.extension.distribution.gws.service.GwsLogic;
import com.igexin.push.extension.distribution.gws.util.ByteEncoder;
import com.igexin.push.extension.distribution.gws.util.DimUtils;
import com.igexin.push.extension.distribution.gws.util.GwsLogger;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PushExtension {
    private static final String TAG = "gws_GwsExtension";

    // Returns false for GT SDK versions starting with 1, 2 or 4, or when the version cannot be read.
    private static boolean checkGtsdkVersion(Context context) {
        try {
            // Touches PushManager so that a missing SDK surfaces here
            int sdkMarker = PushManager.a;
            // The no-argument constructor is fetched with reflection and made accessible so an
            // instance can be built even if the constructor is not public.
            Constructor constructor = PushManager.class.getDeclaredConstructor();
            boolean wasAccessible = constructor.isAccessible();
            constructor.setAccessible(true);
            Method getVersionMethod = PushManager.class.getDeclaredMethod("getVersion", Context.class);
            getVersionMethod.setAccessible(true);
            String gtsdkVersion = (String) getVersionMethod.invoke(constructor.newInstance(), context);
            // Restores the constructor's earlier accessible flag once the version has been read.
            constructor.setAccessible(wasAccessible);
            GwsLogger.debug(TAG, "gws gtsdk version  = " + gtsdkVersion);
            // The version is stored for later use even when the check below rejects it.
            GWSRuntimeInfo.gtsdkVersion = gtsdkVersion;
            // An empty version makes charAt throw, and a null one throws a NullPointerException;
            // both land in the Throwable catch and return false.
            char firstChar = gtsdkVersion.charAt(0);
            if (firstChar == '1' || firstChar == '2' || firstChar == '4') {
                return false;
            }
        } catch (NoClassDefFoundError e) {
            GwsLogger.debug(TAG, "gws gtsdk classNotFoundException  = " + e);
            // When the SDK class is absent, the gate lets initialization go on.
            return true;
        } catch (Throwable e) {
            GwsLogger.debug(TAG, "gws gtsdk throwable  = " + e);
            return false;
        }
        return true;
    }

    public void onCreate(Context context, String appId, String cid) {
        if (!checkGtsdkVersion(context)) {
            return;
        }
        try {
            GWSRuntimeInfo.initialize();
            // A null cid throws here and is logged by the outer catch, so nothing is initialized.
            if (!cid.equals(GWSRuntimeInfo.cid) && !TextUtils.isEmpty(GWSRuntimeInfo.cid)) {
                // Already initialized with another cid: only update the cid
                GwsLogger.info("gws_GWSRuntimeInfo", "gws cid from " + GWSRuntimeInfo.cid + " to " + cid);
                GWSRuntimeInfo.cid = cid;
            } else {
                GWSRuntimeInfo.context = context;
                GWSRuntimeInfo.startTime = System.currentTimeMillis();
                GWSRuntimeInfo.cid = cid;
                GWSRuntimeInfo.appId = appId;
                GWSRuntimeInfo.packageName = context.getPackageName();
                GWSRuntimeInfo.clientId = ClientInfo.getClientId();

                GWSRuntimeInfo.dimValue = (String) DimManager.getInstance().get("dim-2-1-22-1");

                String str = DimUtils.getDimValue111();
                GWSRuntimeInfo.imei = str;

                try {
                    // When no value can be read, the fixed text "cantgetimei" is encoded instead,
                    // so storageKey is still derived.
                    GWSRuntimeInfo.storageKey = ByteEncoder.encode(str == null ? "cantgetimei" : str);
                    if (TextUtils.isEmpty(GWSRuntimeInfo.storageKey)) {
                        GwsLogger.debug("gws_GWSRuntimeInfo", "create storageKey=" + GWSRuntimeInfo.storageKey);
                    }
                    // Two parent steps up from a files directory such as
                    // /storage/emulated/0/Android/data/pkg/files give
                    // /storage/emulated/0/Android/data; a null directory throws and is logged.
                    GWSRuntimeInfo.externalDataRoot = GWSRuntimeInfo.context.getExternalFilesDir(null).getParentFile().getParentFile().getAbsolutePath();
                } catch (Throwable e) {
                    GwsLogger.logError(e);
                }
            }

            GwsLogic gwsLogic = GwsLogic.getInstance();
            // The context is set before the thread starts so the thread can read it.
            gwsLogic.context = context;
            gwsLogic.initThread.start();
        } catch (Exception e) {
            GwsLogger.warn(e);
        }
    }
}
