/*
 * Hosts a single full-screen WebView page and its title bar, tip view and loading indicator.
 * onCreate attaches the pay and user-info observers and builds the views in initView; onNavigate
 * then reads the address, title and source from the intent extras and loads the page. Every load
 * path first checks the network: with no network it shows a toast or the error tip, and when
 * NetworkStateUtil.isWifiUnknown() is true it shows the Wi-Fi-only tip instead of loading. A
 * JavaScript bridge object lets the page hide the loader, set the title or report errors, and
 * those calls are moved to the main thread. File uploads go through a system chooser whose result
 * comes back in onActivityResult under FILE_CHOOSER_REQUEST_CODE.
 */
package cn.zenrevik.player.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.WebWindow;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.core.observers.IPayObserver;
import cn.zenrevik.core.observers.adapter.PayObserverAdapter;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;
import cn.zenrevik.ui.web.WebLoadObserver;
import cn.zenrevik.ui.quku.ConnectCallback;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;
import com.tencent.smtt.sdk.QbSdk;

import lib.app.base.stat.report.StatReporter;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.base.ui.navigation.NavigableID;
import app.base.ui.navigation.NavigationMode;
import app.base.ui.navigation.NavigationSource;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * web 页
 */
@SuppressLint("NewApi")
public class WebActivity extends KwActivity implements WebWindow, KwTitleBar.OnBackClickListener, KwTitleBar.OnRightClickListener, KwTipView.OnButtonClickListener, WebLoadObserver {
    private static final String TAG = "WebView-LTC";

    /**
     * Request code shared by startFileChooser and onActivityResult, so a result with this code is
     * treated as a file-upload answer for uploadMessage.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1011;

    /**
     * Bridge object exposed to page scripts; it is created in initView and released and nulled in
     * onDestroy, so the observers and onActivityResult check it for null before use.
     */
    private KwJavaScriptInterfaceEx jsInterface;

    /**
     * When true, initView adds a right-hand close button and a touch listener, and onKeyDown turns
     * the back key into WebView history navigation and swallows the menu key. It is false unless
     * set before initView runs.
     */
    public boolean showCloseButton = false;
    /**
     * Set through setResume_Reload; onResume reloads the page while it is true, and nothing here
     * resets it.
     */
    public boolean needsReload = false;
    /**
     * When false, setLoadingVisible keeps the loading view hidden whatever it is asked.
     */
    public boolean loadingEnabled = true;

    /**
     * Last address loaded or taken from the intent; loadUrl falls back to it when called with an
     * empty URL and the WebView has no current URL.
     */
    private String currentUrl = null;
    private String pageTitle = null;
    /**
     * Source tag from the PSRC_EXTRA extra, passed on to the JavaScript bridge in onNavigate.
     */
    private String psrc = null;
    private WebView webView = null;
    private View loadingView = null;
    private KwTitleBar titleBar;
    private KwTipView tipView;
    /**
     * True while the fallback chooser from startFileChooser is open; onActivityResult then drops a
     * cancelled result without calling uploadMessage, and clears the flag.
     */
    private boolean fallbackChooserUsed;


    /**
     * Intent extra keys read by onNavigate for the page address, title and source.
     */
    public static final String URL_EXTRA = "url";
    public static final String TITLE_EXTRA = "title";
    public static final String PSRC_EXTRA = "psrc";


    private IPayObserver payObserver = new PayObserverAdapter() {
        @Override
        public void onPayUrl(String url) {
            if (!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                loadUrlIfNetworkOk(url);
            }
        }
    };

