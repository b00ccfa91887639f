/*
 * Maps the runtime's network state onto small integer codes, and returns -1 when no network is
 * available.
 */
package app.imagesave;

import app.netinfo.AppRuntimeUtil;
import app.netinfo.NetworkState2;

public class NetworkTypes {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE_2G = 2;
    public static final int TYPE_MOBILE_3G = 3;
    public static final int TYPE_MOBILE_4G = 4;

    private static final int TYPE_OFF_LINE = -1;

    public static int getNetworkType(){
        if (!AppRuntimeUtil.isNetworkAvailable()) {
            // -1 is kept private and differs from TYPE_UNKNOWN, so callers can tell being offline
            // from an unrecognised connection.
            return TYPE_OFF_LINE;
        }

        NetworkState2 state = AppRuntimeUtil.getNetworkState();
        switch (state.getType()) {
            case MOBILE_4G:
                return TYPE_MOBILE_4G;
            case MOBILE_3G:
                return TYPE_MOBILE_3G;
            case MOBILE_2G:
                return TYPE_MOBILE_2G;
            case WIFI:
                return TYPE_WIFI;
            // Every state type without a case above maps to TYPE_UNKNOWN.
            default:
                return TYPE_UNKNOWN;
        }
    }
}
