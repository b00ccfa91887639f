/*
 * Answers the WNS layer's questions about the app and device. Most values come from AppConfig,
 * PrivacyManager, MMKV and BridgeReport paths; it also hands out the default SharedPreferences and
 * runs work on ThreadPoolHelper. One static lifecycle listener, installed by registerObserver,
 * keeps the WNS client's background flag in step with the app. getBuildType and setNetworkType
 * share the MMKV key "KEY_ENV_ID", so a value written by one is what the other reads back. Most
 * methods open with a SwordProxy gate on one bit of SwordSwitches.switches1. When that bit is set
 * and the call is supported, the gate returns the proxy's result instead of the body.
 */
package wns;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContextHolder2;
import app.environment.AppEnvironment;
import app.environment.EnvCallback;
import listener.AppLifecycleListener;
import app.runtime.AppConfig;
import app.runtime.LifecycleDispatcher;
import app.storage3.MmkvManager;
import app.transport.ServerConfig;
import privacy.PrivacyManager;
import wns.client.WnsNetwork;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.threadpool.ThreadPoolHelper;
import com.lordaren.modular.common.base.util.BridgeReport;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import java.io.File;

public class WnsEnvProvider implements AppEnvironment {
    /**
     * Fixed id handed out by getAppId.
     */
    private static final int APP_ID = 0;
    /**
     * Static, so every provider instance and every registerObserver call hands the dispatcher this
     * same listener object.
     */
    public static final AppLifecycleListener lifecycleCallbacks = new AppLifecycleListener() {
        @Override
        public void onApplicationEnterForeground(Application application) {
            // A void callback has no value to return, so a supported proxy call just skips the
            // client update.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[72] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(application, this, 583).isSupported) {
                return;
            }
            // Entering the foreground clears the client's background flag and entering the
            // background sets it, so the two callbacks always toggle the same flag.
            WnsNetwork.INSTANCE.getWnsClient().setBackgroundState(false);
        }

