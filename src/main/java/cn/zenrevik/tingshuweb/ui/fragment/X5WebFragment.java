/*
 * Shows a web page in a WebView inside a fragment and ties its load events to a title bar, a
 * loading view and a tip view used for network errors and the Wi-Fi-only prompt. Callers configure
 * the fragment through setInitParams and the setters before its view exists. onCreateView then
 * builds and configures the WebView and either loads at once or waits for lazyLoadData. The page
 * talks back through a TsJavaScriptInterfaceEx bridge, which calls the WebWindow methods here,
 * while PageWebViewClient and PageChromeClient react to page start, finish, errors, titles and
 * file-chooser requests. Observers attached in onCreate and detached in onDestroy pass login,
 * listen-log, external-user and slide-exit events on to the page or to this fragment.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshBase;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.core.observers.ListenSongListObserver;
import cn.zenrevik.core.observers.adapter.ExternalGetUserInfoObserver;
import cn.zenrevik.core.observers.adapter.SlideExitObserver;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.mod.mobilead.helper.MobileAdHelper;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.startheme.base.LazyLoadFragment;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshuweb.web.KwWebView;
import cn.zenrevik.tingshuweb.web.PullToRefreshWebView;
import cn.zenrevik.tingshuweb.web.TsJavaScriptInterfaceEx;
import cn.zenrevik.tingshuweb.web.WebWindow;
import cn.zenrevik.tingshuweb.web.pages.ErrorPages;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.settings.FeedBackSetInfoFragment;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.web.WebCallback;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.core.base.log.Logger;
import lib.app.base.stat.report.StatReporter;
import shared.modules.base.stat.song.PlaySongReporter;
import shared.app.cache.web.url.CacheManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import shared.app.service.web.WebStatHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * The implemented interfaces let the JS bridge drive the page through WebWindow, let the title
 * bar's back and right buttons close or step back, and let the tip view's buttons retry a load.
 */
