/*
 * Singleton access to a static container callback and an enabled flag. Both fields are public and
 * writable and start as null and false, and the instance getters only read them.
 */
package app.ui2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebViewListenerHolder {

    @NotNull
    public static final WebViewListenerHolder INSTANCE = new WebViewListenerHolder();

    @Nullable
    public static WebViewContainerCallback listener;
    public static boolean enabled;

    @Nullable
    public final WebViewContainerCallback getListener() {
        return listener;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
