package cn.zenrevik.mod.mobilead.sdk.ttad;

import android.app.Activity;

import cn.zenrevik.player.App;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a slot's rewarded video through the ad SDK into {@link TTUtils}' cache and shows it; each
 * answer reaches the callback as (code, slot, action, transaction id, extra): an error with the
 * SDK's code and message, a load or a show with {@link TTUtils#CODE_ZERO}.
 */
public class AdLoader {
    public interface ActionCallback {
        void onAction(int result, String slotId, String action, String transId, String extra);
    }

    private final String slotId;
    private final String params;
    private ActionCallback callback;

    AdLoader(String slotId, String params) {
        this.slotId = slotId;
        this.params = params;
    }

    public AdLoader setActionCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void load() {
        request(null);
    }

    /** Shows the slot's cached ad, else loads one and shows it once loaded. */
    public void show(Activity activity) {
        CachedAd cached = TTUtils.adCache.remove(slotId);
        if (cached != null) {
            cached.ad.showRewardVideoAd(activity);
            notifyAction(TTUtils.CODE_ZERO, "onAdShow", "");
        } else {
            request(activity);
        }
    }

    private void request(final Activity showOn) {
        // The query's pairs and the current ad type go with the request as the media extra.
        JSONObject extra = TTUtils.parseQuery(params);
        try {
            extra.put("adType", TTUtils.adType);
        } catch (JSONException e) {
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(slotId).setMediaExtra(extra.toString()).build();
        TTAdSdk.getAdManager().createAdNative(App.getInstance()).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyAction(code, "onError", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                TTUtils.adCache.put(slotId, new CachedAd(slotId, params, ad));
                notifyAction(TTUtils.CODE_ZERO, "onRewardVideoAdLoad", "");
                if (showOn != null) {
                    show(showOn);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    private void notifyAction(int result, String action, String extra) {
        if (callback != null) {
            callback.onAction(result, slotId, action, "", extra);
        }
    }
}
