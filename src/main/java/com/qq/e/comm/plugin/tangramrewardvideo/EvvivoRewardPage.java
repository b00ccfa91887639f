/*
 * Hosts a reward-video page whose UI is drawn by a RewardController and driven through the
 * RewardPageCallback methods this class implements. The ad list arrives as JSON strings in the
 * launching Intent and grows through fetches. Each entry is turned on demand into a RewardAdInfo,
 * which is serialized back to the controller by index. The ad at the presented index is kept in
 * adData, and playback, exposure, reward, click and status reports all read it, so onAdPresent
 * must run before those reports refer to a newly switched ad. A key-value store in one
 * shared-preferences file, fronted by two in-memory maps, lets the controller save, read and
 * remove ads by key, and clicks on cached ads are resolved through it.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.AntiSpamHelper;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickProcessor;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickViewRef;
import com.qq.e.comm.plugin.base.ad.clickcomponent.callback.ClickResultCallback;
import com.qq.e.comm.plugin.base.ad.clickcomponent.callback.ClickSource;
import com.qq.e.comm.plugin.base.ad.clickcomponent.result.ClickResultType;
import com.qq.e.comm.plugin.base.ad.feature.FeatureConfig;
import com.qq.e.comm.plugin.base.ad.listener.AdClickHelper;
import com.qq.e.comm.plugin.base.ad.listener.AdPlaybackListener;
import com.qq.e.comm.plugin.base.ad.model.AdExtra;
import com.qq.e.comm.plugin.base.ad.model.AdItem;
import com.qq.e.comm.plugin.base.ad.model.AdTrackInfo;
import com.qq.e.comm.plugin.base.ad.model.ProxyState;
import com.qq.e.comm.plugin.base.ad.report.ExposureReporter;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.config.ConfigUtil;
import com.qq.e.comm.plugin.monitor.key.ReportEventKey;
import com.qq.e.comm.plugin.monitor.param.ReportParam;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdOption;
import com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.FetchInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardFetcher;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.RewardController;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.callback.EvvivoShowCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.callback.RewardPageCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.model.RewardAdInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.model.RewardAdInfoUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.model.RewardEarnedEvent;
import com.qq.e.comm.plugin.tangramrewardvideo.evvivo.model.RewardError;
import com.qq.e.comm.plugin.tangramrewardvideo.report.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.NovelReaderPageLoader;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardCustomDialog;
import com.qq.e.comm.plugin.util.AdPreloadManager;
import com.qq.e.comm.plugin.util.AdTypeUtil;
import com.qq.e.comm.plugin.util.BridgeReport;
import com.qq.e.comm.plugin.util.CacheDirUtil;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.util.EventReporter;
import com.qq.e.comm.plugin.util.IntentKeys;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.MonitorUtil;
import com.qq.e.comm.plugin.util.VideoCacheUtil;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SharedPreferencedUtil;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvvivoRewardPage extends BaseRewardActivity implements ACTD, AdPlaybackListener, RewardPageCallback,
        ADLifeEventListener {

    /**
     * Passthrough string for the controller. It is first read from the Intent and then replaced by
     * each successful fetch, and it is attached to every RewardAdInfo built by index when
     * non-empty.
     */
    private String posPassthrough;
    /**
     * Latest playback position in ms, as set by tick, pause or completion. Read by reportVideoInfo
     * and getPlayedPosition.
     */
    private int playedPosition;
    /**
     * Created on the first show and dropped on destroy. Every event sent to it is guarded by a
     * null check.
     */
    private RewardController rewardController;
    /**
     * Raw JSON strings of every ad in index order: Intent entries first, then fetched ones
     * appended. The copy-on-write list lets the fetch callback append while other methods read by
     * index.
     */
    private List<String> adList = new CopyOnWriteArrayList<>();
    /**
     * Set on play completion and cleared when a play starts from zero. Back presses close the page
     * only while it is true.
     */
    private boolean rewardGranted = false;
    /**
     * Position at the previous pause or resume, sent with video info reports next to
     * playedPosition.
     */
    private int lastPlayedPosition;
    private String unmetText;
    private String hasDoneText;
    private String dialogTextPrimary;
    private String dialogTextSecondary;
    /**
     * Passed as the first argument of video info reports. It starts at 3 and becomes 2 once any
     * click has been processed.
     */
    private int reportType = 3;
    private String oneMoreText;
    /**
     * Number of ads that came in the Intent, so fetched ads are not counted. It is sent with every
     * built RewardAdInfo.
     */
    private int initialAdCount = 0;
    /**
     * Raw ad JSON read from the local store, keyed by adKey, so repeated reads skip the store. The
     * entry for a key is dropped whenever that key is saved or removed, and all entries go when
     * the store is cleared.
     */
    private final ConcurrentHashMap<String, String> dkAdStringCache = new ConcurrentHashMap<>();
    /**
     * Parsed RewardAdData built from cached strings, keyed by adKey. A hit here returns before the
     * cache switch or the store is consulted.
     */
    private final ConcurrentHashMap<String, RewardAdData> adCacheMap = new ConcurrentHashMap<>();
    /**
     * Created in onBeforeCreate and used only when a click arrives without valid anti-spam params.
     */
    private AntiSpamHelper antiSpamHelper;

    public EvvivoRewardPage(Activity activity) {
        super(activity);
    }

    /**
     * Copies ad data, page texts, template, video and cache-file info into a RewardAdInfo for the
     * controller. Setters for the same field run in order, so the later calls replace earlier
     * values: button texts from the data, the left text from the ad option and the title from the
     * detail. Any exception is logged and the partly filled object is still returned; only null
     * data yields null.
     */
    private RewardAdInfo buildAdInfo(RewardAdData data) {
        if (data == null) {
            return null;
        }
        RewardAdInfo rewardAdInfo = new RewardAdInfo();
        try {
            rewardAdInfo.setPosId(posId);
            rewardAdInfo.setTraceId(data.getTraceId());
            rewardAdInfo.setCl(data.getCl());
            rewardAdInfo.setAm(JsonUtil.toJsonString(data.getAm()));
            fillViewSize(rewardAdInfo);
            String adInfo = data.getAdConfig();
            // Original ad info goes into extra info only when the ad's own config turns this
            // switch on.
            if (ConfigUtil.getSwitch(adInfo, "canPassOriginalAdInfo", 0, 1)) {
                rewardAdInfo.setExtraInfo(data.getOriginalAdInfo());
            }

            RewardAdData.TemplateInfo templateInfo = data.getTemplateInfo();
            if (templateInfo != null) {
                rewardAdInfo.setTemplateVersion(templateInfo.version);
                rewardAdInfo.setTemplateId(templateInfo.id);
                rewardAdInfo.setTemplateType(templateInfo.type);
            }

            rewardAdInfo.setAdType(data.getAdType());
            // Orientation code is 0 when the device reports "l" and 1 for any other value.
            rewardAdInfo.setScreenOrientation("l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()) ? 0 : 1);
            rewardAdInfo.setPageType(videoId);
            // Counts the whole current list including fetched ads, unlike initialAdCount.
            rewardAdInfo.setAdListSize(AdPreloadManager.isNotEmpty(adList) ? adList.size() : 0);

            rewardAdInfo.setMaxCount(ConfigUtil.getValue("rewardWallMaxCount", 10)); //激励视频最大切换个数
            rewardAdInfo.setCustomDialogFlag(NovelReaderPageLoader.isCustomDialogEnabled(adDelegate, data) ? 1 : 0);
            final String dialogJson = data.getDialogJson();
            if (!TextUtils.isEmpty(dialogJson)) {
                JSONObject srObject = JsonUtil.parse(dialogJson);
                rewardAdInfo.setTxt(JsonUtil.getString(srObject, "txt"));
                rewardAdInfo.setDesc(JsonUtil.getString(srObject, "desc"));
                rewardAdInfo.setExtraInfo(AdTypeUtil.isDownloadAd(data.getDownloadInfo()) ? "立即下载" : "了解详情");
            }
            rewardAdInfo.setAdTitle(unmetText);
            rewardAdInfo.setHasDoneText(hasDoneText);
            rewardAdInfo.setDialogTextPrimary(dialogTextPrimary);
            rewardAdInfo.setDialogTextSecondary(dialogTextSecondary);
            // When the switch is on, cancel text goes on the right and confirm text on the left;
            // when it is off, the reverse.
            boolean switchLeftRight = ConfigUtil.getSwitch(posId, "canSwitchCustomDialogButtonText", 1, 1);
            rewardAdInfo.setRightButtonText(!switchLeftRight ? cancelText : confirmText);
            rewardAdInfo.setLeftButtonText(!switchLeftRight ? confirmText : cancelText);
            rewardAdInfo.setOneMoreText(oneMoreText);
            rewardAdInfo.setShorterTipsText(videoShorterTipsText);
            // Ad style 4 maps to the download material type and every other style maps to detail.
            int materialType = data.getAdStyle() == 4 ? RewardAdInfo.TYPE_DOWNLOAD :
                    RewardAdInfo.TYPE_DETAIL;
            rewardAdInfo.setMaterialType(materialType);

            // Duration in seconds. Ad type 1 stores seconds directly and other types store ms, so
            // 15500 ms gives 15 by integer division. A result of 0 or less falls back to
            // DEFAULT_DURATION.
            int rewardAdVideoDurationSecond = data.getAdType() == 1 ?
                    data.getDurationSec()
                    : data.getDurationMs() / 1000;
            rewardAdInfo.setDuration(rewardAdVideoDurationSecond > 0 ? rewardAdVideoDurationSecond :
                    BaseRewardActivity.DEFAULT_DURATION);
            rewardAdInfo.setVideoUrl(data.getVideoUrl());
            rewardAdInfo.setVideoId(data.getVideoId());
            // Two separate cache lookups follow: one by video id through VideoCacheUtil and one by
            // a URL-derived file name in the cache dir. Each path is left empty when its file is
            // missing.
            File localFile = VideoCacheUtil.getFile(data.getVideoId());
            rewardAdInfo.setLocalPath(localFile != null && localFile.exists() ? localFile.getAbsolutePath() : "");
            rewardAdInfo.setRightButtonText(data.getButtonTextRight());//奖励页右侧文案
            rewardAdInfo.setLeftButtonText(data.getButtonTextLeft());//奖励页左侧文案
            rewardAdInfo.setVideoKey(data.getVideoUrl());
            File file = new File(CacheDirUtil.getDir(), FileUtil.getFileName(data.getVideoUrl()));
            rewardAdInfo.setLocalVideoPath(file.exists() ? file.getAbsolutePath() : "");
            // 激励视频额外奖励信息
            rewardAdInfo.setRewardFlag(data.getRewardFlag());
            rewardAdInfo.setExtendInfo(data.getExtendInfo());

            // 透传以前的参数
            RewardAdOption adOption = data.getAdOption();
            if (adOption != null) {
                rewardAdInfo.setLeftButtonText(adOption.getLeftButtonText());
            }
            AdExtra adExtra = data.getDetail();
            if (adExtra != null) {
                rewardAdInfo.setAdTitle(adExtra.getTitle());
            }
            rewardAdInfo.setInitialAdCount(initialAdCount);
            // Runs last so the delegate-provided JSON and extra reward values are added on top of
            // the fields above.
            fillAdInfo(rewardAdInfo, data);
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        return rewardAdInfo;
    }

    /**
     * 根据hippy传参弹出自定义弹窗
     */
    private boolean showCustomDialog(JSONObject param) {
        if (JsonUtil.isNull(param)) {
            GDTLogger.d("EvvivoRewardPageAct: popupCustomDialog-params is null");
            return false;
        }
        final RewardCustomDialog dialog = NovelReaderPageLoader.buildCustomDialog(activity, adDelegate);
        if (dialog == null) {
            GDTLogger.d("EvvivoRewardPageAct: popupCustomDialog-buildCustomDialog failed");
            return false;
        }
        GDTLogger.d("EvvivoRewardPageAct: popupCustomDialog-params =  " + JsonUtil.toJsonString(param));
        // Maps the controller's keys onto the dialog's keys. hasReward becomes a boolean that is
        // true only for 1, and the remaining values are copied as ints.
        Map<String, Object> pass2custom = new HashMap<>();
        pass2custom.put("is_got_reward", JsonUtil.getInt(param, "hasReward") == 1);
        pass2custom.put("rewardVideoDuration", JsonUtil.getInt(param, "duration"));
        pass2custom.put("rewardAdType", JsonUtil.getInt(param, "rewardType"));
        pass2custom.put("rewardAdPlayedTime", JsonUtil.getInt(param, "currentTime"));
        pass2custom.put("rewardTime", JsonUtil.getInt(param, "effectiveTime"));
        int isPortrait = JsonUtil.getInt(param, "isPortrait");
        // Orientation is 1 for portrait and 2 otherwise, so isPortrait 0 or a missing key both
        // give 2.
        pass2custom.put("screenOrientation", isPortrait == 1 ? isPortrait : 2);
        GDTLogger.d("EvvivoRewardPageAct: popupCustomDialog-pass2custom =  " + pass2custom.toString());
        // Returns whatever dialog.show returns, and popupCustomDialog reports that result as shown
        // or failed.
        return dialog.show(new RewardCustomDialog.Listener() {
            @Override
            public void onButtonClick(int dialogClickType) {
                // Only button types 1 and 2 are forwarded. Any other type leaves the dialog open
                // and sends nothing.
                String clickType = null;
                switch (dialogClickType) {
                    case 1:
                        clickType = "clickAlertCloseBtn";
                        break;
                    case 2:
                        clickType = "clickAlertResumeBtn";
                        break;
                    default:
                        break;
                }
                if (rewardController != null && !TextUtils.isEmpty(clickType)) {
                    JSONObject result = JsonUtil.create();
                    JsonUtil.put(result, clickType, 1);
                    rewardController.sendEvent(result);
                    // The dialog is cancelled only after the event has reached the controller.
                    dialog.cancel();
                }
            }
        }, pass2custom);
    }

    /**
     * Resolves an adKey to ad data for clicks. It checks the parsed map first, then the raw string
     * from readAdFromLocal, whose JSON holds an extendInfo string that in turn holds the adInfo
     * string. Each missing layer is reported with its own reason and yields null, and a success
     * caches the parsed result.
     */
    private RewardAdData getRewardAdFromLocal(String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            GDTLogger.e("EvvivoRewardPageAct: [getRewardADDataFromLocal] adKey is empty");
            RewardReporter.report(posId, "invalidAdKey");
            return null;
        }

        RewardAdData adData = adCacheMap.get(adKey);
        if (adData != null) {
            GDTLogger.i("EvvivoRewardPageAct: [getRewardADDataFromLocal] get adData from mAdCacheMap, adKey = " + adKey);
            RewardReporter.report(posId, "existInMemory");
            return adData;
        }
        String adString = readAdFromLocal(adKey);
        if (TextUtils.isEmpty(adString)) {
            GDTLogger.e("EvvivoRewardPageAct: [getRewardADDataFromLocal] dkAdInfo is empty, adKey = " + adKey);
            RewardReporter.report(posId, "invalidDkAdInfo");
            return null;
        }
        JSONObject dkObject = JsonUtil.parse(adString);
        String extendInfo = JsonUtil.getString(dkObject, "extendInfo");
        if (TextUtils.isEmpty(extendInfo)) {
            GDTLogger.e("EvvivoRewardPageAct: [getRewardADDataFromLocal] extendInfo from dkAdInfo is empty, adKey = " + adKey);
            RewardReporter.report(posId, "invalidExtendInfo");
            return null;
        }
        JSONObject extendObject = JsonUtil.parse(extendInfo);
        String originAdString = JsonUtil.getString(extendObject, "adInfo");
        if (TextUtils.isEmpty(originAdString)) {
            GDTLogger.e("EvvivoRewardPageAct: [getRewardADDataFromLocal] adInfo from dkAdInfo is empty, adKey = " + adKey);
            RewardReporter.report(posId, "invalidAdInfo");
            return null;
        }
        // Only the innermost adInfo string becomes ad data; the outer controller fields are not
        // kept.
        adData = new RewardAdData(originAdString);
        adCacheMap.put(adKey, adData);
        RewardReporter.report(posId, "none");
        return adData;
    }

    /**
     * according to the index of current ad
     */
    private RewardAdInfo getAdDataByIndex(int adIndex) {
        // Returns null for an empty list or for an index outside 0..size-1, for example index 3 on
        // a list of 3.
        if (AdPreloadManager.isEmpty(adList) || adIndex < 0 || adIndex >= adList.size()) {
            GDTLogger.i("EvvivoRewardPageAct: getAdDataByIndex wrong params with index " + adIndex
                    + "；current ad list length = " + (adList != null ? adList.size() : 0));
            return null;
        }
        // A fresh RewardAdData is parsed on every call, so changes to a returned object never
        // reach adList.
        RewardAdData rewardAdData = new RewardAdData(adList.get(adIndex));
        // Text templates are normalized before buildAdInfo copies them.
        replaceTexts(rewardAdData);
        GDTLogger.i("EvvivoRewardPageAct: getAdDataByIndex = " + adIndex);
        RewardAdInfo adInfo = buildAdInfo(rewardAdData);
        if (adInfo != null && !TextUtils.isEmpty(posPassthrough)) {
            adInfo.setPosPassthrough(posPassthrough);
        }
        return adInfo;
    }

    /**
     * get adInfo string by index(json string)
     */
    private String getAdInfoString(int adIndex) {
        // Null means a bad index or a failure while building or serializing. Both callers return
        // this value straight to the controller.
        try {
            RewardAdInfo adInfo = getAdDataByIndex(adIndex);
            if (adInfo != null) {
                String adInfoString = RewardAdInfoUtil.toJsonString(adInfo);
                GDTLogger.i("onGetAdInfo: index = " + adIndex + "; ad String = " + adInfoString);
                return adInfoString;
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        return null;
    }

    /**
     * read ad data list from Intent
     */
    private void readIntentData() {

        // Must run after the Intent extras are read and before the first ad is shown, since it
        // fills adList and adData.
        if (activity == null || activity.getIntent() == null) {
            return;
        }

        if (adList == null) {
            return;
        }
        //透传给前端的参数：整个组件的透传参数
        posPassthrough = activity.getIntent().getStringExtra("posPassthrough");
        String[] strArr = activity.getIntent().getStringArrayExtra("dataList");
        if (AdPreloadManager.isEmpty(strArr)) {
            return;
        }
        // Records the Intent count before any fetch can add more entries.
        initialAdCount = strArr.length;
        for (String str : strArr) {
            adList.add(str);
        }
        // The first entry becomes the current ad, so reports sent before the first onAdPresent
        // still have an ad to reference.
        if (adList.size() > 0) {
            adData = new RewardAdData(adList.get(0));
            ProxyState.getInstance().setCurrentAd(adData.getOriginalAdInfo());
        }
    }

    /**
     * Shared by the user-close, back-press and close-on-click paths, so each of them reports the
     * same event before finishing.
     */
    private void closePage() {
        // 激励视频用户关闭奖励落地页
        reportEvent(1022066);
        finishPage();
    }

    @Override
    public void onAdCloseClicked() {
        GDTLogger.i("EvvivoRewardPageAct: onAdCloseClicked");
        RewardReporter.report(posId, ReportEventKey.CLOSE_CLICKED);
        reportEvent(1022062);

    }


    @Override
    public void onAdPlayError() {
        GDTLogger.i("EvvivoRewardPageAct: onAdPlayError");
        RewardReporter.report(posId, ReportEventKey.PLAY_ERROR);
        reportEvent(1022057);

    }

    @Override
    public void onOriginalExposure() {
        GDTLogger.i("EvvivoRewardPageAct: onOriginalExposure");
        AdItem adData = this.adData;
        if (adData == null) {
            return;
        }
        ExposureReporter.report(adData.getExposureReportUrl(), adData.getOriginalAdInfo());

    }

    @Override
    public int getPlayedPosition() {
        return playedPosition;
    }

    @Override
    public IInnerWebViewExt getInnerWebView(int pageIndex) {
        return null;
    }

    /**
     * Clears the whole store when the cache switch allows it. Both in-memory maps are emptied
     * whatever the store returned, so a later read goes to the store. The return value reflects
     * only the store result.
     */
    @Override
    public boolean clearLocalAd() {
        try {
            if (!isLocalAdCacheEnabled()) {
                GDTLogger.i("EvvivoRewardPageAct: [clearLocalAd] disable by wuji");
                RewardReporter.report(posId, 204023L, "switchOff");
                return false;
            }
            boolean clearDkAd;
            // Every store access in this class locks on the same string literal, which Java
            // interns to one object, so save, read, remove and clear never overlap here.
            synchronized ("RewardEvvivoDkAdCache") {
                clearDkAd = SharedPreferencedUtil.clearWithSpName("RewardEvvivoDkAdCache");
            }
            GDTLogger.i("EvvivoRewardPageAct: [clearLocalAd] clearDkAd = " + clearDkAd);

            RewardReporter.report(posId, 204023L, clearDkAd ? "none" : "spReturnFail");
            dkAdStringCache.clear();
            adCacheMap.clear();
            return clearDkAd;
        } catch (Throwable t) {
            RewardReporter.report(posId, 204023L, t.getClass().getSimpleName());
            return false;
        }
    }

    @Override
    public int getCodeZero() {
        return 0;
    }

    @Override
    public int getCodeOne() {
        return 1022058;
    }

    @Override
    public int getCodeTwo() {
        return 1022059;
    }

    @Override
    public int getCodeThree() {
        return 1022060;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GDTLogger.i("EvvivoRewardPageAct: onActivityResult resultCode =" + resultCode);
        if (resultCode != 1) {
            return;
        }
        if (data == null) {
            return;
        }
        boolean isTriggerExtraRewardClick = data.getBooleanExtra("extraRewardPageClicked", false);
        GDTLogger.i("EvvivoRewardPageAct: isTriggerExtraRewardClick =" + isTriggerExtraRewardClick);
        if (rewardController != null) {
            JSONObject param = JsonUtil.create();
            JsonUtil.put(param, "isGetReward", isTriggerExtraRewardClick);
            GDTLogger.i("EvvivoRewardPageAct: sendEvent2Evvivo" + param);
            rewardController.sendEvent("onLandingPageClick", param);

            // An expTime that is 0, missing or negative sends no countdown.
            long expTime = data.getLongExtra("expTime", 0L);
            if (expTime > 0) {
                JSONObject expParam = JsonUtil.create();
                JsonUtil.put(expParam, "countdownTime", expTime);
                GDTLogger.i("EvvivoRewardPageAct: sendRewardInstanceEvent2Evvivo" + expParam);
                rewardController.sendEvent(expParam);
            }
        } else {
            GDTLogger.i("EvvivoRewardPageAct: controller is null");
        }

        boolean needCloseAd = data.getBooleanExtra("needCloseAd", false);
        GDTLogger.i("EvvivoRewardPageAct: need close ad ？" + needCloseAd);
        if (needCloseAd) {
            finishPage();
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        GDTLogger.i("EvvivoRewardPageAct: : onAfterCreate，do show Evvivo page");
        if (activity == null) {
            return;
        }
        int nDelegateId = activity.getIntent().getIntExtra(IntentKeys.DELEGATE_ID, 0);
        // 0 is the default when the extra is absent; what getById returns for it is up to
        // RewardAdDelegate.
        adDelegate = RewardAdDelegate.getById(nDelegateId);
        if (adDelegate != null) {
            adDelegate.setPage(new WeakReference<EvvivoRewardPage>(this));
        }

        if (activity.getIntent() != null) {
            adThreadId = activity.getIntent().getStringExtra("adThreadId");
            posId = activity.getIntent().getStringExtra("posId");
            videoShorterTipsText = activity.getIntent().getStringExtra("videoShorterThanRewardTipsText");
            unmetText = activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
            hasDoneText = activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
            closeDialogText = activity.getIntent().getStringExtra("rewardAdCloseDialogText");
            confirmText = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
            cancelText = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
            oneMoreText = activity.getIntent().getStringExtra("oneMoreText");
        }
        // Order matters here: readIntentData fills adList, which the empty check and
        // getAdDataByIndex(0) below depend on.
        readIntentData();
        initPageViews();
        FeatureConfig.report("rewardIsUseCustomDynamicVideo");
        if (AdPreloadManager.isEmpty(adList)) {
            return;
        }

        showEvvivoPage(getAdDataByIndex(0));
    }

    @Override
    public void onBackPressed() {
        GDTLogger.i("EvvivoRewardPageAct: : onBackPressed");
        // Back is swallowed until playback has completed and the switch is on; otherwise the page
        // stays open.
        if (!rewardGranted || !ConfigUtil.getSwitch("evvivoRewardBackPressedEnable", 0, 1)) {
            return;
        }
        closePage();
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        GDTLogger.i("EvvivoRewardPageAct: : onBeforeCreate");
        initPageState();
        pageLockFlag = new AtomicBoolean(false);

        RewardReporter.report(posId, ReportEventKey.PAGE_CREATE);
        reportEvent(1022050);
        antiSpamHelper = new AntiSpamHelper();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        GDTLogger.i("EvvivoRewardPageAct: : onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        if (RewardAdUtil.shouldClearOnDestroy(posId)) {
            clearAdDataIfNeeded();
        }
        GDTLogger.i("EvvivoRewardPageAct: : onDestroy");
        if (rewardController != null) {
            rewardController.setCallback((RewardPageCallback) null);
            rewardController = null;
        }
        ProxyState.getInstance().clear();
        releaseAdResources();
    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPause() {
        GDTLogger.i("EvvivoRewardPageAct: : onPause");
    }

    @Override
    public void onResume() {
        GDTLogger.i("EvvivoRewardPageAct: : onResume");
    }

    @Override
    public void onStop() {
        GDTLogger.i("EvvivoRewardPageAct: : onStop");
    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void onPageRelease() {

    }

    @Override
    public GDTVideoView getVideoView() {
        return null;
    }

    @Override
    public boolean isPageLocked() {
        return false;
    }

    /**
     * show evvivo page
     */
    private void showEvvivoPage(RewardAdInfo rewardAdInfo) {
        if (rewardController == null) {
            rewardController = new RewardController();
        }
        rewardController.setCallback(this);

        String viewName = null;
        if (rewardAdInfo != null) {
            viewName = rewardAdInfo.getViewName();
        }
        // The activity is passed weakly so the controller does not keep it alive.
        rewardController.show(new WeakReference<Activity>(activity), viewName, new EvvivoShowCallback() {
            @Override
            public void onShowSuccess() {
                GDTLogger.i("EvvivoRewardPageAct: show evvivo page success");
                RewardReporter.report(posId, ReportEventKey.SHOW_SUCCESS);
                reportEvent(1022051);
            }

            @Override
            public void onShowFailed(RewardError rewardError) {
                EvvivoRewardPage.this.onShowFailed(rewardError);
            }
        });
    }

    /**
     * Sends one video info report for the current ad with playedPosition, the full duration in ms
     * and lastPlayedPosition; for example, 15 s gives 15000. The data reference is captured first,
     * so the success callback reads this ad's monitor URL even if adData changes meanwhile.
     * Nothing is sent without a current ad.
     */
    private void reportVideoInfo(final int errorCode) {
        final RewardAdData data = adData;
        if (null == data) {
            return;
        }
        AdTrackInfo info = new AdTrackInfo(adThreadId, AdType.REWARDVIDEOAD, posId);
        ExposureReporter.reportVideoInfo(reportType, 0, 11, errorCode, playedPosition,
                data.getDurationSec() * 1000, lastPlayedPosition, data.getAdDetailUrl(), info,
                new ExposureReporter.Callback() {

                    @Override
                    public void onSuccess() {
                        // The video monitor URL is pinged only after the info report succeeds.
                        final String videoMonitorUrl = data.getVideoMonitorUrl();
                        if (!StringUtil.isEmpty(videoMonitorUrl)) {
                            MonitorUtil.report(videoMonitorUrl);
                        }
                    }

                    @Override
                    public void onFailed(int retCode) {
                        // 埋点失败
                        GDTLogger.e("EvvivoRewardPageAct:  report video info error");
                    }
                });
    }

    @Override
    public void onAdDialogClosed(JSONObject data) {
        GDTLogger.i("EvvivoRewardPageAct: onAdDialogClosed" + data);
        RewardReporter.report(posId, ReportEventKey.DIALOG_CLOSED);
        reportEvent(1022063);
    }

    /**
     * 上报激励事件
     */
    private void reportEvent(int rtEventCode) {
        reportStatus(rtEventCode, Integer.MAX_VALUE);
    }

    /**
     * Handles any failed show. It reports error codes when an error is given, marks the current ad
     * as show-failed and passes it to the delegate, then finishes the activity. The finish happens
     * even when the error is null.
     */
    private void onShowFailed(RewardError rewardError) {
        if (rewardError != null) {
            GDTLogger.e("EvvivoRewardPageAct: show evvivo page fail info = " + rewardError.toString());
            try {
                // Wrapped so that a failure while building parameters still lets the status report
                // and the finish run.
                RewardReporter.report(posId, ReportEventKey.SHOW_FAIL, 1.0,
                        new ReportParam[]{ReportParam.create("errorCode", String.valueOf(rewardError.getErrorCode())),
                                ReportParam.create("subErrorCode", String.valueOf(rewardError.getSubErrorCode()))});
            } catch (Throwable t) {
                GDTLogger.e(t.getMessage());
            }
            reportStatus(1022052, rewardError.getErrorCode(),
                    rewardError.getSubErrorCode());
        }

        RewardAdDelegate delegate = adDelegate;
        if (delegate != null) {
            RewardAdData data = adData;
            if (data != null) {
                data.setShowFailed(true);
                data.setEvvivoFailed(true);
                delegate.notifyAdInfo(data);
            }
        }
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the anti-spam string for a click. Valid params from the controller get screen height
     * and width added as strings and are returned as JSON. Otherwise the helper is filled from the
     * controller view's size, its window position and the screen size. Returns null when the
     * fallback lacks the helper or controller, or on any exception.
     */
    private String generateAntiSpam(JSONObject param) {
        try {
            if (JsonUtil.isValid(param)) {
                // Writes sh and sw into the object it was given, so the click event's params are
                // changed in place.
                JsonUtil.put(param, "sh", (Object) String.valueOf(BridgeReport.getScreenHeight(GDTADManager.getInstance().getAppContext())));
                JsonUtil.put(param, "sw", (Object) String.valueOf(BridgeReport.getScreenWidth(GDTADManager.getInstance().getAppContext())));
                String antiSpamJsonStr = JsonUtil.toJsonString(param);
                GDTLogger.d("EvvivoRewardPageAct: generateAntiSpam evvivo prams = " + antiSpamJsonStr);
                return antiSpamJsonStr;
            } else {
                // 兜底逻辑：hippy传参有问题，则走默认的防并刷
                GDTLogger.d("EvvivoRewardPageAct: generateAntiSpam evvivo prams is null, use default");
                if (antiSpamHelper != null && rewardController != null) {
                    View contentView = rewardController.getView();
                    // Without a view, the view and position setters are skipped and only screen
                    // size is set.
                    if (contentView != null) {
                        antiSpamHelper.setView(contentView);
                        antiSpamHelper.getInfo().setHeight(contentView.getHeight());
                        antiSpamHelper.getInfo().setWidth(contentView.getWidth());
                        int[] location = new int[2];
                        contentView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                        antiSpamHelper.getInfo().setX(location[0]);
                        antiSpamHelper.getInfo().setY(location[1]);
                    }
                    antiSpamHelper.getInfo().setScreenWidth(BridgeReport.getScreenWidth(GDTADManager.getInstance().getAppContext()));
                    antiSpamHelper.getInfo().setScreenHeight(BridgeReport.getScreenHeight(GDTADManager.getInstance().getAppContext()));
                    String antiSpamStr = antiSpamHelper.build();
                    GDTLogger.d("EvvivoRewardPageAct: evvivo page antiSpamStr = " + antiSpamStr);
                    return antiSpamStr;
                }
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        return null;
    }

    @Override
    public boolean popupCustomDialog(JSONObject param) {
        final boolean popSuccess = showCustomDialog(param);
        if (popSuccess) {
            RewardReporter.report(posId, ReportEventKey.CUSTOM_DIALOG_SHOWN);
        } else {
            RewardReporter.report(posId, ReportEventKey.CUSTOM_DIALOG_FAILED);
        }
        return popSuccess;
    }

    /**
     * ad data
     */
    private void fillViewSize(RewardAdInfo rewardAdInfo) {
        // View height and width are set only once the controller has a view, while screen width is
        // set whenever the activity exists. All three are converted from px to dp.
        if (rewardAdInfo == null || activity == null) {
            return;
        }
        View contentView = null;
        if (rewardController != null) {
            contentView = rewardController.getView();
        }
        if (contentView != null) {
            rewardAdInfo.setViewHeight(DimensionUtil.pxToDp(activity, contentView.getHeight()));
            rewardAdInfo.setViewWidth(DimensionUtil.pxToDp(activity, contentView.getWidth()));
        }
        rewardAdInfo.setScreenWidth(DimensionUtil.pxToDp(activity,
                BridgeReport.getScreenWidth(activity)));
    }

    @Override
    public void onAdPlayPause(long currentPosition) {
        GDTLogger.i("EvvivoRewardPageAct: onAdPlayPause : position = " + currentPosition);
        playedPosition = (int) currentPosition;
        reportVideoInfo(0);
        RewardReporter.report(posId, ReportEventKey.PLAY_PAUSE);
        reportEvent(1022054);

        lastPlayedPosition = playedPosition;
    }

    @Override
    public void onNativeRenderer(int errCode, String errMsg) {
        GDTLogger.i("EvvivoRewardPageAct: onNativeRenderer status = " + errCode + " errorMeg = " + errMsg);
        onShowFailed(new RewardError(errCode, errMsg));
    }

    @Override
    public void onADLifeEvent(ADLifeEvent event) {
        GDTLogger.d("EvvivoRewardPageAct:  OnADLifeEvent:" + event.getEventType());
        switch (event.getEventType()) {
            case "Clicked":
                if (adDelegate != null) {
                    adDelegate.notifyAdClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onModuleEvent(String data) {
        GDTLogger.i("EvvivoRewardPageAct: onModuleEvent data  = " + data);
        if (adDelegate != null) {
            adDelegate.notifyModuleEvent(data);
        }
    }


    @Override
    public boolean saveAdToLocal(String adKey, int adIndex) {
        try {
            if (!isLocalAdCacheEnabled()) {
                GDTLogger.i("EvvivoRewardPageAct: [saveAdToLocal] disable by wuji");
                RewardReporter.report(posId, 204020L, "switchOff");
                return false;
            }
            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] adKey is empty");
                RewardReporter.report(posId, 204020L, "invalidAdKey");
                return false;
            }
            List<String> adDataList = adList;
            if (CollectionUtil.isEmpty(adDataList)) {
                GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] adList is empty");
                RewardReporter.report(posId, 204020L, "invalidAdList");
                return false;
            }
            // The range is checked here as well, so a bad index gets its own reason and not the
            // null-data one.
            if (adIndex < 0 || adIndex >= adDataList.size()) {
                GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] illegal adIndex = " + adIndex);
                RewardReporter.report(posId, 204020L, "invalidAdIndex");
                return false;
            }
            RewardAdInfo adInfo = getAdDataByIndex(adIndex);
            if (adInfo == null) {
                GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] dkAdData is null, adKey = " + adKey
                        + ", adIndex = " + adIndex);
                RewardReporter.report(posId, 204020L, "invalidDkAdData");
                return false;
            }
            String dkAdInfoString = RewardAdInfoUtil.toJsonString(adInfo);
            if (TextUtils.isEmpty(dkAdInfoString)) {
                GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] dkAdInfoString is empty, adKey = " + adKey
                        + ", adIndex = " + adIndex);
                RewardReporter.report(posId, 204020L, "invalidDkAdInfo");
                return false;
            }
            boolean saveSuccess;
            synchronized ("RewardEvvivoDkAdCache") {
                saveSuccess = SharedPreferencedUtil.putStringWithSpName(
                        "RewardEvvivoDkAdCache", adKey, dkAdInfoString);
            }
            if (!saveSuccess) {
                GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] fail to save dkAdInfo, adKey = " + adKey
                        + ", adIndex = " + adIndex);
                RewardReporter.report(posId, 204020L, "spReturnFail");
                return false;
            }
            dkAdStringCache.remove(adKey);
            adCacheMap.remove(adKey);
            GDTLogger.i("EvvivoRewardPageAct: [saveAdToLocal] success to save adInfo, adIndex = " + adIndex
                    + ", adKey = " + adKey);
            RewardReporter.report(posId, 204020L, "none");
            return true;
        } catch (Throwable t) {
            GDTLogger.e("EvvivoRewardPageAct: [saveAdToLocal] error: " + t.getMessage()
                    + ", adKey = " + adKey + ", adIndex = " + adIndex, t);
            RewardReporter.report(posId, 204020L, t.getClass().getSimpleName());
            return false;
        }
    }

    @Override
    public boolean removeAdFromLocal(String adKey) {
        try {
            if (!isLocalAdCacheEnabled()) {
                GDTLogger.i("EvvivoRewardPageAct: [removeAdFromLocal] disable by wuji");
                RewardReporter.report(posId, 204022L, "switchOff");
                return false;
            }
            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("EvvivoRewardPageAct: [removeAdFromLocal] adKey is empty");
                RewardReporter.report(posId, 204022L, "invalidAdKey");
                return false;
            }
            boolean removeDkAd;
            synchronized ("RewardEvvivoDkAdCache") {
                removeDkAd = SharedPreferencedUtil.removeWithSpName("RewardEvvivoDkAdCache", adKey);
            }
            GDTLogger.i("EvvivoRewardPageAct: [removeAdFromLocal] removeDkAd = " + removeDkAd + ", adKey = "
                    + adKey);
            RewardReporter.report(posId, 204022L, removeDkAd ? "none" : "spReturnFail");
            dkAdStringCache.remove(adKey);
            adCacheMap.remove(adKey);
            return removeDkAd;
        } catch (Throwable t) {
            RewardReporter.report(posId, 204022L, t.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * 拉取更多广告
     */
    private void fetchAdList(int count, RewardPageCallback.FetchCallback callback) {
        // Requests more ads with the delegate's fetch params. When the current ad needs an extra
        // fetch, the count goes into params.fetchType and fetch is called with 1; for example,
        // count 3 gives params.fetchType 3 and fetch(1). Otherwise fetch gets the count itself.
        // Without a delegate or params it returns without calling back.
        final RewardAdDelegate delegate = adDelegate;
        if (delegate == null) {
            GDTLogger.e("EvvivoRewardPageAct: adDelegate is null!");
            return;
        }
        GDTLogger.i("EvvivoRewardPageAct: do fetching!");

        FetchInfo.FetchParams params = delegate.getFetchParams();
        if (params == null) {
            GDTLogger.e("EvvivoRewardPageAct: fetchParams is null!");
            return;
        }

        int fetchType = count;
        if (adData != null && adData.needExtraFetch()) {
            params.fetchType = count;
            fetchType = 1;
        }
        RewardFetcher fetcher = new RewardFetcher(params,
                new RewardFetcher.Callback() {
                    @Override
                    public void onFetchSuccess(FetchInfo.FetchParams p, List<JSONObject> adDataList,
                                               String posPassthrough) {
                        // This is the length before appending, and the delegate gets it along with
                        // the new items. For example, 2 old plus 3 fetched gives an old length of
                        // 2 and a callback size of 5.
                        int queueLength = adList == null ? 0 : adList.size();
                        if (AdPreloadManager.isEmpty(adDataList)) {
                            callback.onFetchDone(queueLength);
                            return;
                        }
                        GDTLogger.i("EvvivoRewardPageAct: resp fetch success : currentQueueLength ="
                                + queueLength + " new list size:" + adDataList.size());
                        // Invalid JSON objects are skipped, so the list sent to the delegate can
                        // hold more items than were appended.
                        for (JSONObject object : adDataList) {
                            if (!JsonUtil.isValid(object)) {
                                continue;
                            }
                            adList.add(object.toString());
                        }

                        // Each successful fetch replaces the passthrough with the one that came
                        // back.
                        EvvivoRewardPage.this.posPassthrough = posPassthrough;
                        if (callback != null) {
                            callback.onFetchDone(adList.size());
                        }

                        if (adDelegate != null) {
                            adDelegate.notifyAdListChanged(adDataList, queueLength, true);
                        }

                    }

                    @Override
                    public void onFetchFailed(int errorCode) {
                        GDTLogger.i("EvvivoRewardPageAct: req fetch fail:" + errorCode);

                        if (callback != null) {
                            callback.onFetchFailed(errorCode);
                        }
                    }
                });
        fetcher.fetch(fetchType);
    }


    /**
     * 兼容原先的字段
     */
    private void fillAdInfo(RewardAdInfo rewardAdInfo, RewardAdData rewardAdData) {
        // Adds delegate-level values. A non-empty ad info JSON turns on the custom dialog with
        // that JSON, the report and feature JSON are parsed, and the extra reward flag and pair
        // are copied. Nothing is added without a delegate.
        if (rewardAdInfo == null || rewardAdData == null) {
            return;
        }
        RewardAdDelegate delegate = adDelegate;
        if (delegate != null) {
            // 兼容新接入的自定义弹窗
            if (!TextUtils.isEmpty(delegate.getAdInfoJson())) {
                rewardAdInfo.setCustomDialogSwitch(true);
                rewardAdInfo.setCustomDialogJson(JsonUtil.parse(delegate.getAdInfoJson()));
            }
            rewardAdInfo.setReportJson(JsonUtil.parse(delegate.getReportJson()));
            rewardAdInfo.setFeatureJson(JsonUtil.parse(delegate.getFeatureJson()));
            // 激励视频额外奖励信息
            rewardAdInfo.setExtraFlag(delegate.getExtraFlag());
            Pair<Integer, JSONArray> extraPair = delegate.getExtraPair();
            if (extraPair != null) {
                rewardAdInfo.setExtraReward(extraPair.first);
                rewardAdInfo.setExtraParams(extraPair.second);
            }
        }
    }

    private String replaceTimeText(String text) {
        // Turns each %d placeholder into __TIME__; for example, "wait %d s" becomes "wait __TIME__
        // s". Empty or null text is returned as it is.
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("%d", "__TIME__");
        }
        return text;
    }

    @Override
    public void onAdTick(int position) {
        GDTLogger.d("EvvivoRewardPageAct: onAdTick = " + position);
        playedPosition = position;

        AdItem rewardAdData = adData;
        if (rewardAdData == null) {
            return;
        }
        List<AdItem.VideoMonitor> videoMonitors = rewardAdData.getVideoMonitors();
        if (AdPreloadManager.isEmpty(videoMonitors)) {
            return;
        }
        try {
            for (AdItem.VideoMonitor vm : videoMonitors) {
                if (vm != null && vm.isValid() && !vm.reported) {
                    if (position >= vm.playTime) {
                        GDTLogger.d("EvvivoRewardPageAct: onTick video play monitor url: " + vm.url + "playTime = " + vm.playTime);
                        MonitorUtil.report(vm.url);
                        vm.reported = true;
                        return;
                    }
                }
            }
        } catch (Throwable ex) {
            GDTLogger.d(ex.getMessage());
        }
    }

    @Override
    public void onEffectExposure() {
        GDTLogger.i("EvvivoRewardPageAct: onEffectExposure");
        reportStatus(2);
        RewardReporter.report(posId, ReportEventKey.EFFECT_EXPOSURE);
    }

    @Override
    public String onGetAdInfo(int adIndex) {
        GDTLogger.i("EvvivoRewardPageAct: onGetAdInfo index = " + adIndex);
        return getAdInfoString(adIndex);
    }

    @Override
    public void onAdCloseDialogShowed(JSONObject data) {
        GDTLogger.i("EvvivoRewardPageAct: onAdCloseDialogShowed with params");
        RewardReporter.report(posId, ReportEventKey.CLOSE_DIALOG_SHOWED);
        reportEvent(1022063);
    }

    @Override
    public void onAdPlayStart(long playedDuration) {
        GDTLogger.i("EvvivoRewardPageAct: onAdPlayStart: playedDuration = " + playedDuration);
        if (playedDuration == 0L) {
            rewardGranted = false;
            lastPlayedPosition = 0;
            RewardReporter.report(posId, ReportEventKey.PLAY_START);
            reportEvent(1022053);
        }
    }

    @Override
    public void onUserSetMute(boolean isMute) {
        GDTLogger.i("EvvivoRewardPageAct: onUserSetMute : " + isMute);
        RewardReporter.report(posId, ReportEventKey.USER_SET_MUTE, 1.0,
                new ReportParam[]{ReportParam.create("mute", isMute ? "true" : "false")});
        // The mute state travels in the error code slot, 1 for muted and 0 otherwise, so it shows
        // up as error_code together with the ad type.
        reportStatus(1022067, isMute ? 1 : 0);
    }

    @Override
    public void onUserEarnedRewardAgain(RewardEarnedEvent event) {
        // A null event passes an empty key.
        showRewardTips(true, true, event != null ? event.adKey : "");
    }

    /**
     * ad info
     */
    @Override
    public String onSwitchAd(int adIndex) {
        // Serves the same JSON as onGetAdInfo and does not change adData; onAdPresent does that.
        GDTLogger.i("EvvivoRewardPageAct: onSwitchAd" + adIndex);
        return getAdInfoString(adIndex);
    }

    @Override
    public String readAdFromLocal(String adKey) {

        try {
            if (!isLocalAdCacheEnabled()) {
                GDTLogger.i("EvvivoRewardPageAct: [getAdFromLocal] disable by wuji");
                RewardReporter.report(posId, 204021L, "switchOff");
                return null;
            }

            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("EvvivoRewardPageAct: [readAdFromLocal] adKey is empty");
                RewardReporter.report(posId, 204021L, "invalidAdKey");
                return null;
            }
            String dkAdString = dkAdStringCache.get(adKey);
            if (!TextUtils.isEmpty(dkAdString)) {
                GDTLogger.i("EvvivoRewardPageAct: [readAdFromLocal] get dkAdInfo from mDKAdCacheMap, adKey = " + adKey);
                RewardReporter.report(posId, 204021L, "existInMemory");
                return dkAdString;
            }
            Pair<Boolean, String> pair;
            synchronized ("RewardEvvivoDkAdCache") {
                pair = SharedPreferencedUtil.getStringWithSpName(
                        "RewardEvvivoDkAdCache", adKey);
            }
            if (pair == null) {
                GDTLogger.e("EvvivoRewardPageAct: [readAdFromLocal] pair is null, adKey = " + adKey);
                RewardReporter.report(posId, 204021L, "invalidPair");
                return null;
            }
            if (!pair.first) {
                GDTLogger.e("EvvivoRewardPageAct: [readAdFromLocal] fail to get ad from sp, adKey = " + adKey);
                RewardReporter.report(posId, 204021L, "spReturnFail");
                return null;
            } else if (TextUtils.isEmpty(pair.second)) {
                GDTLogger.e("EvvivoRewardPageAct: [readAdFromLocal] ad from sp is empty, adKey = " + adKey);
                RewardReporter.report(posId, 204021L, "getEmpty");
                return null;
            } else {
                dkAdStringCache.put(adKey, pair.second);
                RewardReporter.report(posId, 204021L, "none");
                return pair.second;
            }
        } catch (Throwable t) {
            RewardReporter.report(posId, 204021L, t.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public void onAdPresent(int currentIndex) {
        GDTLogger.i("EvvivoRewardPageAct: onAdPresent index = " + currentIndex);
        RewardReporter.report(posId, ReportEventKey.PRESENT);

        if (AdPreloadManager.isEmpty(adList) || currentIndex < 0 || currentIndex >= adList.size()) {
            return;
        }
        adData = new RewardAdData(adList.get(currentIndex));
        ProxyState.getInstance().setCurrentAd(adData.getOriginalAdInfo());
        if (ConfigUtil.getSwitch(posId, "evvivoCallbackOnAdPlay", 1, 1) && adDelegate != null) {
            adDelegate.notifyAdPresent(adData, currentIndex);
        }
        GDTLogger.i("EvvivoRewardPageAct: update ad info");
    }

    /**
     * Normalizes the page texts in place, and the data argument is only null-checked. Running it
     * again changes nothing, since no %d remains after the first pass. Both dialog texts come from
     * the same close dialog text.
     */
    public void replaceTexts(RewardAdData rewardAdData) {
        if (rewardAdData == null) {
            return;
        }
        if (!TextUtils.isEmpty(unmetText)) {
            unmetText = replaceTimeText(unmetText);
        }

        if (!TextUtils.isEmpty(hasDoneText)) {
            hasDoneText = replaceTimeText(hasDoneText);
        }
        if (!TextUtils.isEmpty(closeDialogText)) {
            dialogTextPrimary = replaceTimeText(closeDialogText);
            dialogTextSecondary = replaceTimeText(closeDialogText);
        }
    }

    @Override
    public void onAdShowed() {
        GDTLogger.i("EvvivoRewardPageAct: onAdShowed");
        RewardReporter.report(posId, ReportEventKey.SHOWED);
    }


    @Override
    public void onAdClicked(final ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }
        GDTLogger.i("EvvivoRewardPageAct: [onAdClicked] adKey = " + clickEvent.adKey);
        // An empty adKey means the current ad. A non-empty key must be found through the local
        // cache, otherwise the click is reported with its source and dropped.
        RewardAdData rewardAdData = TextUtils.isEmpty(clickEvent.adKey)
                ? adData : getRewardAdFromLocal(clickEvent.adKey);
        if (rewardAdData == null) {
            String adSource = TextUtils.isEmpty(clickEvent.adKey) ? "adList" : "evvivoAdCache";
            RewardReporter.report(posId, ReportEventKey.CLICK_NO_TARGET, 1.0,
                    new ReportParam[]{ReportParam.create("adSource", adSource)});
            return;
        }
        RewardReporter.report(posId, ReportEventKey.AD_CLICKED);
        // Overwrites the ad type on the resolved object itself, which may be the current ad or the
        // cached one.
        rewardAdData.setAdType(AdType.REWARDVIDEOAD);
        GDTLogger.i("EvvivoRewardPageAct: onAdClicked :" + clickEvent.clickUrl);
        EventReporter.report(1022061, clickEvent.clickUrl, posId, rewardAdData.getOriginalAdInfo(),
                null);
        ClickViewRef viewRef = new ClickViewRef<View>(new WeakReference<View>(clickEvent.clickView));
        viewRef.setParams(generateAntiSpam(clickEvent.antiSpamParams));
        viewRef.setUrl(clickEvent.clickUrl);
        viewRef.setType(-1);
        viewRef.setListener(this);

        ClickInfo.ActionParams actionParams = new ClickInfo.ActionParams();
        // The index is shifted up by one before use, so 0 becomes 1; a negative index leaves the
        // action index unset.
        int realIndex = clickEvent.actionIndex;
        if (realIndex >= 0) {
            realIndex += 1;
            actionParams.setIndex(realIndex);
        }
        actionParams.setRewardClick(true);
        ClickInfo.PosInfo posInfo = new ClickInfo.PosInfo(rewardAdData.getAdId(), rewardAdData.getAdGroupId(), posId);
        int realClickType = mapClickType(clickEvent.clickUrl);
        ClickInfo.ClickTypeInfo clickTypeInfo = new ClickInfo.ClickTypeInfo(realClickType);
        ClickInfo.ExtraData extraData = getClickExtra();
        ClickInfo clickInfo = new ClickInfo.Builder()
                .setAdInfo(rewardAdData)
                .setPosInfo(posInfo)
                .setViewRef(viewRef)
                .setActionParams(actionParams)
                .setClickType(clickTypeInfo)
                .setExtraReward(buildExtraRewardInfo(clickEvent.extraRewardObject, clickEvent.extraRewardType))
                .setClickMeta(clickEvent.clickMeta)
                .setExtraData(extraData)
                .build();
        clickInfo.setResultType(AdClickHelper.create(this));
        ClickProcessor processor = new ClickProcessor.Builder()
                .setInfo(clickInfo)
                .build();
        final boolean closeOnClick = clickEvent.closeOnClick;
        final boolean appDirectOpen = clickEvent.appDirectOpen;
        ClickSource source = processor.getSource();
        source.setCallback(new ClickResultCallback() {
            @Override
            public void onClickResult(ClickSource clicksource, ClickResult clickResult) {
                if (clickResult != null) {
                    GDTLogger.i("EvvivoRewardPageAct: " + clickResult);
                    if (appDirectOpen && clickResult.getStatus() == ClickResultType.Status.DIRECT_OPEN) {
                        if (rewardController != null) {
                            JSONObject result = JsonUtil.create();
                            JsonUtil.put(result, "isOpenSuccess", true);
                            rewardController.sendEvent("onAppDirectOpen", result);
                        }
                    }
                }
                // Runs for every result, including a null one, so the page can close even without
                // a result status.
                if (closeOnClick && isClickRewardEnabled()) {
                    RewardReporter.report(posId, ReportEventKey.APP_OPEN_CLICK);
                    closePage();
                }
            }

            @Override
            public void onClickError(ClickSource clicksource, ClickResult clickResult, Exception e) {
            }
        });
        // Video info reports use type 2 from this point on.
        reportType = 2;
    }

    @Override
    public void onDialogButtonShow(JSONObject buttonStr) {
        RewardReporter.report(posId, ReportEventKey.DIALOG_BUTTON_SHOWN);
        GDTLogger.i("EvvivoRewardPageAct: onDialogButtonShow" + buttonStr);
    }

    @Override
    public void onAdPlayResume() {
        lastPlayedPosition = playedPosition;
        GDTLogger.i("EvvivoRewardPageAct: onAdPlayResume");
        RewardReporter.report(posId, ReportEventKey.PLAY_RESUME);
        reportEvent(1022055);
    }

    public void onDownloadFailed(RewardAdData rewardAdData) {
        // Only logs the index of the failed download.
        if (rewardAdData == null) {
            return;
        }
        GDTLogger.i("EvvivoRewardPageAct: onDownloadFailed fail with index " + rewardAdData.getIndex());
    }


    @Override
    public void onAdPlayComplete(long currentPosition) {
        GDTLogger.i("EvvivoRewardPageAct: onAdPlayComplete : position = " + currentPosition);
        if (adData != null) {
            playedPosition = adData.getDurationSec() * 1000;
        } else {
            playedPosition = (int) currentPosition;
        }

        RewardReporter.report(posId, ReportEventKey.PLAY_COMPLETE);
        reportEvent(1022056);
        reportVideoInfo(0);
        rewardGranted = true;
    }

    @Override
    public void onFetchAd(int count, final FetchCallback callback) {
        GDTLogger.i("EvvivoRewardPageAct: onFetchAd count = " + count);
        RewardReporter.report(posId, ReportEventKey.FETCH_AD);
        fetchAdList(count, callback);
    }

    @Override
    public void onAdCloseDialogClicked(boolean isDenyToCloseAd) {
        GDTLogger.i("EvvivoRewardPageAct: onAdCloseDialogClicked = " + isDenyToCloseAd);
        RewardReporter.report(posId, ReportEventKey.DIALOG_CLOSE_CLICKED);
        reportEvent(isDenyToCloseAd ? 1022065 :
                1022064);
    }

    @Override
    public void onAdClosed(long playedDuration) {
        GDTLogger.i("EvvivoRewardPageAct: onAdClosed with playedDuration = " + playedDuration);
        RewardReporter.report(posId, ReportEventKey.AD_CLOSED);
        closePage();
    }

    @Override
    public void onUserEarnedReward(RewardEarnedEvent event) {
        if (event == null) {
            GDTLogger.e("EvvivoRewardPageAct: onUserEarnedReward reward is null");
            return;
        }
        GDTLogger.i("EvvivoRewardPageAct: onUserEarnedReward:" + event.toString());
        String adKey = event.adKey;
        if (event.eventType == 1) {
            RewardReporter.report(posId, ReportEventKey.REWARD_EARNED);
            grantReward(adKey);

            boolean rewardPageClickedByEvvivo = (ConfigUtil.getSwitch(posId, "evvivoEnableExtraRewardCloseAd",
                            0, 1) && event.closeAdOnExtra);

            if (rewardPageClickedByEvvivo) {
                GDTLogger.i("EvvivoRewardPageAct:  extraReward trigger ad closed!");
                finishPage();
            }
        } else {
            RewardReporter.report(posId, ReportEventKey.REWARD_AGAIN);
            if (event.rewardAgain) {
                GDTLogger.i("EvvivoRewardPageAct: again RewardEnabled");
                showRewardTips(true, false, adKey);
            } else {
                onRewardFailed(adKey);
            }
        }
    }

    public void onDownloadCompleted(RewardAdData rewardAdData) {
        // Only logs the index of the completed download.
        if (rewardAdData == null) {
            return;
        }
        GDTLogger.i("EvvivoRewardPageAct: onDownloadCompleted ad with index " + rewardAdData.getIndex());
    }

    /**
     * Builds stat params for the current ad and sends the event, with Integer.MAX_VALUE marking an
     * absent code. For example, errorCode 5 with subErrorCode MAX_VALUE adds error_code 5 and type
     * but no subErrorCode. The type is -1 without a current ad. The JS version is always added,
     * and the template id only when present.
     */
    private void reportStatus(final int rtEventCode, final int errorCode, final int subErrorCode) {
        StatParams statParams = new StatParams();
        final RewardAdData rewardAdData = adData;
        if (errorCode != Integer.MAX_VALUE) {
            statParams.put("error_code", errorCode);
            statParams.put("type", rewardAdData != null ? rewardAdData.getAdType() : -1);
        }
        if (subErrorCode != Integer.MAX_VALUE) {
            statParams.put("subErrorCode", subErrorCode);
        }
        statParams.put("rhJsVersion", ProxyState.getInstance().getJsVersion());
        RewardAdData.TemplateInfo templateInfo = rewardAdData != null ? rewardAdData.getTemplateInfo() : null;
        if (templateInfo != null) {
            statParams.put("rhTemplateId", templateInfo.id);
        }
        EventReporter.report(rtEventCode, 0, posId, rewardAdData != null
                ? rewardAdData.getOriginalAdInfo() : null, statParams);
    }


    private void reportStatus(final int rtEventCode, final int errorCode) {
        // The two-code form, with no sub error code.
        reportStatus(rtEventCode, errorCode, Integer.MAX_VALUE);
    }

    @Override
    public void onCall(JSONObject buttonStr) {
        GDTLogger.i("EvvivoRewardPageAct: onCall : " + buttonStr);
        if (rewardController == null) {
            return;
        }
        if (JsonUtil.has(buttonStr, "extraRewardPageClicked")) {
            boolean clickedByEvvivo = JsonUtil.getBoolean(buttonStr, "extraRewardPageClicked", false);
            JSONObject param = JsonUtil.create();
            JsonUtil.put(param, "isGetReward", clickedByEvvivo);
            GDTLogger.i("EvvivoRewardPageAct: sendEvent2Evvivo" + param);
            rewardController.sendEvent("onLandingPageClick", param);
        }
        if (JsonUtil.has(buttonStr, "expTime")) {
            long expTime = JsonUtil.getLong(buttonStr, "expTime", 0L);
            if (expTime > 0) {
                JSONObject expParam = JsonUtil.create();
                JsonUtil.put(expParam, "countdownTime", expTime);
                GDTLogger.i("EvvivoRewardPageAct: sendRewardInstanceEvent2Evvivo" + expParam);
                rewardController.sendEvent(expParam);
            }
        }
    }

    /**
     * 客户端点击类型 H5:1 下载:2 深度:3
     */
    private int mapClickType(int clickTypeType) {
        int clickType;
        // 16 maps to 3, 13 maps to 2, and every other value maps to 1.
        switch (clickTypeType) {
            case 16:
                clickType = 3;
                break;
            case 13:
                clickType = 2;
                break;
            default:
                clickType = 1;
        }
        return clickType;
    }

    private ClickInfo.ExtraRewardInfo buildExtraRewardInfo(JSONObject data, int extraRewardTriggerType) {
        // Returns null for null data. On an exception part-way through, the partly filled object
        // is returned.
        if (JsonUtil.isNull(data)) {
            GDTLogger.e(" generate reward feature ad data is null");
            return null;
        }
        ClickInfo.ExtraRewardInfo extraRewardInfo = null;
        try {
            GDTLogger.i("EvvivoRewardPageAct: evvivoExtraRewardInfo = " + data);
            extraRewardInfo = new ClickInfo.ExtraRewardInfo();
            extraRewardInfo.triggerType = extraRewardTriggerType;
            int extraRewardFlag = JsonUtil.getInt(data, "extraRewardFlag");
            GDTLogger.i(String.format("EvvivoRewardPageAct: generate reward feature trigger type is %d", extraRewardFlag));
            // Enabled only when the bit with value 4 is set; for example, 5 (101) is enabled and 3
            // (011) is not.
            extraRewardInfo.extraRewardEnabled = (extraRewardFlag & 4) == 4;
            extraRewardInfo.toastDuration = JsonUtil.getInt(data, "toastDuration");
            extraRewardInfo.toastText = JsonUtil.getString(data, "toastText");
            extraRewardInfo.guideRewardText = JsonUtil.getString(data, "guideRewardText");
            extraRewardInfo.giveRewardText = JsonUtil.getString(data, "giveRewardText");
            extraRewardInfo.extraRewardIcon = JsonUtil.getString(data, "extraRewardIcon");
            extraRewardInfo.isEarnedExtraReward = JsonUtil.getBoolean(data, "isEarnedExtraReward");
            extraRewardInfo.extraRewardUnitAndCount = JsonUtil.getString(data, "extraRewardUnitAndCount");
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        return extraRewardInfo;

    }

    /**
     * Gates save, read, remove and clear of the local ad store, though a hit in adCacheMap skips
     * this check.
     */
    private boolean isLocalAdCacheEnabled() {
        // 开启聚合本地缓存页面参数的开关
        return ConfigUtil.getSwitch("enableEvvivoAdCache",
                1, 1);
    }


}
