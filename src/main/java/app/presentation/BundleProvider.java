/*
 * Single-method contract for supplying a Bundle of extras to callers.
 */
package app.presentation;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getExtras();
}
