package cn.zenrevik.mod.mobilead.thirdparty.setup;

import android.content.Context;

/**
 * The other version's set-up of the third-party ad SDKs at the entry screen. Those SDKs are
 * stand-ins in this build (see README); the program's own ads are set up by its start
 * ({@code ad.AdSdkInitializer}).
 */
public final class AdSdkInitializer {
    private AdSdkInitializer() {
    }

    public static void init(Context context) {
    }
}
