/*
 * Sets up and drives the ad SDK and keeps shared static ad state. initSdk builds a fresh config
 * and starts the SDK with callbacks that only log the outcome. The factory methods make banner and
 * loader objects, and parseQuery turns "key=value&..." strings into a JSONObject. adType and the
 * concurrent adCache are shared across callers, and setAdType uses them together: changing the
 * type empties the cache and reloads every cached slot before the new type is stored.
 */
package cn.zenrevik.mod.mobilead.sdk.ttad;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.zenrevik.tingshu.utils.LogUtil;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.core.base.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TTUtils {
    //广告回调类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface TT_CALLBACK_TYPE {
    }

    public static final int CODE_UNSET = -1;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_TWENTY_ONE = 21;

    public static final String AD_SLOT_ID = "YOUR_AD_SLOT_ID";

    //当前广告类型
    public static int adType;

    //广告创意缓存
    static ConcurrentHashMap<String, CachedAd> adCache = new ConcurrentHashMap<>();
    //广告开关
    public static boolean adEnabled = true;

    /**
     * A new config object is built on each call; initSdk is its only caller here.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName("懒人极速版_android")
                .useTextureView(false)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .asyncInit(true)
                .build();
    }

    /**
     * Splits on '&' and then '=', keeping the first two pieces: "a=1&&b=2=3&c&d=" gives
     * {"a":"1","b":"2"}. Empty segments are skipped, "c" has no '=', and "d=" splits to one piece,
     * so both are dropped. A repeated key keeps the last value. A null query throws inside the try
     * and yields an empty object.
     */
    static JSONObject parseQuery(String query) {
        JSONObject obj = new JSONObject();
        try {
            String ads[] = query.split("&");
            for (String ad : ads) {
                if (!TextUtils.isEmpty(ad)) {
                    String values[] = ad.split("=");
                    if (values.length >= 2) {
                        obj.putOpt(values[0], values[1]);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Logged even when parsing failed, so an empty "{}" here means nothing was parsed.
        LogUtil.debug(obj.toString());
        return obj;
    }

    public static AdBanner createBanner(String slotid, ViewGroup container) {
        return new AdBanner(slotid, container);
    }

    public static AdLoader createLoader(String slotid, String query) {
        return new AdLoader(slotid, query);
    }

    public static void initSdk(Context context) {
        // Neither callback stores its result, so callers cannot learn whether init succeeded.
        TTAdSdk.init(context, buildConfig(), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                Logger.info("TTUtils", "初始化失败：" + msg);
            }

            @Override
            public void success() {
                Logger.info("TTUtils", "初始化成功");
            }
        });
    }

    //设置广告类型
    public static void setAdType(int adType) {
        // The static int starts at 0, so the first call, or a call with the current type, only
        // records the type and leaves the cache alone.
        if (TTUtils.adType == 0 || TTUtils.adType == adType) {
            TTUtils.adType = adType;
        } else {
            //广告类型变了，需要重新加载所有缓存的广告
            if (adCache != null && adCache.size() > 0) {
                // The snapshot is taken before clearing, so the loop still walks every old entry
                // after the shared map is emptied.
                HashMap<String, CachedAd> pre = new HashMap<>(adCache);
                //reset the static data
                adCache.clear();
                Collection<CachedAd> values = pre.values();
                for (CachedAd value : values) {
                    String slotid = value.slotId;
                    // Entries without a slot id are dropped without being reloaded. Example: with
                    // two cached slots and adType 3, calling setAdType(5) reloads both slots, then
                    // sets the type to 5.
                    if (slotid != null) {
                        AdLoader loader = createLoader(slotid, value.params);
                        loader.load();
                    }
                }
            }
            // This runs after the reload loop, so those loaders start while adType still holds the
            // previous type.
            TTUtils.adType = adType;
        }
    }
}
