/*
 * Abstract base for online list pages, covering the fetch, the state views and one-time guide
 * shade that subclasses share. When the view is created it either replays a remembered EMPTY or
 * ERROR state or calls requestNetData, which gets a URL from the subclass and runs one
 * OnlineLoader task at a time. The task's callback sends each FragmentState and its data string to
 * showOnlineView. showOnlineView picks the matching create method and shows the result as a state,
 * content or above view. Retry buttons on the tip views call requestNetData again, and a static
 * CollectGuide is shown with the shade and hidden in onDestroy.
 */
package cn.zenrevik.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.fragment.BaseFragmentV3;
import cn.zenrevik.ui.online.common.FragmentState;
import cn.zenrevik.ui.online.menu.MenuParams;
import cn.zenrevik.ui.online.common.NetworkDialogHelper;
import cn.zenrevik.ui.online.loader.OnlineLoader;
import cn.zenrevik.ui.online.menu.OnlineType;
import cn.zenrevik.ui.online.support.OnlineView;
import cn.zenrevik.ui.online.support.StateCallback;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.base.log.Logger;

public abstract class OnlineFragment extends BaseFragmentV3 implements OnlineView {

    /**
     * Log tag for every Logger call in this class.
     */
    protected static final String TAG = "OnlineFragment";

    /**
     * Null until a subclass calls setFragmentStateEmpty or setFragmentStateError, the only writers
     * in this class. executeFollowOnCreateView reads it, so a rebuilt view can show the stored
     * state again without a new request.
     */
    private FragmentState mFragmentState;

    /**
     * Key strings shared with subclasses; this class does not read them itself.
     */
    protected static final String FROM = "from";
    protected static final String TITLE = "title";
    protected static final String DIGEST = "digest";
    protected static final String LOCAL_ALBUM = "local_album";
    protected static final String BASE_QU_KU_ITEM = "base_qu_ku_item";
    protected static final String IMAGE_URL = "imageUrl";
    protected static final String KUBILLBOARD_INFOS = "kubillboard_infos";

    protected static final String INNER_FRAGMENT = "innerFragment";
    protected static final String EMPTY = "empty";
    protected static final String PSRC = "psrc";
    protected static final String KEY_MV = "mv";
    protected static final String KEY_ARTIST = "artist";
    protected static final String AUTO_TAG_DATA = "data";
    public static final String KEY_ALBUM = "album";
    protected static final String ARTIST_NAME = "artist_name";
    protected static final String ARTIST_MUSIC_COUNT = "artist_music_count";
    protected static final String ARTIST_ALBUM_COUNT = "artist_album_count";
    protected static final String ARTIST_MV_COUNT = "artist_mv_count";
    protected static final String ARTIST_ID = "artist_id";
    protected static final String ISPUSH = "ispush";
    protected static final String CLASSIFY = "classify";
    protected static final String ID = "id";
    protected static final String DESC = "desc";
    protected static final String MUSIC_INFO = "music_info";
    protected static final String CHARGE_TYPE = "pay_flag";
    protected static final String MTYPE = "mtype";

    /**
     * requestNetData compares getUrl() to this ignoring case, so "invalidurl" also leads to the
     * empty view instead of a load.
     */
    public static final String INVALID_URL = "INVALIDURL";

    public static final int FUNCTION_AUTO_PLAY = 1;
    public static final int FUNCTION_AUTO_DOWN = 2;

    public static final int COUNT = 30;

