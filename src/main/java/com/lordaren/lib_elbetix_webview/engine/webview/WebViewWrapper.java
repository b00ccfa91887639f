/*
 * Hosts one web page inside a container: it builds a web view through WebViewProxy, attaches a
 * plugin BrowserContext, and hands page-to-native bridge calls to mCmdWebToMainManager. Container
 * lifecycle events (create, resume, pause, destroy) are relayed to the page as kgbridge event
 * callbacks. Native-to-web requests enter through handleMainMethod. They are first offered to
 * WebViewCmdM2TManager through an IMainToWebCmd adapter, and otherwise handled as "jsEvent" or
 * "life_cycle_main" commands. createWebEngineView has to run before onContainCreate, because
 * loading stops early while mWebViewProxy is null. clearWebView sets that shared proxy back to
 * null.
 */
package com.lordaren.lib_elbetix_webview.engine.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.common.util.MainThreadDispatcher;
import app.common.util.WebLogger;

import com.tencent.smtt.sdk.WebView;
import com.tencent.webview.common.plugin.config.AuthorizeConfig;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_elbetix_core.LibElbeTixEnv;
import com.lordaren.lib_elbetix_core.debug.WebViewDebugManager;
import com.lordaren.lib_elbetix_core.engine.IElbeTix;
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;
import com.lordaren.lib_elbetix_core.engine.WebEngineWrapper;
import com.lordaren.lib_elbetix_core.engine.WebPageData;
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction;
import com.lordaren.lib_elbetix_core.engine.action.JsCallReq;
import com.lordaren.lib_elbetix_webview.engine.webview.env.WebViewApi;
import com.lordaren.lib_elbetix_webview.engine.webview.log.H5LogManager;
import com.lordaren.lib_elbetix_webview.pool.WebViewPoolManager;

import app.runtime2.RemoteViewLogger;
import app.runtime2.SharedExecutorHolder;

import webcore.JsBridgeCallback2;
import webcore.WebViewInstance;

import webplugin.BridgeContext;
import webplugin.BrowserContext;
import webplugin.PluginRegistry;
import webplugin.WebViewFactory;
import webplugin.WebViewPlugin;

import com.lordaren.modular.common.base.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.webview2.WebViewProxy;

import remoteview.RequestHolder;

import remotecall.RemoteHandlerDefaults;

public class WebViewWrapper extends WebEngineWrapper implements JsBridgeCallback2, IElbeTixAction {
    /**
     * Marker looked for in a URL by dealTextZoom; when the URL contains it, text zoom is fixed at
     * 100 for both the X5 and the system web view types.
     */
    public static final String TAG_IS_FORBID_BIGFRONT = "_isForbidBigFont=1";

    /**
     * Per-instance log tag; the constructor appends TAG_BASE to it.
     */
    private String TAG = "WebView_";
    /**
     * Null until createWebEngineView runs and again after clearWebView, which is why most methods
     * check it before use.
     */
    private WebViewProxy mWebViewProxy;
    private String mLastUrl = "";
    private WebViewCookieManager mWebViewCookieManager = new WebViewCookieManager();

    /**
     * Built in the constructor, before any view exists, so it can be handed to WebViewProxy; it
     * receives the proxy at creation and null at destroy.
     */
    private WebViewCmdW2MManager mCmdWebToMainManager;
    /**
     * Built in createWebEngineView from the underlying web view and destroyed first in
     * clearWebView.
     */
    public BrowserContext mPluginEngine;

    // 标记是否需要进行恢复（onContainResume调用）
    private boolean shouldResume;

    public WebViewWrapper(ElbeTixContext elbeTixContext) {
        super(elbeTixContext);
        TAG = TAG + TAG_BASE;
        WebLogger.info(TAG, "WebEngineWrapper new " + this);

        mCmdWebToMainManager = new WebViewCmdW2MManager(this, elbeTixContext);
    }

