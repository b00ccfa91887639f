/*
 * Keeps a set of download keys taken from ad library events and turns its size into a boolean
 * option sent through a client from WnsClientHolder. registerCallback hooks onAdsEvent into the
 * ads library once. Each event then passes through handleEvent, which reads a String under
 * "download_key", lets updateDownloadKeys add or remove it by event code, and calls
 * reportDownloadCount. The singleton's downloadKeys set is the only state these steps share. Each
 * method of the class first tests one bit of SwordSwitches.switches1; when that bit is set and the
 * proxy reports support, the method returns the proxy's outcome instead of running its own body.
 */
package ad;

import androidx.annotation.NonNull;

import app.runtime.AppConfig;
import app.transport.AppConstants;
import app.transport.AppInfo;
import app.wns.agent.WnsClientHolder;

import cn.zenrevik.tingshu.sv.component.service.app.AppService;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.TMEAds;
import com.norratra.ad.integration.TMEAdsEvent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdEventManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile AdEventManager instance = null;

    /**
     * Set before the callback is registered; once true, registerCallback returns true without
     * registering again.
     */
    public boolean registered = false;

    /**
     * Keys currently counted; being a HashSet, adding a key twice keeps one entry, so the count
     * follows distinct keys only.
     */
    public Set<String> downloadKeys = new HashSet<>();

    public static AdEventManager getInstance() {
        // The bit test is skipped while switches1 is null; when the bit is set and the proxy
        // result is supported, that result is returned in place of the singleton.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[687] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 5500);
            if (proxyResult.isSupported) {
                return (AdEventManager) proxyResult.result;
            }
        }

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (AdEventManager.class) {
                if (instance == null) {
                    instance = new AdEventManager();
                }
            }
        }
        return instance;
    }

    private void onAdsEvent(TMEAdsEvent event) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[692] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(event, this, 5537);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Exceptions from handleEvent are caught and dropped here, so a failing event does not
        // propagate back into the ads library that invoked the callback.
        try {
            handleEvent(event);
        } catch (Exception e) {

        }
    }

    public final void handleEvent(TMEAdsEvent event) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[689] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(event, this, 5513);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null event, missing event data, a missing key, or a value that is not a String all end
        // the call without changing the set or reporting.
        if (event == null) {
            return;
        }
        Map<String, Object> eventData = event.getEventData();
        if (eventData != null && eventData.containsKey("download_key")) {
            Object eventCode = eventData.get("download_key");
            if (eventCode != null && eventCode instanceof String) {
                String downloadKey = (String) eventCode;
                updateDownloadKeys(event.getEventCode(), downloadKey);
                reportDownloadCount();
            }
        }
    }

    public boolean registerCallback() {

        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[688] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5509);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (registered) return true;
        registered = true;
        TMEAds.registerTMEAdsEventCallback(TMEAdsEvent -> onAdsEvent(TMEAdsEvent));
        return true;
    }

    public final void updateDownloadKeys(int eventCode, String downloadKey) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[690] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{eventCode, downloadKey}, this, 5525);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Codes 10001 to 10004 add the key and 10005 to 10008 remove it; any other code, or
        // removing a key never added, leaves the set unchanged, though handleEvent still reports
        // afterwards.
        switch (eventCode) {
            case 10001:
            case 10002:
            case 10003:
            case 10004:
                downloadKeys.add(downloadKey);
                break;
            case 10005:
            case 10006:
            case 10007:
            case 10008:
                downloadKeys.remove(downloadKey);
                break;
        }
    }

    public final void reportDownloadCount() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[691] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5531);
            if (proxyResult.isSupported) {
                return;
            }
        }
        int size = downloadKeys.size();
        // A new AppInfo is built for each report and handed to createWnsClient; for example
        // getAppKey returns AppConfig.getBuildNumber(), getPackageName returns AppConfig.getQua()
        // and getChannel returns AppConfig.getQua2().
        final AppInfo appInfo = new AppInfo() {
            @NonNull
            @Override
            public String getAppKey() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[684] >> 1) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5474);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return AppConfig.getBuildNumber();
            }

            @Override
            public int getSdkVersion() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[685] >> 4) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5485);
                    if (proxyResult.isSupported) {
                        return (int) proxyResult.result;
                    }
                }
                return AppConfig.getVersionCode();
            }

            @Override
            public int getBuildNumber() {
                // getBuildNumber and getPlatformId run no proxy check and return flags from
                // AppConstants computed for this AppInfo.
                return AppConstants.getAllFlags(this);
            }

            @NonNull
            @Override
            public String getPackageName() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[684] >> 6) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5479);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return AppConfig.getQua();
            }

            @Override
            public int getAppId() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[683] >> 2) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5467);
                    if (proxyResult.isSupported) {
                        return (int) proxyResult.result;
                    }
                }
                return AppService.get().getAppID();
            }

            @NonNull
            @Override
            public String getVersionName() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[686] >> 2) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5491);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return AppConfig.getVersionName();
            }

            @NonNull
            @Override
            public String getChannel() {
                if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[685] >> 1) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5482);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return AppConfig.getQua2();
            }

            @Override
            public int getPlatformId() {
                return AppConstants.getDefaultFlags(this);
            }
        };
        // Only sizes 0 and 1 send anything: with keys A then B added, size 1 sends true and size 2
        // sends nothing; removing A drops to 1 and sends true again, and removing B drops to 0 and
        // sends false.
        if (size == 0) {
            WnsClientHolder.getInstance().createWnsClient(appInfo).sendBoolOption(4, false);
        } else if (size == 1) {
            WnsClientHolder.getInstance().createWnsClient(appInfo).sendBoolOption(4, true);
        }
    }
}
