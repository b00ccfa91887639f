package com.norratra.ad.nativead.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.norratra.ad.adapter.common.stat.MadReportEvent;
import com.norratra.ad.ams.exposure.VideoPlayTracker;
import com.norratra.ad.core.model.AdNetworkEntry;
import com.norratra.ad.init.Params;
import com.norratra.ad.integration.AudioContext;
import com.norratra.ad.integration.TMEDownloadListener;
import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMETagMsg;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.TMEVideoPreloadListener;
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener;
import com.norratra.ad.integration.nativead.NativeAdInteractiveType;
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget;
import com.norratra.ad.integration.nativead.NativeAdType;
import com.norratra.ad.integration.nativead.TMEADExtCallBack;
import com.norratra.ad.integration.nativead.TMEAudioAdVolume;
import com.norratra.ad.integration.nativead.TMENativeAdContainer;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.integration.nativead.TMENativeAdTemplate;
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener;
import com.norratra.ad.integration.nativead.TMETemplateParams;
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo;
import com.norratra.ad.loading.LoadingIndicator;
import com.norratra.ad.tme.render.card.AdCardDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * The SDK's own form of one native ad (NativeAdAsset for the MAD ads, PangleNativeAd for Pangle's):
 * its content, its views and video, and what the host tells it. The host sees it through
 * NativeAdAssetWrapper (TMENativeAdAsset). Built for an ad network entry with the load's params.
 */
public abstract class BaseNativeAdAsset {
    public final AdNetworkEntry adNetworkEntry;
    public final Params params;

    /**
     * Whether receiverRef's receiver is registered with the SDK's event manager (BroadcastManager),
     * which the subclass does once it has a host callback; BaseNativeAdAssetRunnable unregisters it
     * when the asset is released.
     */
    public volatile boolean eventManagerRegistered;

