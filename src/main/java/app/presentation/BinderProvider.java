/*
 * Single-method contract for handing out an IBinder on request.
 */
package app.presentation;

import android.os.IBinder;

public interface BinderProvider {
    IBinder getBinder();
}
