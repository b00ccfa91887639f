// Stand-in for the OPPO (HeyTap) push SDK's client, as the project reaches it under a short name
// (vb.a_2): written from this project's callers; not the vendor's code.
package vb;

import android.content.Context;

/** The OPPO push client. No OPPO push service runs here, so no device supports it. */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** Whether the device has the OPPO push service. */
    public static boolean o(Context context) {
        return false;
    }

    public static a_2 f() {
        return INSTANCE;
    }

    /** Registers with the service; callers check o() first, so nothing answers here. */
    public void q(Context context, String appKey, String appSecret, yb.b_2 callback) {
    }

    /** Unregisters. */
    public void r() {
    }

    /** Asks the user for the notification permission. */
    public void y() {
    }
}