    /**
     * Tells the page about login changes by passing "1" for logged in and "0" for logged out to
     * the bridge; nothing happens before initView creates the bridge or after onDestroy clears it.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {

        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String username, String nickname) {
            if (jsInterface != null) {
                if (isLogin) {
                    jsInterface.refreshWebLoginMsg("1");
                } else {
                    jsInterface.refreshWebLoginMsg("0");
                }
            }
        }
    };

    /**
     * Replaces the page with the error tip and its retry button, hiding both the WebView and the
     * loader so only the tip stays visible.
     */
    private void showNetworkError() {
        if (tipView != null) {
            tipView.showTip(R.drawable.net_unavailable, R.string.net_error, -1, R.string.retry_text, -1);
            tipView.getTopButton().setTextColor(getResources().getColor(R.color.kw_common_cl_black_99));
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Single gate for the loader: it does nothing without a loading view, and forces it hidden
     * when loadingEnabled is false.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            return;
        }

        if (!loadingEnabled) {
            loadingView.setVisibility(View.GONE);
            return;
        }

        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With show true it turns the tip view into the Wi-Fi-only notice and hides the page and
     * loader; with false it hides the tip and shows the WebView again. The false branch uses
     * tipView and webView without null checks, so it relies on initView having run.
     */
    private void showWifiOnlyTip(boolean show) {
        if (show) {
            if (tipView != null) {
                tipView.setTipImage(R.drawable.net_unavailable);
                tipView.setTopTextTip(R.string.list_onlywifi);
                tipView.setTopButtonText(R.string.set_net_connection);
            }
            webView.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            tipView.hideTip();
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries the given intent first; if no activity can handle it, it sets fallbackChooserUsed and
     * tries the generic chooser from createFileChooserIntent, and a toast is shown only when both
     * launches fail.
     */
    private void startFileChooser(Intent intent) {
        try {
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e1) {
            try {
                fallbackChooserUsed = true;
                startActivityForResult(createFileChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show("上传文件失败");
            }
        }
    }

    /**
     * A page counts as video when its URL contains "hasvideo=1" in any letter case; loadUrl uses
     * this to pick the layer type.
     */
    private boolean isVideoUrl(String url) {
        return url != null && url.toLowerCase().contains("hasvideo=1");
    }

    private Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Target file for the last image-capture intent, read back in onActivityResult when the camera
     * returns no data intent.
     */
    private String cameraPhotoPath;

    /**
     * Each call builds a new timestamped path, so a photo lands in a fresh file under
     * DCIM/browser-photos. The path goes to the camera through a content URI from
     * PathUtils2.getUriForFile rather than a file URI.
     */
    private Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        cameraPhotoPath = new File(folder.getAbsolutePath() + File.separator + "browser-photos").getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PathUtils2.getUriForFile(App.getInstance(), new File(cameraPhotoPath)));
        return intent;
    }

    /**
     * Wraps the given intents as the extra entries of a system chooser with a fixed title; the
     * main intent is added by the caller.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的文件");
        return chooser;
    }

    /**
     * Combined picker: any openable file of any type as the main choice, with camera photo and
     * video capture offered alongside. Calling it also resets cameraPhotoPath through
     * createImageCaptureIntent.
     */
    private Intent createFileChooserIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent chooser = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Callback from the page's file input, stored by the chooser methods and answered once in
     * onActivityResult, with null when nothing was picked.
     */
    public ValueCallback<Uri> uploadMessage;

    /**
     * Chrome client that handles page upload requests and geolocation prompts; progress updates
     * are ignored.
     */
    class KwWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        /**
         * The three chooser methods below differ only in their parameters; each stores the page
         * callback and opens the same combined chooser, ignoring acceptType and capture.
         */
        public void openImageChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startFileChooser(createFileChooserIntent());
        }

        public void openImageChooserAccept(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startFileChooser(createFileChooserIntent());
        }

        public void openImageChooserCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startFileChooser(createFileChooserIntent());
        }

        /**
         * Asks the user through a dialog instead of granting access directly; each button passes
         * false as the retain flag when it answers the callback.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The page gets the location only when the user allows it, and only this once.
            new AlertDialog.Builder(WebActivity.this)
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }


    /**
     * Hides the soft keyboard from the focused view before finishing, so it is not left open over
     * the next screen.
     */
    private void closeActivity() {
        View v = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();

    }

