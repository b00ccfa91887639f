package network;

import com.lordaren.modular.component.privacy.PrivateInfo;

import app.imagesave.NetworkTypes;

/**
 * The network values that reports carry.
 */
public final class NetworkUtil {

    /** The SIM's mobile network code (the digits after the 3-digit country code); "" without a SIM. */
    public static String getMnc() {
        String mccMnc = PrivateInfo.getInstance().getMccMnc();
        return mccMnc == null || mccMnc.length() <= 3 ? "" : mccMnc.substring(3);
    }

    /** The connection as NetworkTypes numbers it: -1 offline, 0 unknown, 1 Wi-Fi, 2 to 4 the 2G to 4G mobile ones. */
    public static String getNetworkType() {
        return String.valueOf(NetworkTypes.getNetworkType());
    }
}