        @Override
        public void onApplicationEnterBackground(Application application) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[71] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(application, this, 574).isSupported) {
                return;
            }
            WnsNetwork.INSTANCE.getWnsClient().setBackgroundState(true);
        }
    };

    /**
     * Debug means AppConfig reports a debug channel.
     */
    @Override
    public boolean isDebug() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[82] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 659);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return AppConfig.isDebugChannel();
    }

    /**
     * Hands the static lifecycleCallbacks to LifecycleDispatcher. From then on the WNS client's
     * background flag follows app foreground and background changes.
     */
    @Override
    public void registerObserver(EnvCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[82] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(callback, this, 664).isSupported) {
            return;
        }
        LifecycleDispatcher.getInstance().addApplicationCallback(lifecycleCallbacks);
    }

    @Override
    @Nullable
    public String getAndroidId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[83] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 668);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID);
    }

    /**
     * The sub-channel given to WNS is PrivacyManager's MAC value.
     */
    @Override
    @Nullable
    public String getSubChannel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[83] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 671);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MAC);
    }

    /**
     * The device brand given to WNS is PrivacyManager's SN value.
     */
    @Override
    @Nullable
    public String getDeviceBrand() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[85] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 681);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.SN);
    }

    /**
     * The model comes from PrivacyManager's MODEL entry.
     */
    @Override
    @Nullable
    public String getModel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[84] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 679);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL);
    }

    /**
     * The session id given to WNS is PrivacyManager's IMEI value.
     */
    @Override
    @Nullable
    public String getSessionId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[84] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 676);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI);
    }

    /**
     * The device id given to WNS is PrivacyManager's MNC value.
     */
    @Override
    @Nullable
    public String getDeviceId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[84] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 673);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MNC);
    }

    /**
     * The OS version given to WNS is PrivacyManager's IMSI value.
     */
    @Override
    @Nullable
    public String getOsVersion() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[84] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 677);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.IMSI);
    }

    /**
     * Passes the runnable to the shared ThreadPoolHelper instance. When the gate takes the call,
     * the proxy receives the runnable and it is not handed on.
     */
    @Override
    public void execute(Runnable runnable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[75] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(runnable, this, 605).isSupported) {
            return;
        }
        ThreadPoolHelper.INSTANCE.execute(runnable);
    }

    /**
     * The app key reported is AppConfig's build number string.
     */
    @Override
    public String getAppKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[76] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 611);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return AppConfig.getBuildNumber();
    }

    /**
     * App type is AppConfig's version code. The proxied path unboxes an Integer, so a null proxy
     * result would throw NullPointerException.
     */
    @Override
    public int getAppType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[79] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 639);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return AppConfig.getVersionCode();
    }

    /**
     * Outside RDM test builds a missing id comes back as -1. A stored id, say 5, is returned
     * unchanged in every build type.
     */
    @Override
    public int getBuildType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 644);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // decodeInt yields -1 when setNetworkType has never written "KEY_ENV_ID".
        int envId = MmkvManager.INSTANCE.getDefaultMmkv().decodeInt("KEY_ENV_ID", -1);
        // RDM test builds without a stored environment fall back to the default one
        return AppConfig.isRdmTest() && envId == -1 ? ServerConfig.Environment2.DEFAULT.getCode() : envId;
    }

    /**
     * Returns a file path: BridgeReport's base directory, the platform separator and
     * "dockerenv_conf.json". Concatenation makes the result non-null even if the base is null.
     */
    @Override
    @NonNull
    public String getChannelName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 622);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return BridgeReport.getBaseDir() + File.separator + "dockerenv_conf.json";
    }

    /**
     * Region is reported as AppConfig.getQua2().
     */
    @Override
    public String getRegion() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[79] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 633);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return AppConfig.getQua2();
    }

    /**
     * Returns the constant 31 on every call, with no gate. Values passed to setNetworkType go to
     * MMKV and do not change this result.
     */
    @Override
    public int getNetworkType() {
        return 31;
    }

    /**
     * Flavor is reported as AppConfig.getQua(), the counterpart of the getQua2 value used for
     * region.
     */
    @Override
    public String getBuildFlavor() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[78] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 627);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return AppConfig.getQua();
    }

    /**
     * Returns BridgeReport's base directory itself, the same directory under which getChannelName
     * builds its path.
     */
    @Override
    public String getLanguage() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 617);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return BridgeReport.getBaseDir();
    }

    /**
     * Returns APP_ID, 0, without a gate.
     */
    @Override
    public int getAppId() {
        return APP_ID;
    }

    /**
     * Version name comes straight from AppConfig.
     */
    @Override
    public String getVersionName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[81] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 656);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return AppConfig.getVersionName();
    }

    /**
     * Gives the default SharedPreferences of AppContextHolder2's context, so callers share that
     * one preference file with any other default-preference users.
     */
    @Override
    public SharedPreferences getPreferences() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[81] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 653);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder2.getContext());
    }

    /**
     * Fixed at 0, without a gate.
     */
    @Override
    public int getSdkVersion() {
        return 0;
    }

    /**
     * Shows the received string in a toast on AppContextHolder2's context. Duration 0 is
     * Toast.LENGTH_SHORT. Toast.show needs a thread with a Looper, normally the main thread.
     */
    @Override
    public void setSessionKey(String sessionKey) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[83] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(sessionKey, this, 665).isSupported) {
            return;
        }
        Toast.makeText(AppContextHolder2.getContext(), sessionKey, 0).show();
    }

    /**
     * Writes the value under "KEY_ENV_ID" in the default MMKV, where getBuildType reads it back.
     * The int is boxed to pass it to the gate.
     */
    @Override
    public void setNetworkType(int networkType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[80] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(networkType, this, 647).isSupported) {
            return;
        }
        MmkvManager.INSTANCE.getDefaultMmkv().encode("KEY_ENV_ID", networkType);
    }
}
