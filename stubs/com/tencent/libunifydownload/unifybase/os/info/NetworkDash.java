// Stand-in for the unified download SDK's network dashboard
// (com.tencent.libunifydownload.unifybase.os.info.NetworkDash): reads the active network and the
// SIM carrier from the system services of the context the SDK was set up with; keeps the listeners
// it is given (no change broadcast is watched here, so none is called).
package com.tencent.libunifydownload.unifybase.os.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.libunifydownload.unifybase.Global;

import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkDash {
    private static final CopyOnWriteArrayList<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();

    private NetworkDash() {
    }

    public static void addListener(NetworkStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getType() {
        Context context = Global.getContext();
        if (context == null) {
            return NetworkType.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.OTHERS;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }

    public static ServiceProvider getProvider() {
        Context context = Global.getContext();
        if (context == null) {
            return ServiceProvider.NONE;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null || op.isEmpty()) {
            return ServiceProvider.NONE;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46007":
                return ServiceProvider.CHINA_MOBILE;
            case "46001":
            case "46006":
                return ServiceProvider.CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ServiceProvider.CHINA_TELECOM;
            default:
                return ServiceProvider.NEVER_HEARD;
        }
    }
}
