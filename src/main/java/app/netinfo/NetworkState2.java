/*
 * Describes one network state (connected flag, APN name, access point, network type and raw
 * NetworkInfo) and converts an Android NetworkInfo into it. fromNetworkInfo maps the connectivity
 * type, and for mobile links the telephony subtype through mapMobileSubtype, to a NetworkType.
 * equals treats two states as the same when the connected flag, legacy type and APN name match,
 * folding 5G into 4G, so callers comparing an old and a new state only see differences in those
 * fields.
 */
package app.netinfo;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.base.os.info.AccessPoint;
import com.tencent.base.os.info.NetworkType;

/**
 * 网络状态实体信息类
 * 
 */
public class NetworkState2 {

    /**
     * Every null NetworkInfo yields this same shared object, so its setters should not be called.
     */
    public static final NetworkState2 EMPTY = new NetworkState2(false, null,
            AccessPoint.NONE, NetworkType.NONE);

    public boolean connected = false;
    public String apnName = null;
    public NetworkType type = NetworkType.NONE;
    public AccessPoint accessPoint = AccessPoint.NONE;
    /**
     * Set only by fromNetworkInfo; neither equals nor toString reads it.
     */
    public NetworkInfo rawInfo;

    public NetworkState2(boolean connected, String apnName,
            AccessPoint accessPoint, NetworkType type) {
        super();
        setConnected(connected);
        setApnName(apnName);
        setAccessPoint(accessPoint);
        setType(type);
    }

    public NetworkState2() {
    }

    public static NetworkState2 fromNetworkInfo(NetworkInfo info,
            boolean supportDualMode) {
        if (null != info) {
            NetworkState2 state = new NetworkState2();
            state.setConnected(info.isConnected());
            // The APN name is read from the extra info only for non-Wi-Fi links and only when dual
            // mode is supported; otherwise it stays null.
            if (info.getType() != ConnectivityManager.TYPE_WIFI
                    && supportDualMode) {
                state.setApnName(info.getExtraInfo());
            }
            // getApnName turns a null name into "", so AccessPoint.a receives an empty string
            // rather than null, for example on Wi-Fi.
            state.setAccessPoint(AccessPoint.a(state.getApnName()));
            switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                state.setType(NetworkType.WIFI);
                break;

            case ConnectivityManager.TYPE_MOBILE:
                state.setType(mapMobileSubtype(info.getSubtype()));
                break;

            // The auxiliary mobile connection types share the same subtype mapping as TYPE_MOBILE.
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                int subtype = info.getSubtype();
                state.setType(mapMobileSubtype(subtype));
                break;

            case ConnectivityManager.TYPE_ETHERNET:
                state.setType(NetworkType.ETHERNET);
                break;
            // Any connectivity type not listed above becomes OTHERS.
            default:
                state.setType(NetworkType.OTHERS);
                break;
            }
            state.setRawInfo(info);
            return state;
        } else {
            return EMPTY;
        }
    }

    public static NetworkType mapMobileSubtype(int subtype) {
        // Maps a telephony subtype to a generation: NETWORK_TYPE_UMTS gives MOBILE_3G and
        // NETWORK_TYPE_GPRS gives MOBILE_2G. NETWORK_TYPE_UNKNOWN is mapped to 2G, while a value
        // that matches no case falls to OTHERS.
        switch (subtype) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_CDMA:// 2G
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_EDGE:// 2g 不一定
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3g
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3g
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_GPRS:// 2g
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_HSDPA:// 3g -》 3.5
            return NetworkType.MOBILE_3G;
        // Offset labels are matched by their computed value; Java rejects duplicate case labels,
        // so each offset must differ from every other constant in this switch.
        case TelephonyManager.NETWORK_TYPE_HSDPA + 7:// 3g -》 3.7
            return NetworkType.MOBILE_3G;
        // LTE, like IWLAN below, goes through defaultMobileType and reports MOBILE_4G.
        case TelephonyManager.NETWORK_TYPE_LTE:
            return defaultMobileType();
        case TelephonyManager.NETWORK_TYPE_HSPA:// 3.0
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_HSUPA:// 3G -> 3.5
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_HSUPA + 7:
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_UMTS://
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return NetworkType.MOBILE_2G;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_EHRPD:// ehrpd 3Gx
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            return NetworkType.MOBILE_3G;
        case TelephonyManager.NETWORK_TYPE_IWLAN:
            return defaultMobileType();
        case 0x00000014:
            return NetworkType.MOBILE_5G;
        default:
            return NetworkType.OTHERS;
        }
    }

    public static NetworkType defaultMobileType() {
        return NetworkType.MOBILE_4G;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof NetworkState2) {
            NetworkState2 o = (NetworkState2) obj;
            // The access point and raw info are ignored. A connected 5G state equals a connected
            // 4G state with the same APN, and a null APN equals "".
            return o.isConnected() == isConnected()
                    && o.getLegacyType().equals(getLegacyType())
                    && o.getApnName().equals(getApnName());
        } else {
            return false;
        }
    }

    /**
     * 子类型合并：5G 按 4G 返回
     */
    @Deprecated
    public NetworkType getLegacyType() {
        // Only MOBILE_5G is rewritten; every other type passes through unchanged.
        return this.type == NetworkType.MOBILE_5G ? NetworkType.MOBILE_4G
                : this.type;
    }

    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    public String getApnName() {
        // Never returns null, which equals relies on when it calls equals on the result.
        return null == apnName ? "" : apnName;
    }

    /**
     * network type if connected. */
    public NetworkType getType() {
        return type;
    }

    /**
     * is active, same as {@link #isConnected()}.
     */
    public boolean isActive() {
        return connected;
    }

    /**
     * is connected.
     */
    public boolean isConnected() {
        return connected;
    }

    public void setAccessPoint(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setRawInfo(NetworkInfo rawInfo) {
        this.rawInfo = rawInfo;
    }

    public void setType(NetworkType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NetworkState [connected=");
        builder.append(connected);
        builder.append(", apnName=");
        // Prints the raw field, so an unset APN shows as null here even though getApnName gives
        // "".
        builder.append(apnName);
        builder.append(", type=");
        builder.append(type);
        builder.append(", accessPoint=");
        builder.append(accessPoint);
        builder.append("]");
        return builder.toString();
    }

}
