/*
 * Holds a native ad's network entry, its load params and its receiver of the SDK's events, and
 * declares the members each network's subclass fills in. Abstract members must be given by every
 * concrete subclass; the rest default to null, 0, false or doing nothing. The public calls pass
 * through layers of overridable methods, so a subclass can override whichever layer matches its
 * network's names: bindViews to bindNativeAdView to registerNativeAdView, bindMediaView to
 * playVideo to bindVideoMedia, and getAdaptData to getViewFactory to getMediaViewCreator. Events
 * that reach the receiver go to processCallBackMap, which does nothing unless a subclass overrides
 * it.
 */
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
    /**
     * The ad network entry the ad was loaded for, set once in the constructor.
     */
    public final AdNetworkEntry adNetworkEntry;
    /**
     * The load's params, which getLoadAdParamsValue reads back by key.
     */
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
            // Each event is passed on without filtering, so any choice between events is left to
            // the subclass's processCallBackMap. The receiver exists from construction, so it is
            // there before anything registers it.
            processCallBackMap(intent);
        }
    });

    /**
     * Stores both values as given. Nothing here registers the receiver or sets
     * eventManagerRegistered.
     */
    public BaseNativeAdAsset(AdNetworkEntry entry, Params params) {
        this.adNetworkEntry = entry;
        this.params = params;
    }

    /**
     * Binds the ad to the host's container: the subclass's own binding (bindNativeAdView).
     */
    public void bindViews(TMENativeAdContainer container, TMENativeAdTemplate template,
                          FrameLayout.LayoutParams closeAdParams, TMENativeAdEventListener listener) {
        // If neither bindNativeAdView nor registerNativeAdView is overridden, the binding does
        // nothing and the listener hears nothing.
        bindNativeAdView(container, template, closeAdParams, listener);
    }

    /**
     * Plays the ad's video in the host's view: the subclass's own player (playVideo).
     */
    public void bindMediaView(ViewGroup mediaContainer, TMEMediaOption tmeMediaOption, TMEVideoListener listener) {
        // If neither playVideo nor bindVideoMedia is overridden, no video plays and the listener
        // is never called.
        playVideo(mediaContainer, tmeMediaOption, listener);
    }

    /**
     * What the container adapts to before the binding: the factory of the ad's own view (null when
     * the ad has none).
     */
    public Function1<Context, ViewGroup> getAdaptData() {
        // When no layer of the factory chain is overridden, this is null.
        return getViewFactory();
    }

    /** The factory of the ad's own view (Pangle's name: getMediaViewCreator); none by default. */
    public Function1<Context, ViewGroup> getViewFactory() {
        return getMediaViewCreator();
    }

    /**
     * The lowest layer of the factory chain, null unless a subclass overrides it.
     */
    public Function1<Context, ViewGroup> getMediaViewCreator() {
        return null;
    }

    /** Binds the ad to the host's container (Pangle's name: registerNativeAdView). */
    protected void bindNativeAdView(TMENativeAdContainer container, TMENativeAdTemplate template,
                                             FrameLayout.LayoutParams params, TMENativeAdEventListener listener) {
        registerNativeAdView(container, template, params, listener);
    }

    /**
     * Left empty so that a subclass overriding bindNativeAdView does not have to give it.
     */
    protected void registerNativeAdView(TMENativeAdContainer container, TMENativeAdTemplate template,
                                             FrameLayout.LayoutParams params, TMENativeAdEventListener listener) {
    }

    /** Plays the ad's video in the host's view (Pangle's name: bindVideoMedia). */
    protected void playVideo(ViewGroup mediaContainer, TMEMediaOption tmeMediaOption, TMEVideoListener listener) {
        bindVideoMedia(mediaContainer, tmeMediaOption, listener);
    }

    /**
     * Left empty so that a subclass overriding playVideo does not have to give it.
     */
    protected void bindVideoMedia(ViewGroup mediaContainer, TMEMediaOption tmeMediaOption, TMEVideoListener listener) {
    }

    /**
     * Gets every event the receiver hears; the base ignores them.
     */
    public void processCallBackMap(Intent intent) {
    }

    /**
     * The base neither binds a template nor tells the listener anything.
     */
    public void bindTemplate(TMENativeAdContainer container, TMETemplateParams templateAdParams, TMENativeAdTemplateListener listener) {
    }

    public AdCardDelegate buildAdCardCardDelegate() {
        // Null means the ad has no card delegate, which is the base's answer.
        return null;
    }

    public VideoPlayTracker buildMadPlayTrackHandler() {
        // Null means the ad has no MAD play tracker, which is the base's answer.
        return null;
    }

    public void callOnClick(String extJson) {
    }

    public boolean canShowEndcard() {
        return false;
    }

    /**
     * As an abstract member, this must be given by every concrete subclass.
     */
    public abstract boolean canShowMidcard();

    public void changeTemplateContainerSize(int width, int height) {
    }

    public boolean checkExpoLimit() {
        return false;
    }

    public abstract void closeAction(boolean flag);

    public boolean enableClose() {
        return false;
    }

    public abstract NativeAdType getADType();

    public abstract int getAdHeight();

    public abstract String getAdId();

    public int getAdInterval() {
        // Number getters in the base return 0 and object getters return null. A 0 or null that
        // comes from here means the subclass gave no value.
        return 0;
    }

    public abstract String getAdLogoText();

    public abstract String getAdNetworkType();

    public String getAdTag() {
        return null;
    }

    public abstract int getAdWidth();

    public abstract int getAppCommentNum();

    public abstract int getAppScore();

    public abstract int getAppSize();

    public abstract String getAudioAdAlbumUrl();

    public abstract String getAudioAdSinger();

    public String getAudioAdSingerId() {
        return null;
    }

    public abstract String getAudioAdSongId();

    public abstract String getAudioAdSongName();

    public abstract int getAudioAdType();

    public abstract String getAudioAdUrl();

    public abstract TMEAudioAdVolume getAudioAdVolume();

    public abstract TMEImage getButtonImage();

    public abstract String getButtonText();

    public int getClickArea() {
        return 0;
    }

    public abstract String getCoverColor();

    public int getDataType() {
        return 0;
    }

    public abstract String getDescription();

    public abstract int getDownloadProgress();

    public abstract int getDownloadStatus();

    public abstract Object getExtra(String key);

    public String getFinishedRewardText() {
        return null;
    }

    public String getFinishedRewardToast() {
        return null;
    }

    public int getFirstInsertPosition() {
        return 0;
    }

    public String getForecastBtnTxt() {
        return null;
    }

    /**
     * Returns Integer rather than int so that null can mean no forecast duration.
     */
    public Integer getForecastDuration() {
        return null;
    }

    public String getForecastTxt() {
        return null;
    }

    public abstract TMEImage getFreezeImage();

    public abstract TMEImage getIconImage();

    public abstract int getImageAdDisplayTime();

    public abstract List<TMEImage> getImageList();

    public abstract int getImageTxtClickRewardTime();

    public Map<String, Object> getInteractiveInfo() {
        return null;
    }

    public NativeAdInteractiveType getInteractiveType() {
        return null;
    }

    public NativeAdInteractiveWidget getInteractiveWidget(NativeAdInteractiveType type) {
        return null;
    }

    public String getLandingPageUrl() {
        return null;
    }

    /**
     * A value the ad was loaded with (its load params); null when the load had none under key.
     */
    public Object getLoadAdParamsValue(String key) {
        return params.get(key);
    }

    public String getModuleTitle() {
        return null;
    }

    public TMETagMsg getPodcastAdTag() {
        return null;
    }

    public String getPosId() {
        return null;
    }

    public int getRewardDuration() {
        return 0;
    }

    public abstract String getRewardText();

    public abstract int getRewardTime();

    public abstract String getRewardTitle();

    public String getServerSeq() {
        return null;
    }

    public abstract int getSongMinLeftShowAdTime();

    public abstract String getSource();

    public abstract int getStartPlayTime();

    /**
     * A boxed array, null in the base.
     */
    public Long[] getSubAdList() {
        return null;
    }

    public String getSubPosId() {
        return null;
    }

    public Object getTemplateWidget() {
        return null;
    }

    public ArrayList<TMETimelineComponentInfo> getTimelineComponentInfo() {
        return null;
    }

    public abstract String getTitle();

    public String getUnfinishedRewardText() {
        return null;
    }

    public String getVerifyContent() {
        return null;
    }

    /**
     * Returns Integer so it can be null, unlike getClickArea, whose int defaults to 0.
     */
    public abstract Integer getVideoClickArea();

    public Bitmap getVideoLastFrameBitmap() {
        // Null means no last frame is kept, the base's default.
        return null;
    }

    public String getVideoPlaySeq() {
        return null;
    }

    public boolean getVoiceMuteShow() {
        return false;
    }

    public boolean isAppAd() {
        return false;
    }

    public boolean isContractAd() {
        return false;
    }

    public boolean isEndcardShowing() {
        return false;
    }

    public boolean isFreeMode() {
        return false;
    }

    public boolean isInteractiveAd() {
        return false;
    }

    public boolean isLowThresholdAd() {
        return false;
    }

    public abstract boolean isShowAdMark();

    public boolean isTemplateAd() {
        return false;
    }

    public abstract boolean isTimeValid();

    public boolean isVipEarningModeAd() {
        return false;
    }

    public boolean needShowForecast() {
        return false;
    }

    /**
     * The base drops scroll notices.
     */
    public void notifyOnScrolled(int dx, int dy) {
    }

    /**
     * The base drops visibility notices.
     */
    public void notifyVisibilityChanged(boolean visible) {
    }

    /**
     * An event of the host about the ad (e.g. "ad_close"); the subclass handles those of its ads,
     * the base none.
     */
    public void onEvent(String event, Map<String, Object> map) {
    }

    /**
     * The base ignores MAD report events; the host's events come through onEvent instead.
     */
    public void onMadEvent(MadReportEvent madReportEvent) {
    }

    public void pauseMidcardExpose(boolean animation) {
    }

    public abstract void pauseVideo();

    public abstract void preloadImage(ValueCallback<Boolean> callBack);

    public abstract void preloadImageFromUrl(List<String> urlList, ValueCallback<Boolean> listener);

    public abstract void preloadVideo(TMEVideoPreloadListener listener);

    /**
     * Both preloadVideo overloads are abstract, so a subclass must give each one. Nothing here
     * makes the short overload call the long one.
     */
    public abstract void preloadVideo(TMEVideoPreloadListener listener, Integer preloadVideoType, Long partPreDownloadMinSize, Long partPreDownloadMs);

    public abstract void registerDownloadListener(TMEDownloadListener listener);

    /**
     * Abstract, so the subclass decides when its release posts the base's part. Until that part
     * runs, the receiver stays registered if it was.
     */
    public abstract void release();

    public void resumeMidcardExpose(boolean animation) {
    }

    public abstract void resumeVideo();

    public abstract void setAdExtCallBack(TMEADExtCallBack extCallBack);

    public void setAudioContext(AudioContext context) {
    }

    public void setClickArea(boolean isClickAreaEnable) {
    }

    public abstract void setCloseDialogText(String title, String desc, String confirmBtnText, String cancelBtnText);

    public void setCommonAction(String action, Object args) {
    }

    public abstract void setCustomCloseDialog(View view);

    /**
     * The base ignores the host's loading view.
     */
    public void setCustomLoadingView(LoadingIndicator loadingIndicator) {
    }

    /**
     * The base drops this feed position and the other two below, while setFeedIndex is abstract
     * and every concrete subclass must take it.
     */
    public void setFeedClientPosition(int position) {
    }

    public void setFeedExpPosition(int position) {
    }

    public abstract void setFeedIndex(int index);

    public void setFeedRankPosition(int position) {
    }

    public void setInteractiveListener(NativeAdInteractiveListener interactiveListener) {
    }

    public void setInteractiveParams(Map<String, Object> params) {
    }

    public abstract void setMediaMute(boolean mute);

    public boolean showSmallBanner() {
        return false;
    }

    public abstract void startVideo();

    public abstract void stopVideo();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void vlEventPost(String eventId, Map<String, Object> params) {
    }

}
