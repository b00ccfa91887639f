package app.core.mod.manager;

import app.core.mod.download.DownloadManager;
import app.core.sdk.login.CmLoginManager;

import android.view.View;

import cn.zenrevik.mod.mobilead.longaudio.ad.banner.BannerAds;
import cn.zenrevik.mod.mobilead.longaudio.bean.AdPost;
import cn.zenrevik.mod.mobilead.longaudio.report.post.AdPostManager;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.ServiceMgr;

import kw.lib.mod.list.ListMgr;

import cn.zenrevik.tingshu.utils.AdConfigManager;
import cn.zenrevik.tingshu.bean.BookBean;

import app.base.service.lyrics.LyricsData;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.core.observers.LyricsObserver;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The module hub of the other version of the program: one process-wide instance of each of its
 * managers, reached through a static getter (the logged-in user through {@link #getUserInfoMgr()},
 * the play through {@link #getPlayControl()}).
 */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();
    private static final UserInfoMgr USER_INFO_MGR = new UserInfoMgr();
    private static final PlayControl PLAY_CONTROL = new PlayControl();
    private static final ServiceMgr SERVICE_MGR = new ServiceMgr();
    private static final ListMgr LIST_MGR = new ListMgr();
    private static final PlayLimitMgr PLAY_LIMIT_MGR = new PlayLimitMgr();
    private static final SecondaryPlayer SECONDARY_PLAYER = new SecondaryPlayer();
    private static final DataManager DATA_MANAGER = new DataManager();
    private static final SearchMgr SEARCH_MGR = new SearchMgr();
    private static final TextAdManager TEXT_AD_MANAGER = new TextAdManager();
    private static final DownloadManager DOWNLOAD_MGR = new DownloadManager();

    private List<BookBean> mBoughtList;

    private UserManager() {
    }

    /** The albums the logged-in user bought, as their list page last loaded them. */
    public void setBoughtList(List<BookBean> list) {
        mBoughtList = list;
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The managers are made when the hub loads, so it is ready as soon as it can be asked. */
    public boolean isReady() {
        return true;
    }

    /** The carrier's one-key login (not in the program: never enabled). */
    public static CmLoginManager getCmLoginManager() {
        return CmLoginManager.getInstance();
    }

    public static UserInfoMgr getUserInfoMgr() {
        return USER_INFO_MGR;
    }

    public static PlayControl getPlayControl() {
        return PLAY_CONTROL;
    }

    public static ServiceMgr getServiceMgr() {
        return SERVICE_MGR;
    }

    public static ListMgr getListMgr() {
        return LIST_MGR;
    }

    public static PlayLimitMgr getPlayLimitMgr() {
        return PLAY_LIMIT_MGR;
    }

    public static SecondaryPlayer getSecondaryPlayer() {
        return SECONDARY_PLAYER;
    }

    public static DataManager getDataManager() {
        return DATA_MANAGER;
    }

    public static SearchMgr getSearchMgr() {
        return SEARCH_MGR;
    }

    public static TextAdManager getTextAdManager() {
        return TEXT_AD_MANAGER;
    }

    public static DownloadManager getDownloadMgr() {
        return DOWNLOAD_MGR;
    }

    /** The reports of the long-audio ad slots. */
    public static AdPostManager getAdReportMgr() {
        return AdPostManager.getInstance();
    }

    public static AdConfigManager getAdConfig() {
        return AdConfigManager.getInstance();
    }

    /**
     * Fetches the list of an artist's pictures (a JSON array of addresses) at url; the lyrics
     * observers hear it: SUCCESS with the addresses, NONE when there are none, FAILED when it could
     * not be had.
     */
    public void requestArtistPics(String url) {
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                List<String> pics = new ArrayList<>();
                LyricsData.LyricItem result;
                try {
                    JSONArray list = new JSONArray(response);
                    for (int i = 0; i < list.length(); i++) {
                        pics.add(list.getString(i));
                    }
                    result = pics.isEmpty() ? LyricsData.LyricItem.NONE : LyricsData.LyricItem.SUCCESS;
                } catch (JSONException e) {
                    result = LyricsData.LyricItem.FAILED;
                }
                notifyArtistPics(result, pics);
            }

            @Override
            public void onFailure(HttpResponse response) {
                notifyArtistPics(LyricsData.LyricItem.FAILED, new ArrayList<String>());
            }
        });
    }

    private static void notifyArtistPics(final LyricsData.LyricItem result, final List<String> pics) {
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_LYRICS,
                new ObserverManager.ObserverCallback<LyricsObserver>() {
                    @Override
                    public void call() {
                        ob.ILyricObserver_ArtistPicList(result, pics);
                    }
                });
    }

    /** No banner-ad SDK is in this build: the request hears that no banner loaded, and the view stays empty. */
    public void showBannerAd(BannerAds.BannerAdRequest request, View container) {
        if (request.getListener() != null) {
            request.getListener().onAdLoadFail(-1, "no banner ad");
        }
    }

    /** The banner of the post leaves its view (none is shown in this build). */
    public void releaseBannerAd(AdPost post) {
    }

    /** The play page's video ad, reward ad and their controller: this hub, with no ad SDK (no video ad plays, no reward ad is had). */
    public static UserManager getVideoManager() {
        return INSTANCE;
    }

    public static UserManager getAdManager() {
        return INSTANCE;
    }

    public static UserManager getAdController() {
        return INSTANCE;
    }

    public boolean isVideoPlaying() {
        return false;
    }

    public boolean isVideoAdReady() {
        return false;
    }

    public boolean isVideoAdShowing() {
        return false;
    }

    /** The kind of the video ad that covers the play page (none: 0). */
    public int getVideoType() {
        return 0;
    }

    public boolean hasRewardAd(boolean isVideo) {
        return false;
    }

    public void showRewardAd(String from, boolean isVideo) {
        showRewardAd();
    }

    public void onRewardEntryClick() {
        showRewardAd();
    }

    /** No rewarded-ad SDK is in this build: no ad is shown (its entry stays hidden, see {@link AdConfigManager#shouldShowRewardEntry}). */
    public void showRewardAd() {
    }
}
