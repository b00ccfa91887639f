/*
 * Singleton wrapper over a static, non-volatile flag that starts false; isEnabled only reads it.
 */
package jalderel.view;

import org.jetbrains.annotations.NotNull;

public final class FeatureSwitch {
    public static boolean enabled = false;

    @NotNull
    public static final FeatureSwitch INSTANCE = new FeatureSwitch();

    public final boolean isEnabled() {
        return enabled;
    }

}
