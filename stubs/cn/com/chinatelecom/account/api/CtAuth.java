// Stand-in for the China Telecom one-key-login SDK's entry class (outside SDK, not on Maven
// Central): only the app id that the SDK's log record reads; nothing initialises the SDK here.
package cn.com.chinatelecom.account.api;

public final class CtAuth {
    /** The app id the SDK was initialised with; null while it is not. */
    public static String mAppId;

    private CtAuth() {
    }
}
