package app.core.mod.manager;

import app.core.mod.download.DownloadManager;
import app.core.sdk.login.CmLoginManager;

import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.ServiceMgr;

import kw.lib.mod.list.ListMgr;

import cn.zenrevik.tingshu.utils.AdConfigManager;
import cn.zenrevik.tingshu.bean.BookBean;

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

    public static AdConfigManager getAdConfig() {
        return AdConfigManager.getInstance();
    }

    /** No rewarded-ad SDK is in this build: no ad is shown (its entry stays hidden, see {@link AdConfigManager#shouldShowRewardEntry}). */
    public void showRewardAd() {
    }
}
