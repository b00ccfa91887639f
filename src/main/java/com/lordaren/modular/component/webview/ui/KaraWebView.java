/*
 * Hosts a web page inside a fragment. onCreateView caches the layout's views. onViewCreated then
 * reads the bundle arguments, builds a WebViewProxy, wires the page clients, plugin context and JS
 * bridge, and starts loading through reloadUrl. Script calls reach dispatchJsCall, which offers
 * them to the bridge controller through shouldHandleIntent and otherwise hands them to the Evvivo
 * dispatcher. handleLightMode and handleWvParam take numeric strings and restyle the title bar,
 * back button, status bar, window and orientation. onPause and onResume forward the lifecycle to
 * the WebView, the page's hide and resume hooks, the bridge, and statusCallback.
 */
package com.lordaren.modular.component.webview.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.component.utils.LogUtil;
import com.tencent.webview.common.plugin.config.AuthorizeConfig;
import com.lordaren.modular.common.base.util.ToastUtil;
import com.lordaren.modular.common.base.util.UrlUtils;
import com.lordaren.modular.common.base.util.WindowUtils;
import com.lordaren.modular.component.framework.ui.BaseActivity;
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewAuthConfig;

import app.core.AppContextHolder2;

import app.ui2.DimenResIds;
import app.ui2.DrawableResIds;
import app.ui2.KaraWebViewHelper;
import app.ui2.LayoutResIds;
import app.ui2.StringResIds;
import app.ui2.ViewResIds;
import app.ui2.WebViewListenerHolder;

import app.netinfo.AppRuntimeUtil;
import app.util.HandlerProvider;
import app.util.UrlParams;
import app.util.ViewTags;

import app.webview.bridge.JsMessageBridge;
import app.webview.bridge.WebViewBridgeImpl;

import app.webview2.WebViewProxy;

import app.evvivo.base.EvvivoSingletonHolder;

import urlparser.UrlParamParser;

import webcore.WebViewInstance;

import webplugin.BrowserContext;
import webplugin.BridgeContext;
import webplugin.PluginRegistry;
import webplugin.WebViewFactory;

import java.lang.ref.WeakReference;

import kk.design.KKButton;

import org.json.JSONObject;

import treehole.TreeholeManager;

import webbridge.WebBridgeController;

@Route(path = "/webview/openFragmentPage")
public class KaraWebView extends BaseKaraWebView {

    /**
     * Cached getArguments() result, set in onViewCreated and null before that; handleWvParam reads
     * hide_title_bar from it.
     */
    public Bundle arguments;
    /**
     * The page's url (JUMP_BUNDLE_TAG_URL), decoded and rewritten in onViewCreated.
     */
    public String lastBridgeCallback;
    /**
     * Read from the tag_use_x5 argument (default true) and passed as the first WebViewProxy
     * constructor argument.
     */
    public boolean isReportEnabled;
    /**
     * From the tag_enable_qproxy argument (default false); its only use here is as the argument to
     * webViewProxy.initSettings.
     */
    public boolean enableQProxy;
    /**
     * handleWvParam sets "0" whenever it requests status bar light mode true and "1" when it
     * requests false, even if the activity then skips the request for lack of light mode support.
     */
    public String lastTitle;
    public KKButton retryButton;

    // 状态回调通知
    public String statusCallback;

    /**
     * Title bar height in pixels, resolved once at construction from the common_title_bar_height
     * dimension; the float from getDimension is truncated by the cast.
     */
    public int titleBarHeight = (int) AppContextHolder2.getResources().getDimension(DimenResIds.common_title_bar_height);
    /**
     * Extra pixels added to titleBarHeight wherever handleWvParam sizes the title bar or offsets
     * the content; it stays 0 unless other code changes it.
     */
    public int topOffset = 0;

    /**
     * ARGB page background, opaque white until onViewCreated applies the _hwvbg URL parameter.
     */
    public int backgroundColor = 0xffffffff;

    /**
     * Set on every onPause so the next onResume fires the page's resume hooks; the first onResume
     * after creation does not fire them.
     */
    public boolean pendingResume = false;

    /**
     * When false, onPause still runs the page's hide hooks but leaves the WebView itself unpaused.
     */
    public boolean pauseWebViewOnPause = true;


    /**
     * Last foreground state sent to the page; setForeground compares against it so statusCallback
     * fires only on a change.
     */
    public boolean isForeground = false;
    /**
     * From the IS_TRANSPARENT_BG argument (default true); when set, both the WebView and
     * webViewContainer are cleared to transparent.
     */
    public boolean transparentBg = true;

