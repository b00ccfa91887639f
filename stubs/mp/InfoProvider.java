// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec, app.http); the SDK's native engine is not here.
package mp;

/**
 * A client that also supplies the device and user details a report carries. A detail a provider
 * does not supply (the default methods) reads as empty, as the report client sends an empty one.
 */
public interface InfoProvider extends ClientInfo {
    String getDeviceId();

    String getDeviceModel();

    default String getDeviceBrand() {
        return "";
    }

    String getUid();

    default String getOsVersion() {
        return "";
    }

    String getSdkVersion();

    default String getPackageName() {
        return "";
    }

    default String getNetworkType() {
        return "";
    }

    default String getCarrier() {
        return "";
    }

    String getImei();

    String getAndroidId();

    default String getMacAddress() {
        return "";
    }

    String getOaid();

    default String getLanguage() {
        return "";
    }

    default String getTimeZone() {
        return "";
    }

    default String getScreenSize() {
        return "";
    }

    String getLocalIp();

    String getCpuAbi();

    default String getBuildFingerprint() {
        return "";
    }

    default String getExtraInfo() {
        return "";
    }

    default String getAppVersion() {
        return "";
    }

    default String getChannel() {
        return "";
    }

    default String getAppName() {
        return "";
    }
}
