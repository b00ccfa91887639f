/*
 * Contract the host app implements to give shared modules its identity (flavor, app id and key,
 * channel, version), device and locale details, preferences, an executor, observer registration
 * and session values. Most members are abstract. getSdkVersion and getNetworkType have default
 * bodies that delegate to the static helpers in AppEnvironmentDefaults and return 0 and 31.
 */
package app.environment;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppEnvironment {
    @NotNull
    String getBuildFlavor();

    int getAppId();

    @NotNull
    String getAppKey();

    int getAppType();

    @NotNull
    String getChannelName();

    int getBuildType();

    @Nullable
    String getDeviceBrand();

    @Nullable
    String getModel();

    @Nullable
    String getSubChannel();

    @NotNull
    String getVersionName();

    default int getSdkVersion() {
        return AppEnvironmentDefaults.defaultMode(this);
    }

    @Nullable
    String getDeviceId();

    @Nullable
    String getOsVersion();

    @NotNull
    String getLanguage();

    @NotNull
    String getRegion();

    boolean isDebug();

    @NotNull
    SharedPreferences getPreferences();

    void execute(@NotNull Runnable runnable);

    default int getNetworkType() {
        return AppEnvironmentDefaults.defaultMask(this);
    }

    /**
     * No default ties this setter to getNetworkType, so an implementation that overrides the
     * getter decides whether set values are read back.
     */
    void setNetworkType(int networkType);

    void registerObserver(@NotNull EnvCallback observer);

    @Nullable
    String getAndroidId();


    @Nullable
    String getSessionId();

    void setSessionKey(@Nullable String sessionKey);

    /**
     * Both helpers ignore their argument and return fixed constants; implementers change the
     * results by overriding the default methods.
     */
    public final class AppEnvironmentDefaults {
        public static int defaultMask(@NotNull AppEnvironment appEnvironment) {
            return 31;
        }

        public static int defaultMode(@NotNull AppEnvironment appEnvironment) {
            return 0;
        }
    }
}