    /**
     * The receiver of the SDK's "TME_AD_FILTER" events (a landing page's video state as it closes,
     * AmsVideoReceiver), which hands each to processCallBackMap.
     */
    public final AtomicReference<BroadcastReceiver> receiverRef = new AtomicReference<>(new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallBackMap(intent);
        }
    });

    public BaseNativeAdAsset(AdNetworkEntry entry, Params params) {
        this.adNetworkEntry = entry;
        this.params = params;
    }

    /**
     * Binds the ad to the host's container: the subclass's own binding (bindNativeAdView).
     */
    public void bindViews(TMENativeAdContainer container, TMENativeAdTemplate template,
                          FrameLayout.LayoutParams closeAdParams, TMENativeAdEventListener listener) {
        bindNativeAdView(container, template, closeAdParams, listener);
    }

    /**
     * Plays the ad's video in the host's view: the subclass's own player (playVideo).
     */
    public void bindMediaView(ViewGroup mediaContainer, TMEMediaOption tmeMediaOption, TMEVideoListener listener) {
        playVideo(mediaContainer, tmeMediaOption, listener);
    }

    /**
     * What the container adapts to before the binding: the factory of the ad's own view (null when
     * the ad has none).
     */
    public Function1<Context, ViewGroup> getAdaptData() {
        return getViewFactory();
    }

    public abstract Function1<Context, ViewGroup> getViewFactory();

    protected abstract void bindNativeAdView(TMENativeAdContainer container, TMENativeAdTemplate template,
                                             FrameLayout.LayoutParams params, TMENativeAdEventListener listener);

    protected abstract void playVideo(ViewGroup mediaContainer, TMEMediaOption tmeMediaOption, TMEVideoListener listener);

    public abstract void processCallBackMap(Intent intent);

    public abstract void bindTemplate(TMENativeAdContainer container, TMETemplateParams templateAdParams, TMENativeAdTemplateListener listener);

    public abstract AdCardDelegate buildAdCardCardDelegate();

    public abstract VideoPlayTracker buildMadPlayTrackHandler();

    public abstract void callOnClick(String extJson);

    public abstract boolean canShowEndcard();

    public abstract boolean canShowMidcard();

    public abstract void changeTemplateContainerSize(int width, int height);

    public abstract boolean checkExpoLimit();

    public abstract void closeAction(boolean flag);

    public abstract boolean enableClose();

    public abstract NativeAdType getADType();

    public abstract int getAdHeight();

    public abstract String getAdId();

    public abstract int getAdInterval();

    public abstract String getAdLogoText();

    public abstract String getAdNetworkType();

    public abstract String getAdTag();

    public abstract int getAdWidth();

    public abstract int getAppCommentNum();

    public abstract int getAppScore();

    public abstract int getAppSize();

    public abstract String getAudioAdAlbumUrl();

    public abstract String getAudioAdSinger();

    public abstract String getAudioAdSingerId();

    public abstract String getAudioAdSongId();

    public abstract String getAudioAdSongName();

    public abstract int getAudioAdType();

    public abstract String getAudioAdUrl();

    public abstract TMEAudioAdVolume getAudioAdVolume();

    public abstract TMEImage getButtonImage();

    public abstract String getButtonText();

    public abstract int getClickArea();

    public abstract String getCoverColor();

    public abstract int getDataType();

    public abstract String getDescription();

    public abstract int getDownloadProgress();

    public abstract int getDownloadStatus();

    public abstract Object getExtra(String key);

    public abstract String getFinishedRewardText();

    public abstract String getFinishedRewardToast();

    public abstract int getFirstInsertPosition();

    public abstract String getForecastBtnTxt();

    public abstract Integer getForecastDuration();

    public abstract String getForecastTxt();

    public abstract TMEImage getFreezeImage();

    public abstract TMEImage getIconImage();

    public abstract int getImageAdDisplayTime();

    public abstract List<TMEImage> getImageList();

    public abstract int getImageTxtClickRewardTime();

    public abstract Map<String, Object> getInteractiveInfo();

    public abstract NativeAdInteractiveType getInteractiveType();

    public abstract NativeAdInteractiveWidget getInteractiveWidget(NativeAdInteractiveType type);

    public abstract String getLandingPageUrl();

    /**
     * A value the ad was loaded with (its load params); null when the load had none under key.
     */
    public Object getLoadAdParamsValue(String key) {
        return params.get(key);
    }

    public abstract String getModuleTitle();

    public abstract TMETagMsg getPodcastAdTag();

    public abstract String getPosId();

    public abstract int getRewardDuration();

    public abstract String getRewardText();

    public abstract int getRewardTime();

    public abstract String getRewardTitle();

    public abstract String getServerSeq();

    public abstract int getSongMinLeftShowAdTime();

    public abstract String getSource();

    public abstract int getStartPlayTime();

    public abstract Long[] getSubAdList();

    public abstract String getSubPosId();

    public abstract Object getTemplateWidget();

    public abstract ArrayList<TMETimelineComponentInfo> getTimelineComponentInfo();

    public abstract String getTitle();

    public abstract String getUnfinishedRewardText();

    public abstract String getVerifyContent();

    public abstract Integer getVideoClickArea();

    public abstract Bitmap getVideoLastFrameBitmap();

    public abstract String getVideoPlaySeq();

    public abstract boolean getVoiceMuteShow();

    public abstract boolean isAppAd();

    public abstract boolean isContractAd();

    public abstract boolean isEndcardShowing();

    public abstract boolean isFreeMode();

    public abstract boolean isInteractiveAd();

    public abstract boolean isLowThresholdAd();

    public abstract boolean isShowAdMark();

    public abstract boolean isTemplateAd();

    public abstract boolean isTimeValid();

    public abstract boolean isVipEarningModeAd();

    public abstract boolean needShowForecast();

    public abstract void notifyOnScrolled(int dx, int dy);

    public abstract void notifyVisibilityChanged(boolean visible);

    /**
     * An event of the host about the ad (e.g. "ad_close"); the subclass handles those of its ads,
     * the base none.
     */
    public void onEvent(String event, Map<String, Object> map) {
    }

    public abstract void onMadEvent(MadReportEvent madReportEvent);

    public abstract void pauseMidcardExpose(boolean animation);

    public abstract void pauseVideo();

    public abstract void preloadImage(ValueCallback<Boolean> callBack);

    public abstract void preloadImageFromUrl(List<String> urlList, ValueCallback<Boolean> listener);

    public abstract void preloadVideo(TMEVideoPreloadListener listener);

    public abstract void preloadVideo(TMEVideoPreloadListener listener, Integer preloadVideoType, Long partPreDownloadMinSize, Long partPreDownloadMs);

    public abstract void registerDownloadListener(TMEDownloadListener listener);

    public abstract void release();

    public abstract void resumeMidcardExpose(boolean animation);

    public abstract void resumeVideo();

    public abstract void setAdExtCallBack(TMEADExtCallBack extCallBack);

    public abstract void setAudioContext(AudioContext context);

    public abstract void setClickArea(boolean isClickAreaEnable);

    public abstract void setCloseDialogText(String title, String desc, String confirmBtnText, String cancelBtnText);

    public abstract void setCommonAction(String action, Object args);

    public abstract void setCustomCloseDialog(View view);

    public abstract void setCustomLoadingView(LoadingIndicator loadingIndicator);

    public abstract void setFeedClientPosition(int position);

    public abstract void setFeedExpPosition(int position);

    public abstract void setFeedIndex(int index);

    public abstract void setFeedRankPosition(int position);

    public abstract void setInteractiveListener(NativeAdInteractiveListener interactiveListener);

    public abstract void setInteractiveParams(Map<String, Object> params);

    public abstract void setMediaMute(boolean mute);

    public abstract boolean showSmallBanner();

    public abstract void startVideo();

    public abstract void stopVideo();

    public abstract void vlEventPost(String eventId, Map<String, Object> params);

}