    /**
     * Click handler for the title bar's right text. Only a view whose int tag, read through
     * ViewTags, is 3 opens the treehole. Any other tag just logs.
     */
    public static void onRightTextClick(View view) {
        LogUtil.g(("KaraWebView"), "onRightClick");
        int tag = ViewTags.getTagInt(view);
        if (tag == 3) {
            TreeholeManager.getInstance().openTreehole();
        }
    }

    /**
     * Retry needs a network. Without one a toast appears and the error layout stays visible.
     * Otherwise the error layout is hidden and reloadUrl restarts loading of lastBridgeCallback.
     */
    private void onRetryClick(View view) {
        if (!AppRuntimeUtil.isNetworkAvailable()) {
            ToastUtil.showResId(StringResIds.no_network);
            return;
        }
        errorLayout.setVisibility(View.GONE);
        reloadUrl();
    }

    /**
     * Touches views, so when called off the main thread it reposts itself through
     * handleUrlActionOnMain and returns. value is parsed as a long. Any number other than -1 or 1,
     * e.g. "0", selects the white back icon and turns status bar light mode off.
     */
    @Override
    public void handleLightMode(String value, final String link) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            final String finalValue = value;
            HandlerProvider.getMainHandler().post(() -> handleUrlActionOnMain(finalValue, link));
            return;
        }
        long _lightMode = -1;
        try {
            _lightMode = Long.parseLong(value);
        } catch (Exception e) {
            LogUtil.g(("KaraWebView"), "handleUrlAction, exception occurred while parse string to long.");
        }


        FragmentActivity activity = getActivity();

        // -1 covers both a literal "-1" and a value that failed to parse, so "abc" behaves like
        // "1": dark back icon and a light status bar.
        if (_lightMode == -1 || _lightMode == 1) {
            floatBackButton.setImageResource(DrawableResIds.back_normal);
            if(activity instanceof BaseActivity){
                ((BaseActivity) activity).setStatusBarLightMode(true);
            }
        } else {
            floatBackButton.setImageResource(DrawableResIds.back_white_normal);
            if(activity instanceof BaseActivity){
                ((BaseActivity) activity).setStatusBarLightMode(false);
            }
        }
    }

    /**
     * Applies the bit mask in value to the title bar, close button, content offset, status bar,
     * window flags and orientation, then answers the JS callback link with the common URL
     * parameters. Off the main thread it reposts itself through handleWvActionOnMain, because it
     * changes layout params and window flags.
     */
    @Override
    public void handleWvParam(final String value, final String link) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            final String finalValue = value;
            HandlerProvider.getMainHandler().post(() -> handleWvActionOnMain(finalValue, link));
            return;
        }

        LogUtil.g(("KaraWebView"), "handleWvAction, value: " + value);

        long _wvValue = -1;
        try {
            _wvValue = Long.parseLong(value);
        } catch (Exception e) {
            LogUtil.g(("KaraWebView"), "handleUrlAction, exception occurred while parse string to long.");
        }
        // A missing or unparseable value becomes 1024 (0x400). Bit 1 is then clear, which keeps a
        // full-height white title bar with the close button hidden, and the 0x400 bit calls
        // changeScreenOrientation(false).
        if (_wvValue == -1) {
            _wvValue = 1024L;
        }

        ViewGroup.LayoutParams titleBarLayoutParams = titleBar.getLayoutParams();
        // Bit 1 collapses the title bar to zero height and shows floatBackButton as a standalone close
        // button. Without bit 1 the close button is hidden.
        titleBarLayoutParams.height = (_wvValue & 1L) > 0 ? 0 : titleBarHeight + topOffset;
        titleBar.requestLayout();
        if ((_wvValue & 1L) > 0) {
            floatBackButton.setVisibility(View.VISIBLE);
        } else {
            floatBackButton.setVisibility(View.GONE);
        }
        // Content starts at the top when bit 1 collapses the bar or bit 0x1000000 makes it
        // transparent, so the page draws under a see-through bar. For example, 0x1000000 alone
        // keeps the bar at full height but sets the top margin to 0.
        int top = ((_wvValue & 1L) > 0 || (_wvValue & 0x1000000L) > 0) ? 0 : titleBarHeight + topOffset;
        top = arguments != null && arguments.getBoolean("hide_title_bar", false) ? 0 : top;  //WEBVIEW_PARAM优先级低于JUMP_BUNDLE
        // The cast requires progressLayout's parent in fragment_webview to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);
        progressLayout.setLayoutParams(layoutParams);

        BaseActivity activity = (BaseActivity) getActivity();
        // With 0x1000000 the bar turns fully transparent and bit 0x2000000 selects light mode
        // true. Without 0x1000000 the bar is opaque white and light mode true is always requested.
        // Every request is skipped when the activity is null or reports no light mode support.
        if ((_wvValue & 0x1000000L) > 0) {
            titleBar.setBackgroundColor(Color.parseColor("#00000000"));
            if ((_wvValue & 0x2000000L) > 0) {
                //暗色
                lastTitle = "0";
                if (activity != null && activity.isLightModeSupport()) {
                    activity.setStatusBarLightMode(true);
                }
            } else {
                //亮色
                lastTitle = "1";
                if (activity != null && activity.isLightModeSupport()) {
                    activity.setStatusBarLightMode(false);
                }
            }
        } else {
            lastTitle = "0";
            titleBar.setBackgroundColor(0xffffffff);
            if (activity != null && activity.isLightModeSupport()) {
                activity.setStatusBarLightMode(true);
            }
        }

        // Bit 4 makes the window fullscreen and lets it draw into the display cutout. The
        // short-edges cutout mode exists only from API 28, so older devices get just the flags.
        if ((_wvValue & 4L) > 0) {
            if (activity != null) {
                WindowUtils.setLayoutInCutout(activity.getWindow());
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                activity.getWindow().setAttributes(lp);
            }
        }
        // Orientation bits are checked in the order 0x200, 0x400, 0x800, and only the first one
        // set applies; e.g. 0x600 gives sensor rotation and ignores 0x400.
        if ((_wvValue & 0x200L) > 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if ((_wvValue & 0x400L) > 0) {
            changeScreenOrientation(false);
        } else if ((_wvValue & 0x800L) > 0) {
            changeScreenOrientation(true);
        }
        // Runs even when value failed to parse, so the page always receives the common parameters.
        execJsCallbackAsync(link, UrlUtils.getCommonParams().toString());
    }

    /**
     * Turns a JS call URL into an intent. The bridge controller gets the first chance to handle
     * it; anything left over goes to the Evvivo dispatcher, but only while the fragment is alive.
     */
    @Override
    public void dispatchJsCall(String result) {
        LogUtil.g(("KaraWebView"), "[dispatchJsCall]");
        Intent newIntent = UrlParams.buildViewIntent(result);
        // Intents built here are marked internal unless the URL already carried
        // internal_scheme_flag, in which case its existing value is kept.
        String _tag = newIntent.getStringExtra("internal_scheme_flag");
        if (_tag == null) {
            newIntent.putExtra("internal_scheme_flag", "internal_scheme_flag_value");
        }

        // shouldHandleIntent tests isAlive itself and returns false for a dead fragment, so the
        // check below only guards the Evvivo dispatch.
        if (shouldHandleIntent(newIntent)) {
            return;
        }
        if (!isAlive()) {
            LogUtil.b(("KaraWebView"), "Act is not alive.");
            return;
        }
        dispatchBridgeIntent(newIntent);
    }

    /**
     * Non-bridge calls are only logged; no action is taken.
     */
    @Override
    public void dispatchOtherCall(String result) {
        LogUtil.g(("KaraWebView"), "[dispatchOtherCall]");
    }

    /**
     * title must be non-null, since toString is called on it.
     */
    @Override
    public void setTitle2(CharSequence title) {
        titleBar.setTitle(title.toString());
    }

    /**
     * The title bar's back area goes through tryCloseWebView with reason "back". The floating
     * button, wired to onCloseClick, finishes at once.
     */
    private void onBackClick(View view) {
        tryCloseWebView("back");
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Returns true only when the action is non-empty, the fragment is alive, and the bridge
     * controller consumes the action with its param_json. An empty action or a dead fragment
     * returns false at once, before any report handling.
     */
    @Override
    public boolean shouldHandleIntent(final Intent intent) {
        String action = intent.getStringExtra("action");
        String json = intent.getStringExtra("param_json");

        LogUtil.g("KaraWebView", "[checkJsCallAction] action: " + action);

        if (!TextUtils.isEmpty(action) && isAlive()) {
            if (jsBridgeLifecycle.handleWebViewRequest(action, json)) {
                LogUtil.g("KaraWebView", "#web checkJsCallAction: bridge done");
                return true;
            }
        } else {
            LogUtil.b("KaraWebView", "checkJsCallAction, action is null or fragment is not alive, isAlive: " + isAlive());

            return false;
        }
        // A webViewReport action the bridge did not take is answered here with the load report
        // JSON on the intent's callback. False is still returned, so dispatchJsCall also passes
        // the intent to the Evvivo dispatcher.
        if ("webViewReport".equals(action)) {
            String callback1 = intent.getStringExtra("callback");
            if (callback1 != null) {
                execJsCallbackAsync(callback1, mLoadReport.buildReportJson());
            }
        }

        return false;
    }

    /**
     * Returns the Evvivo dispatcher's result; dispatchJsCall ignores it.
     */
    @Override
    public boolean dispatchBridgeIntent(final Intent intent) {
        LogUtil.g(("KaraWebView"), "[dispatchIntent]");
        return EvvivoSingletonHolder.obtain().dispatch(getActivity(), intent);
    }

    /**
     * Trampoline posted from handleLightMode; it runs on the main thread, so the re-entry takes
     * the direct path.
     */
    private void handleUrlActionOnMain(String value, String link) {
        handleLightMode(value, link);
    }

    /**
     * Same trampoline for handleWvParam.
     */
    private void handleWvActionOnMain(String value, String link) {
        handleWvParam(value, link);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the bridge controller before the base class; this needs jsBridgeLifecycle
        // to have been created in onViewCreated.
        jsBridgeLifecycle.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends {"status":"true"} or {"status":"false"} to the page's callback. The status is a JSON
     * string, not a boolean, and nothing is sent while statusCallback is null.
     */
    public final void sendStatusCallback() {
        if (statusCallback != null) {
            JSONObject jsonObject = new JSONObject();
            UrlUtils.put(jsonObject, "status", isForeground ? "true" : "false");
            execJsCallbackAsync(statusCallback, jsonObject.toString());
        }
    }

    /**
     * Only a real change triggers the callback, so repeated onResume or onPause calls send one
     * notification per transition.
     */
    public final void setForeground(boolean isForeground) {
        if (this.isForeground != isForeground) {
            this.isForeground = isForeground;
            sendStatusCallback();
        }
    }

    /**
     * Stamps the load start time for the report and loads lastBridgeCallback. The loading layout
     * is shown only when the progress-bar UI is not in use.
     */
    public final void reloadUrl() {
        mLoadReport.setWebViewStartLoadUrlTime(SystemClock.elapsedRealtime());
        setUrl(lastBridgeCallback);
        if (!mIsProgressUI) {
            showLoadingStateAsync(loadingLayout);
        }
    }

    /**
     * Stores the inflated root as webViewContainer and caches the content, title bar and floating
     * back views that onViewCreated and handleWvParam rely on. The layout's root must be a
     * ViewGroup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResIds.fragment_webview, container, false);

        webViewContainer = (ViewGroup) view;
        progressLayout = webViewContainer.findViewById(ViewResIds.content);
        titleBar = webViewContainer.findViewById(ViewResIds.title_bar);
        floatBackButton = webViewContainer.findViewById(ViewResIds.back_view_button);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadReport.setFragmentViewCreateTime(SystemClock.elapsedRealtime());

        // getArguments must be non-null here, because the reads below call it without a check.
        Bundle arguments = this.arguments = getArguments();
        mLoadReport.readClickTime(arguments);

        isReportEnabled = arguments.getBoolean("tag_use_x5", true);
        enableQProxy = arguments.getBoolean("tag_enable_qproxy");
        transparentBg = arguments.getBoolean("IS_TRANSPARENT_BG", true);
        lastBridgeCallback = arguments.getString("JUMP_BUNDLE_TAG_URL");

        // An empty or missing URL finishes the fragment before any view wiring or WebView
        // creation.
        if (TextUtils.isEmpty(lastBridgeCallback)) {
            ToastUtil.showText("传入链接为空");
            finish();
            return;
        }

        boolean hideTitleBar = arguments.getBoolean("hide_title_bar", false);
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }

        titleBar.setOnRightTextClickListener(KaraWebView::onRightTextClick);
        titleText = titleBar.getRightText();
        // The right text starts hidden, with int tag 0.
        titleText.setTag(0);
        titleText.setVisibility(View.GONE);

        titleAvatar = titleBar.getRightImage();
        titleImage = titleBar.getRightMenuBtn();

        titleBar.setOnBackLayoutClickListener(this::onBackClick);
        floatBackButton.setOnClickListener(this::onCloseClick);

        loadingLayout = view.findViewById(ViewResIds.webview_state_layout);
        errorLayout = view.findViewById(ViewResIds.network_error_layout);

        retryButton = view.findViewById(ViewResIds.retry_load_button);
        retryButton.setOnClickListener(this::onRetryClick);

        // A URL that is percent-encoded as a whole, e.g. "https%3A%2F%2Fhost%2Fp", is detected
        // case-insensitively and decoded once; partly encoded URLs are left as they are.
        if (lastBridgeCallback.toLowerCase().startsWith("http%3a%2f%2f") || lastBridgeCallback.toLowerCase().startsWith("https%3a%2f%2f")) {
            lastBridgeCallback = Uri.decode(lastBridgeCallback);
        }

        // 支持UrlParam设置WebView背景色
        final String _DEFAULT_BG = "FFFFFFFF";
        // _hwvbg is a hex colour without "#"; "FF000000" gives opaque black. An absent parameter
        // keeps white, and a malformed one makes parseColor throw, which also falls back to white.
        final String bg = UrlParamParser.parse(lastBridgeCallback).getString("_hwvbg", _DEFAULT_BG);
        try {
            backgroundColor = Color.parseColor("#" + bg);
        } catch (Exception e) {
            backgroundColor = Color.WHITE;
        }

        // progressLayout, which will hold the WebView, and the loading layout get the same colour,
        // so both match while the page loads.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(backgroundColor);
        progressLayout.setBackgroundDrawable(shape);
        loadingLayout.setBackgroundColor(backgroundColor);

        setNavigateBarVisible(false);

        // getInt returns 0 when webview_title_theme is absent, so only a real resource id restyles
        // the title bar and the status bar background.
        int titleTheme = arguments.getInt("webview_title_theme");
        if (titleTheme != 0) {
            titleBar.setBackgroundResource(titleTheme);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.setStatusBackgroundResource(titleTheme);
            }
        }

        // WebViewProxy creation may throw, in which case the fragment finishes. The times recorded
        // around it feed mLoadReport.
        try {
            mActiveTime = SystemClock.elapsedRealtime();
            mLoadReport.setWebViewStartCreateTime(mActiveTime);
            webViewProxy = new WebViewProxy(isReportEnabled, getActivity(), mWebViewClientListener, 0L);
            long initEnd = SystemClock.elapsedRealtime();
            mLoadReport.setWebViewCreateTime(initEnd);
        } catch (Exception e) {
            LogUtil.b(("KaraWebView"), "exception occurred while initialize webview");
            finish();
            return;
        }

        // The rewrite gets the platform WebView only when isUseX5() is false; otherwise it
        // receives null.
        WebView mWebView = webViewProxy.isUseX5() ? null : (WebView) webViewProxy.getWebView();
        lastBridgeCallback = KaraWebViewHelper.rewriteToFastest(mWebView, lastBridgeCallback);

        // With the title bar hidden, content starts at the top margin 0.
        if (hideTitleBar) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
            if (layoutParams != null) {
                int top = 0;
                layoutParams.setMargins(0, top, 0, 0);
                progressLayout.setLayoutParams(layoutParams);
            }
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View webView = webViewProxy.getViewGroup();
        // A null view ends setup here. No page is loaded and jsBridgeLifecycle stays null, which
        // onPause tolerates.
        if (webView == null) {
            LogUtil.b(("KaraWebView"), "error: webView = null");
            return;
        }


        webView.setLayoutParams(params);
        // Both layers are cleared so the background shape of progressLayout, in
        // backgroundColor, shows through the page.
        if (transparentBg) {
            webView.setBackgroundColor(Color.TRANSPARENT);//设置背景色
            webViewContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        progressLayout.addView(webView);

        // The listener is handed over only as a WeakReference, so the mLongClickListener field
        // must keep it reachable.
        webViewProxy.setLongClickListener(new WeakReference<>(mLongClickListener));

        // The plugin context wraps the proxy's WebView together with the default plugin set. It is
        // later installed as the client context and the plugin engine.
        browserContext = new BrowserContext(BridgeContext.DEFAULT_CONTEXT, WebViewFactory.create(webViewProxy.getWebView(), getActivity(), this));
        browserContext.addPlugins(PluginRegistry.defaultPlugin());

        // 移除Android机会存在的的安全漏洞
        webViewProxy.getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
        webViewProxy.getWebView().removeJavascriptInterface("accessibility");
        webViewProxy.getWebView().removeJavascriptInterface("accessibilityTraversal");

        WebViewInstance webView1 = webViewProxy.getWebView();
        // Autoplay without a user gesture and a fixed 100% text zoom are set on whichever WebView
        // type the proxy created, so page text ignores the system font scale.
        if (webView1 instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView1).getSettings().setMediaPlaybackRequiresUserGesture(false);
            ((com.tencent.smtt.sdk.WebView) webView1).getSettings().setTextZoom(100);
        } else if (webView1 instanceof WebView) {
            ((WebView) webView1).getSettings().setMediaPlaybackRequiresUserGesture(false);
            WebView webview1 = (WebView) webView1;
            webview1.getSettings().setTextZoom(100);
        }

        // A false result from initSettings shows a toast and finishes before any client or bridge
        // is attached.
        if (!webViewProxy.initSettings(enableQProxy)) {
            ToastUtil.showResId(StringResIds.init_failed_please_retry);
            finish();
            return;
        }

        // setWebContentsDebuggingEnabled is static, so it applies to every WebView of that type in
        // the process, not just this page.
        if (WebViewListenerHolder.INSTANCE.isEnabled()) {
            if (webView1 instanceof com.tencent.smtt.sdk.WebView) {
                com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
            } else if (webView1 instanceof WebView) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        webViewProxy.setWebViewClient2(browserContext, new WeakReference<>(mWebViewClientCallback));
        webViewProxy.setWebChromeClient2(browserContext, mWebChromeClientListener);
        webViewProxy.getWebView().setPluginEngine(browserContext);

        // Exposes JsMessageBridge to page script under the name kg_postmessage_bridge.
        webViewProxy.addJsInterface(new JsMessageBridge(this), "kg_postmessage_bridge");
        // AuthorizeConfig is pointed at WebViewAuthConfig before the bridge controller is created.
        AuthorizeConfig.setClass(WebViewAuthConfig.class);
        // Must exist before reloadUrl, since shouldHandleIntent and onActivityResult call it
        // without a null check.
        jsBridgeLifecycle = new WebBridgeController();
        jsBridgeLifecycle.onWebCreate(new WebViewBridgeImpl(this, webViewContainer));

        // Loading starts only after the clients, JS interface and bridge are all in place.
        reloadUrl();
    }


    /**
     * setForeground(false) runs before super.onPause, while the WebView is still live. The hook
     * scripts are guarded with &&, so a page defining neither hook sees no script error. Both the
     * plain window hook and the kgbridge event fire.
     */
    @Override
    public void onPause() {
        LogUtil.g(("KaraWebView"), "onPause");
        setForeground(false);
        super.onPause();
        WebViewProxy proxy = webViewProxy;

        if (proxy != null && proxy.getWebView() != null) {
            proxy.getWebView().loadUrl("javascript:window.onKegeHide && window.onKegeHide()");
            proxy.getWebView().loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback('onKegeHide')");
            if (pauseWebViewOnPause) {
                proxy.getWebView().onPause();
            }
        }

        // Set even when no WebView exists; only a later onResume that finds a WebView clears it.
        pendingResume = true;

        if (jsBridgeLifecycle != null) {
            jsBridgeLifecycle.onWebPause();
        } else {
            LogUtil.b(("KaraWebView"), "libWebBridge is null.");
        }
    }

    /**
     * The WebView is resumed on every onResume, including the first. The page's resume hooks run
     * only after a prior onPause.
     */
    @Override
    public void onResume() {
        LogUtil.g(("KaraWebView"), "onResume");
        super.onResume();
        setForeground(true);
        WebViewProxy proxy = webViewProxy;
        if (proxy != null && proxy.getWebView() != null) {
            proxy.getWebView().onResume();
        }
        if (pendingResume) {
            WebViewProxy proxy1 = webViewProxy;
            if (proxy1 != null && proxy1.getWebView() != null) {
                proxy1.getWebView().loadUrl("javascript:window.onKegeResume && window.onKegeResume()");
                proxy1.getWebView().loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback('onKegeResume')");
                pendingResume = false;
            }
        }

        if (jsBridgeLifecycle != null) {
            jsBridgeLifecycle.onWebResume();
        }

        LogUtil.g(("KaraWebView"), "on resume end");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
