/*
 * Hosts a Weex component that shows a banner ad, sized from a Weex width, inside a rounded frame
 * and reports the ad's outcome back to the script as events. The JSON "data" property fills the ad
 * fields and converts the Weex width to pixels, and showAd then applies that width and picks the
 * channel or dialog request by "from". Each constructor builds a trigger with count 2 bound to
 * showAd, counted down once when the view is created and once when data arrives. The update method
 * can also re-run showAd directly. The inner listener turns SDK callbacks into adFail, adFinish
 * and adClose events.
 */
package cn.zenrevik.ui.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.zenrevik.base.utils.CountTrigger;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.mod.mobilead.AdReporter;
import cn.zenrevik.mod.mobilead.longaudio.report.post.AdPostManager;
import cn.zenrevik.mod.mobilead.longaudio.ad.banner.BannerAds.BannerAdRequest;
import cn.zenrevik.mod.mobilead.longaudio.bean.AdPost;
import cn.zenrevik.mod.mobilead.config.DialogAdConfig;
import cn.zenrevik.mod.mobilead.sdk.banner.SizedBannerAdRequest;
import cn.zenrevik.tingshu.ui.widget.RoundCornerLayout;
import cn.zenrevik.tingshu.utils.AdConfigManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 *  WXBannerAd.java
 *  Description: 自适应banner广告展示
 * </pre>
 */
public class WXBannerAd extends WXComponent<FrameLayout> {
    private static final String TAG = "WXBannerAd";

    /**
     * Width of the full screen in Weex units, used to scale the script's width to pixels.
     */
    private final int WX_MAX_W = 750;
    private FrameLayout frameLayout;
    private String adType = "";
    private String adId = "";
    private String navId = "";
    private String index = "";
    private String from = "";
    private int viewWidth = 0;
    /**
     * Width as given by the script, in Weex units; viewWidth holds the same width in pixels.
     */
    private int wxWidth = 0;
    /**
     * Post of the last request, kept so a dialog ad can be released when the frame leaves the
     * window.
     */
    private AdPost curPostId; // banner 广告位的Id
    private final CountTrigger initLoadAdTrigger;
    private final BannerAddListener adListener;


    public WXBannerAd(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        initLoadAdTrigger = new CountTrigger(2, this::showAd);
        adListener = new BannerAddListener();
    }

    public WXBannerAd(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        initLoadAdTrigger = new CountTrigger(2, this::showAd);
        adListener = new BannerAddListener();
    }

    public WXBannerAd(WXSDKInstance instance, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
        super(instance, wxvContainer, basicComponentData);
        initLoadAdTrigger = new CountTrigger(2, this::showAd);
        adListener = new BannerAddListener();
    }

    public WXBannerAd(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
        initLoadAdTrigger = new CountTrigger(2, this::showAd);
        adListener = new BannerAddListener();
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // One of the two count-downs the trigger needs; the other comes from the data property.
        initLoadAdTrigger.countDown();
    }

    @Override
    public void destroy() {
        super.destroy();
    }



    @WXComponentProp(name = "data")
    public void setBannerAd(String adJsonStr) {
        parseJson(adJsonStr);
        // Counts down even when parsing failed, so fields keep their earlier values.
        initLoadAdTrigger.countDown();
    }

    @JSMethod
    public void update(String adjsonStr){
        if (!TextUtils.isEmpty(adjsonStr)) {
            parseJson(adjsonStr);
        }
        // Calls showAd directly, not through the trigger, so it runs even if the count has not
        // been reached; an empty string keeps the current fields.
        showAd();
    }

    /**
     * Any parse error is swallowed and leaves the fields already read in place.
     */
    private void parseJson(String jsonContent) {
        try {
            JSONObject json = new JSONObject(jsonContent);
            adType = json.optString("adType");
            adId = json.optString("");
            navId = json.optString("navId");
            index = json.optString("index");
            from = json.optString("from");
            wxWidth = json.optInt("width");
            // Scales Weex units to pixels, for example width 375 on a 1080-pixel screen gives
            // 375*1080/750 = 540, using integer division.
            viewWidth = wxWidth * DisplayUtils.screenWidth / WX_MAX_W;
        } catch (Exception e) {
        }
    }