    // 各种访问来源
    public static final int FROM_PAN_MAIN = 111; // 网络音乐主页
    public static final int FROM_PAN_ALBUM = 112; // 网络音乐专辑分类
    public static final int FROM_PAN_SUBLIST = 114; // 网络音乐子列表
    public static final int FROM_PAN_ALBUM_LOACL = 115; // 网络音乐专辑分类内打开本地关联专辑
    public static final int FROM_PAN_ARTIST_SONG = 116; // 网络音乐歌手单曲列表
    public static final int FROM_PAN_ARTIST_ALBUM = 117; // 网络音乐歌手专辑列表
    public static final int FROM_LIBRARY_MAIN = 119;// 我的音乐主页中各标题
    public static final int FROM_LIBRARY_RADIO = 120;// 我的音乐内广播
    public static final int FROM_LIBRARY_ALBUM = 121;// 我的音乐内打开本地关联专辑
    public static final int FROM_LIBRARY_SUBLIST = 122;// 我的音乐内霸屏列表
    public static final int FROM_LIBRARY_AUTO_TAG = 123;// 我的音乐内自动标签
    public static final int FROM_LIBRARY_SONGLIST = 124;// 我的音乐内歌单
    public static final int FROM_LIBRARY_RECOMMEND = 125;// 我的音乐内推荐
    public static final int FROM_LIBRARY_BILLBOARD = 126;
    public static final int FROM_LIBRARY_ARTIST_MV = 127;// 歌手详情页--MV
    public static final int FROM_LIBRARY_ARTIST_SONG = 128;// 歌手详情页--单曲
    public static final int FROM_LIBRARY_ARTIST_ALBUM = 129;// 歌手详情页--专辑

    /**
     * 新模板页面 132-分类标签-热门歌手 133-分类标签-歌手分区
     */
    public static final int FROM_LIBRARY_TEMPLATE_AREA = 130;
    public static final int FROM_LIBRARY_CATEGORY_ARTISTS = 131;
    public static final int FROM_LIBRARY_CATEGORY_HOT_ARTISTS = 132;
    public static final int FROM_LIBRARY_CATEGORY_SORT_ARTISTS = 133;
    public static final int FROM_LIBRARY_MV_FRAGMENT = 134; // 我的mv列表

    // 搜索结果来源
    public static final int FROM_SEARCH_RESULT = 135; // 搜索结果单曲列表
    public static final int FROM_SEARCH_RESULT_MV = 138; // 搜索结果MV列表
    public static final int FROM_SEARCH_RESULT_ARTIST = 139; // 搜索结果歌手列表
    public static final int FROM_SEARCH_RESULT_ABLUM = 140; // 搜索结果专辑列表
    public static final int FROM_SEARCH_RESULT_PLAYLIST = 143; // 搜索结果歌单列表

    public static final int FROM_VIP_BUYED_SONG = 136;// VIP已购歌曲
    public static final int FROM_VIP_BUYED_ALBUM = 137;// VIP已购专辑

    public static final int FROM_CD_DETAIL_CARD = 144; // cd详情页打开卡片列表

    public static final int FROM_WEB = 145;
    public static final int FROM_WEEX = 161;

    public static final int FROM_USER_LISTEN_RANK = 147; // 排行榜页面

    /**
     * 从用户页（发现-酷友-动态-用户头像）进入
     */
    public static final int FROM_LIBRARY_FEED_FRAGMENT = 148;

    public static final int FROM_WX_SHARE_NO_DOWN = 149;

    /**
     * 排行榜评论&歌单评论&MV评论
     */
    public static final int FROM_LIBRARY_KUBILLBOARD = 141;
    public static final int FROM_LIBRARY_SONGLIST_COMMENT = 142;
    public static final int FROM_MV_COMMENT = 146;


    /**
     * 发现模块
     */
    public static final int FROM_DISCOVER = 146;

    /**
     * Static, so one guide is shared by all instances and the last regCollectGuide call wins; any
     * instance's onDestroy hides it.
     */
    private static CollectGuide mCollectGuide;
    /**
     * Created in onCreate, so it is null before then. The failure, net-unavailable, title and
     * shade views use it.
     */
    protected TipListener mListener;

    /**
     * Replaces any guide registered before; passing null clears it.
     */
    public static void regCollectGuide(CollectGuide mCollectGuide) {
        OnlineFragment.mCollectGuide = mCollectGuide;
    }

