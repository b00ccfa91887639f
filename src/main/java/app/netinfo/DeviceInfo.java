/*
 * Builds a query-string style device description (key=value pairs joined by '&') from model, OS,
 * network, storage, display, Wi-Fi, cell and DNS data, and caches it in cachedInfo. getInfo
 * returns the cache or builds it on demand. The constructor registers with AppRuntimeUtil, so
 * network-change callbacks rebuild the string and keep the network fields current. The static
 * custom model and manufacturer replace the system values whenever they are non-empty.
 */
package app.netinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.base.Global;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;
import com.lordaren.modular.component.privacy.PrivateInfoStatic;

/**
 * 设备信息，拼接为 key=value&key=value 形式的字符串
 * 
 */
public class DeviceInfo implements AdPreloadManager {

    /* 自定义的硬件厂商与型号，为空时使用系统值 */
    public static volatile String customManufacturer = null;
    public static volatile String customModel = null;

    /**
     * Created when the class loads; its constructor registers it for network-change callbacks, so
     * this one instance keeps its cache refreshed.
     */
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public String cachedInfo = null;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public DeviceInfo() {
        AppRuntimeUtil.registerListener(this);
    }

    public String getInfo() {
        // A null or empty cache triggers a full rebuild, and the rebuild also stores its result
        // for later calls.
        if (null == cachedInfo || cachedInfo.length() < 1) {
            return buildInfo();
        } else {
            return cachedInfo;
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkState2 oldState,
            NetworkState2 currentState) {
        // The returned string is ignored; the call exists only to refresh cachedInfo.
        buildInfo();
    }

    public String buildInfo() {

        StringBuilder sb = new StringBuilder();

        appendParam(sb, "imei", getImei());
        // A non-empty override wins; a null or empty one falls back to the system model.
        if (!TextUtils.isEmpty(customModel)) {
            appendParam(sb, "model", customModel);
        } else {
            appendParam(sb, "model", PrivateInfoStatic.getModel());
        }
        appendParam(sb, "os", Build.VERSION.RELEASE);
        appendParam(sb, "apilevel", Build.VERSION.SDK_INT);
        // Only two values are possible here, "wifi" or "wan"; no other connection kinds are told
        // apart.
        appendParam(sb, "network", AppRuntimeUtil.isWifi() ? "wifi" : "wan");
        appendParam(sb, "sdcard", StorageUtil.isExternalMounted() ? "1" : "0");
        appendParam(sb, "sddouble", "0");
        appendParam(sb, "display", getDisplayInfo());
        if (!TextUtils.isEmpty(customManufacturer)) {
            appendParam(sb, "manu", customManufacturer);
        } else {
            appendParam(sb, "manu", PrivateInfoStatic.getManufacturer());
        }
        appendParam(sb, "wifi", WifiInfoUtil.getWifiDescription());
        appendParam(sb, "storage", getStorageInfo());
        appendParam(sb, "cell", AppRuntimeUtil.getCellInfo());
        appendParam(sb, "dns", getDnsInfo());

        Client client = WnsGlobal.getClient();
        // lang and area are added only when a client exists, its platform id is 2, and locale info
        // is non-null.
        if (client != null && client.getPlatformId() == 2) {
            // "lang"、"area"即为语言地域信息
            device.DeviceInfo.LocaleInfo localeInfo = device.DeviceInfo.getLocaleInfo();
            if (localeInfo != null) {
                appendParam(sb, "lang", localeInfo.getLanguage());
                appendParam(sb, "area", localeInfo.getArea());
            }
        }
        cachedInfo = sb.toString();
        return cachedInfo;
    }

    public static StringBuilder appendParam(StringBuilder sb, String name,
            Object value) {
        // The separator goes only between pairs: on an empty builder, appendParam(sb, "os", "10")
        // gives "os=10", and a following call with "apilevel" and 29 gives "os=10&apilevel=29".
        // Values are appended through String.valueOf, so null becomes "null", and nothing is
        // URL-encoded.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(name).append('=').append(value);
        return sb;
    }

    public static String getDnsInfo() {
        // Prefers the cached DnsInfo; only when nothing is cached does it query, and that query
        // also fills the cache.
        DnsInfo info = DnsFetcher.getCachedDns();
        if (info == null) {
            info = DnsFetcher.fetchDns();
        }
        if (info != null) {
            return info.toString();
        } else {
            return "N/A";
        }
    }

    public static String getDisplayInfo() {
        String info = "N/A";
        WindowManager manager = (WindowManager) Global.p(
                Context.WINDOW_SERVICE);
        // Any failure, including a null manager, leaves the "N/A" default; success gives
        // width*height, for example "1080*2340".
        try {
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            info = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            // ignore
        }
        return info;
    }

    public static String getStorageInfo() {
        StorageInfo info = StorageUtil.getInternalStorageInfo();
        StorageInfo ext = StorageUtil.getExternalStorageInfo();
        // Produces for example "{IN : [path : avail / total] |EXT: N/A}" when external storage is
        // not available.
        return String.format("{IN : %s |EXT: %s}", info != null ? info
                .toString() : "N/A", ext != null ? ext.toString() : "N/A");
    }

    public static String getImei() {
        String imei = device.DeviceInfo.getInstance()
                .createBuilder().get("i");
        // Falls back to the QUA value when the builder gives no value under "i".
        if (TextUtils.isEmpty(imei)) {
            imei = device.DeviceInfo.getInstance().getQua();
        }
        return imei;
    }
}
