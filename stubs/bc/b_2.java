// Stand-in for the Honor push SDK's client (bc.b_2): written from this project's callers; not the
// vendor's code.
package bc;

import android.content.Context;

/** The Honor push client. No Honor push service runs here, so no device supports it. */
public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 c() {
        return INSTANCE;
    }

    /** Whether the device supports Honor push. */
    public boolean a(Context context) {
        return false;
    }

    /** Starts the client; autoInit says whether it fetches a token by itself. */
    public void e(Context context, boolean autoInit) {
    }

    /** Asks for the push token: fails, as there is no service. */
    public void d(a_2<String> callback) {
        callback.onFailure(-1, "honor push not supported");
    }

    /** Deletes the push token: fails, as there is no service. */
    public void b(a_2<Void> callback) {
        callback.onFailure(-1, "honor push not supported");
    }
}