    /**
     * Ends the page with a slide-out animation; the animation override must follow super.finish()
     * to apply to this transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        // closing this page also ends the whole process
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Retry from the error tip. With a null URL, loadUrl reloads the WebView's current address or
     * falls back to currentUrl; when Wi-Fi is unknown a dialog asks first, and its connect action
     * goes through loadUrlIfNetworkOk.
     */
    @Override
    public void onTopButtonClick(View view) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                KeyboardUtils.showOnlyWifiDialog(this, new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        loadUrlIfNetworkOk(null);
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
     * Second tip button: reloads like the top button, but shows the Wi-Fi-only tip directly
     * instead of a dialog, and does nothing before the WebView exists.
     */
    @Override
    public void onBottomButtonClick(View view) {
        if (webView != null) {
            if (NetworkStateUtil.isNetworkAvailable()) {
                if (NetworkStateUtil.isWifiUnknown()) {
                    showWifiOnlyTip(true);
                } else {
                    loadUrl(null);
                }
            } else {
                ToastUtils.show(getString(R.string.network_no_available));
            }
        }
    }

    /**
     * Shared gate for loads: no network gives a toast, unknown Wi-Fi gives the Wi-Fi-only tip, and
     * only otherwise does the URL load.
     */
    private void loadUrlIfNetworkOk(String url) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyTip(true);
            } else {
                loadUrl(url);
            }
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    /**
     * Builds the whole view tree and must run before onNavigate, which uses titleBar and
     * jsInterface without null checks.
     */
    private void initView() {

        // Removes the window background, since the layout draws its own.
        getWindow().setBackgroundDrawable(null);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_web);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        final ViewGroup root = (ViewGroup) findViewById(R.id.rootview);
        titleBar = (KwTitleBar) root.findViewById(R.id.mine_header);
        titleBar.setBackListener(this);
        if (showCloseButton) {
            titleBar.setRightTextBtn("关闭").setRightListener(this);
        }