public class X5WebFragment extends LazyLoadFragment implements
        WebWindow,
        KwTitleBar.OnBackClickListener,
        KwTitleBar.OnRightClickListener,
        KwTipView.OnButtonClickListener,
        WebCallback {
    private static final String TAG = "X5WebFragment";
    public String from;
    /**
     * Becomes true after the first listen log for item is sent, so listenSongListObserver reports
     * at most once per fragment.
     */
    private boolean isSend;
    private BaseQukuItem item;
    private String lsrc;
    private String pagePsrc;
    /**
     * Static, so it is shared by every instance; in this class it is only decremented, once in
     * each onDestroy.
     */
    public static int fTagIndex = 0;
    public static final String FROM_MAIN_TAB = "mainTab";
    public static final String CHILD_TO_WEB_OTHER_HAS_BACK = "has_back";
    public static final int StatusBarColorBLACK = 1;
    public static final int StatusBarColorWHITE = 2;
    public boolean fixSparkle = false;
    public boolean isBurnFragment = false;
    public boolean isBindNewFragment = false;
    /**
     * Starts as StatusBarColorBLACK (1), so setStatusBarInitColor asks for dark status-bar text
     * unless a caller sets 2.
     */
    public int initStatusColor = 1;
    public boolean isHasInAction = false;
    public boolean bResumeReload = false;
    /**
     * Set by goBack(true) and read by the next onPageStarted: if going back starts the very first
     * URL again (indexUrl), the fragment closes with doFinish(3). onPageStarted clears it every
     * time.
     */
    private boolean needBack = false;
    public boolean useLoading = true;
    public boolean isRefreshVisible = false;
    /**
     * -1 means no background resource; any other value is applied to the root view in
     * onCreateView.
     */
    public int bgResId = -1;
    private boolean isHaveTitleViewColor = false;
    /**
     * Holds the icon and title colour picked from a titleColor=white or titleColor=black flag in
     * the URL. It is only used while isHaveTitleViewColor is true and the title bar is not fully
     * opaque.
     */
    public int mTitleViewColor = -1;
    private String url = null;
    private String title = null;
    private InitParams mInitParams;
    /**
     * When false (landscape mode, or after a slide-exit event), Resume turns swipe-back off and,
     * in onCreateView, the root view swallows all touches.
     */
    private boolean isSpecialLayer = true;
    /**
     * Set only when the first chooser activity could not be started and the fallback chooser was
     * launched. A RESULT_CANCELED result then just clears it and returns without calling
     * mUploadMessage.
     */
    private boolean mCaughtActivityNotFoundException;
    /**
     * Either WEB_ORIENTATION_PORTRAIT or WEB_ORIENTATION_LANDSCAPE; with landscape, Resume forces
     * the activity into landscape and Pause puts it back to portrait.
     */
    private int mOrientationType;
    /**
     * Sent to the page as the payload of the "resume" JS event on every Resume.
     */
    private String mData = "";
    public static final int WEB_ORIENTATION_PORTRAIT = 0; // 竖屏
    public static final int WEB_ORIENTATION_LANDSCAPE = 1; // 横屏
    protected KwWebView webView = null;
    private FragmentManager.OnBackStackChangedListener listener;
    protected PullToRefreshWebView mRefreshView;
    private RelativeLayout mRootView;
    /**
     * The first URL whose load started in this WebView; onPageStarted compares later starts
     * against it to spot a back step onto the entry page.
     */
    private String indexUrl = "";
    protected KwTitleBar mTitleBar;
    private CommonLoadingView loadingView = null;
    protected TsJavaScriptInterfaceEx jsInterface;
    private boolean isLazyLoad = false;
    private boolean isHide = false;
    private KwTipView mKwTipView;
    /**
     * The last URL handed to the download listener; onReceivedError ignores errors for this URL so
     * a download does not show the error tip.
     */
    private String downLoadUrl;
    /**
     * Stays true until doFinish has reported the close; onDestroy only sends its own mode-3 report
     * while it is still true, so one close is not reported twice.
     */
    private boolean feedWebView = true;
    /**
     * The three timestamps are each set once: at onCreate, at the first onPageStarted and at the
     * first onPageFinished; they stay 0 until that point is reached.
     */
    private long mCreateTime = 0;
    private long mStartTime = 0;
    private long mFinishTime = 0;
    public int mFullFragmentBgRes = -1;
    /**
     * Two flags that setRefreshViewMode combines into one PullToRefreshWebView mode.
     */
    private int mPullUpMode = 0, mPullDownMode = 0;
    /**
     * Receives the chosen file's Uri, or null, in onActivityResult; each chooser callback stores
     * the WebView's callback here before launching the chooser.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Path the camera was asked to write to; onActivityResult falls back to it when the camera
     * returns RESULT_OK without an intent.
     */
    private String mCameraFilePath;
    public List<Music> payVipPlayMusics;
    public List<Music> payVipDownloadMusics;
    public static final int FILECHOOSER_RESULTCODE = 1011;
    /**
     * Starts at 255, so the first setTitleBarBackgroundAlpha(255) does nothing while
     * setTitleBarBackgroundAlpha(0) in onCreateView does take effect.
     */
    private int mTitleBarAlpha = 255;

    /**
     * Passes the login outcome to the page through the bridge as the string "1" for success and
     * "0" for failure; nothing is sent until onCreateView has created jsInterface.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String message, String capture) {
            if (jsInterface != null) {
                if (isLogin) {
                    jsInterface.onLoginResult("1");
                } else {
                    jsInterface.onLoginResult("0");
                }
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean isLogin, String message, int errorcode) {
            if (jsInterface != null) {
                if (isLogin) {
                    jsInterface.onUploadResult("1");
                } else {
                    jsInterface.onUploadResult("0");
                }
            }
        }
    };
    private boolean isTitleBarTransparent;//标题栏是否透明
    private boolean isNowDefaultTitleBarColor = true;//当前标题栏是否是默认的黑色

    /**
     * Any slide-exit event, whatever its flag, turns off swipe-back for this page through
     * closeWebSlideExit.
     */
    private SlideExitObserver slideExitObserver = new SlideExitObserver() {
        @Override
        public void onSlideExit(boolean slideExit) {
            closeWebSlideExit();
        }
    };

    /**
     * Sends one listen log for the item given by setBaseQukuItem, tagged with pagePsrc. An item
     * with that one fixed name returns early without setting isSend, so it is checked again on
     * each event but never logged.
     */
    private ListenSongListObserver listenSongListObserver = new ListenSongListObserver() {
        @Override
        public void onListenSongList() {
            if (item != null && !isSend) {
                if ("音乐包".equals(item.getName())) {
                    return;
                }
                PlaySongReporter.getInstance().sendListenLog(item, pagePsrc);
                isSend = true;
            }
        }
    };
    /**
     * When the user's login status is UserInfo.MODE_ONE, reports uid and phone number with code
     * "2"; for other statuses nothing is sent. The empty case always reports empty strings with
     * code "3".
     */
    private ExternalGetUserInfoObserver externalGetUserInfoObserver = new ExternalGetUserInfoObserver() {
        @Override
        public void onExternalUserInfo() {
            UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
            if (userInfo.getLoginStatus() == UserInfo.MODE_ONE) {
                MobileAdHelper.reportExternalUser(String.valueOf(userInfo.getUid()), userInfo.getPhoneNumber(), "2", jsInterface);
            }
        }

        @Override
        public void onExternalUserInfoEmpty() {
            MobileAdHelper.reportExternalUser("", "", "3", jsInterface);
        }
    };

    /**
     * Plain value holder that setInitParams copies field by field into the fragment; it has to be
     * applied before onCreateView, which reads these fields while building the view.
     */
    public static class InitParams {
        public String url;
        public String title;
        public String from;
        public String pagePsrc;
        public boolean fixSparkle = false;
        public boolean isBurnFragment = false;
        public boolean isBindNewFragment = false;
        public boolean isHasInAction = false;
        public boolean bResumeReload = false;
        public boolean needBack = false;
        public boolean useLoading = true;
        public boolean isRefreshVisible = false;
        public int bgResId = -1;
    }

    /**
     * Chrome client for file chooser requests, location prompts, progress and page titles.
     */
    class PageChromeClient extends WebChromeClient {

        /**
         * Keeps the upload callback and launches the combined camera, camcorder and file chooser
         * from createDefaultOpenableIntent; the result comes back through onActivityResult with
         * FILECHOOSER_RESULTCODE.
         */
        public void openImageChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        /**
         * Same flow as openImageChooser; acceptType does not change the chooser that is launched.
         */
        public void openImageChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // The page gets the location only when the user allows it, and only this once.
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * The file chooser entry point the WebView calls; like the two methods above it stores
         * uploadMsg and starts the combined chooser, ignoring acceptType and capture.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startIntentActivity(createDefaultOpenableIntent());
        }

        /**
         * Forwards progress to JsInjector before logging it; JsInjector also gets onPageStarted in
         * PageWebViewClient.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            JsInjector.getInstance().onProgressChanged(view, newProgress);
            Logger.debug(TAG, "onProgressChanged:" + newProgress);
        }

        /**
         * Uses the document title only when the fragment has no title yet, so a title from
         * InitParams or setTitle_WebWindow is never replaced. Example: title null and page title
         * "Help" gives title "Help"; a later page titled "FAQ" leaves it at "Help".
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(X5WebFragment.this.title) && !TextUtils.isEmpty(title)) {
                X5WebFragment.this.title = title;
                KwTitleBar titleBar = mTitleBar;
                if (titleBar != null) {
                    titleBar.setMainTitle(title);
                }
            }
        }

    }

    /**
     * Web view client for page start, finish, errors, non-web links and SSL errors.
     */
    class PageWebViewClient extends WebViewClient {
        /**
         * Hides the loading view, records the first finish time, asks the page for its first h1
         * text through the bridge, then schedules notifyPlayState so the page can mark the song
         * that is playing.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug(TAG, "onPageFinished:" + url);
            showLoading(false);
            boolean hasError = false;
            // Only on API 16 the URL's query is parsed first; an IllegalArgumentException from
            // that parse makes the method skip super.onPageFinished, while a URISyntaxException is
            // only logged.
            if (Build.VERSION.SDK_INT == 16) {
                try {
                    URLEncodedUtils.parse(new URI(url), (String) null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    hasError = true;
                }
            }

            if (!hasError) {
                super.onPageFinished(view, url);
            }
            if (mFinishTime == 0) {
                mFinishTime = System.currentTimeMillis();
            }
            // The script is wrapped in try/catch so a page without any h1, or without the bridge
            // object, fails quietly instead of raising a JS error.
            if (null != view) {
                //标题
                String jsEx = "javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName("
                        + "'h1')[0].innerHTML);}"
                        + "catch(e){}";
                view.loadUrl(jsEx);
            }

            // Posted as a delayed ObserverManager task instead of called inline; notifyPlayState
            // itself returns early once jsInterface is gone.
            ObserverManager.getInstance().post(100, new ObserverManager.Task() {
                @Override
                public void call() {
                    notifyPlayState();
                }
            });
        }

        /**
         * Runs on every navigation: spots a back step onto the first page, reports the URL, shows
         * loading or the Wi-Fi prompt, and sets up title-bar transparency and colours from flags
         * in the URL.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JsInjector.getInstance().onPageStarted(view);
            // The first start records indexUrl. A later start of the same URL right after
            // goBack(true) closes the fragment with mode 3 instead of showing the first page
            // again.
            if (TextUtils.isEmpty(indexUrl)) {
                indexUrl = url;
            } else if (indexUrl != null && indexUrl.equals(url) && needBack) {
                doFinish(3);
            }
            StatReporter.reportUrl(url);
            needBack = false;
            Logger.debug(TAG, "onPageStarted:" + url);
            showLoading(true);
            // With an unknown Wi-Fi state the WebView is hidden behind the Wi-Fi-only tip even
            // while the page goes on loading.
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                showWifiOnlyView(false);
            }

            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            // transparentTitleView=1 makes the bar transparent and lets the content run under it.
            // If the previous page had done so, the bar goes back to opaque and the BELOW rule
            // puts the content under the title bar again.
            if (url != null && url.contains("transparentTitleView=1")) {
                setTitleBarTransparent();
            } else if (isTitleBarTransparent) {//如果之前状态标题栏设置了背景透明，则重置
                isTitleBarTransparent = false;
                setTitleBarBackgroundAlpha(255);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.mine_header);
            } else {
                setTitleBarBackgroundAlpha(255);
            }

            // A titleColor=white or titleColor=black flag picks the icon and title colour for a
            // transparent bar; with neither flag resetTitleBarColor falls back to the default
            // black.
            if (url != null) {
                if (url.contains("titleColor=white")) {
                    isHaveTitleViewColor = true;
                    mTitleViewColor = Color.parseColor("#ffffffff");
                } else if (url.contains("titleColor=black")) {
                    isHaveTitleViewColor = true;
                    mTitleViewColor = Color.parseColor("#ff000000");
                } else {
                    isHaveTitleViewColor = false;
                }
            } else {
                isHaveTitleViewColor = false;
            }
            resetTitleBarColor();//当标题栏透明时，重置各种元素颜色，避免看不见
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Hides loading, then picks the reaction by the failing URL or error code; only the final
         * branch shows the error tip.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoading(false);
            // Error code -10 hands the failing URL to an external activity and returns before the
            // log line. An error for the current download URL changes nothing, the error-page
            // check URL loads the redirect page, and any other error shows the retry tip.
            if (errorCode == -10) {
                try {
                    Uri uri = Uri.parse(failingUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (failingUrl != null && failingUrl.equals(downLoadUrl)) {

            } else if (ErrorPages.CHECK_URL.equalsIgnoreCase(failingUrl)) {
                loadUrl(ErrorPages.REDIRECT_URL);
            } else {
                showError();
            }
            Logger.debug(TAG, "网页加载错误：错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
        }

        /**
         * Lets the WebView load http and https itself and sends every other scheme to an external
         * activity. Returning true for those keeps the WebView from trying to load them, for
         * example "tel:123" goes to whatever activity handles tel links.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // When no activity resolves the link, it is dropped without notice, except that
                // one fixed scheme shows a toast.
                boolean isQq = "mqqwpa".equals(scheme);
                if (isQq) {
                    ToastUtils.show("未安装qq，无法跳转");
                }
            }
            return true;
        }

        /**
         * Every SSL error cancels the request, so a page with a certificate problem fails to load
         * and reaches onReceivedError instead of being shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();

        }
    }

    /**
     * Loads url (or, when it is null or empty, the current or stored URL) only when the network is
     * up and the Wi-Fi state is known; otherwise shows the Wi-Fi prompt or a no-network toast.
     */
    public void doRefresh(String url) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl(url);
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Reloads whatever the WebView shows, with no network checks.
     */
    public void doRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    // Extra request headers carrying device and login info for the loaded page
    private HashMap<String, String> getHeaderMap() {
        // The values are read from ConfigStore on each load, falling back to "" for the picture
        // and "0" for sid, uid and nickname.
        HashMap<String, String> map = new HashMap<>();
        map.put("devid", DisplayUtils.getDeviceId());
        map.put("ver", AppInfo.versionName);
        map.put("pic", ConfigStore.getString("", "login_headpic", ""));
        map.put("appuid", AppInfo.getDeviceUid());
        map.put("sid", ConfigStore.getString("", "login_sid", "0"));
        map.put("uid", ConfigStore.getString("", "current_login_uid", "0"));
        // The nickname is URL-encoded so non-ASCII characters survive in a header value; if
        // encoding throws, the username header is just left out.
        try {
            map.put("username", URLEncoder.encode(ConfigStore.getString("", "login_nickname", "0")));
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * Does nothing once the fragment has no activity or is detached, so late callbacks cannot
     * touch a dead view.
     */
    private void loadUrl(String url) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mKwTipView != null) {
            mKwTipView.hideTip();
        }
        // An empty url means reload: first the WebView's current URL, then the stored url. A
        // non-empty url replaces the stored one, which later feeds getUrl and the close reports.
        if (TextUtils.isEmpty(url)) {
            url = webView != null ? webView.getUrl() : null;
            if (TextUtils.isEmpty(url)) {
                url = this.url;
            }
        } else {
            this.url = url;
        }
        if (webView != null) {
            Paint paint = new Paint();
            // Picks the layer type per load: a hasvideo=1 flag uses a hardware layer with a white
            // paint, API 19 and below use a software layer, and newer versions use none. Any
            // exception from this is ignored and the load goes on.
            boolean hasVideoTag = urlHasVideoTag(url);
            try {
                if (hasVideoTag) {
                    if (getActivity() != null) {
                        paint.setColor(getActivity().getResources().getColor(R.color.kw_common_cl_white));
                    }
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                } else if (Build.VERSION.SDK_INT <= 19) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            } catch (Throwable e) {

            }
            mRefreshView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            Logger.debug(TAG, "请求页面地址：" + url);
            // Every load sends the header map from getHeaderMap along with the URL.
            webView.loadUrl(url, getHeaderMap());
            webView.requestFocus();
        }
    }

    /**
     * Needs the views from onCreateView to exist: the show branch hides the WebView, refresh view
     * and loading view behind the tip, and the hide branch makes the web content visible again.
     */
    private void showWifiOnlyView(boolean isShow) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (isShow) {
            if (mKwTipView != null) {
                mKwTipView.setTipImage(R.drawable.tingshuweb_default_error);
                mKwTipView.setTopTextTip(R.string.list_onlywifi);
                mKwTipView.setTopButtonText(R.string.set_net_connection);
            }
            webView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            mKwTipView.setVisibility(View.VISIBLE);
        } else {
            mKwTipView.hideTip();
            webView.setVisibility(View.VISIBLE);
            mRefreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With useLoading false the loading view is forced hidden whatever isShow asks for; it also
     * returns early before onCreateView has found the view.
     */
    public void showLoading(boolean isShow) {
        if (loadingView == null) {
            return;
        }
        if (!useLoading) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        int visible = View.GONE;
        if (isShow) {
            visible = View.VISIBLE;
        }
        loadingView.setVisibility(visible);
        loadingView.setTextMessage(getString(R.string.loading));
    }

    /**
     * Swaps the web content for the retry tip; its button leads to onBottomButtonClick.
     */
    private void showError() {
        if (mKwTipView != null) {
            mKwTipView.showTip(R.drawable.tingshuweb_default_error,
                    R.string.net_error, -1,
                    R.string.retry_text, -1);
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }

    /*协议方法*/
    @Override
    public void showDialogEx(String desc, String cmd) {
        // The page's desc and cmd do not affect the result: only a burn fragment shows its loading
        // view, others do nothing.
        if (isBurnFragment) showLoading(true);
    }

    @Override
    public void showLoad() {
        showLoading(true);
    }

    @Override
    public void cancelLoad() {
        showLoading(false);
    }

    /**
     * Like the other WebWindow callbacks here, the view work is posted as an ObserverManager task
     * instead of being run on the caller's thread.
     */
    @Override
    public void onWebError_WebWindow() {
        ObserverManager.getInstance().post(new ObserverManager.Task() {

            @Override
            public void call() {
                showError();
            }
        });
    }

    /**
     * Sets the title text colour; a string Color.parseColor rejects, such as "red!", is ignored
     * and leaves the colour unchanged.
     */
    @Override
    public void setTitleColor_WebWindow(final String color) {
        ObserverManager.getInstance().post(new ObserverManager.Task() {

            @Override
            public void call() {
                try {
                    int c = Color.parseColor(color);
                    mTitleBar.setMainTitleColor(c);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Unlike setTitleColor_WebWindow this changes the title bar background, runs at once, and
     * ignores unparseable strings in the same way.
     */
    public void setTitleColor(String color) {
        try {
            int parseColor = Color.parseColor(color);
            mTitleBar.setBackgroundColor(parseColor);
        } catch (Exception e) {

        }
    }

    /**
     * Stores the title as well, so a later onReceivedTitle will not overwrite it; when the title
     * bar does not exist yet the call is dropped completely.
     */
    @Override
    public void setTitle_WebWindow(final String title) {
        if (mTitleBar != null) {
            ObserverManager.getInstance().post(new ObserverManager.Task() {
                @Override
                public void call() {
                    setTitleEx(title);
                    mTitleBar.setMainTitle(title);
                }
            });
        }

    }

    /**
     * Only the "hideloading" command is handled; any other string is ignored.
     */
    @Override
    public void webCommand_WebWindow(final String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }

        if ("hideloading".equals(cmd)) {
            ObserverManager.getInstance().post(new ObserverManager.Task() {

                @Override
                public void call() {
                    showLoading(false);
                }
            });
        }
    }

    @Override
    public Activity getActivity_WebWindow() {
        return getActivity();
    }

    @Override
    public KwWebView getWebView_WebWindow() {
        return webView;
    }

    /**
     * Replaces the right icon with a share button that hands the page's share JSON to the bridge
     * when tapped.
     */
    public void setRightShare(JSONObject share) {
        if (mTitleBar != null) {
            final JSONObject shareInfo = share;
            mTitleBar.setRightIcon(R.drawable.icon_share_web).setRightListener(new KwTitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    if (jsInterface != null)
                        jsInterface.showShareConfirm(shareInfo);
                }
            });
        }
    }

    /**
     * Leaves a landscape page by turning the activity back to portrait, then pauses the WebView
     * and tells the page with a "pause" event.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void Pause() {
        super.Pause();
        if (mOrientationType == WEB_ORIENTATION_LANDSCAPE) {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The WebView's onPause is called through reflection; if that throws, the "pause" event is
        // skipped too, because both sit in the same try block.
        try {
            Method method = null;
            Class<?> c = webView.getClass();
            method = c.getMethod("onPause");
            method.invoke(webView, (Object[]) null);
            if (jsInterface != null) {
                jsInterface.dispatchJsEvent("pause", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = getActivity();
    }

    /**
     * Mirrors Pause: restores landscape if needed, optionally reloads, tells the page it resumed,
     * hides the floating view, then resumes the WebView through reflection.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void Resume() {
        if (mOrientationType == WEB_ORIENTATION_LANDSCAPE) {
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if (bResumeReload) {
            webView.reload();
        }
        // Swipe-back is turned off for in-action pages and for pages no longer on the special
        // layer; it is never turned back on here.
        if (isHasInAction || !isSpecialLayer) {
            setSwipeBackEnable(false);
        }
        // The page is told three ways, in this order: a webResume JS call, a "resume" event
        // carrying mData, and the bridge's own onStart.
        if (jsInterface != null) {
            jsInterface.callJs("webResume", "");
            jsInterface.dispatchJsEvent("resume", mData);
            jsInterface.onStart();
        }

        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().getFloatManager().hideFlow();
        }
        Method method = null;
        try {
            Class<?> c = webView.getClass();
            method = c.getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public KwWebView getFragmentWebView() {
        return webView;
    }

    /**
     * Back handling runs in priority order: in-action pages step back in history first, then the
     * bridge may consume the press, then burn and bind pages step back, and only then the base
     * class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before stepping back, an in-action page that is not logged in in mode MODE_ONE caches
        // the bridge's extraInfo so it can be used after login.
        if (isHasInAction) {
            if ((webView != null) && webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
                goBack(true);
                if (jsInterface != null &&
                        !TextUtils.isEmpty(jsInterface.extraInfo)
                        && UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                    CacheManager.getInstance().saveUrl(jsInterface.extraInfo);//缓存登录后需要访问的url参数
                }
                return true;
            }
        }
        // jsInterface is declared as TsJavaScriptInterfaceEx, so this only rules out null; the
        // bridge returning true means the page has handled back itself.
        if (jsInterface instanceof TsJavaScriptInterfaceEx) {
            TsJavaScriptInterfaceEx jsInterfaceEx = jsInterface;
            if (jsInterfaceEx.onBackPressedCallback()) {
                return true;
            }
        }


        if (isBurnFragment) {
            if ((webView != null) && webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
                goBack(true);
                return true;
            }
        }
        if (isBindNewFragment) {
            if ((webView != null) && webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
                goBack(true);
                return true;
            }
        }
        // In-action pages swallow the menu key.
        if (isHasInAction && (keyCode == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the next page start as a back step so onPageStarted can close the fragment on reaching
     * the first page; without a WebView the mark is cleared right away.
     */
    private void goBack(boolean bNeedBack) {
        needBack = bNeedBack;
        if (webView != null) {
            webView.goBack();
        } else {
            needBack = false;
        }
    }

    /**
     * Swipe-back is turned off for three fixed titles and for burn or bind pages.
     */
    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        if ("HiFi音乐".equals(title) || "儿童".equals(title) || "歌单导入".equals(title)
                || isBurnFragment || isBindNewFragment) {
            setSwipeBackEnable(false);
        }
    }

    /**
     * needSetStatusBarBlack is cleared before super.onCreate, so it is in place for anything the
     * base class does there. A non-empty "from" argument overrides any value set earlier through
     * setInitParams.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        needSetStatusBarBlack = false;
        mCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String from = bundle.getString("from");
            if (!TextUtils.isEmpty(from)) {
                this.from = from;
            }
        }
        // Each of the four observers attached here is detached in onDestroy.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_LISTEN_SONGLIST, listenSongListObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_EXTERNAL_GETUSERINFO, externalGetUserInfoObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_CLOSE_WEB_SLIDE_EXIT, slideExitObserver);
    }

    /**
     * Builds the title bar, refresh view and WebView, configures the WebView, hooks up the bridge
     * and listeners, then loads the page unless lazy loading is on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // If inflating the layout throws, the fragment returns the base view with no WebView.
            // It registers a one-shot back-stack listener that pops this fragment once it is on
            // top and then removes itself.
            mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_web_main, container, false);
        } catch (Exception e) {
            listener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if (FragmentNavigator.getInstance().getTopFragment() == X5WebFragment.this) {
                        FragmentNavigator.getInstance().back();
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
            View i = super.onCreateView(inflater, container, savedInstanceState);
            AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, i);
            return i;
        }
        // Applies the initial status-bar font colour before the title bar is set up.
        setStatusBarInitColor();
        mTitleBar = (KwTitleBar) mRootView.findViewById(R.id.mine_header);
        mTitleBar.setClickable(true);
        if (isRefreshVisible) {
            mTitleBar.setRightIcon(R.drawable.nav_refresh_2x).setRightListener(new KwTitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    webView.reload();
                }
            });
        }
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.kw_title_bar_bg));
        mTitleBar.setLeftIcon(R.drawable.nav_back_up_2x_black);
        mRefreshView = (PullToRefreshWebView) mRootView.findViewById(R.id.pull_to_fresh);
        // Mode 4 is the same mode setRefreshViewMode picks when both pull flags are 0.
        mRefreshView.setMode(4);
        // A hidden title bar still gets a close button when the page was opened with the has_back
        // value in from. Tapping it also opens the new-user song-list page the first time, when
        // that config flag is still set, and then clears the flag.
        if (isHide) {
            if (CHILD_TO_WEB_OTHER_HAS_BACK.equals(from) && !FROM_MAIN_TAB.equals(from)) {
                View v = mRootView.findViewById(R.id.iv_close);
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ConfigStore.getBoolean("NEW_USER", "new_user_song_list", false)) {
                            close();
                            ConfigStore.setBoolean("NEW_USER", "new_user_song_list", false, false);
                            AccountNavigator.openWebPage(UrlUtils.getNewUserSongListUrl(1), "", false, R.color.kw_common_cl_black_alpha_80, "");
                        } else {
                            close();
                        }
                        EventCollector.getInstance().onViewClicked(v);
                    }
                });
            }
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setMainTitle(title).setBackListener(this);
            // In-action pages get a text close button, and burn pages a dark bar with a delete
            // icon; both route to onRightClick and so to doFinish(2).
            if (isHasInAction) {
                mTitleBar.setRightTextBtn("关闭").setRightListener(this);
            }
            if (isBurnFragment) {
                mTitleBar.setStyleByThemeType(false);
                mTitleBar.setBackgroundColor(Color.parseColor("#1e1e1e"));
                mTitleBar.setMainTitleColor(getResources().getColor(R.color.kw_white));
                mTitleBar.setRightIcon(R.drawable.delete_down_2x).setRightListener(this);
            } else if (isBindNewFragment) {
                mTitleBar.setRightIconVisible(false);
            }
        }

        // Starts with a clear title bar background; the first onPageStarted sets it back to opaque
        // unless the URL asks for transparency.
        setTitleBarBackgroundAlpha(0);
        // A WebView left from an earlier view is destroyed before the new one from the refresh
        // view replaces it.
        if (webView != null) {
            try {
                if (android.os.Build.VERSION.SDK_INT <= 19) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            } catch (Throwable e) {

            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // The white background applies unless transparence=1 appears after the first character of
        // url. For "a?transparence=1" indexOf is 2, so white is skipped; a flag at position 0
        // still counts as absent.
        if (TextUtils.isEmpty(url) || url.indexOf("transparence=1") <= 0) {
            mRootView.setBackgroundColor(getResources().getColor(com.mbridge.msdk.R.color.white));
        }
        // Landscape pages leave the special layer, which also turns off swipe-back in Resume and
        // makes the root view swallow touches.
        if (mOrientationType == WEB_ORIENTATION_LANDSCAPE) {
            isSpecialLayer = false;
        }
        webView = mRefreshView.getRefreshableView();
        webView.setBackgroundResource(R.color.kw_common_cl_transparent);
        ViewGroup.LayoutParams lp1 = webView.getLayoutParams();
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(lp1);
        // Remote WebView debugging is turned on only when that debug switch is set and the API is
        // at least KitKat.
        if (FeedBackSetInfoFragment.isWebDebugOpen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Off the special layer, or with fixSparkle, the root view consumes every touch so nothing
        // behind the fragment receives it; otherwise the WebView is made transparent.
        if (!isSpecialLayer || fixSparkle == true) {
            mRootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            webView.setBackgroundColor(0);
        }

        if (-1 != bgResId) {
            mRootView.setBackgroundResource(bgResId);
        }
        if (isBurnFragment || isBindNewFragment) {
            this.webView.setBackgroundColor(0xFF000000);
        }
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.setWebChromeClient(new PageChromeClient());
        // Consuming long clicks stops the WebView's default long-press handling.
        View.OnLongClickListener onClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        };
        this.webView.setOnLongClickListener(onClickListener);

        // App cache starts off and is turned back on with an 8 MB limit only if the activity's
        // cache directory is available.
        webView.getSettings().setAppCacheEnabled(false);
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        disableAccessibility();
        // Appends a fixed suffix to the default user agent so the server can tell requests come
        // from this page host.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "/ kuwopage");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        Activity activity = getActivity();
        if (activity != null) {
            File dir = activity.getCacheDir();
            if (dir != null) {
                String appCachePath = dir.getAbsolutePath();
                webView.getSettings().setAppCachePath(appCachePath);
                webView.getSettings().setAppCacheEnabled(true);
            }
        }

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Geolocation and its database path are only set on APIs other than 14, 15 and 16.
        if ((Build.VERSION.SDK_INT != 15 && Build.VERSION.SDK_INT != 14 && Build.VERSION.SDK_INT != 16)) {
            webView.getSettings().setGeolocationEnabled(true);

            File geoDir = webView.getContext().getDir("database", Context.MODE_PRIVATE);
            if (geoDir != null) {
                String geoPath = geoDir.getPath();
                webView.getSettings().setGeolocationDatabasePath(geoPath);
            }
        }

        // A download is not done in-app: the URL is remembered in downLoadUrl and handed to an
        // external ACTION_VIEW activity, and failures to start one are only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.debug(TAG, "onDownloadStart:" + url);
                downLoadUrl = url;
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        });
        // The bridge comes from the overridable getJsInterface and is registered under a fixed
        // name, which the h1 script in onPageFinished also calls.
        jsInterface = getJsInterface();
        jsInterface.setSourceName(pagePsrc);
        jsInterface.setListId(lsrc);
        jsInterface.setWebWindow(this);
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");
        // Pull down (type 1) and pull up (type 2) become JS events; the page is expected to end
        // the spinner through pullToRefreshComplete.
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                if (jsInterface == null) {
                    return;
                }
                if (type == 1) {
                    jsInterface.dispatchJsEvent("pullDownRefresh", "");
                } else if (type == 2) {
                    jsInterface.dispatchJsEvent("pullUpGetMore", "");
                }

            }
        });

        // Taps on the title text are passed to the page as a "titleClick" event.
        mTitleBar.getMainTitleTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jsInterface.dispatchJsEvent("titleClick", "");
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        loadingView = (CommonLoadingView) mRootView.findViewById(R.id.web_loading);
        mKwTipView = (KwTipView) mRootView.findViewById(R.id.kw_tip_view);
        mKwTipView.setOnButtonClickListener(this);
        // Without lazy loading the page loads at once; with it, the same checks run later in
        // lazyLoadData.
        if (!isLazyLoad) {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                showError();
            } else {
                if (NetworkStateUtil.isWifiUnknown()) {
                    showWifiOnlyView(true);
                } else {
                    loadUrl(null);
                }
            }
        }
        // For in-action pages, while a finger is down the root view is told not to let parents
        // steal the gesture, and on ACTION_UP that is undone. Returning false leaves the touch to
        // the WebView.
        if (isHasInAction) {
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
        final View view = mRootView;
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }


    /**
     * Matches case-insensitively, so "HasVideo=1" counts but "hasvideo=0" does not; null gives
     * false.
     */
    private boolean urlHasVideoTag(String url) {
        boolean hasVideoTag = false;
        if (url != null) {
            String lowerCaseUrl = url.toLowerCase();
            hasVideoTag = lowerCaseUrl.contains("hasvideo=1");
        }
        return hasVideoTag;
    }

    @Override
    public void onDestroy() {
        // Teardown order: detach observers, report the close if doFinish did not, cache extraInfo
        // when not logged in in mode MODE_ONE, destroy the bridge, then destroy the WebView.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_LISTEN_SONGLIST, listenSongListObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_EXTERNAL_GETUSERINFO, externalGetUserInfoObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_CLOSE_WEB_SLIDE_EXIT, slideExitObserver);
        fTagIndex--;
        loadingView = null;
        if (feedWebView) {
            WebStatHelper.report(jsInterface, url, 3);
        }
        if (jsInterface != null &&
                !TextUtils.isEmpty(jsInterface.extraInfo)
                && UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
            CacheManager.getInstance().saveUrl(jsInterface.extraInfo);//缓存登录后需要访问的url参数
        }
        if (jsInterface != null) {
            jsInterface.onDestroy();
            jsInterface = null;
        }

        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {

            }
            // The WebView is removed from its parent before destroy so the view tree no longer
            // holds it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    protected boolean needToHideMainContent() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only acts when lazy loading was chosen; the same network, Wi-Fi and load checks run as in
     * onCreateView.
     */
    @Override
    public void lazyLoadData() {
        if (!isLazyLoad) return;
        if (!NetworkStateUtil.isNetworkAvailable()) {
            showError();
        } else {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl(null);
            }
        }
    }

    /**
     * The tip's top button is used by the Wi-Fi-only prompt. With an unknown Wi-Fi state the user
     * is asked to connect, and confirming reloads through doRefresh(null).
     */
    @Override
    public void onTopButtonClick(View v) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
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
     * The retry button from showError; it does nothing before a WebView exists.
     */
    @Override
    public void onBottomButtonClick(View v) {
        if (webView == null) {
            return;
        }
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyView(true);
            } else {
                loadUrl(null);
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * The title bar back button steps back in history while possible, caching extraInfo like
     * onKeyDown, and only closes the page with mode 1 when there is no history left.
     */
    @Override
    public void onBackStack() {
        if (webView != null && webView.canGoBack()) {
            goBack(true);
            if (jsInterface != null &&
                    !TextUtils.isEmpty(jsInterface.extraInfo)
                    && UserManager.getUserInfoMgr().getLoginStatus() != UserInfo.MODE_ONE) {
                CacheManager.getInstance().saveUrl(jsInterface.extraInfo);//缓存登录后需要访问的url参数
            }
            return;
        }
        doFinish(1);
    }

    /**
     * The right button always closes the page with mode 2.
     */
    @Override
    public void onRightClick() {
        doFinish(2);
    }

    public void closeWebSlideExit() {
        isSpecialLayer = false;
        setSwipeBackEnable(false);
    }

    /**
     * Mode tells WebStatHelper how the page closed: 1 title-bar back, 2 right button, 3 back to
     * the first page (onDestroy also uses 3 when doFinish never ran).
     */
    private void doFinish(int mode) {
        // For one fixed title, closing is refused and a notification guide is shown while
        // notifications are off both in app config and in the system.
        if ("积分".equals(title)) {
            boolean isOpenNotify = ConfigStore.getBoolean("", "key_pref_open_notify_key", false);
            if (!isOpenNotify && !StatusBarUtils.isNotificationEnabled(MainActivity.getInstance())) {
                KeyboardUtils.showNotificationGuide(MainActivity.getInstance());
                return;
            }
        }
        // Hides any open keyboard before the fragment is popped so it does not stay on the next
        // screen.
        if (getActivity() != null) {
            Activity activity = getActivity();
            View currentFocus = getActivity().getCurrentFocus();
            InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (currentFocus != null && m != null) {
                m.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
            }
        }
        WebStatHelper.report(jsInterface, url, mode);
        feedWebView = false;
        FragmentNavigator.getInstance().back();
    }



    /**
     * 设置页面的初始化参数
     * */
    public void setInitParams(InitParams params) {
        // Overwrites every field the params carry, including url and title; call it before the
        // view is created, and never with null.
        mInitParams = params;
        this.url = mInitParams.url;
        this.title = mInitParams.title;
        this.from = mInitParams.from;
        this.pagePsrc = mInitParams.pagePsrc;
        this.fixSparkle = mInitParams.fixSparkle;
        this.isBurnFragment = mInitParams.isBurnFragment;
        this.isBindNewFragment = mInitParams.isBindNewFragment;
        this.isHasInAction = mInitParams.isHasInAction;
        this.bResumeReload = mInitParams.bResumeReload;
        this.needBack = mInitParams.needBack;
        this.useLoading = mInitParams.useLoading;
        this.isRefreshVisible = mInitParams.isRefreshVisible;
        this.bgResId = mInitParams.bgResId;
    }

    /**
     * false has the same effects as landscape mode: no swipe-back on Resume and a touch-swallowing
     * root view.
     */
    public void setSpecialLayer(boolean specialLayer) {
        isSpecialLayer = specialLayer;
    }

    public void setVipPayPlayMusics(List<Music> vipPayMusics) {
        this.payVipPlayMusics = vipPayMusics;
    }

    public void setVipPayDownloadMusics(List<Music> vipPayMusics) {
        this.payVipDownloadMusics = vipPayMusics;
    }

    public void setBaseQukuItem(BaseQukuItem item2) {
        this.item = item2;
    }

    public void setPagePsrc(String pagePsrc) {
        this.pagePsrc = pagePsrc;
    }

    public void setLsrc(String lsrc) {
        this.lsrc = lsrc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Read in onCreateView, Pause and Resume; pass WEB_ORIENTATION_PORTRAIT or
     * WEB_ORIENTATION_LANDSCAPE.
     */
    public void setOrientationType(int orientationType) {
        this.mOrientationType = orientationType;
    }

    /**
     * Read on each Resume; true reloads the page whenever the fragment comes back.
     */
    @Override
    public void setResume_Reload(boolean isReload) {
        this.bResumeReload = isReload;
    }

    /**
     * Only the two StatusBarColor values change anything; any other initStatusColor leaves the
     * status bar as it is.
     */
    private void setStatusBarInitColor() {
        if (initStatusColor == StatusBarColorBLACK) {
            StatusBarUtils.setDarkFont(MainActivity.getInstance(), true);
        } else if (initStatusColor == StatusBarColorWHITE) {
            StatusBarUtils.setDarkFont(MainActivity.getInstance(), false);
        }
    }

    /**
     * Subclasses can override this to supply their own bridge; it is called once per onCreateView.
     */
    protected TsJavaScriptInterfaceEx getJsInterface() {
        return new TsJavaScriptInterfaceEx(this);
    }

    /**
     * Ends the pull-to-refresh spinner.
     */
    public void pullToRefreshComplete() {
        if (mRefreshView != null) {
            mRefreshView.onRefreshComplete();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setTitleEx(String title) {
        this.title = title;
    }

    public void setLazyLoad(boolean lazyLoad) {
        isLazyLoad = lazyLoad;
    }

    public void setHideTitleView(boolean hide) {
        isHide = hide;
    }

    /**
     * Load timing for callers: creation, first page start and first page finish, each 0 until
     * reached.
     */
    public long getCreateTime() {
        return mCreateTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getFinishTime() {
        return mFinishTime;
    }

    /**
     * Each call also builds a new camera intent, so mCameraFilePath points at a fresh file every
     * time a chooser is opened.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and camcorder options.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // Create the camera action
        Intent camera = createCameraIntent();
        Intent camcorder = createCamcorderIntent();

        Intent chooser = createChooserIntent(camera, camcorder);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * The given intents appear as extra choices next to the EXTRA_INTENT that the caller adds
     * afterwards.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的文件");
        return chooser;
    }

    /**
     * Photos go to DCIM/browser-photos/<current millis>.jpg, for example
     * DCIM/browser-photos/1700000000000.jpg, exposed through PathUtils2 as the capture output Uri.
     */
    @SuppressLint("NewApi")
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
                File.separator + "browser-photos");
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + ".jpg";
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
     * If no activity handles the chooser, one more attempt is made with a fresh chooser; if that
     * fails too, a toast tells the user the upload failed.
     */
    private void startIntentActivity(Intent intent) {
        try {
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        } catch (ActivityNotFoundException e) {
            // The flag lets onActivityResult tell a cancel of this fallback apart from a normal
            // one.
            try {
                // Now try defaulting back to the default openable chooser
                mCaughtActivityNotFoundException = true;
                Intent fallbackIntent = createDefaultOpenableIntent();
                startActivityForResult(fallbackIntent, FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e2) {
                // operation failed
                ToastUtils.show("上传文件失败");
            }
        }
    }

    /**
     * For the file chooser, hands the picked Uri, the camera photo or null to mUploadMessage;
     * another request code schedules a GPS log through the bridge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancel that follows the fallback chooser returns without calling mUploadMessage.
            if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
                mCaughtActivityNotFoundException = false;
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            // A camera shot comes back as RESULT_OK with no intent, so the photo path is used and
            // the media scanner is told about the new file; if the file is missing, null is sent.
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            mUploadMessage.onReceiveValue(result);
            mCaughtActivityNotFoundException = false;
        } else if (requestCode == 29 && jsInterface != null) {
            // Delayed as a posted task, and jsInterface is checked again inside it because the
            // fragment may have been destroyed in between.
            ObserverManager.getInstance().post(500, new ObserverManager.Task() {
                @Override
                public void call() {
                    if (jsInterface != null) {
                        jsInterface.logGpsLocation();
                    }

                }
            });
        }
    }

    /**
     * Tells the page what is playing as JSON: {"musicid": id} for music, or
     * {"type":"book","musicid": chapter rid} for a chapter, and musicid 0 when nothing matches.
     * Any exception is swallowed.
     */
    protected void notifyPlayState() {
        try {
            if (jsInterface == null) {
                return;
            }
            PlayControl playControl = UserManager.getPlayControl();
            if (playControl != null) {
                PlayControl control = playControl;
                JSONObject object = new JSONObject();
                long musicid = 0;
                if (PlayDelegate.PlayContent.MUSIC.equals(control.getContentType())) {
                    Music music = UserManager.getPlayControl().getNowPlayingMusic();
                    if (music != null) {
                        musicid = music.id;
                    }
                } else if (PlayDelegate.PlayContent.TINGSHU.equals(control.getContentType())) {
                    ChapterBean chapterBean = UserManager.getPlayControl().getCurrentChapter();
                    if (chapterBean != null) {
                        musicid = chapterBean.mRid2;
                    }
                    object.put("type", "book");
                }
                object.put("musicid", musicid);
                jsInterface.callJs("selectPlayListSong", object.toString());
            }
        } catch (Exception e) {


        }
    }

    /**
     * Only the lock-skin page draws a fixed background image into mainskinbk; every other URL uses
     * the base skin.
     */
    @Override
    protected void resetSkin() {
        if (StringUtils.isNotEmpty(url) && url.equals(UrlUtils.getLockSkinUrl())) {
            if (!isNeedSkin() || getView() == null) {
                return;
            }

            ImageView iv = (ImageView) getView().findViewById(R.id.mainskinbk);
            Drawable d = App.getInstance().getResources().getDrawable(R.drawable.lock_bk);
            iv.setImageDrawable(d);
        } else {
            super.resetSkin();
        }
    }

    /**
     * Only on API 17 and only while accessibility is on, the manager's state is set to 0 through
     * reflection; any reflection failure is ignored.
     */
    private void disableAccessibility() {
        if (android.os.Build.VERSION.SDK_INT == 17) {
            Context context = getActivity();
            if (context != null) {
                try {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                        Method method = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                        method.setAccessible(true);
                        method.invoke(accessibilityManager, 0);

                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Skips work when the alpha is unchanged. The cached alpha only updates when the bar is
     * visible and has a background, so a call on a hidden bar is tried again next time.
     */
    private void setTitleBarBackgroundAlpha(int alpha) {
        if (alpha == mTitleBarAlpha) return;
        if (mTitleBar != null && mTitleBar.getBackground() != null
                && mTitleBar.getVisibility() == View.VISIBLE) {
            mTitleBarAlpha = alpha;
            Drawable drawable = mTitleBar.getBackground();
            drawable.setAlpha(alpha);
            mTitleBar.setBackground(drawable);
            resetTitleBarColor();
        }
    }

    /**
     * An opaque bar always uses the default black. A see-through bar uses the URL's titleColor
     * when one was given, and isNowDefaultTitleBarColor keeps the same colours from being applied
     * twice.
     */
    private void resetTitleBarColor() {
        if (mTitleBar == null) {
            return;
        }
        if (255 == mTitleBarAlpha) {//标题栏背景不透明，则回到默认的颜色
            setDefaultTitleBarColor();
        } else {
            if (isHaveTitleViewColor) {
                if (!isNowDefaultTitleBarColor) {//如果当前已经是设置的颜色，则不再重复设置
                    return;
                }
                isNowDefaultTitleBarColor = false;
                KeyboardUtils.setIconColor(mTitleBar.getLeftIcoBtn(), mTitleViewColor);
                KeyboardUtils.setIconColor(mTitleBar.getRightIcoBtn(), mTitleViewColor);
                mTitleBar.setMainTitleColor(mTitleViewColor);
                setStatusBarInitColor();
            } else {
                setDefaultTitleBarColor();
            }
        }
    }

    /**
     * Clamps the scroll offset to a 0–255 alpha: 120 gives 120, 400 gives 255, and -5 gives 0.
     */
    private int getTitleBarAlpha(int scrollY) {
        if (scrollY >= 255) {
            scrollY = 255;
        } else if (scrollY <= 0) {
            scrollY = 0;
        }
        return scrollY;
    }

    /**
     * Only works on a visible title bar: clears its background, hooks the scroll callback that
     * fades it back in, and removes the BELOW rule so the page runs under the bar.
     */
    private void setTitleBarTransparent() {
        if (webView != null && mRefreshView != null && mTitleBar != null
                && mTitleBar.getVisibility() == View.VISIBLE) {

            setTitleBarBackgroundAlpha(0);

            //webView滑动监听
            webView.setScrollCallback(mWebScrollCallback);

            isTitleBarTransparent = true;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, 0);

        }
    }

    /**
     * Resets icons, title and status bar to black only when the custom colour was in use.
     */
    private void setDefaultTitleBarColor() {
        if (isNowDefaultTitleBarColor) {//如果当前已经是设置的默认颜色，则不用设置
            return;
        }
        isNowDefaultTitleBarColor = true;

        int blackColor = getResources().getColor(R.color.kw_common_cl_black);

        KeyboardUtils.setIconColor(mTitleBar.getLeftIcoBtn(), blackColor);

        KeyboardUtils.setIconColor(mTitleBar.getRightIcoBtn(), blackColor);

        StatusBarUtils.setDarkFont(MainActivity.getInstance(), true);

        mTitleBar.setMainTitleColor(blackColor);
    }

    /**
     * Packs the flags as up*2 + down, for example up 1 and down 0 gives 2, and 0 maps to mode 4. A
     * flag outside 0 and 1 gives a sum above 3, which leaves the mode unchanged.
     */
    private void setRefreshViewMode() {
        int mode = (mPullUpMode << 1) + mPullDownMode;
        switch (mode) {
            case 0:
                mRefreshView.setMode(4);
                break;
            case 1:
                mRefreshView.setMode(1);
                break;
            case 2:
                mRefreshView.setMode(2);
                break;
            case 3:
                mRefreshView.setMode(3);
                break;
            default:
                break;
        }
    }

    /**
     * Takes 0 or 1 and applies the combined mode at once, so mRefreshView must already exist.
     */
    public void setPullDownMode(int modeValue) {
        this.mPullDownMode = modeValue;
        setRefreshViewMode();
    }

    public void setPullUpMode(int modeValue) {
        this.mPullUpMode = modeValue;
        setRefreshViewMode();
    }

    /*标题栏设置透明后，webView滑动回调*/
    private KwWebView.ScrollListener mWebScrollCallback = new KwWebView.ScrollListener() {

        // The top offset t becomes the bar's alpha through getTitleBarAlpha, so the bar is fully
        // opaque once the page has scrolled 255 units down.
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (isTitleBarTransparent) {
                setTitleBarBackgroundAlpha(getTitleBarAlpha(t));
            }
        }
    };
}
