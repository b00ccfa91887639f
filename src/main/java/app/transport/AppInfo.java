/*
 * Read-only description of the host app: ids, key, channel, package name, platform, SDK and
 * version data. Implementations must return non-null from the annotated string getters.
 */
package app.transport;

import androidx.annotation.NonNull;

public interface AppInfo
{
    public abstract int getAppId();

    @NonNull
    public abstract String getAppKey();

    @NonNull
    public abstract String getChannel();

    @NonNull
    public abstract String getPackageName();

    public abstract int getPlatformId();

    public abstract int getSdkVersion();

    @NonNull
    public abstract String getVersionName();

    public abstract int getBuildNumber();
}
