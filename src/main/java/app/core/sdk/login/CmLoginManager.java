package app.core.sdk.login;

/**
 * Stand-in for the carrier's one-key login (a sign-in SDK that is not in the program): it is never
 * enabled, knows no number, and answers every request with a failure, so the login pages offer
 * the other ways to log in.
 */
public final class CmLoginManager {
    private static final CmLoginManager INSTANCE = new CmLoginManager();

    private CmLoginManager() {
    }

    public static CmLoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isCmLoginEnabled() {
        return false;
    }

    /** The masked number of the phone's SIM, once asked for; null while none is known. */
    public String getPhoneNumber() {
        return null;
    }

    /** The carrier's name for its terms ("" with no carrier login). */
    public String getOperatorName() {
        return "";
    }

    public String getProtocolUrl() {
        return "";
    }

    public void prefetchPhoneNumber(CmLoginObserver observer) {
        observer.onPhoneNumberResult(false, null);
    }

    public void startCmLogin(CmLoginObserver observer) {
        observer.onLoginResult(false, null);
    }
}
