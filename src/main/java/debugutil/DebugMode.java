package debugutil;

/**
 * The debug switch of the design library.
 */
public final class DebugMode {
    private static volatile boolean enabled = false;

    private DebugMode() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
