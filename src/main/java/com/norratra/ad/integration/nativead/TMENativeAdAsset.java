/*
 * Declares the contract of one loaded native ad as TMENativeAdListener.onAdLoaded and
 * TMES2SNativeAd's parse methods hand it to the host. The host reads its material through the
 * getters and binds it either with bindViews (a TMENativeAdContainer, a TMENativeAdTemplate of
 * click and creative views, and a TMENativeAdEventListener) or with bindTemplate
 * (TMETemplateParams and one TMENativeAdTemplateListener). Video attaches with bindMediaView and
 * is driven by the start, pause, resume and stop calls, while interactive widgets, download
 * listeners and extra callbacks attach through setters.
 */
package com.norratra.ad.integration.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import com.norratra.ad.ams.exposure.VideoPlayTracker;
import com.norratra.ad.integration.AudioContext;
import com.norratra.ad.integration.TMEDownloadListener;
import com.norratra.ad.integration.TMEImage;
import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.integration.TMETagMsg;
import com.norratra.ad.integration.TMEVideoListener;
import com.norratra.ad.integration.TMEVideoPreloadListener;
import com.norratra.ad.loading.LoadingIndicator;
import com.norratra.ad.tme.render.card.AdCardDelegate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function1;

import com.norratra.ad.adapter.common.stat.MadReportEvent;

/**
 * One loaded native ad as the host sees it: its form and network, its validity and placement
 * hints, and its video's play state.
 */
public interface TMENativeAdAsset {
    /**
     * Returns one of the seventeen NativeAdType forms (image, banner, video, VL template, mask or
     * card), which the host can use to pick its layout.
     */
    NativeAdType getADType();

    /** "AMS", "MAD" and "TME" are the SDK's own networks; anything else is an outside one. */
    String getAdNetworkType();

    /**
     * The value comes back untyped, so the caller casts it to what it expects for that key.
     */
    Object getExtra(String key);

    /** The token the ad server gave this ad, which the page checks a reward against. */
    String getVerifyContent();

    /** The server sequence of the request that brought this ad. */
    String getServerSeq();

    boolean isTimeValid();

    boolean canShowMidcard();

    int getFirstInsertPosition();

    int getAdInterval();

    void resumeVideo();

    void pauseVideo();

    void release();

    /** Reports one event of this ad (expose, click, feedback, ...) by its action. */
    void onMadEvent(MadReportEvent madReportEvent);

