// Stand-in for part of the TME security SDK's Java side (its obfuscated package mp), written
// from this project's callers (com.tencent.tme.security.tmesec, app.http); the SDK's native engine is not here.
package mp;

/** A client that also supplies the device and user details a report carries. */
public interface InfoProvider extends ClientInfo {
    String getDeviceId();

    String getDeviceModel();

    String getDeviceBrand();

    String getUid();

    String getOsVersion();

    String getSdkVersion();

    String getPackageName();

    String getNetworkType();

    String getCarrier();

    String getImei();

    String getAndroidId();

    String getMacAddress();

    String getOaid();

    String getLanguage();

    String getTimeZone();

    String getScreenSize();

    String getLocalIp();

    String getCpuAbi();

    String getBuildFingerprint();

    String getExtraInfo();

    String getAppVersion();

    String getChannel();

    String getAppName();
}
