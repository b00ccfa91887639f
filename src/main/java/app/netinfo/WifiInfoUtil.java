/*
 * Reads the current Wi-Fi connection details (SSID, signal level, link speed, BSSID) and returns
 * them as values or as a bracketed description. Every public query first checks the static
 * DISABLED flag, which starts true, so until something sets it false they return their fallbacks:
 * the backup, null, -1 or "[-]". Each method fetches the manager and connection info itself,
 * catching exceptions and treating them like a missing result.
 */
package app.netinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

public class WifiInfoUtil {

    /**
     * Public and mutable; the only switch between fallback results and live Wi-Fi reads.
     */
    public static boolean DISABLED = true;

    /**
     * Wifi获取失败时默认返回值
     */
    private static final String WIFI_STATE_NA = "N/A";

    public static boolean isDisabled() {
        return DISABLED;
    }

    /**
     * 获取WifiManager实例，失败时返回null
     */
    public static WifiManager getWifiManager() {
        WifiManager wm = null;
        try {
            wm = (WifiManager) Global.p(Context.WIFI_SERVICE);
        } catch (Exception e) {
            wm = null;
        }
        return wm;
    }

    /**
     * 获取当前连接信息(WifiInfo)<br>
     * 不可获取或{@link #isDisabled()}=true 时返回backup
     */
    public static Object getConnectionInfoOr(Object backup) {
        // The return type is Object so a caller can pass a sentinel such as WIFI_STATE_NA and test
        // for it; any other result is a WifiInfo.
        if (DISABLED) {
            return backup;
        }
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return backup;
        } else {
            WifiInfo ci = null;
            try {
                ci = wm.getConnectionInfo();
            } catch (Exception e) {
                ci = null;
            }
            if (ci == null) {
                return backup;
            } else {
                return ci;
            }
        }
    }

    /**
     * 获取当前所连接的wifi的ssid，不可获取时返回null
     */
    public static String getSsid() {
        if (DISABLED) {
            return null;
        }
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return null;
        } else {
            WifiInfo ci = null;
            try {
                ci = wm.getConnectionInfo();
            } catch (Exception e) {
                ci = null;
            }
            if (ci != null) {
                String ssid = ci.getSSID();
                // Placeholder SSIDs, "N/A", and all-zero or all-F values are all reported as no
                // SSID.
                if ("<unknown ssid>".equals(ssid)) {
                    return null;
                } else if (WIFI_STATE_NA.equals(ssid)
                        || "00:00:00:00:00:00".equals(ssid)
                        || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(ssid)) {
                    return null;
                } else {
                    return ssid;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * return current wifi signal level or -1
     */
    public static int getSignalLevel() {
        Object ci = getConnectionInfoOr(WIFI_STATE_NA);
        // The sentinel check must come before the cast, since only a real WifiInfo can be cast.
        if (WIFI_STATE_NA.equals(ci)) {
            return -1;
        }
        int rssi = ((WifiInfo) ci).getRssi();
        // Buckets the RSSI into 5 levels, numbered 0 to 4.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /**
     * return link speed, in Mbps, or -1
     */
    public static int getLinkSpeed2() {
        Object ci = getConnectionInfoOr(WIFI_STATE_NA);
        if (WIFI_STATE_NA.equals(ci)) {
            return -1;
        }
        // Returns the link speed from WifiInfo as reported, in Mbps.
        int rssi = ((WifiInfo) ci).getLinkSpeed();
        return rssi;
    }

    public static String getWifiDescription() {
        if (DISABLED) {
            return "[-]";
        }
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return "[-]";
        } else {
            WifiInfo ci = null;
            try {
                ci = wm.getConnectionInfo();
            } catch (Exception e) {
                ci = null;
            }
            if (ci != null) {
                // Formats as "[level, ssid, speed Mbps, bssid]", for example "[3, ssid, 72 Mbps,
                // bssid]"; unlike getSsid, placeholder SSIDs are not filtered out.
                StringBuffer sb = new StringBuffer();
                String ssid = ci.getSSID();
                String level = String.valueOf(WifiManager.calculateSignalLevel(
                        ci.getRssi(), 5));
                String speed = String.valueOf(ci.getLinkSpeed()) + " Mbps";
                String bssd = ci.getBSSID();
                sb.append('[');
                sb.append(level);
                sb.append(", ");
                sb.append(ssid);
                sb.append(", ");
                sb.append(speed);
                sb.append(", ");
                sb.append(bssd);
                sb.append(']');
                return sb.toString();
            } else {
                return "[-]";
            }
        }
    }
}