    /**
     * Returns null when there is no context or the proxy yields no view; the instance counter has
     * already been increased in both cases and no plugin engine is built.
     */
    @Override
    public View createWebEngineView() {
        // 模块内报告logcat行为发生
        H5LogManager.getInstance().increaseWebViewInstance(hashCode());

        String userAgent = mWebInitParams.getUserAgent();
        Context context = mWebInitParams.getContext();
        if (context == null) {
            WebLogger.error(TAG, "createWebView: context is null!");
            return null;
        }

        // The pool initializer receives the user agent before this wrapper creates its own proxy.
        WebViewPoolManager.INSTANCE.initializerMobileQQ(userAgent);

        boolean useX5 = LibElbeTixEnv.INSTANCE.isUseX5();
        mWebViewProxy = new WebViewProxy(useX5, context, mCmdWebToMainManager, 0);
        mCmdWebToMainManager.setWebViewProxy(mWebViewProxy);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View webView = mWebViewProxy.getViewGroup();
        if (webView == null) {
            WebLogger.info(TAG, "error: webView = null");
            return null;
        }
        webView.setLayoutParams(layoutParams);

        // A failed settings init only shows a toast; the view is still wired and returned.
        if (!mWebViewProxy.initSettings(false)) {
            ToastUtil.show(0, "初始化失败，请重试。");
        }

        WebLogger.info(TAG, "isDebug = " + WebViewDebugManager.isDebug);

        // Passes this wrapper, which implements JsBridgeCallback2, to the factory together with
        // the underlying web view and the context.
        mPluginEngine = new BrowserContext(BridgeContext.DEFAULT_CONTEXT, WebViewFactory.create(mWebViewProxy.getWebView(), context, this));
        // Default plugins are added first, then each plugin from WebViewApi in list order; a null
        // list adds nothing extra.
        mPluginEngine.addPlugins(PluginRegistry.defaultPlugin());

        WebViewApi webViewApi = WebViewApi.INSTANCE;
        if (webViewApi.getWebViewPluginList() != null) {
            for (WebViewPlugin browserPlugin: webViewApi.getWebViewPluginList()) {
                mPluginEngine.addPlugins(browserPlugin);
            }
        }

        // The web view client gets only a weak reference to the command manager, while the chrome
        // client gets it directly.
        mWebViewProxy.setWebViewClient2(mPluginEngine, new WeakReference<>(mCmdWebToMainManager));
        mWebViewProxy.setWebChromeClient2(mPluginEngine, mCmdWebToMainManager);

        mWebViewProxy.getWebView().setPluginEngine(mPluginEngine);

        mWebViewProxy.setDebuggingEnabled(WebViewDebugManager.isDebug);

        // A static, process-wide setting, so it applies beyond this one wrapper.
        AuthorizeConfig.setClass(WebViewAuthConfig.class);

        // 判断是否hwv响应
        String strHWVState = Uri.parse(mWebInitParams.getUrl()).getQueryParameter("_hwv");
        // For example "…?_hwv=1" gives TRUE; a missing parameter or any other value such as "0"
        // gives FALSE.
        final Boolean isHWVenabled = "1".equals(strHWVState) ? Boolean.TRUE : Boolean.FALSE;
        // Posted to the view so width and height are read when the runnable runs, after the view
        // has had a chance to be laid out, instead of now while still unmeasured.
        webView.post(() -> H5LogManager.getInstance().logcatWebViewCreate(WebViewWrapper.this.hashCode(), isHWVenabled, webView.getWidth(), webView.getHeight(), mWebInitParams.getUserAgent()));

        // Pool warm-up is deferred until the current thread's message queue goes idle, so it does
        // not delay the first page.
        Looper.myQueue().addIdleHandler(performIdleHandler);
        return webView;
    }

    /**
     * Returning false removes the handler after its first run; onContainDestroy also removes it in
     * case it never ran.
     */
    private final MessageQueue.IdleHandler performIdleHandler = () -> {
        WebViewPoolManager.INSTANCE.tryToInitWebViewInstancePool();
        return false;
    };