    /**
     * The most recent load task. It is kept so requestNetData can skip a new request while this
     * one is still running.
     */
    private OnlineLoader.LoadTask mOnlineThread;

    /**
     * Each call builds a new task with the current URL and getOnlineExtra(), stores it in
     * mOnlineThread and starts it. Every state the task reports goes through showOnlineView.
     */
    private void runThread(String url) {
        mOnlineThread = new OnlineLoader.LoadTask(url, getOnlineExtra(), new StateCallback() {
            @Override
            public void onStateChanged(FragmentState state, String data) {
                showOnlineView(state, data);
                // 首次加载成功后显示一次遮罩引导
                if (state == FragmentState.SUCCESS && mShowShade && isUseShade()) {
                    // The flag is cleared before the shade is shown, so later SUCCESS callbacks,
                    // such as a retry from the failure view, never show the shade again.
                    mShowShade = false;
                    showOnlineView(FragmentState.SHADE);
                }
            }
        });
        OnlineLoader.start(mOnlineThread);
    }

    /**
     * Per-instance flag: true until the first successful load has shown the shade.
     */
    private boolean mShowShade = true;

    @Override
    protected final void executeFollowOnCreateView() {
        if (mFragmentState == null) {
            requestNetData();
        } else {
            // Example: a subclass called setFragmentStateError, then the view is rebuilt; the
            // ERROR tip is shown and no request is made. Any state other than EMPTY or ERROR
            // starts a fresh request.
            switch (mFragmentState) {
                case EMPTY:
                    showOnlineView(FragmentState.EMPTY);
                    break;
                case ERROR:
                    showOnlineView(FragmentState.ERROR);
                    break;
                default:
                    requestNetData();
                    break;
            }
        }
    }

