/*
 * Collects device identifiers and settings into a DeviceParams set and turns it into a cached info
 * string. When a DeviceInfoProvider is set, it supplies the subscriber id, android id and operator
 * on each call, and setProvider also copies its values into DeviceConfig once. Without a provider
 * the code falls back to instance fields and Settings.Secure. getInfoString builds params through
 * createBuilder and adds an MD5-based id from computeUdid, then qua, platform, area, imsi, extras,
 * locale and TV-only keys. It saves the result through DeviceBuilder and keeps the string until
 * putExtra, setQua, clearCache or a forced call drops it.
 */
package device;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.tencent.base.Global;
import com.tencent.component.utils.LogUtil;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;

import deviceconfig.DeviceConfig;
import deviceparams.DeviceBuilder;
import deviceparams.DeviceParams;
import app.logging.WnsLogger;
import app.netinfo.AppRuntimeUtil;
import app.netinfo.NetworkState2;
import app.netinfo.AdPreloadManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 客户端设备信息
 */
public class DeviceInfo implements AdPreloadManager {

    public static DeviceInfo instance;
    public static volatile DeviceInfoProvider provider;
    public static volatile LocaleInfo localeInfo;

    /**
     * Set by computeUdid; while it is non-empty, every later call returns it whatever arguments
     * are passed.
     */
    public static String cachedDeviceId;
    public static String googleId;
    public static volatile String extraF;
    public static volatile String extraM;
    public static volatile String tvDeviceType;
    public static volatile boolean tvSupported;

    public String platform;
    /**
     * Result of getInfoString; null or empty forces a rebuild, and putExtra, setQua and clearCache
     * reset it to null.
     */
    public String cachedInfo = null;
    public long timestamp = 0;
    public String area = "0";
    public String qua = "N/A";
    public Map<String, String> extras = new HashMap<String, String>();
    /**
     * Filled by getInfoString from the provider, or set to "N/A" when nothing is available; once
     * it is non-empty it is never read again.
     */
    public String imsi = null;//国际移动用户标识
    public String androidId = null;

    /**
     * A null provider is ignored. DeviceConfig receives the provider's values only here, so later
     * changes in the provider reach DeviceConfig only if this is called again.
     */
    public static void setProvider(DeviceInfoProvider p) {
        if (p != null) {
            provider = p;
            DeviceConfig.setEnabled(true);
            DeviceConfig.macAddress = p.getMacAddress();
            DeviceConfig.subscriberId = p.getSubscriberId();
            DeviceConfig.networkType = p.getNetworkType();
            DeviceConfig.androidId = p.getAndroidId();
            DeviceConfig.serial = p.getSerial();
            DeviceConfig.model = p.getModel();
        }
    }

    /**
     * TV浏览器支持
     */
    public static String getTvBrowserSupport() {
        return tvSupported ? "yes" : "no";
    }

    /**
     * Get TV device type
     *
     * @return TV device type
     */
    public static String getTvDeviceType() {
        if (TextUtils.isEmpty(tvDeviceType)) {
            return "";
        }
        return tvDeviceType;
    }

    public static LocaleInfo getLocaleInfo() {
        return localeInfo;
    }

    public DeviceInfo() {
        // Registers this instance with AppRuntimeUtil; the network-change callback it receives
        // here does nothing.
        AppRuntimeUtil.register(this);
    }

    public Map getExtras() {
        return extras;
    }

    /**
     * The provider wins; otherwise this returns the field that getInfoString fills, which is null
     * before the first build.
     */
    public String getImsi() {
        if (provider != null) {
            return provider.getSubscriberId();
        } else {
            return imsi;
        }
    }

    public String getOperator() {
        return provider == null ? null : provider.getOperatorName();
    }

    public String getQua() {
        return qua;
    }

    public String getArea() {
        return area;
    }

    /**
     * Empty, exactly "N/A", and "unknown" in any case all count as missing, so the "UnKnown"
     * fallback from getGoogleId is rejected too.
     */
    public final boolean isInvalid(String value) {
        return TextUtils.isEmpty(value) ||
                value.equals("N/A") ||
                value.equalsIgnoreCase("unknown");
    }