    /**
     * A non-200 code is only logged; the response is returned unchanged either way.
     */
    @Override
    public ResponseModel handleMainMethod(RequestHolder requestModel) {
        ResponseModel responseModel = handleMainMethodAction(requestModel);
        if (responseModel.getCode() != 200) {
            WebLogger.error(TAG, "handleMainMethod: maybe err");
        }
        return responseModel;
    }

    @Override
    public boolean onContainBackPressed() {
        // False leaves the back press unconsumed by this engine.
        return false;
    }

    /**
     * Reports success even when there is no command manager and nothing is loaded.
     */
    @Override
    public boolean loadWebPage(WebPageData webPageData) {
        if (mCmdWebToMainManager != null) {
            mCmdWebToMainManager.loadWebPage(webPageData.getUrl());
        }
        return true;
    }

    @Override
    public void onContainCreate() {
        WebLogger.info(TAG, "onContainCreate: ");
        loadWebView();
    }

    /**
     * Returns silently, setting no cookies, when the init URL is empty or the view was never
     * created. Otherwise cookies are queued before the page load is requested.
     */
    private void loadWebView() {
        WebLogger.info(TAG, "loadWebView: ");
        String loadUrl = mWebInitParams.getUrl();
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        WebLogger.info(TAG, "loadWebView: url=" + loadUrl);
        if (mWebViewProxy == null) {
            WebLogger.info(TAG, "loadWebView: mWebViewProxy is null");
            return;
        }

        // 移除系统默认注入的 JS 接口
        WebViewInstance webView = mWebViewProxy.getWebView();
        // Drops these named JavaScript interfaces so page script cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        updateCookie(mWebInitParams.getCookieDataList());
        loadWebPage(new WebPageData(loadUrl));
    }


    @Override
    public void onContainResume() {
        WebLogger.info(TAG, "onContainResume");
        // The web view is resumed on every call, but the page event below is sent only after a
        // pause. For example, create then resume sends nothing to the page, while pause then
        // resume sends onKegeHide and later onKegeResume plus ElbeTixShowEvent.
        if (mWebViewProxy != null && mWebViewProxy.getWebView() != null) {
            mWebViewProxy.getWebView().onResume();
        }
        if (shouldResume && mWebViewProxy != null && mWebViewProxy.getWebView() != null) {
            WebLogger.info(TAG, "onContainResume >>> send to web");
            mWebViewProxy.getWebView().loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback('" + "onKegeResume" + "')");
            shouldResume = false;
            // Goes through dealJsReq, which posts to the main thread, so it reaches the page after
            // the direct onKegeResume call above.
            sendEvent(new JsCallReq("ElbeTixShowEvent", ""));
        }
    }

    @Override
    public void onContainStop() {

    }

    @Override
    public void onContainPause() {
        // The hide events are sent before onPause so the page can still run script. shouldResume
        // is set even when no view exists.
        WebLogger.info(TAG, "onContainPause");
        if (mWebViewProxy != null && mWebViewProxy.getWebView() != null) {
            WebLogger.info(TAG, "onContainPause >>> send to web");
            mWebViewProxy.getWebView().loadUrl("javascript:window.kgbridge && window.kgbridge.execEventCallback('onKegeHide')");
            mWebViewProxy.getWebView().onPause();
            dealJsReq(new JsCallReq("ElbeTixHideEvent", ""));
        }
        // 标记为需要执行onContainResume
        shouldResume = true;
    }

    @Override
    public void onContainDestroy() {
        // Removed first so pool warm-up cannot start after this container is torn down.
        Looper.myQueue().removeIdleHandler(performIdleHandler);
        clearWebView();
    }

