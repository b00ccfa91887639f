/*
 * Hosts a web page inside the app's fragment navigation and connects it to player, login and
 * payment state. Callers set the URL, title, style flags, orientation and lazy-load mode before
 * the view is created, because onCreateView reads them once to build the title bar, configure a
 * fresh WebView and expose a JavaScript bridge object to the page. The first load runs at view
 * creation or from lazyLoadData, always after a network check that can swap the page for an error
 * tip or a Wi-Fi-only tip. The inner clients drive the loading view, external app links, file
 * uploads and a play-state push after each page finishes. Observers attached in onCreate let
 * payment, login and slide-exit events reach the page until onDestroy detaches them, reports the
 * close and destroys the bridge and WebView.
 */
package cn.zenrevik.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.WebWindow;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.core.observers.ListenSongListObserver;
import cn.zenrevik.core.observers.PayObserver;
import cn.zenrevik.core.observers.adapter.ExternalGetUserInfoObserver;
import cn.zenrevik.core.observers.adapter.PayObserverAdapter;
import cn.zenrevik.core.observers.adapter.SlideExitObserver;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.mod.mobilead.external.ExternalUserInfoSender;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;

import shared.modules.base.stat.song.PlaySongReporter;
import app.core.base.log.LogType;
import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.main.mod.vip.PayTypes;
import shared.modules.feature.web.WebReporter;
import shared.modules.feature.web.VipManager;
import shared.modules.pay.vip.type.PayTypeManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WebFragment extends LazyLoadFragment implements WebWindow,
        KwTitleBar.OnBackClickListener, KwTitleBar.OnRightClickListener, KwTipView.OnButtonClickListener, WebLoadObserver {
    private static final String TAG = "WebFragment";

    protected KwTitleBar mTitleBar = null;
    /**
     * Last address passed to loadUrl; a reload with a null argument uses the WebView's current URL
     * first and only falls back to this field when that is empty. Also read by the close reports
     * and by resetSkin.
     */
    private String url = null;
    /**
     * Set by setTitleEx before the view exists and later by the page through setTitle_WebWindow;
     * onCreateView shows it, and isNeedSwipeBack and doFinish read it.
     */
    private String title = null;
    private WebView webView = null;
    /**
     * Handed to the bridge in onCreateView and to the listen log, so it must be set before the
     * view is created for the bridge to receive it.
     */
    private String pagePsrc;
    private KwTipView mKwTipView;
    /**
     * Selects the white title bar, the status bar mode on Resume, the right button opening the CD
     * page, and lets the bridge decide on back presses whether the page may close.
     */
    public boolean isCDFragment;
    public boolean isBurnFragment = false; // 是否刻录界面
    public boolean isBindNewFragment = false; // 是否绑定新设备界面
    /**
     * When set, back presses walk the page history first, the menu key is swallowed, Resume turns
     * swipe-back off, and the WebView keeps parents from intercepting a touch gesture until it
     * ends.
     */
    public boolean isHasInAction = false; // 是否有返回跳转事件
    private KwJavaScriptInterfaceEx jsInterface;
    /**
     * When true, every Resume reloads the page; the page can switch it through setResume_Reload.
     */
    public boolean bResumeReload = false;
    /**
     * Landscape locks the activity to landscape on Resume, returns it to portrait on Pause, and
     * forces isSpecialLayer off in onCreateView.
     */
    private int mOrientationType = WEB_ORIENTATION_PORTRAIT;
    private String lsrc;
    public boolean showMenu = true;
    public boolean showSearch = true;
    public boolean useLoading = true;
    public String from;
    /**
     * Both action types are passed to the bridge only in onCreateView and only when non-null, so
     * they must be assigned before the view is created.
     */
    public PayTypes.VipAction downloadActionType; // 需要刷新顺序下载列表的Action
    public PayTypes.VipAction playActionType; // 有播放列表的Action
    public static int fTagIndex = 0;
    /**
     * Item whose listen log listenSongListObserver sends; while it is null no listen log is sent.
     */
    private BaseQukuItem item;
    /**
     * Keeps the listen log to at most one send per fragment instance.
     */
    private boolean isSend;// 发送日志
    public boolean useWebClose = false;
    public boolean hideWebViewSco = false;

    public List<Music> payVipPlayMusics;  // 设置VIP支付完成待播放音乐

    public List<Music> payVipDownloadMusics; // 设置VIP支付完成待下载音乐

    /**
     * Indeterminate progress overlay; onDestroy clears it, after which showLoading does nothing.
     */
    private View loadingView = null;

    /**
     * Stays null when inflation fails, in which case onCreateView returns the base view and no
     * WebView or bridge is built.
     */
    private RelativeLayout mRootView;

    /**
     * 是否懒加载网页数据
     */
    private boolean isLazyLoad;

    /**
     * True by default and gives the WebView a transparent background; false makes the root swallow
     * all touches, applies mFullFragmentBgRes and turns swipe-back off on Resume. Landscape
     * orientation and closeWebSlideExit force it to false.
     */
    private boolean isSpecialLayer = true;
    // 直接隐藏头部
    protected boolean isHide = false;

    /**
     * Tells the page about each login change through the bridge, passing "1" when logged in and
     * "0" otherwise; events before onCreateView builds the bridge or after onDestroy releases it
     * are dropped.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String username, String token) {
            if(null != jsInterface) {
                if(isLogin) {
                    jsInterface.refreshWebLoginMsg("1");
                } else {
                    jsInterface.refreshWebLoginMsg("0");
                }
            }
        }
    };

    /**
     * Every slide-exit notification, whatever isValid says, turns swipe-back off for this page.
     */
    private SlideExitObserver slideExitObserver = new SlideExitObserver() {
        @Override
        public void onSlideExit(boolean isValid) {
            closeWebSlideExit();
        }
    };

    /**
     * 支付完成监听
     */
    private PayObserver payObserver = new PayObserverAdapter() {

        @Override
        public void onPayUrl(String url) {
            if (FragmentNavigator.getInstance().getTopFragment() != WebFragment.this) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                String temp = url.toLowerCase();
                if (temp.startsWith("http://") || temp.startsWith("https://")) {
                    doRefresh(url);
                }
            }
        }

        // The music pack success is only logged, and only for CD pages; other pages ignore it.
        @Override
        public void onPayMusicPackSuccess(String msg) {
            if (isCDFragment) {
                Logger.sendLog(LogType.LogCategory.HIFI_LOG.name(), "TYPE:PayMusicPackSuc", 0);
            }
        }
    };


    /**
     * 全屏展示listeningSongList
     */
    private ListenSongListObserver listenSongListObserver = new ListenSongListObserver() {
        // Sends the listen log once for the item set through setBaseQukuItem; it returns early
        // when no item is set or the log was already sent, and isSend is raised only after a send.
        @Override
        public void onListenSongList() {
            if (item == null || isSend) {
                return;
            }
            if ("".equals(item.getName())) {
                return;
            }
            PlaySongReporter.getInstance().sendListenLog(item, pagePsrc);
            isSend = true;
        }
    };

    /**
     * 外链页面需要传递用户信息时通知外链页面获取用户信息
     */
    private ExternalGetUserInfoObserver externalGetUserInfoObserver = new ExternalGetUserInfoObserver() {
        // uid and sid are sent to the page only when the login status is MODE_ONE; other statuses
        // send nothing here, whereas onExternalUserInfoEmpty always sends blank values.
        @Override
        public void onExternalUserInfo() {
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (userInfo.getLoginStatus() == UserInfo.MODE_ONE) {
                ExternalUserInfoSender.send(String.valueOf(userInfo.getUid()), userInfo.getSid(), "", jsInterface);
            }
        }

        @Override
        public void onExternalUserInfoEmpty() {
            ExternalUserInfoSender.send("", "", "", jsInterface);
        }
    };

    /**
     * The landscape lock is undone only if the activity is still in landscape. The WebView's
     * onPause is then looked up and invoked by reflection, and any failure is printed and ignored
     * so pausing the fragment never throws.
     */
    @Override
    public void Pause() {
        super.Pause();
        if (mOrientationType == WEB_ORIENTATION_LANDSCAPE) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity();
    }

    /**
     * Steps follow each time the page becomes visible: orientation is restored, the page is
     * reloaded when bResumeReload is set, swipe-back is turned off for in-action or non-special
     * pages, the page's own resume handler runs, and the WebView is resumed by reflection. The
     * floating window is then hidden and the status bar mode follows isCDFragment.
     */
    @Override
    public void Resume() {
        super.Resume();
        if (mOrientationType == WEB_ORIENTATION_LANDSCAPE) {
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if (bResumeReload) {
            webView.reload();
        }

        if (isHasInAction || !isSpecialLayer) {
            setSwipeBackEnable(false);
        }

        // h5激活事件
        if (jsInterface != null) {
            // Calls the page's webResume function; skipped once the bridge has been released.
            jsInterface.nativeCallJavascript("webResume", "");
        }

        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainActivity.getInstance().getFloatManager().hideFlow();

        StatusBarUtils.setStatusBarLightMode(isCDFragment);

    }

    /**
     * 通知网页当前播放的内容
     */
    protected void notifyPlayState() {
        // Builds a JSON object and passes it to the page's selectPlayListSong. A song yields
        // {"musicid": rid}; an audiobook chapter with mRid2 42 in book 7 yields
        // {"type":"book","albumid":7,"musicid":42}. musicid stays 0 when nothing of that kind is
        // playing or the content type is neither, and any exception, such as a JSON error, is
        // swallowed.
        try {
            if (jsInterface == null) {
                return;
            }
            PlayControl PlayControl = UserManager.getPlayControl();
            if (PlayControl != null) {
                JSONObject obj = new JSONObject();
                long musicId = 0;
                if (PlayDelegate.PlayContent.MUSIC.equals(PlayControl.getContentType())) {
                    Music music = UserManager.getPlayControl().getNowPlayingMusic();
                    if (null != music) {
                        musicId = music.rid;
                    }
                } else if (PlayDelegate.PlayContent.TINGSHU.equals(PlayControl.getContentType())) {
                    ChapterBean chapter = UserManager.getPlayControl().getCurrentChapter();
                    if (null != chapter) {
                        musicId = chapter.mRid2;
                    }
                    obj.put("type", "book");
                    BookBean book = UserManager.getPlayControl().getCurrentBook();
                    if (book != null) {
                        obj.put("albumid", book.mBookId);
                    }
                }
                obj.put("musicid", musicId);
                jsInterface.nativeCallJavascript("selectPlayListSong", obj.toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {
        super.close();
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBaseQukuItem(BaseQukuItem item) {
        this.item = item;
    }

    public void setTitleEx(String title) {
        this.title = title;
    }

    public void setPagePsrc(String pagePsrc) {
        this.pagePsrc = pagePsrc;
    }

    public void setLsrc(String lsrc) {
        this.lsrc = lsrc;
    }

    /**
     * A non-empty argument is loaded and stored in url; null or empty reloads the WebView's
     * current URL, falling back to url. Returns early when detached and loads nothing without a
     * WebView. The tip is hidden and the WebView made visible because showError and
     * showWifiOnlyView hide it.
     */
    private void loadUrl(String newUrl) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mKwTipView != null) {
            mKwTipView.hideTip();
        }
        String urlStr = newUrl;
        if (TextUtils.isEmpty(newUrl)) {
            if (webView != null) {
                urlStr = webView.getUrl();
                if (TextUtils.isEmpty(urlStr)) {
                    urlStr = url;
                }
            } else {
                urlStr = url;
            }
        } else {
            url = newUrl;
        }
        if (webView != null) {
            // URLs that carry hasvideo=1 get a hardware layer with white paint, all others drop
            // the layer; errors while setting the layer are ignored so the load still goes ahead.
            Paint mPaint = new Paint();
            boolean haveVideo = urlHasVideoTag(urlStr);
            try {
                if (haveVideo) {
                    if (getActivity() != null) {
                        mPaint.setColor(getActivity().getResources().getColor(R.color.kw_common_cl_white));
                    }
                    webView.setLayerType(webView.LAYER_TYPE_HARDWARE, mPaint);
                } else {
                    webView.setLayerType(webView.LAYER_TYPE_NONE, null);
                }
            } catch (Throwable e) {
            }
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(urlStr);
            webView.requestFocus();
        }
    }

    /**
     * Case-insensitive substring test, so "?a=1&HASVIDEO=1" matches; null returns false.
     */
    private boolean urlHasVideoTag(String url) {
        if (url != null && url.toLowerCase().contains("hasvideo=1")) {
            return true;
        }
        return false;
    }

    /**
     * Takes an optional non-empty "from" argument and registers five observers. Each attach has a
     * matching detach in onDestroy, and the two lists must be changed together or the observer
     * stays registered after the fragment is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String fromArgs = bundle.getString("from");
            if (!TextUtils.isEmpty(fromArgs)) {
                from = fromArgs;
            }
        }
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_KWPAY, payObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_LISTEN_SONGLIST, listenSongListObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_EXTERNAL_GETUSERINFO, externalGetUserInfoObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_CLOSE_WEB_SLIDE_EXIT, slideExitObserver);
    }

    /**
     * Kept in a field so the listener can remove itself; it is only created when inflation fails.
     */
    private FragmentManager.OnBackStackChangedListener listener;


    /**
     * Builds the view in a fixed order: title bar by style flags, a fresh WebView replacing any
     * earlier one, its settings, the bridge, the loading and tip views, then the first load unless
     * lazy loading is on. Style flags, orientation, lazy-load mode and action types are read only
     * here, so setters called afterwards change nothing until the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        try {
            mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_web, container, false);
        } catch (Exception e) {
            // When inflation throws, the base view is returned and a one-shot back-stack listener
            // is registered; on the next back-stack change it pops this fragment if it is on top
            // of the navigator, then unregisters itself and clears the field.
            listener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {

                    FragmentNavigator navigator = FragmentNavigator.getInstance();
                    if (navigator.getTopFragment() == WebFragment.this) {
                        navigator.back();
                    }
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().getSupportFragmentManager().removeOnBackStackChangedListener(listener);
                    }
                    listener = null;
                }
            };
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().getSupportFragmentManager().addOnBackStackChangedListener(listener);
            }
            View ret = super.onCreateView(inflater, container, savedInstanceState);
            AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this,ret);
            return ret;
        }

        mTitleBar = (KwTitleBar) mRootView.findViewById(R.id.mine_header);

        // A close button replaces the title bar. When the new-user flag is set, closing also
        // clears that flag and opens the new-user song list page, so that page is opened only
        // once.
        if (isHide) {
            // 关闭按钮
            View closeView = mRootView.findViewById(R.id.iv_close);
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 新用户登录引导至歌单页
                    boolean isNewUser = ConfigStore.getBoolean("NEW_USER",
                            "new_user_song_list", false);
                    if (!isNewUser) {
                        close();
                    } else {
                        close();
                        ConfigStore.setBoolean("NEW_USER",
                                "new_user_song_list", false, false);
                        AccountNavigator.openWebPage(UrlUtils.getNewUserSongListUrl(1), "", false, R.color.kw_common_cl_black_alpha_80, "");
                    }
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setMainTitle(title).setBackListener(this);
            if (isHasInAction) {
                mTitleBar.setRightTextBtn("").setRightListener(this);
            }
            if (isCDFragment) {
                // 白色风格
                mTitleBar.setStyleByThemeType(false);
                mTitleBar.setBackgroundColor(Color.WHITE);
                mTitleBar.setMainTitleColor(getResources().getColor(R.color.kw_common_cl_black_33));
                mTitleBar.setLeftIcon(R.drawable.nav_back_up_2x_black);
                mTitleBar.setRightTextBtn("").setRightListener(this);
                mTitleBar.setRightColor(getResources().getColor(R.color.kw_common_cl_black_66));
                mTitleBar.setRightTextBtnSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else if (isBurnFragment) {
                // 刻录界面为黑色风格
                mTitleBar.setStyleByThemeType(false);
                mTitleBar.setBackgroundColor(Color.parseColor(""));
                mTitleBar.setMainTitleColor(getResources().getColor(R.color.kw_white));
                mTitleBar.setRightIcon(R.drawable.delete_down_2x).setRightListener(this);
            } else if (isBindNewFragment) {
                mTitleBar.setRightIconVisible(false);
            }
        }
        // A WebView left over from an earlier view creation is stripped of its layer and children
        // and destroyed before the new one is looked up, so at most one instance is alive per
        // fragment.
        if (webView != null) {
            try {
                webView.setLayerType(webView.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // Runs before the background choice below, which is why landscape pages always take the
        // non-special branch.
        if (mOrientationType == WEB_ORIENTATION_LANDSCAPE) {
            isSpecialLayer = false;
        }

        webView = (WebView) mRootView.findViewById(R.id.webView);

        if (isSpecialLayer) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // The root consumes every touch so taps never reach views behind a full-screen page.
            mRootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ignore click
                    return true;
                }
            });
            // -1 means no background resource was supplied, so the WebView keeps its default
            // background.
            if (mFullFragmentBgRes != -1) {
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setBackgroundResource(mFullFragmentBgRes);
            }
        }

        if (isBurnFragment || isBindNewFragment) {
            // 适配背景非黑色情况
            webView.setBackgroundColor(Color.BLACK);
        }

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new KwWebChromeClient());
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        // App cache is switched off first and switched on again below only once a cache directory
        // is known.
        webView.getSettings().setAppCacheEnabled(false);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            // Mixed content mode exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        disableAccessibility();// API 17 上关闭无障碍状态
        // Appends a fixed marker to the system user agent, keeping the default string in front.
        String defUserAgent = webView.getSettings().getUserAgentString();
        defUserAgent += "/ kuwopage";
        webView.getSettings().setUserAgentString(defUserAgent);
        // 是否可连续放大缩小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        // Text zoom is pinned at 100 percent, so the system font size setting does not rescale
        // pages.
        webView.getSettings().setTextZoom(100);
        // 开启localStorage支持
        webView.getSettings().setDomStorageEnabled(true);
        // 开启应用缓存
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        Context context = getActivity();
        if (context != null) {
            File appCachePath = context.getCacheDir();
            if (appCachePath != null) {
                String cachePath = appCachePath.getAbsolutePath();
                webView.getSettings().setAppCachePath(cachePath);
                webView.getSettings().setAppCacheEnabled(true);
            }
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Geolocation is enabled on every version except API 14, 15 and 16, with its database in
        // the app-private "database" directory.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setGeolocationEnabled(true);
            File file = webView.getContext().getDir("database", Context.MODE_PRIVATE);
            if (file != null) {
                String databasePath = file.getPath();
                webView.getSettings().setGeolocationDatabasePath(databasePath);
            }
        }

        // Downloads are not handled in the app; the URL goes to whatever activity handles VIEW,
        // and failures such as a missing handler are printed and ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.debug(TAG, "onDownloadStart:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // The bridge gets psrc, lsrc and this fragment as load observer, then is exposed to page
        // scripts under the same name the script in onPageFinished calls.
        jsInterface = new KwJavaScriptInterfaceEx(this);
        jsInterface.setPsrc(pagePsrc);
        jsInterface.setLsrc(lsrc);
        jsInterface.setLoadObserver(this);
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");
        if (downloadActionType != null) {
            jsInterface.setDownloadActionType(downloadActionType);
        }
        if (playActionType != null) {
            jsInterface.setPlayActionType(playActionType);
        }

        loadingView = mRootView.findViewById(R.id.web_loading);
        if (loadingView != null) {
            // The progress bar uses the app's own loading drawable in indeterminate mode.
            ProgressBar pb = (ProgressBar) loadingView.findViewById(R.id.pb_progress);
            pb.setIndeterminateDrawable(App.getInstance().getResources().getDrawable(R.drawable.loading));
            pb.setIndeterminate(true);
        }

        // Routes the tip view's two buttons to onTopButtonClick and onBottomButtonClick.
        mKwTipView = (KwTipView) mRootView.findViewById(R.id.kw_tip_view);
        mKwTipView.setOnButtonClickListener(this);
        // Without lazy loading the first load happens here behind the same checks as lazyLoadData:
        // no network shows the error tip, an unknown Wi-Fi state shows the Wi-Fi-only tip,
        // otherwise url is loaded.
        if (!isLazyLoad) {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                showError();
            } else if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl(null);
            }
        }

        if (isHasInAction) {
            // While a gesture is in progress parents may not intercept it, so a parent container
            // cannot take over a horizontal scroll midway; ACTION_UP gives interception back.
            // Returning false lets the WebView still handle every event.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (getActivity() == null || isDetached()) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mRootView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        mRootView.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }
        View returnedView = mRootView;
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, returnedView);
        return returnedView;
    }

    /**
     * 控制迷你播放条显示，并按需调整根布局底部边距
     *
     * @param visible
     * @param disable
     */
    public void controlMiniControlVisible(boolean visible, boolean disable) {
        // The mini player visibility is always applied. Only when disable is false does the root
        // get a bottom margin of minus the panel height, e.g. a 50px panel gives -50, pulling the
        // root's bottom edge down by that amount. setMargins is found by reflection on whatever
        // LayoutParams class the parent supplied; failures are only printed.
        MainActivity.getInstance().setMiniPlayControlPanelVisible(visible);

        ViewGroup.LayoutParams mlp = mRootView.getLayoutParams();
        if (!disable) {
            try {
                Method setMargins = mlp.getClass().getMethod("setMargins", Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE);
                int playBarControlHeight = (int) getResources().getDimension(R.dimen.mini_playcontrol_panel_height);
                setMargins.invoke(mlp, 0, 0, 0, -playBarControlHeight);
                mRootView.setLayoutParams(mlp);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles the upload chooser result and request code 29.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancel of the fallback chooser only clears the flag and returns without calling
            // mUploadMessage.
            if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
                // quit file chooser
                mCaughtActivityNotFoundException = false;
                return;
            }

            // The picked URI is used only for RESULT_OK with data. RESULT_OK with no intent means
            // the camera wrote to mCameraFilePath, so that file is used when it exists. Every
            // other outcome delivers null, which a WebView upload callback treats as no file
            // chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // Past the early return the callback is answered on every path, with null when nothing
            // was picked.
            mUploadMessage.onReceiveValue(result);
            mCaughtActivityNotFoundException = false;
        } else if (requestCode == 29) {
            if (jsInterface != null) {
                // Asks the bridge for the GPS location after a 500 delay; the bridge is checked
                // again inside the task because the fragment may have been destroyed meanwhile.
                ObserverManager.getInstance().post(500, new ObserverManager.Task() {
                    @Override
                    public void call() {
                        if (jsInterface != null) {
                            jsInterface.getGPSLocation();
                        }
                    }
                });
            }
        }
    }

    public static final int WEB_ORIENTATION_PORTRAIT = 0;
    public static final int WEB_ORIENTATION_LANDSCAPE = 1;
    /**
     * Request code shared by startIntentActivity and onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1011;

    /**
     * Page callback stored by openFileChooser and answered in onActivityResult.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Target file of the latest camera capture; every createCameraIntent call replaces it.
     */
    private String mCameraFilePath;
    /**
     * Raised when the fallback chooser had to be started, so onActivityResult can tell a cancel of
     * that chooser apart.
     */
    private boolean mCaughtActivityNotFoundException;
    /**
     * Background resource used only for non-special layers; -1 means none.
     */
    public int mFullFragmentBgRes = -1;

    /**
     * Handles location prompts and progress and supports three openFileChooser signatures; each
     * stores the page callback and starts the same combined chooser.
     */
    class KwWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The page gets the location only when the user allows it, and only this once.
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is only forwarded to the script injector and logged; the loading view is
            // driven by page start and finish, not by this value.
            JsInjector.getInstance().onProgressChanged(view, newProgress);
            Logger.debug(TAG, "onProgressChanged:" + newProgress);
        }

        /**
         * acceptType and capture are ignored; every signature offers the chooser built by
         * createDefaultOpenableIntent.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            mUploadMessage = uploadFile;
            final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }
    }

    /**
     * Controls the loading view, the Wi-Fi and error tips, and which URLs are opened outside the
     * WebView.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(TAG, "onPageFinished:" + url);
            showLoading(false);
            boolean tErr = false;
            // On API 16 the URL's query is parsed first; when that throws
            // IllegalArgumentException, super.onPageFinished is skipped for this page.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                URI uri;
                try {
                    uri = new URI(url);
                    URLEncodedUtils.parse(uri, (String) null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    tErr = true;
                }
            }
            if (!tErr) {
                super.onPageFinished(view, url);
            }
            if (view != null) {
                // Passes the inner HTML of the page's first h1 to the bridge's webSource; the
                // try/catch keeps pages without an h1 from raising a script error.
                view.loadUrl("javascript:try{" + "window.KuwoInterface." + "webSource(document.getElementsByTagName('h1')[0].innerHTML);" + "}catch(e){}");
            }
            // Play state is pushed after a 100 delay so the page has a chance to register its
            // handlers first.
            ObserverManager.getInstance().post(100, new ObserverManager.Task() {
                @Override
                public void call() {
                    notifyPlayState();
                }
            });
        }

        /**
         * Every start shows the loading view and reports the URL. The Wi-Fi check is repeated
         * because navigation inside the page skips doRefresh: an unknown Wi-Fi state hides the
         * page, otherwise the tip is hidden and the page shown.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JsInjector.getInstance().onPageStarted(view);
            Logger.debug(TAG, "onPageStarted:" + url);
            StatReporter.reportUrl(url);
            showLoading(true);
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                showWifiOnlyView(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoading(false);
            // For error code -10 the failing URL is handed to an external VIEW handler and the
            // method returns; if that throws, the exception is printed and the error is logged,
            // but no error tip is shown. Every other code shows the error tip.
            if (errorCode == -10) {
                try {
                    Uri uri = Uri.parse(failingUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                showError();
            }
            Logger.debug(TAG, errorCode + "" + description + "" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        /**
         * Only the app schemes tested below leave the WebView. For those an intent is started only
         * when some activity resolves it, and true stops the WebView loading; if none resolves or
         * starting throws, the default handling applies. Empty URLs and all other schemes go
         * straight to the default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            boolean isTaobao = "".equalsIgnoreCase(scheme)
                    || "".equalsIgnoreCase(scheme);

            // 这里处理了外部打开京东的事件
            // 京东协议：openapp.jdmobile://
            boolean isJD = "openApp.jdMobile".equalsIgnoreCase(scheme);
            if (isTaobao || isJD) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * With network and an unknown Wi-Fi state the network check dialog opens and the page
     * refreshes once the user picks connect; with Wi-Fi known the current page reloads. Without
     * network only a toast appears and the tip stays.
     */
    @Override
    public void onTopButtonClick(View v) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                // 去设置wifi网络连接
                LoginChecker.checkNetwork(getActivity(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        doRefresh(null);
                    }
                });
            } else {
                loadUrl(null);
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Shared by the pay observer and the connect callback; unlike loadUrl it checks the network
     * first. A null refreshUrl reloads the current page.
     */
    protected void doRefresh(String refreshUrl) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                // 去设置wifi网络连接
                showWifiOnlyView(true);
            } else {
                loadUrl(refreshUrl);
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Same checks as doRefresh with a null URL, but only while a WebView exists.
     */
    @Override
    public void onBottomButtonClick(View v) {
        if (webView != null) {
            if (NetworkStateUtil.isNetworkAvailable()) {
                if (NetworkStateUtil.isWifiUnknown()) {
                    // 去设置wifi网络连接
                    showWifiOnlyView(true);
                } else {
                    loadUrl(null);
                }
            } else {
                ToastUtils.show(getString(R.string.network_no_available));
            }
        }
    }


    /**
     * Replaces the page with the network error tip, whose retry button leads back to a load. Each
     * view is null-checked, so a call before onCreateView changes nothing.
     */
    private void showError() {
        if (mKwTipView != null) {
            mKwTipView.showTip(R.drawable.net_unavailable, R.string.net_error, -1, R.string.retry_text, -1);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * showLoad and cancelLoad are the hooks the bridge calls as load observer; both go through
     * showLoading, so useLoading still applies.
     */
    @Override
    public void showLoad() {
        showLoading(true);
    }

    @Override
    public void cancelLoad() {
        showLoading(false);
    }

    /**
     * Only burn pages react, by showing the loading view; title and content are not displayed.
     */
    @Override
    public void showDialogEx(String title, String content) {
        if (isBurnFragment) {
            showLoading(true);
        }
    }

    /**
     * Only "hideloading" is recognised; the hide is posted to the main thread so the command can
     * come from any thread.
     */
    @Override
    public void webCommand_WebWindow(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        if ("hideloading".equals(cmd)) {
            ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
                @Override
                public void call() {
                    showLoading(false);
                }
            });
        }
    }

    /**
     * Does nothing while loadingView is null, that is before view creation or after onDestroy;
     * with useLoading off it always hides.
     */
    private void showLoading(final boolean show) {
        if (loadingView == null) {
            return;
        }
        if (!useLoading) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 仅WiFi环境下提示修改显示
     *
     * @param isOnlyWiFi 是否显示仅WiFi提示
     */
    private void showWifiOnlyView(boolean isOnlyWiFi) {
        // Returns when detached. True swaps the page for the Wi-Fi-only tip, whose top button
        // leads to onTopButtonClick; false hides the tip and shows the WebView again.
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (isOnlyWiFi) {
            if (mKwTipView != null) {
                mKwTipView.setTipImage(R.drawable.net_unavailable);
                mKwTipView.setTopTextTip(R.string.list_onlywifi);
                mKwTipView.setTopButtonText(R.string.set_net_connection);
            }
            webView.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            mKwTipView.hideTip();
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The main target picks any file type, and the camera and camcorder become extra choices. Each
     * call also renews mCameraFilePath through createCameraIntent.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and camcorder.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * Each call names a new file from the current time in milliseconds under DCIM/browser-photos,
     * for example browser-photos/123456789.jpg, and passes its content URI as the capture output;
     * onActivityResult later checks that same path.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PathUtils2.getUriForFile(App.getInstance(), new File(mCameraFilePath)));
        return cameraIntent;
    }

    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * The given intents become the chooser's extra choices; the caller adds the main target
     * through EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的文件");
        return chooser;
    }

    private void startIntentActivity(Intent intent) {
        try {
            // On a missing handler the flag is raised before the fallback starts, so a cancel of
            // the fallback is recognised; if the fallback also fails, only a toast is shown.
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        } catch (ActivityNotFoundException e) {
            // No installed app was able to handle the intent that
            // was sent; fall back to the default openable chooser.
            try {
                mCaughtActivityNotFoundException = true;
                startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e1) {
                ToastUtils.show("上传文件失败");
            }
        }
    }

    /**
     * Detaches the observers attached in onCreate, reports the close and any pending pay cancel,
     * then releases the bridge before destroying the WebView and calling super, so no page call
     * reaches a released bridge.
     */
    @Override
    public void onDestroy() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_KWPAY, payObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_LISTEN_SONGLIST, listenSongListObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_EXTERNAL_GETUSERINFO, externalGetUserInfoObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_CLOSE_WEB_SLIDE_EXIT, slideExitObserver);
        loadingView = null;
        // doFinish clears feedWebView, so each close is reported once: type 1 from back, 2 from
        // the right button, 3 here for any other exit.
        if (feedWebView) {
            WebReporter.reportClose(jsInterface, url, 3);
        }

		// A pay flow is reported as cancelled only when the bridge holds a pay type name and the
		// user is not VIP.
		if (jsInterface != null && !TextUtils.isEmpty(jsInterface.payTypeName) && !VipManager.getInstance().isVip()) {
			PayTypeManager.getInstance().reportPayCancel(jsInterface.payTypeName);
		}
        if (jsInterface != null) {
            jsInterface.Releace();
            jsInterface = null;
        }
        if (webView != null) {
            try {
                webView.setLayerType(webView.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Checks run in order and the first match consumes the key: page history for in-action pages
     * with a pay-cancel report, the bridge's close decision for CD pages, history for burn and
     * bind pages, then menu suppression. A CD page whose bridge returns false falls through to the
     * later checks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 存在返回跳转时
        if (isHasInAction && webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            if (jsInterface != null && !TextUtils.isEmpty(jsInterface.payTypeName) && !VipManager.getInstance().isVip()) {
                PayTypeManager.getInstance().reportPayCancel(jsInterface.payTypeName);
            }
            return true;
        }
        // HIFI音乐界面
        if (isCDFragment && keyCode == KeyEvent.KEYCODE_BACK) {
            if (jsInterface != null) {
                boolean isClose = jsInterface.onPressCloseWebFragment();
                if (isClose)
                    return true;
            }
        }

        // 刻录界面
        if (isBurnFragment && webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }

        // 绑定新设备界面
        if (isBindNewFragment && webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }

        // 存在返回跳转的时候屏蔽menu键
        if (isHasInAction && keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWebError_WebWindow() {
        // The bridge reports errors through this; the error tip is shown on the main thread.
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                showError();
            }
        });

    }

    @Override
    public void setTitle_WebWindow(final String title) {
        // Updates both the stored title, which isNeedSwipeBack and doFinish read, and the visible
        // title bar, on the main thread.
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                setTitleEx(title);
                mTitleBar.setMainTitle(title);
            }
        });

    }

    @Override
    public void setResume_Reload(boolean state) {
        bResumeReload = state;
    }

    @Override
    protected void resetSkin() {
        // The lock-skin page shows its fixed lock background in mainskinbk, skipped when skins are
        // not needed or the view is gone; every other URL uses the base skin.
        if (StringUtils.isNotEmpty(url)
                && url.equals(UrlUtils.getLockSkinUrl())) {
            if (!isNeedSkin() || getView() == null) {
                return;
            }
            ((ImageView) getView().findViewById(R.id.mainskinbk)).setImageDrawable(App.getInstance().getResources()
                    .getDrawable(R.drawable.lock_bk));
        } else {
            super.resetSkin();
        }
    }

    private void disableAccessibility() {
        // Only on API 17 and only with accessibility on, the non-public setState(int) is called
        // with 0 through reflection; any failure is ignored.
        if (Build.VERSION.SDK_INT == 17) {
            Context context = getActivity();
            if (context != null) {
                try {
                    AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (am != null && am.isEnabled()) {
                        Method set = am.getClass().getDeclaredMethod("setState", int.class);
                        set.setAccessible(true);
                        set.invoke(am, 0);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public boolean isNeedSwipeBack() {
        // Burn and bind-device pages always refuse swipe-back; otherwise the decision depends on
        // the title.
        return !"".equals(title) && !isBurnFragment && !isBindNewFragment && !"".equals(title);
    }

    public void setOrientationType(int mOrientationType) {
        // Read by onCreateView, Pause and Resume, so set it before the view is created.
        this.mOrientationType = mOrientationType;
    }

    /**
     * 点击了标题栏右侧按钮
     */
    @Override
    public void onRightClick() {
        // CD pages open the CD page; every other page closes with report type 2.
        if (isCDFragment) {
            AccountNavigator.openCdPage();
        } else {
            doFinish(2);
        }
    }

    /**
     * 网页可后退时后退，否则关闭页面
     */
    @Override
    public void onBackStack() {
        // Title bar back walks the page history for any page, not only in-action ones, with a
        // pay-cancel report. With no history the CD bridge may keep the page open, and only then
        // does it close with report type 1.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (jsInterface != null && !TextUtils.isEmpty(jsInterface.payTypeName) && !VipManager.getInstance().isVip()) {
                PayTypeManager.getInstance().reportPayCancel(jsInterface.payTypeName);
            }
            return;
        }
        if (isCDFragment && jsInterface != null) {
            boolean isClose = jsInterface.onPressCloseWebFragment();
            if (isClose) {
                return;
            }
        }
        doFinish(1);
    }

    private void doFinish(int type) {
        // When the condition below holds, the notification guide is shown and the page stays open.
        // Otherwise the soft keyboard is hidden, the close is reported with the given type,
        // feedWebView is cleared so onDestroy does not report again, and the navigator pops this
        // page.
        if ("".equals(title)
                && !ConfigStore.getBoolean("", "key_pref_open_notify_key", false)
                && !StatusBarUtils.isNotificationEnabled(MainActivity.getInstance())) {
            KeyboardUtils.showNotificationGuide(MainActivity.getInstance());
        } else {
            if (getActivity() != null) {
                Context c = getActivity();
                View view = getActivity().getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null && imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            WebReporter.reportClose(jsInterface, url, type);
            feedWebView = false;
            FragmentNavigator.getInstance().back();
        }
    }

    /**
     * True until doFinish reports a close; onDestroy reports only while it is still true.
     */
    private boolean feedWebView = true;

    @Override
    public Activity getActivity_WebWindow() {
        return getActivity();
    }

    @Override
    public WebView getWebView_WebWindow() {
        // Null before onCreateView, after onDestroy, or when inflation failed.
        return webView;
    }

    /**
     * 设置需要展示成弹窗，而不是全屏
     *
     * @param state
     */
    public void setSpecialLayer(boolean state) {
        // Read in onCreateView and on every Resume; landscape orientation overrides true.
        isSpecialLayer = state;
    }

    /**
     * 设置隐藏标题栏
     *
     * @param isHide
     */
    public void setHideTitleView(boolean isHide) {
        // Read only in onCreateView, so it must be set before the view is created.
        this.isHide = isHide;
    }

    public void setLazyLoad(boolean isLazyLoad) {
        // True makes onCreateView skip the first load and leaves it to lazyLoadData; false makes
        // lazyLoadData do nothing.
        this.isLazyLoad = isLazyLoad;
    }

    /**
     * 关闭滑动退出
     */
    public void closeWebSlideExit() {
        // Also turns isSpecialLayer off, so every later Resume disables swipe-back again.
        isSpecialLayer = false;
        setSwipeBackEnable(false);
    }

    @Override
    public void lazyLoadData() {
        // Runs the deferred first load behind the same network checks onCreateView uses.
        if (!isLazyLoad)
            return;
        if (!NetworkStateUtil.isNetworkAvailable()) {
            showError();
        } else if (NetworkStateUtil.isWifiUnknown()) {
            showWifiOnlyView(true);
        } else {
            loadUrl(null);
        }
    }

    /**
     * 播放集合
     */
    public void setVipPayPlayMusics(List<Music> payList) {
        this.payVipPlayMusics = payList;
    }

    /**
     * 下载集合
     */
    public void setVipPayDownloadMusics(List<Music> payList) {
        this.payVipDownloadMusics = payList;
    }

    public WebView getFragmentWebView() {
        return webView;
    }

    @Override
    protected boolean needToHideMainContent() {
        return false;
    }
}
