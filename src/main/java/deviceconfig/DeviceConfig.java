package deviceconfig;

/**
 * Device values the app hands over itself (through its privacy-checked provider) instead of the
 * device info code reading them from the system; used only once enabled.
 */
public final class DeviceConfig {
    public static volatile String macAddress;
    public static volatile String subscriberId;
    public static volatile String networkType;
    public static volatile String androidId;
    public static volatile String serial;
    public static volatile String model;
    private static volatile boolean enabled;

    private DeviceConfig() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