    /**
     * Teardown order: plugin engine first, then stop loading, remove children, drop the drawing
     * cache, detach and destroy the web view. The lifecycle log and the nulling run whenever a
     * proxy existed, even if it had no view group.
     */
    private void clearWebView() {
        RemoteViewLogger.info(TAG, "clearWebView");
        if (mPluginEngine != null) {
            mPluginEngine.onDestroy();
        }
        if (mWebViewProxy != null) {
            ViewGroup viewGroup = mWebViewProxy.getViewGroup();
            if (viewGroup != null) {
                //停止webview加载页面
                mWebViewProxy.getWebView().stopLoading();
                //  在清除视图之前将ViewGroup中的view都移除
                viewGroup.removeAllViews();
                //  销毁Drawing Cache
                viewGroup.destroyDrawingCache();
                mWebViewProxy.getWebView().detach();
                mWebViewProxy.getWebView().destroy();
            }
            H5LogManager.getInstance().logcatWebViewLifeCycle(hashCode(), 5, mWebInitParams.getUrl());
            RemoteViewLogger.info(TAG, "#gamepreload  set webproxy null: "+ mWebViewProxy);
            mWebViewProxy = null;
            // Clears the manager's copy too, so both sides see the view as gone.
            mCmdWebToMainManager.setWebViewProxy(null);
        }
    }

    @Override
    public ResponseModel requestMainMethod(final RequestHolder requestModel) {
        // Without an IElbeTix a fresh ResponseModel is returned with no code set and nothing is
        // sent.
        IElbeTix iElbeTix = mElbeTixContext.getIElbeTix();
        if (iElbeTix == null) {
            WebLogger.error(TAG, "requestMainMethod: mElbeTix is null" );
            return new ResponseModel();
        }
        ResponseModel responseModel = iElbeTix.requestNative(requestModel);
        if (responseModel.getCode() != 200) {
            WebLogger.error(TAG, "requestMainMethod: maybe err");
        }
        return responseModel;
    }

    @Override
    public void handleRequest(RequestModel requestModel) {
        RemoteHandlerDefaults.handleRequest(WebViewWrapper.this, requestModel);
    }

