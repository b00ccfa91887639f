// Stand-in for the China Telecom one-key-login SDK's client helper (outside SDK, not on Maven
// Central): only the SDK version that its log record names.
package cn.com.chinatelecom.account.api;

public final class ClientUtils {
    private static final String SDK_VERSION = "stand-in";

    private ClientUtils() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