    /**
     * Reads mac, android and i from createBuilder and hashes them through computeUdid; any
     * exception yields "".
     */
    public static String getDeviceId() {
        try {
            DeviceParams deviceParams = DeviceInfo.getInstance().createBuilder();
            String mac = deviceParams.get("mac");
            String android = deviceParams.get("android");
            String imei = deviceParams.get("i");
            String deviceId = computeUdid(mac, android, imei);
            return deviceId;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Lookup order is provider, then the cached field, then Settings.Secure; a failed or empty
     * read leaves the field empty, so the next call tries again.
     */
    public synchronized String getAndroidId2() {
        if (provider != null) {
            return provider.getAndroidId();
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(
                    Global.g().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            WnsLogger.warnWithException("DeviceInfos", "get android id failed,do something", e);
        }
        return androidId;
    }

    public static synchronized String computeUdid(String mac, String android, String imei) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        try {
            // An empty imei is replaced by qua, which defaults to "N/A".
            if (TextUtils.isEmpty(imei)) {
                imei = getInstance().getQua();
            }
            // Builds a 15-character fingerprint: "35" followed by the last digit of the length of
            // 13 Build fields, e.g. a BRAND of "samsung" (7 characters) contributes 7.
            StringBuilder builder = new StringBuilder("35");
            String simSerial = imei;
            builder.append(Build.BOARD.length() % 10)
                    .append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10)
                    .append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10)
                    .append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10)
                    .append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10)
                    .append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10)
                    .append(Build.TYPE.length() % 10)
                    .append(Build.USER.length() % 10);
            // Appends the android id and mac to imei and the fingerprint, writing "null" for
            // either one when it is empty.
            String uniqueStr = simSerial + builder.toString()
                    + (TextUtils.isEmpty(android) ? "null" : android)
                    + (TextUtils.isEmpty(mac) ? "null" : mac);

            MessageDigest digest = null;
            byte data[];

            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Without MD5 the raw concatenation is returned and nothing is cached, so later
                // calls try again.
                return uniqueStr;
            }

            data = uniqueStr.getBytes();
            digest.update(data, 0, uniqueStr.length());

            byte md5[] = digest.digest();
            cachedDeviceId = "";

            // Hex-encodes the 16 digest bytes into 32 characters, padding values up to 0xF with a
            // zero; e.g. byte 0x0A gives "0a", which becomes "0A" after upper-casing.
            for (int i = 0; i < md5.length; i++) {
                int b = (0xFF & md5[i]);

                if (b <= 0xF) {
                    cachedDeviceId += "0";
                }

                cachedDeviceId += Integer.toHexString(b);
            }

            cachedDeviceId = cachedDeviceId.toUpperCase();
        } catch (Throwable e) {
            // Never interrupt caller method's execution.
            cachedDeviceId = "";
        }
        // After a failure this is "", which the emptiness check at the top does not treat as
        // cached, so the next call recomputes.
        return cachedDeviceId;
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Passes DeviceBuilder a key set holding only "mac" through withKeys before building.
     */
    public synchronized DeviceParams createBuilder() {
        Set<String> exclusives = new HashSet<String>();
        exclusives.add("mac");
        return DeviceBuilder.getInstance().withKeys(exclusives).build();
    }

    /**
     * 获取当前的设备信息字符串
     */
    public synchronized String getInfoString(boolean force) {
        // Returns the cache unless force is set or it is empty; if Global.g() is null it returns
        // whatever is cached, possibly null, without building.
        if (cachedInfo != null && cachedInfo.length() > 0 && !force) {
            return cachedInfo;
        }
        if (Global.g() == null) {
            return cachedInfo;
        }

        if (TextUtils.isEmpty(imsi)) {
            if (provider != null) {
                imsi = provider.getSubscriberId();
            }
            imsi = TextUtils.isEmpty(imsi) ? "N/A" : imsi;
        }
        DeviceParams builder = DeviceInfo.getInstance().createBuilder();
        String mac = builder.get("mac");
        String android = builder.get("android");
        String imei = builder.get("i");
        // Both this method and getDeviceId go through computeUdid, so after the first success they
        // share the same cached id.
        String udid = computeUdid(mac, android, imei);
        builder.put("udid", udid);
        builder.put("q", qua == null ? "N/A" : qua);
        builder.put("pt", (this.platform == null ? "null" : this.platform));
        builder.put("area", getArea());
        builder.put("imsi", imsi);
        String key = null;
        String val = null;
        // Extras are added after the fixed keys; pairs with an empty key or value are skipped, and
        // the raw cast expects String keys and values.
        for (Map.Entry m : (Set<Map.Entry>) getExtras().entrySet()) {
            key = (String) m.getKey();
            val = (String) m.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                builder.add(key, val);
            }
        }

        if (isInvalid(imei)) {
            String iFromQua = TextUtils.isEmpty(qua) ? "N/A" : qua;
            builder.add("i", iFromQua);
        }
        Client c = WnsGlobal.getClient();
        try {
            // For platform id 2, when i is still unusable after the qua fallback, a stored Google
            // id is added; the "UnKnown" fallback fails isInvalid and is not added.
            if (null != c && c.getPlatformId() == 2 && isInvalid(builder.get("i"))) {
                String iFromGUID = getGoogleId();
                if (!isInvalid(iFromGUID)) {
                    builder.add("i", iFromGUID);
                }
            }
            // 从DeviceInfo获取LocaleInfo
            LocaleInfo locale = DeviceInfo.getLocaleInfo();
            // A missing LocaleInfo skips both keys, and an empty language or area skips only that
            // key; an exception here is logged and the TV and save steps still run.
            if (locale != null) {
                String lang = locale.getLanguage();
                if (!TextUtils.isEmpty(lang)) {
                    builder.add("lang", lang);
                }
                String area = locale.getArea();
                if (!TextUtils.isEmpty(area)) {
                    builder.add("area", area);
                }
                LogUtil.g("DeviceInfos", "lang:" + lang + ", area:" + area);
            }
        } catch (Exception e) {
            Log.e("DeviceInfos", "send lang and area exception occur!!");
            e.printStackTrace();
        }
        // 只有针对TV添加
        if (null != c && c.getAppId() == 1000438) {
            if (!TextUtils.isEmpty(extraF)) {
                builder.add("f", extraF);
            }
            if (!TextUtils.isEmpty(extraM)) {
                builder.add("m", extraM);
            }
            builder.add("tvbs", getTvBrowserSupport());
            builder.add("tvdt", getTvDeviceType());
        }

        // save cached info persistent
        DeviceBuilder.getInstance();
        DeviceBuilder.save(builder);
        cachedInfo = builder.toString();
        return cachedInfo;
    }

    /**
     * 从本地清空缓存的设备Information,必须在非Main线程中操作
     */
    @WorkerThread
    public synchronized void clearCache() {
        // Saves an emptied DeviceParams and drops the cached string, so the next getInfoString
        // rebuilds from scratch.
        DeviceParams builder = DeviceBuilder.getInstance().build();
        builder.clear();
        DeviceBuilder.getInstance();
        DeviceBuilder.save(builder);
        this.cachedInfo = null;
    }

    /**
     * Drops the cached string so the next getInfoString includes the new pair.
     */
    public synchronized void putExtra(String key, String value) {
        extras.put(key, value);
        this.cachedInfo = null;
    }

    public void setQua(String qua) {
        this.qua = qua;
        this.cachedInfo = null;
    }

    @Override
    public void onNetworkStateChanged(NetworkState2 oldState, NetworkState2 newState) {
    }

    /**
     * Only a non-empty stored id is cached; until one exists, every call re-reads the package's
     * "_preferences" file and returns "UnKnown", which is also the result on any exception.
     */
    public static String getGoogleId() {
        if (googleId != null) {
            return googleId;
        }
        String uuidCommKey = "pre_google_id";
        SharedPreferences fDefaultSP;
        try {
            fDefaultSP = Global.g().getSharedPreferences(Global.g().getPackageName() + "_preferences",
                    4);
            if (fDefaultSP != null) {
                String id = fDefaultSP.getString(uuidCommKey, "");
                if (id.equals("")) {
                    return "UnKnown";
                }
                googleId = id;
                return id;
            }
        } catch (Exception e) {
            // fall back to the default value
        }
        return "UnKnown";
    }

    /**
     * Values from a provider passed to setProvider take precedence over the fallbacks in this
     * class.
     */
    public interface DeviceInfoProvider {
        String getMacAddress();

        String getOperatorName();

        String getSerial();

        String getAndroidId();

        String getModel();

        String getSubscriberId();

        String getNetworkType();
    }

    public interface LocaleInfo {
        String getArea();

        String getLanguage();
    }
}