    @Override
    public boolean updateCookie(@Nullable List<WebCookieData> cookieDataList) {
        RemoteViewLogger.info(TAG, "setCookie: cookieDataList=" +cookieDataList);
        if (cookieDataList == null || cookieDataList.isEmpty()) {
            return false;
        }

        MainThreadDispatcher.INSTANCE.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                for (WebCookieData webCookieData : cookieDataList) {
                    // A cookie without a "url" entry gets the page's init URL, written back into
                    // the caller's map; this happens even when the proxy is null and the cookie is
                    // then skipped.
                    String url = webCookieData.getCookieMap().get("url");
                    if (TextUtils.isEmpty(url)) {
                        url = mWebInitParams.getUrl();
                        webCookieData.getCookieMap().put("url", url);
                    }

                    if (mWebViewProxy == null) {
                        continue;
                    }

                    mWebViewCookieManager.setCookie(mWebViewProxy.getWebView(), webCookieData);
                }
                return null;
            }
        });
        return true;
    }

    @Override
    public ResponseModel request(RequestHolder data) {
        return requestMainMethod(data);
    }

    @Override
    public void response(ResponseModel data) {
        RemoteHandlerDefaults.response(WebViewWrapper.this, data);
    }

    /**
     * Needs a live proxy, i.e. only between createWebEngineView and clearWebView.
     */
    @Override
    public void setBackGroundColor(int color) {
        mWebViewProxy.getViewGroup().setBackgroundColor(color);
    }

    @Override
    public void setPicChoosePath(@Nullable String from, @Nullable String path) {
        mCmdWebToMainManager.setPicChoosePath(from, path);
    }

    /**
     * Posts to the main thread and does nothing if the view is gone by the time it runs.
     */
    private void dealJsReq(final JsCallReq jsCallReq) {
        MainThreadDispatcher.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                WebViewInstance mWebView = null;
                if (mWebViewProxy != null) {
                    mWebView = mWebViewProxy.getWebView();
                }
                if (mWebView != null) {
                    // For method "ElbeTixHideEvent" with args "" this yields
                    // "javascript:window.kgbridge &&
                    // window.kgbridge.execEventCallback('ElbeTixHideEvent',)"; null args become
                    // the text null. Each "%" is turned into "%25" so it survives the URL decoding
                    // of a javascript: URL.
                    String jsStr = "javascript:window.kgbridge && window.kgbridge.execEventCallback('" + jsCallReq.method + "'," + String.valueOf(jsCallReq.args).replace("%", "%25") + ")";
                    mWebView.loadUrl(jsStr);
                }
            }
        });
    }

    /**
     * Maps the request's data text to a lifecycle method; any value other than the four listed is
     * ignored.
     */
    private void dealMainLifeCycle(RequestModel requestModel) {
        String data = requestModel.getData();
        if ("create".equals(data)) {
            onContainCreate();
        } else if ("resume".equals(data)) {
            onContainResume();
        } else if ("pause".equals(data)) {
            onContainPause();
        } else if ("destroy".equals(data)) {
            onContainDestroy();
        }
    }

    private void dealTextZoom(String url) {
        WebViewInstance mWebView = mWebViewProxy.getWebView();
        if (url.contains(TAG_IS_FORBID_BIGFRONT)) {
            if (mWebView instanceof WebView) {
                ((WebView) mWebView).getSettings().setTextZoom(100);
            } else if (mWebView instanceof android.webkit.WebView) {
                ((android.webkit.WebView) mWebView).getSettings().setTextZoom(100);
            }
        }
    }

    @Override
    public boolean fromFullJsBridge(String base64) {
        return mCmdWebToMainManager.fromFullJsBridge(base64);
    }

    @Nullable
    @Override
    public Object getExtraObject() {
        // Exposes the command manager, the object that handles bridge calls, to callers of the
        // engine.
        return mCmdWebToMainManager;
    }

    @Override
    public int fromJsBridge(String methodModule, String methodAction, String methodArgs) {
        return mCmdWebToMainManager.fromJsBridge(methodModule, methodAction, methodArgs);
    }

    @Override
    public void sendEvent(JsCallReq jsCallReq) {
        dealJsReq(jsCallReq);
    }

    /**
     * First offers the request to WebViewCmdM2TManager with an adapter that calls back into this
     * wrapper; if it takes the request, 200 is returned. Otherwise "jsEvent" parses the request
     * data as a JsCallReq and sends it to the page, and "life_cycle_main" runs the matching
     * lifecycle method. Any other command gets a ResponseModel with no code set.
     */
    private ResponseModel handleMainMethodAction(RequestHolder requestModel) {
        // Adapter that lets WebViewCmdM2TManager act on this wrapper without holding it directly;
        // each method forwards to the same-named one here.
        IMainToWebCmd action = new IMainToWebCmd() {
            @Override
            public void reloadPage(String url) {
                WebPageData webPageData = new WebPageData(url);
                WebViewWrapper.this.loadWebPage(webPageData);
            }

            @Override
            public void setBackGroundColor(int i) {
                WebViewWrapper.this.setBackGroundColor(i);
            }

            @Override
            public void setPicChoosePath(@Nullable String from, @Nullable String path) {
                WebViewWrapper.this.setPicChoosePath(from, path);
            }

            @Override
            public void updateCookie(List<WebCookieData> cookieDataList) {
                WebViewWrapper.this.updateCookie(cookieDataList);
            }
        };

        if (WebViewCmdM2TManager.INSTANCE.handleMainToWebCmd(requestModel, action)) {
            final ResponseModel responseModel = new ResponseModel();
            responseModel.setCode(200);
            return responseModel;
        }

        WebLogger.info(TAG_BASE, "requestWeb:" + requestModel.request.getCmd());
        String sCmd = requestModel.request.getCmd();
        final ResponseModel responseModel = new ResponseModel();
        if ("jsEvent".equals(sCmd)) {
            // The request data is expected to be JSON for a JsCallReq; the parsed object is passed
            // on unchecked.
            JsCallReq jsCallReq = SharedExecutorHolder.getInstance().fromJson(requestModel.request.getData(), JsCallReq.class);
            sendEvent(jsCallReq);
            responseModel.setCode(200);
        } else if ("life_cycle_main".equals(requestModel.request.getCmd())) {
            dealMainLifeCycle(requestModel.request);
            responseModel.setCode(200);
        }
        return responseModel;
    }
}