    int getAppCommentNum();
    int getAppScore();
    int getAppSize();
    String getDescription();
    int getDownloadProgress();
    int getDownloadStatus();
    TMEImage getIconImage();
    TMEImage getButtonImage();
    List<TMEImage> getImageList();
    String getTitle();
    String getButtonText();
    String getLandingPageUrl();
    boolean isAppAd();
    boolean isLowThresholdAd();
    void setClickArea(boolean isClickAreaEnable);
    int getDataType();
    boolean isTemplateAd();
    String getAdId();
    String getPosId();
    String getAdTag();
    String getAdLogoText();
    String getVideoPlaySeq();
    String getCoverColor();
    void setMediaMute(boolean mute);
    String getModuleTitle();
    /**
     * Boxed, unlike getClickArea's int, so a caller must allow for null before unboxing.
     */
    Integer getVideoClickArea();
    boolean canShowEndcard();
    boolean enableClose();
    int getClickArea();
    int getAdWidth();
    int getAdHeight();
    String getForecastTxt();
    String getForecastBtnTxt();
    /**
     * Also boxed: unboxing it straight into an int throws NullPointerException when it is null.
     */
    Integer getForecastDuration();
    boolean needShowForecast();
    TMEImage getFreezeImage();
    Object getLoadAdParamsValue(String key);
    String getUnfinishedRewardText();
    String getFinishedRewardText();
    String getFinishedRewardToast();
    int getRewardTime();
    int getImageAdDisplayTime();
    String getSubPosId();
    int getRewardDuration();
    int getImageTxtClickRewardTime();
    String getRewardTitle();
    String getRewardText();
    int getStartPlayTime();
    boolean isVipEarningModeAd();
    String getSource();
    TMETagMsg getPodcastAdTag();
    int getAudioAdType();
    String getAudioAdUrl();
    String getAudioAdSongName();
    String getAudioAdSinger();
    int getSongMinLeftShowAdTime();
    String getAudioAdSongId();
    String getAudioAdSingerId();
    String getAudioAdAlbumUrl();
    boolean checkExpoLimit();
    boolean isEndcardShowing();
    AudioContext getAudioContext();
    void startVideo();
    void setAudioContext(AudioContext context);
    void changeTemplateContainerSize(int width, int height);
    void callOnClick(String action);
    void setCommonAction(String action, Object args);
    VideoPlayTracker buildMadPlayTrackHandler();
    AdCardDelegate buildAdCardCardDelegate();
    boolean isContractAd();
    Long[] getSubAdList();
    boolean isShowAdMark();
    void setFeedExpPosition(int feedExpPosition);
    void setFeedClientPosition(int feedClientPosition);
    void setFeedRankPosition(int feedRankPosition);
    void setCloseDialogText(String title, String desc, String confirmBtnText, String cancelBtnText);
    void setFeedIndex(int feedIndex);
    /**
     * A TMEAudioAdVolume built without values reads 0.0 for gain, peak and LRA, so all-zero fields
     * look the same as an unset volume.
     */
    TMEAudioAdVolume getAudioAdVolume();
    void setCustomCloseDialog(View view);
    void pauseMidcardExpose(boolean pauseVideoPlay);
    void resumeMidcardExpose(boolean resumeVideoPlay);
    Bitmap getVideoLastFrameBitmap();
    boolean showSmallBanner();
    void vlEventPost(String eventId, Map<String, Object> params);
    NativeAdInteractiveType getInteractiveType();
    boolean isInteractiveAd();
    Map<String, Object> getInteractiveInfo();
    /**
     * NativeAdInteractiveType declares only SHAKE, so that is the one type to ask for; the host
     * places and starts the returned widget itself.
     */
    NativeAdInteractiveWidget getInteractiveWidget(NativeAdInteractiveType type);
    void setInteractiveParams(Map<String, Object> params);
    void setInteractiveListener(NativeAdInteractiveListener interactiveListener);
    void stopVideo();
    void closeAction(boolean closeFromVideo);
    void onEvent(String event);
    void onEvent(String event, Map<String, Object> params);
    void notifyOnScrolled(int dx, int dy);
    void registerDownloadListener(TMEDownloadListener listener);
    /**
     * Every TMEADExtCallBack method is empty except canShowFloatView, which returns true, so a
     * host overrides just the callbacks it wants and must override that one to forbid floating
     * views.
     */
    void setAdExtCallBack(TMEADExtCallBack extCallBack);
    boolean isFreeMode();
    /**
     * The TMENativeAdTemplate argument supplies the click views (clickViewList) and the creative
     * views (creativeViewList), and it passes card clicks from appendCardClick to its
     * WidgetClickListener; TMENativeAdContainer.adapt leaves the container as it is when the same
     * asset comes again.
     */
    void bindViews(TMENativeAdContainer container, TMENativeAdTemplate clickableViewIds, FrameLayout.LayoutParams logoLayout, TMENativeAdEventListener listener);
    Object getTemplateWidget();
    boolean getVoiceMuteShow();
    ArrayList<TMETimelineComponentInfo> getTimelineComponentInfo();
    void bindMediaView(ViewGroup mediaContainer, TMEVideoListener listener);
    void bindMediaView(ViewGroup mediaContainer, TMEMediaOption tmeMediaOption, TMEVideoListener listener);
    void preloadVideo(TMEVideoPreloadListener listener);
    /**
     * The three tuning values are boxed, so any of them can be passed as null; the one-argument
     * overload takes none of them.
     */
    void preloadVideo(TMEVideoPreloadListener listener, Integer preloadVideoType, Long partPreDownloadMinSizeKB, Long partPreDownloadTimeoutMS);
    void preloadImage(ValueCallback<Boolean> callBack);
    void preloadImageFromUrl(List<String> imageUrlList, ValueCallback<Boolean> listener);
    void notifyVisibilityChanged(boolean isVisible);
    /**
     * TMENativeAdTemplateListener extends TMEADExtCallBack and implements TMEVideoListener and
     * TMENativeAdEventListener, so this one object hears video, ad events and extra callbacks;
     * TMETemplateParams.containerHeight is 0 px unless set.
     */
    void bindTemplate(TMENativeAdContainer container, TMETemplateParams templateAdParams, TMENativeAdTemplateListener listener);
    void setCustomLoadingView(LoadingIndicator loadingView);
}
