package common.core.ksing.record;

/**
 * Whether a K-song is being recorded. The recorder runs in its own process (":ksing"), which this
 * build does not hold, so nothing records.
 */
public final class LoginChecker {
    private LoginChecker() {
    }

    public static boolean isRecording() {
        return false;
    }
}
