/*
 * Lazily built singleton holding device identifiers: getInstance creates it once with
 * double-checked locking on the volatile field, using the application context. Build values are
 * copied by field initializers, so they are set even when the context is null and the constructor
 * returns at once. The runtime identifiers stay "" in that case and for any read that throws.
 * Nothing is read again afterwards, so every getter returns the values taken at first use.
 */
package com.lordaren.modular.component.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.component.utils.LogUtil;

import core.AppContextHolder;

/**
 * The device's identifying information, read from the system once on first use. An item the app
 * may not read (no permission) is "".
 */
public final class PrivateInfo {

    private static final String TAG = "PrivateInfo";

    /**
     * Volatile so a thread outside the lock sees the fully built instance.
     */
    private static volatile PrivateInfo instance;

    private final String manufacturer = Build.MANUFACTURER;
    private final String model = Build.MODEL;
    private final String brand = Build.BRAND;
    private final String hardware = Build.HARDWARE;
    private final String versionRelease = Build.VERSION.RELEASE;
    private final int versionSdkInt = Build.VERSION.SDK_INT;
    private String androidID = "";
    private String imei = "";
    private String imsi = "";
    private String meid = "";
    private String mccMnc = "";
    private String sn = "";
    private String mac = "";

    public static PrivateInfo getInstance() {
        if (instance == null) {
            synchronized (PrivateInfo.class) {
                if (instance == null) {
                    instance = new PrivateInfo(AppContextHolder.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private PrivateInfo(Context context) {
        // With no context the instance is still cached, so its runtime identifiers stay "" for the
        // life of the process.
        if (context == null) {
            return;
        }
        try {
            androidID = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "androidId: " + e);
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Read outside the try since the SIM operator needs no special permission.
            mccMnc = orEmpty(tm.getSimOperator());
            try {
                // These three share one try, so if the IMEI read throws, for instance a
                // SecurityException without the phone-state permission, the MEID and IMSI are not
                // read and stay "".
                imei = orEmpty(tm.getImei());
                meid = orEmpty(tm.getMeid());
                imsi = orEmpty(tm.getSubscriberId());
            } catch (RuntimeException e) {
                LogUtil.w(TAG, "telephony ids: " + e);
            }
        }
        try {
            sn = orEmpty(Build.getSerial());
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "serial: " + e);
        }
    }

    private static String orEmpty(String s) {
        // Keeps every runtime-read identifier non-null.
        return s == null ? "" : s;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getHardware() {
        return hardware;
    }

    public String getVersionRelease() {
        return versionRelease;
    }

    public int getVersionSdkInt() {
        return versionSdkInt;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMeid() {
        return meid;
    }

    public String getMccMnc() {
        return mccMnc;
    }

    public String getSn() {
        return sn;
    }

    public String getMac() {
        return mac;
    }
}
