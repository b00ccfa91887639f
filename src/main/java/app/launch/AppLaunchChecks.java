/*
 * Answers four launch-state questions about an Application. Each method tests one bit of the
 * shared SwordSwitches.switches1 array. If the array exists and the bit is set, it asks
 * SwordProxy.proxyOneArg and returns that Boolean when the result is supported. Otherwise the
 * answer comes from the Application when it implements AppStateProvider, and is false for anything
 * else, including null.
 */
package app.launch;

import android.app.Application;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.Nullable;

public final class AppLaunchChecks {
    public static final boolean isMainProcess(@Nullable Application application) {
        AppStateProvider appStateProvider;
        // The array is read once into a local, so the null check and the bit test see the same
        // array.
        byte[] switches = SwordSwitches.switches1;
        // Tests bit 6 of byte 847: a byte of 64 gives (64 >> 6) & 1 = 1, so the proxy is tried; a
        // byte of 32 gives 0 and the proxy is skipped.
        if (switches != null && ((switches[847] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(application, null, 6783);
            // An unsupported result falls through to the provider lookup.
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Null fails instanceof, so it ends at false rather than throwing.
        if (application instanceof AppStateProvider) {
            appStateProvider = (AppStateProvider) application;
        } else {
            appStateProvider = null;
        }
        if (appStateProvider != null) {
            return appStateProvider.isMainProcess();
        }
        return false;
    }

    public static final boolean isInitialized(@Nullable Application application) {
        AppStateProvider appStateProvider;
        byte[] switches = SwordSwitches.switches1;
        // Same steps as isMainProcess, but with bit 2 of byte 847 and a different proxy argument.
        if (switches != null && ((switches[847] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(application, null, 6779);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (application instanceof AppStateProvider) {
            appStateProvider = (AppStateProvider) application;
        } else {
            appStateProvider = null;
        }
        if (appStateProvider != null) {
            return appStateProvider.isInitialized();
        }
        return false;
    }

    public static final boolean isNewDevice(@Nullable Application application) {
        AppStateProvider appStateProvider;
        byte[] switches = SwordSwitches.switches1;
        // This bit lives in byte 848, not 847.
        if (switches != null && ((switches[848] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(application, null, 6786);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (application instanceof AppStateProvider) {
            appStateProvider = (AppStateProvider) application;
        } else {
            appStateProvider = null;
        }
        if (appStateProvider != null) {
            return appStateProvider.isNewDevice();
        }
        return false;
    }

    public static final boolean isAllowLaunchSubpages(@Nullable Application application) {
        AppStateProvider appStateProvider;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[848] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(application, null, 6789);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (application instanceof AppStateProvider) {
            appStateProvider = (AppStateProvider) application;
        } else {
            appStateProvider = null;
        }
        if (appStateProvider != null) {
            return appStateProvider.isAllowLaunchSubpages();
        }
        return false;
    }
}