    /**
     * Checks in this order: the billboard-comment source skips the network, an empty URL gives
     * ERROR, INVALID_URL gives EMPTY, and otherwise a load starts unless one is already running.
     */
    protected void requestNetData() {
        // 排行榜评论不请求网络，直接显示内容
        if (getFrom() == FROM_LIBRARY_KUBILLBOARD) {
            // Null data here is allowed because the SUCCESS branch of showOnlineView lets empty
            // data through only for this source.
            showOnlineView(FragmentState.SUCCESS, null);
        } else {
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                // Debug builds also trip an assertion. Every build then falls through to the ERROR
                // view.
                if (AppInfo.isDebugBuild) {
                    Assertions.check(false, "OnlineFragment [execute] url isEmpty");
                }
                showOnlineView(FragmentState.ERROR);
            } else {
                if (url.equalsIgnoreCase(INVALID_URL)) {
                    showOnlineView(FragmentState.EMPTY);
                } else {
                    // A task that is missing or has finished is replaced by a new one. A running
                    // task is left alone and the call only logs.
                    if (mOnlineThread == null) {
                        runThread(url);
                    } else if (mOnlineThread.isRunning()) {
                        Logger.info(TAG, "thread is runing .... ");
                    } else {
                        runThread(url);
                    }
                }
            }
        }
    }

    /**
     * Returning an empty string gives the ERROR view, and returning INVALID_URL gives the EMPTY
     * view.
     */
    protected abstract String getUrl();

    /**
     * Also supplies the title shown by onCreateTitleView.
     */
    protected abstract MenuParams getOnlineExtra();

    protected abstract OnlineType getOnlineType();

    /**
     * The page's source code, one of the FROM_ constants, checked against
     * FROM_LIBRARY_KUBILLBOARD.
     */
    protected abstract int getFrom();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListener = new TipListener();
    }

    @Override
    protected boolean isPreloadInViewPager() {
        return false;
    }

    /**
     * Shared click handler for the tip buttons, the title view and the shade's above container.
     */
    private class TipListener implements View.OnClickListener, KwTipView.OnButtonClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
            // Passes every click to EventCollector for event reporting.
            EventCollector.getInstance().onViewClicked(v);
        }

        @Override
        public void onTopButtonClick(View view) {
            // Retry only when the network is available; otherwise it shows a toast and makes no
            // request.
            if (!NetworkStateUtil.isNetworkAvailable()) {
                ToastUtils.show(OnlineFragment.this.getString(R.string.network_no_available));
                return;
            }
            requestNetData();
        }

        @Override
        public void onBottomButtonClick(View view) {
            // Handler for the tip's bottom button; it opens the account page.
            AccountNavigator.openAccount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check needed because registering a guide is optional.
        if (mCollectGuide != null) {
            mCollectGuide.setVisible(View.GONE);
        }
    }

    @Override
    public View onCreateLoadingView(LayoutInflater inflater) {
        return NetworkDialogHelper.createLoadingView(inflater, getStateViewContainer(), getActivity());
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater) {
        // Used for the ERROR state. No button listener is set on this tip.
        View stateView = NetworkDialogHelper.createTipView(inflater, getStateViewContainer());
        KwTipView errorTip = (KwTipView) stateView.findViewById(R.id.kw_tip_view);
        errorTip.showTip(R.drawable.list_empty, R.string.album_not_exist, -1, -1, -1);
        return stateView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateFailureView(LayoutInflater inflater) {
        View stateView = NetworkDialogHelper.createTipView(inflater, getStateViewContainer());
        KwTipView errorTip = (KwTipView) stateView.findViewById(R.id.kw_tip_view);
        errorTip.showTip(R.drawable.net_unavailable, R.string.net_error, -1, R.string.retry_text, -1);
        // The top (retry) button goes to TipListener, which checks the network before calling
        // requestNetData.
        errorTip.setOnButtonClickListener(mListener);
        return stateView;
    }

    @Override
    public View onCreateOnlyWifiView(LayoutInflater inflater) {
        View stateView = NetworkDialogHelper.createTipView(inflater, getStateViewContainer());
        KwTipView tipView = (KwTipView) stateView.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.net_unavailable, R.string.list_onlywifi, -1, R.string.set_net_connection, -1);
        tipView.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {

            @Override
            public void onTopButtonClick(View view) {
                if (NetworkStateUtil.isNetworkAvailable()) {
                    // With a network up but the Wi-Fi state unknown, a dialog is shown and the
                    // request waits for its connect callback. With Wi-Fi known, the request runs
                    // at once.
                    if (NetworkStateUtil.isWifiUnknown()) {
                        KeyboardUtils.showOnlyWifiDialog(getActivity(), new ConnectCallback() {

                            @Override
                            public void onClickConnect() {
                                requestNetData();
                            }
                        });
                    } else {
                        requestNetData();
                    }
                } else {
                    ToastUtils.show(OnlineFragment.this.getString(R.string.network_no_available));
                }
            }

            @Override
            public void onBottomButtonClick(View view) {

            }
        });

        return stateView;
    }

    @Override
    public View onCreateNetUnavailableView(LayoutInflater inflater) {
        View stateView = NetworkDialogHelper.createTipView(inflater, getStateViewContainer());
        KwTipView tipView = (KwTipView) stateView.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.net_unavailable, R.string.net_unavailable, -1, R.string.set_net_connection,
                R.string.jump_to_local);
        // Top button retries after a network check, and bottom button opens the account page, both
        // through TipListener.
        tipView.setOnButtonClickListener(mListener);
        return stateView;
    }

    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        View stateView = NetworkDialogHelper.createTipView(inflater, getStateViewContainer());
        KwTipView tipView = (KwTipView) stateView.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.list_empty, R.string.list_empty, -1, -1, -1);
        return stateView;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected View onCreateTitleView(LayoutInflater inflater, ViewGroup container) {
        // Calls getOnlineExtra() while the view is being built, so the subclass must have its
        // MenuParams ready by then.
        return NetworkDialogHelper.createTitleView(inflater, container, getOnlineExtra().getTitle(), mListener, true,
                true);
    }

    /**
     * Guide view set from outside with regCollectGuide. This class calls setVisible when the shade
     * is shown and in onDestroy; it never calls clear.
     */
    public interface CollectGuide {
        void setVisible(int visibility);

        void clear();
    }

    /**
     * Times the subclass's onCreateContentView, logs the time in milliseconds, then shows the
     * result as the content view.
     */
    protected void onCreateContentViewCallBack(String data, LayoutInflater inflater) {
        long start = System.currentTimeMillis();
        View contentView = onCreateContentView(inflater, data);
        Logger.debug(TAG, "onCreateContentView cost :" + (System.currentTimeMillis() - start));
        showContentView(contentView);
    }

    @Override
    public View onCreateBillBoardEmptyView(LayoutInflater inflater) {
        View stateView = NetworkDialogHelper.createTipView(inflater, getStateViewContainer());
        KwTipView tipView = (KwTipView) stateView.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.list_empty, R.string.billboard_empty, -1, -1, -1);
        return stateView;
    }

    /**
     * Only affects the next executeFollowOnCreateView, when the view is recreated, not the view on
     * screen now.
     */
    protected final void setFragmentStateEmpty() {
        mFragmentState = FragmentState.EMPTY;
    }

    protected final void setFragmentStateError() {
        mFragmentState = FragmentState.ERROR;
    }

    /**
     * Passes "" as data. So SUCCESS through this overload only logs, except for
     * FROM_LIBRARY_KUBILLBOARD, where it builds content from "".
     */
    protected void showOnlineView(FragmentState state) {
        showOnlineView(state, "");
    }

    private void showOnlineView(FragmentState state, String data) {
        LayoutInflater inflater = getInflater();
        // Loader callbacks can arrive after the fragment has lost its activity or been detached,
        // so the method returns without touching views.
        if (getActivity() == null || state == null || inflater == null || isDetached()) {
            return;
        }
        switch (state) {
            case LOADING:
                showStateView(onCreateLoadingView(inflater));
                break;
            case ERROR:
                showStateView(onCreateErrorView(inflater));
                break;
            case FAILURE:
                showStateView(onCreateFailureView(inflater));
                break;
            case EMPTY:
                // EMPTY and BILLBOARD_EMPTY are shown as content views, while the loading, error
                // and network states use showStateView.
                showContentView(onCreateEmptyView(inflater));
                break;
            case SHADE: {
                // A null shade view means the subclass has no guide, and nothing changes.
                // Otherwise swipe-back is turned off, the guide is shown, and clicks on the above
                // container go to mListener.
                View shadeView = onCreateShadeView(getInflater());
                if (shadeView != null) {
                    setSwipeBackEnable(false);
                    mCollectGuide.setVisible(View.VISIBLE);
                    getAboveContainer().setOnClickListener(mListener);
                    showAboveView(shadeView);
                }
                break;
            }
            case SUCCESS:
                // Example: SUCCESS with data "" from any other source only logs, and the current
                // view stays. Non-empty data, or any data from the billboard-comment source,
                // builds the content view.
                if (TextUtils.isEmpty(data) && getFrom() != FROM_LIBRARY_KUBILLBOARD) {
                    Logger.debug(TAG, "OnlineFragment [showOnlineView] data is empty");
                } else {
                    onCreateContentViewCallBack(data, inflater);
                }
                break;
            case BILLBOARD_EMPTY:
                showContentView(onCreateBillBoardEmptyView(inflater));
                break;
            case ONLY_WIFI:
                showStateView(onCreateOnlyWifiView(inflater));
                break;
            case NET_UNAVAILABLE:
                showStateView(onCreateNetUnavailableView(inflater));
                break;
            default:
                Logger.debug(TAG, "OnlineFragment [showOnlineView] switch is default");
                // Any state without its own case shows the failure view, which has a retry button.
                showStateView(onCreateFailureView(inflater));
                break;
        }
    }

}
