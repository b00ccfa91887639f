package cn.zenrevik.mod.mobilead;

/**
 * Stand-in for the ad manager of the other version: the ad service that fills its slots is not in
 * the program (as with {@code UserManager.getTextAdManager()}), so the test mode is only kept and a
 * reload fills no slot.
 */
public final class MobileAdManager {
    private static final MobileAdManager INSTANCE = new MobileAdManager();

    private boolean testMode;

    private MobileAdManager() {
    }

    public static MobileAdManager getInstance() {
        return INSTANCE;
    }

    /** Asks the ad networks for their test ads. */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** Loads the ads again; there is no ad service, so none comes. */
    public void reload() {
    }
}
