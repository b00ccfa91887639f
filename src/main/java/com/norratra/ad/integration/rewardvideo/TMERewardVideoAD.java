package com.norratra.ad.integration.rewardvideo;

import android.content.Context;

import com.norratra.ad.adapter.common.stat.MadReportEvent;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.core.model.AdEvent;
import com.norratra.ad.init.AdListener;
import com.norratra.ad.operation.external.AdError;
import com.norratra.ad.integration.AudioContext;
import com.norratra.ad.reward.RewardADListenerForwarder;
import com.norratra.ad.reward.web.listener.MainThreadRewardListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The host's reward video ad of one ad position: loads it through the position's controller
 * (RewardViewControllerFactory), shows it, and tells the host's listener what the ad does (loaded,
 * shown, reward, closed, error; no fill is an error).
 */
public class TMERewardVideoAD {

    private final RewardVideoController controller;

    private final String posId;

    public TMERewardVideoAD(Context context, String posId, RewardADListener listener) {
        controller = RewardViewControllerFactory.INSTANCE.create(context, posId);
        this.posId = posId;
        setRewardAdListener(listener);
    }

    /**
     * The listener that hears this ad from now on, in place of the one given before; it hears
     * each event on the main thread (MainThreadRewardListener, which logs it under the position).
     * With no listener the forwarder drops every event.
     */
    public void setRewardAdListener(RewardADListener listener) {
        RewardADListener onMainThread = listener == null ? null : new MainThreadRewardListener(listener, posId);
        controller.setAdListener(new EventDispatcher(new RewardADListenerForwarder(onMainThread)));
    }

    /**
     * Hands the controller's events to the forwarder by kind: the load's success and failure (its
     * code and message), exposure, click, and the ad's other events.
     */
    private static final class EventDispatcher implements AdListener {
        private final RewardADListenerForwarder forwarder;

        EventDispatcher(RewardADListenerForwarder forwarder) {
            this.forwarder = forwarder;
        }

        @Override
        public void onAdEvent(AdEvent event) {
            switch (event.getType()) {
                case AdEvent.LOAD_SUCCESS:
                    forwarder.onAdLoaded(event);
                    break;
                case AdEvent.LOAD_FAIL:
                    forwarder.onAdError(new AdError(event.getParams().getInt(AdEvent.ERROR_CODE, 0),
                            event.getParams().getString(AdEvent.ERROR_MSG, "")));
                    break;
                case AdEvent.EXPOSE:
                    forwarder.onAdExposed();
                    break;
                case AdEvent.CLICK:
                    forwarder.onAdClicked();
                    break;
                default:
                    forwarder.onAdEvent(event);
                    break;
            }
        }
    }

    public void setLoadAdParams(LoadAdParams params) {
        controller.setLoadAdParams(params);
    }

    public void setAudioContext(AudioContext audioContext) {
        controller.setAudioContext(audioContext);
    }

    public void loadAD() {
        controller.loadAD();
    }

    public void showAD(Context context) {
        controller.showAD(context);
    }

    public void closeAD() {
        controller.closeAD();
    }

    public void cacheCurrentAd() {
        controller.cacheCurrentAd();
    }

    public void removeCacheAd() {
        controller.removeCacheAd();
    }

    public boolean isAdValid() {
        return controller.isAdValid();
    }

    public boolean hasShown() {
        return controller.hasShown();
    }

    public Object getExtra(String key) {
        return controller.getExtra(key);
    }

    /** The token the ad's server checks a reward against. */
    public String getVerifyContent() {
        return controller.getVerifyContent();
    }

    public String getCustomParams() {
        return controller.getCustomParams();
    }

    public void reportEvent(MadReportEvent event) {
        controller.reportEvent(event);
    }

    public void setCustomFlowInfo(JSONObject info) {
        controller.setCustomFlowInfo(info);
    }

    public void setRewardPass(String rewardPass) {
        controller.setRewardPass(rewardPass);
    }

    public void setRewardPassExt(String rewardPass) {
        controller.setRewardPassExt(rewardPass);
    }

    public void setReportPassThroughMap(HashMap<String, Object> reportExtra) {
        controller.setReportPassThroughMap(reportExtra);
    }
}