    private void showAd() {
        // The host view does not exist yet, so nothing can be sized or attached.
        if (frameLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // A view not yet added to a parent may have no layout params, so new ones are made with
        // the scaled width and wrapped height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = viewWidth;
        }
        frameLayout.setLayoutParams(params);

        // Any other "from" value only resizes the frame and loads nothing.
        if ("channel".equals(from)) {
            loadChannelAd();
        } else if ("dialog".equals(from)) {
            loadDialogAd();
        }
    }

    private void loadChannelAd() {
        // Types "0" and "-1", and empty fields, mean no ad for this slot.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(adType) || "0".equals(adType) || "-1".equals(adType)) {
            return;
        }

        BannerAdRequest request = null;
        if ("1".equals(adType)) {
            // The location key joins navId and index, for example navId "12" and index "3" give
            // "12_3".
            curPostId = AdPostManager.getInstance().getBannerPost(adId, navId + "_" + index);
            request = new BannerAdRequest(curPostId, adListener);
        } else if ("2".equals(adType)) {
            curPostId = AdPostManager.getInstance().getSizedBannerPost(adId,navId + "_" + index);
            request = new SizedBannerAdRequest(curPostId, adListener) {
                @Override
                public int getWidth() {
                    return viewWidth;
                }

                @Override
                public int getHeight() {
                    // Height 0 is passed together with the scaled width.
                    return 0;
                }
            };
        }

        // Any adType other than "1" or "2" leaves the request null and nothing is shown.
        if (request == null) {
            return;
        }
        UserManager.getInstance().showBannerAd(request, getHostView());
    }

    private void loadDialogAd() {
        DialogAdConfig adConfig = AdConfigManager.getInstance().getDialogAdConfig();
        if (adConfig == null) {
            return;
        }

        // The value is the banner type, 1 for a plain banner and 2 for a sized one, despite the
        // variable's name.
        int height = adConfig.getBannerType();
        BannerAdRequest request = null;
        if (1 == height) {
            curPostId = AdPostManager.getInstance().getBannerPost("", "AD_LOCATE_WEEX_DIALOG_BANNER");
            request = new BannerAdRequest(curPostId, adListener);
        } else if (2 == height) {
            curPostId = AdPostManager.getInstance().getSizedBannerPost("", "AD_LOCATE_WEEX_DIALOG_BANNER");

            // 自适应banner
            request = new SizedBannerAdRequest(curPostId, adListener) {
                @Override
                public int getHeight() {
                    // Height is a third of the screen width, for example 360 on a 1080-pixel
                    // screen.
                    return (int) (DisplayUtils.screenWidthFloat / 3.0F);
                }

                @Override
                public int getWidth() {
                    return viewWidth;
                }
            };
        }
        if (request != null) {
            UserManager.getInstance().showBannerAd(request, getHostView());
        }

    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // The frame is created once and reused, so showAd and the ad requests always work on the
        // same view.
        if(frameLayout == null){
            frameLayout = new RoundCornerLayout(context){
                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    Logger.info(TAG,"onDetachedFromWindow()：from=" + from);
                    // Only dialog ads are released on detach; channel ads keep their post.
                    if ("dialog".equals(from) && curPostId != null) {
                        UserManager.getInstance().releaseBannerAd(curPostId);
                    }
                }
            };
        }
        return frameLayout;
    }

    /* 广告回调*/
    private class BannerAddListener implements BannerAdRequest.BannerAdListener{

        @Override
        public void onAdLoadSuc() {

        }

        @Override
        public void onAdLoadFail(int errorCode, String errorMessage) {
            Logger.info(TAG,"onAdLoadFail");
            fireEvent("adFail");
        }

        @Override
        public void onAdShow(int width, int height) {
            Logger.info(TAG, width +""+ height);
            // Converts the shown pixel height back to Weex units, for example height 300 with
            // wxWidth 750 and viewWidth 1080 gives 300*750/1080 = 208.
            final int tempHeiht = (height * wxWidth) / viewWidth;
            Map<String, Object> param = new HashMap<>();
            param.put("height", tempHeiht );
            fireEvent("adFinish", param);
            // Width and converted height are joined with no separator, so 1080 and 208 become
            // "1080208".
            AdReporter.report(width + ""+ tempHeiht,2);
        }

        @Override
        public void onAdShowFail() {
            fireEvent("adFail");
        }

        /**
         * 广告关闭
         */
        @Override
        public void onAdClose() {
            // Tells the script the user closed the ad so it can react.
            fireEvent("adClose");
        }
    }
}
