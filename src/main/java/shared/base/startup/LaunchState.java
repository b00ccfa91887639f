package shared.base.startup;

/** Whether the entry screen has let the start go on (set once the privacy consent is passed). */
public final class LaunchState {
    private static volatile boolean sStarted;

    private LaunchState() {
    }

    public static void setStartFlag(boolean started) {
        sStarted = started;
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