        // Tears down any WebView already held so a repeat call does not leave the old instance
        // alive; the layer reset is wrapped because it can throw on some devices.
        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {

            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        webView = (WebView) root.findViewById(R.id.webView);
        // Transparent background so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new KwWebChromeClient());
        // Consuming long presses stops the WebView's text selection and context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //禁止长按
                return true;
            }
        });
        configWebSettings();
        // Downloads are not handled inside the page; the URL is handed to any app that can view
        // it, and failures, such as no matching activity, are only logged.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

        // The bridge gets this activity as its WebWindow and as its load observer, and scripts
        // reach it under the name "KuwoInterface", the same name used by the script injected in
        // onPageFinished.
        jsInterface = new KwJavaScriptInterfaceEx(this);
        jsInterface.setLoadObserver(this);
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");

        if (showCloseButton) {
            // While a touch is in progress the root is told not to intercept, so the page gets its
            // own drags; on ACTION_UP interception is allowed again. Returning false lets the
            // WebView still handle the event.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        root.requestDisallowInterceptTouchEvent(false);
                    } else {
                        root.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });

        }

        // The loading view is optional in the layout; when present its bar spins the app's loading
        // drawable indefinitely.
        this.loadingView = root.findViewById(R.id.web_loading);
        if (loadingView != null) {
            ProgressBar pb = (ProgressBar) loadingView.findViewById(R.id.pb_progress);
            pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading));
            pb.setIndeterminate(true);
        }

        tipView = (KwTipView) root.findViewById(R.id.kw_tip_view);
        tipView.setOnButtonClickListener(this);

        // With the translucent status bar set above, content starts under the status bar, so the
        // title bar grows by a fixed 25 dp and pads its content down by the same amount. For
        // example, a 48 dp title height becomes a 73 dp bar with 25 dp top padding.
        if (Build.VERSION.SDK_INT >= 19) {
            if (titleBar != null) {
                ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                int headerHeight = this.getResources().getDimensionPixelOffset(R.dimen.title_height);
                int statusBarHeight = DensityUtil.dp(25.0F);
                params.height = headerHeight + statusBarHeight;
                titleBar.setPadding(0, statusBarHeight, 0, 0);
                titleBar.setLayoutParams(params);
            }
        }
    }

    /**
     * Turns on JavaScript, DOM storage and file access for the page. App cache is first disabled,
     * then re-enabled with an 8 MiB limit (8388608 bytes) only when a cache directory exists.
     */
    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        //不使用缓存
        settings.setAppCacheEnabled(false);

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheMaxSize(8388608L);
        File dir = getCacheDir();
        if (dir != null) {
            settings.setAppCachePath(dir.getAbsolutePath());

            settings.setAppCacheEnabled(true);
        }
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Appends a marker to the default user agent so servers can tell requests from this page
        // apart.
        settings.setUserAgentString(settings.getUserAgentString() + "/ kuwopage");
        // geolocation stays off on API 14-16
        int sdkInt = Build.VERSION.SDK_INT;
        // Geolocation data is stored in the app-private "database" directory.
        if (sdkInt != 15 && sdkInt != 14 && sdkInt != 16) {
            settings.setGeolocationEnabled(true);
            File dirFile = getDir("database", MODE_PRIVATE);
            if (dirFile != null) {
                settings.setGeolocationDatabasePath(dirFile.getPath());
            }
        }
    }

    /**
     * An empty url means reload: the WebView's current URL is used, or currentUrl if that is empty
     * too; a non-empty url becomes the new currentUrl. The error tip is hidden first so a retry
     * shows the page again.
     */
    private void loadUrl(String url) {
        if (tipView != null) {
            tipView.hideTip();
        }
        if (TextUtils.isEmpty(url)) {
            if (webView != null) {
                url = webView.getUrl();
            } else {
                url = null;
            }
            if (TextUtils.isEmpty(url))
                url = currentUrl;
        } else {
            currentUrl = url;
        }

        Paint paint = null;

        if (webView != null) {
            paint = new Paint();
            // Video pages get a hardware layer with a white paint, other pages a software layer;
            // errors from setLayerType are ignored so the load still goes ahead.
            boolean isVideo = isVideoUrl(url);
            try{
            if (isVideo) {
                paint.setColor(getResources().getColor(R.color.kw_common_cl_white));
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }}catch (Throwable e){

            }


            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            webView.requestFocus();
        }

    }

    /**
     * Commands come from page scripts, off the main thread, so the only known command,
     * "hideloading", is posted to the main thread before touching the view; other commands are
     * ignored.
     */
    @Override
    public void webCommand_WebWindow(String command) {
        if (TextUtils.isEmpty(command))
            return;
        if ("hideloading".equals(command)) {
            ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
                @Override
                public void call() {
                    setLoadingVisible(false);
                }
            });

        }
    }

    @Override
    public Activity getActivity_WebWindow() {
        return this;
    }

    @Override
    public WebView getWebView_WebWindow() {
        return webView;
    }

    @Override
    public void onRightClick() {
        closeActivity();
    }

    /**
     * Shows the error tip on the main thread, since the bridge may call this from another thread.
     */
    @Override
    public void onWebError_WebWindow() {
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                showNetworkError();
            }
        });
    }

    /**
     * Stores the title and updates the bar on the main thread.
     */
    @Override
    public void setTitle_WebWindow(final String title) {
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                setPageTitle(title);
                titleBar.setMainTitle(title);
            }
        });

    }

    /**
     * Only the web-page id is handled; the same network checks as loadUrlIfNetworkOk apply, except
     * that no network shows the error tip instead of a toast. It returns false in every case.
     */
    @Override
    public boolean onNavigate(NavigationSource source, NavigableID page, NavigationMode mode) {
        // the page's address, title and source are the navigation intent's extras
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

        if (page == NavigableID.NAVI_WEB_ACTIVITY) {
            currentUrl = arguments.getString(URL_EXTRA);
            pageTitle = arguments.getString(TITLE_EXTRA);
            psrc = arguments.getString(PSRC_EXTRA);
            titleBar.setMainTitle(pageTitle);
            jsInterface.setPsrc(psrc);
            if (NetworkStateUtil.isNetworkAvailable()) {
                if (NetworkStateUtil.isWifiUnknown()) {
                    showWifiOnlyTip(true);

                } else {
                    loadUrl(currentUrl);
                }
            } else {
                showNetworkError();
            }


        }
        return false;
    }

    /**
     * Observers are attached and NetworkStateUtil and DisplayUtils set up before initView, so the
     * network checks in later calls have their state ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_KWPAY, payObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        NetworkStateUtil.register(this);
        DisplayUtils.init(this);
        QbSdk.initX5Environment(getApplicationContext(),null);
        initView();
    }

    /**
     * Detaches both observers, releases the bridge and destroys the WebView before
     * super.onDestroy, so no callback reaches a destroyed view.
     */
    @Override
    protected void onDestroy() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_KWPAY, payObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoObserver);
        loadingView = null;
        if (jsInterface != null) {
            jsInterface.Releace();
            jsInterface = null;
        }
        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable e) {

            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Bridge load callbacks, routed through setLoadingVisible so loadingEnabled still applies.
     */
    @Override
    public void showLoad() {
        setLoadingVisible(true);
    }

    @Override
    public void showDialogEx(String arg0, String arg1) {

    }

    @Override
    public void cancelLoad() {
        setLoadingVisible(false);

    }

    /**
     * Page client that drives the loader and tips, passes some schemes to other apps and reads the
     * page's first heading.
     */
    class MyWebViewClient extends WebViewClient {

        /**
         * On API 16 the URL's query is parsed first and super.onPageFinished is skipped when
         * parsing throws IllegalArgumentException; a URISyntaxException is only logged and super
         * still runs.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            setLoadingVisible(false);
            if (Build.VERSION.SDK_INT == 16) {
                boolean isInvalid = false;
                try {
                    URI u = new URI(url);
                    URLEncodedUtils.parse(u, (String) null);
                } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                } catch (IllegalArgumentException e) {
                    isInvalid = true;
                }

                if (!isInvalid) {
                    super.onPageFinished(view, url);
                }
            } else {
                super.onPageFinished(view, url);
            }

            if (view != null) {
                // Sends the inner HTML of the first h1 to the bridge's webSource method; the
                // script's try/catch keeps pages without an h1 or without the bridge from raising
                // a script error.
                view.loadUrl("javascript:try{" + "window.KuwoInterface.webSource" + "(document.getElementsByTagName('h1')[0].innerHTML);" + "}catch(e){}");
            }

        }

        /**
         * Reports the URL and shows the loader for each new page, then shows or hides the
         * Wi-Fi-only tip on every navigation.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JsInjector.getInstance().onPageStarted(view);
            StatReporter.reportUrl(url);
            setLoadingVisible(true);
            if (NetworkStateUtil.isWifiUnknown()) {
                showWifiOnlyTip(true);
            } else {
                showWifiOnlyTip(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Error code -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME, so such URLs are offered to
         * other apps; any other error shows the error tip.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            setLoadingVisible(false);
            if (errorCode == -10) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                showNetworkError();
            }
        }

        /**
         * tel, taobao and openApp.jdMobile links, matched without regard to case, open in another
         * app only when one resolves and starts; otherwise, or for any other scheme, the default
         * handling applies.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url))
                return super.shouldOverrideUrlLoading(view, url);

            String scheme = Uri.parse(url).getScheme();

            if ("TEL".equalsIgnoreCase(scheme) ||
                    "TAOBAO".equalsIgnoreCase(scheme) ||
                    "openApp.jdMobile".equalsIgnoreCase(scheme)
            ) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Lets the bridge ask for a reload on the next onResume.
     */
    @Override
    public void setResume_Reload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * WebView onResume and onPause are called through reflection, so any failure is only logged
     * and the lifecycle goes on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload) {
            webView.reload();
        }
        try {
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.onPause(this);
    }

    /**
     * Back goes through WebView history and menu is swallowed only when showCloseButton is true;
     * otherwise keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (showCloseButton) {
            if (webView != null && webView.canGoBack()) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    webView.goBack();
                    return true;
                }
            }
        }
        if (showCloseButton) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title-bar back: step back in page history when possible, otherwise close with the keyboard
     * hidden.
     */
    @Override
    public void onBackStack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

        } else {
            closeActivity();
        }

    }

    /**
     * A cancelled fallback chooser is dropped without answering the page. Otherwise the picked URI
     * is used, or, when the camera returned RESULT_OK with no intent, the prepared photo file if
     * it exists, which is also sent to the media scanner. For request code 29 the bridge is asked
     * for the GPS location after a 500 ms delay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED && fallbackChooserUsed) {
                fallbackChooserUsed = false;
                return;
            }
            Uri result;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            } else {
                result = null;
            }
            // camera capture returns no intent; the photo is in the prepared file
            if (result == null && data == null && resultCode == RESULT_OK) {
                File file = new File(cameraPhotoPath);
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            uploadMessage.onReceiveValue(result);
            fallbackChooserUsed = false;
        } else if (requestCode == 29 && jsInterface != null) {
            ObserverManager.getInstance().post(500, new ObserverManager.Task() {
                @Override
                public void call() {
                    jsInterface.getGPSLocation();
                }
            });
        }
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Reports each touch to EventCollector twice, before dispatch and after it with the dispatch
     * result, and returns that result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean r = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, r, false);
        return r;
    }

    /**
     * Forwards configuration changes to EventCollector after the default handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}
