package cn.zenrevik.mod.mobilead.thirdparty.register;

import android.app.Activity;

/**
 * The other version's registration of the entry screen with the third-party ad SDKs. Those SDKs
 * are stand-ins in this build (see README): none asks for a screen.
 */
public final class AdSdkRegistrar {
    private AdSdkRegistrar() {
    }

    public static void register(Activity activity) {
    }
}
