/*
 * Wraps either a Tencent X5 (smtt) WebView or a system WebView behind one API; the needX5 flag
 * picks one in the constructor. Most methods fetch the underlying view from the provider and test
 * its runtime class. They then call the matching engine API and throw KaraWebviewException when
 * the view is neither type. Download, long-click and chrome callbacks reach the host through weak
 * references. A typical order is construct, initSettings, then set the clients and listeners. The
 * Midas helpers route H5 pay hooks and app-scheme URLs to the engine in use.
 */
package app.webview2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import app.web.ChromeClientForX5;
import app.web.WebViewClientForX5;
import app.web.WebViewProviderImpl;

import com.tencent.component.utils.LogUtil;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.webview.common.KaraWebviewException;

import webcore.AppContextProvider;
import webcore.ChromeCallback;
import webcore.DownloadCallback;
import webcore.EventDispatcher2;
import webcore.WebViewInstance;
import webcore.WebViewProvider;

import webplugin.BrowserContext;

import io.ChromeClientForWebkit;
import io.WebClientForWebkit;
import io.WebViewHolder;

import java.lang.ref.WeakReference;

public class WebViewProxy {
    private static final String TAG = "WebViewProxy";

    /**
     * Records the requested engine, not whether the X5 core actually loaded. The constructor only
     * logs that.
     */
    public boolean useX5;

    /**
     * Assigned only in the constructor. Every other method reads the engine view through it.
     */
    private WebViewProvider webView = null;

    /**
     * Handed to the web view client in setWebViewClient2.
     */
    public long uid;

    /**
     * In this file the second argument is null at every call site. Only the first argument carries
     * a URL.
     */
    public interface LongClickListener {
        void onLongClick(String url, String imageUrl);
    }

    /**
     * Weak, so the proxy does not keep the callback's owner alive. Each download path drops the
     * event once the callback has been collected. The same reference is shared with the chrome and
     * view clients.
     */
    public WeakReference<DownloadCallback> listenerRef = null;

    /**
     * Receives every download from the system engine's DownloadListener, installed in
     * initSettings.
     */
    private void startDownloadForSystem(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
        DownloadCallback listener = listenerRef.get();
        if (listener != null) {
            listener.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    /**
     * Receives every download from the X5 engine's DownloadListener and has the same body as the
     * system version.
     */
    private void startDownloadForX5(String url, String userAgent, String contentDisposition,
                                    String mimeType, long contentLength) {
        DownloadCallback listener = listenerRef.get();
        if (listener != null) {
            listener.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    /**
     * On the X5 path, a null X5 extension means the SDK is present but the X5 core is not in use.
     * That case is only logged; the proxy still uses the smtt view.
     */
    public WebViewProxy(boolean needX5, Context context, DownloadCallback listener, long uid) {
        LogUtil.g(TAG, "useX5: " + needX5 + ", uid: " + uid);

        this.useX5 = needX5;
        if (useX5) {
            webView = new WebViewProviderImpl(context);
            // The cast assumes WebViewProviderImpl exposes an smtt WebView; any other type throws
            // ClassCastException here.
            LogUtil.g(TAG, "tbscoreversion: " + ((WebView)getWebView()).getTbsCoreVersion(context));
            if(((WebView)getWebView()).getX5WebViewExtension() != null) {
                LogUtil.g(TAG, "use X5 core");
            } else {
                LogUtil.l(TAG, "Attention!!! use X5-sdk, but not use x5 core");
            }
        } else {
            webView = new WebViewHolder(context);
        }

        // The listener is stored after the view is created, so initSettings can be called once
        // construction returns.
        listenerRef = new WeakReference<DownloadCallback>(listener);
        this.uid = uid;
    }

    /**
     * Used for the system engine only. Image hit types pass the image URL straight to the
     * listener. An unknown type asks the view for the focused node's href, which arrives later in
     * the handler's handleMessage. Every other type calls the listener with a null href. It always
     * returns false, so the long click is not consumed.
     */
    public static boolean handleLongClick(WebViewInstance iWebView, @SuppressLint("HandlerLeak") Handler handler,
                                          WeakReference<LongClickListener> listenerRef, View v){
        // Passing an X5 view here throws ClassCastException.
        android.webkit.WebView currentWebView = (android.webkit.WebView) iWebView;
        final android.webkit.WebView.HitTestResult result = currentWebView.getHitTestResult();
        if (null == result) {
            return false;
        }
        String href = null;
        if (result.getType() == android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                || result.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE) {
            href = result.getExtra();
        } else if (result.getType() == android.webkit.WebView.HitTestResult.UNKNOWN_TYPE) {
            // The view fills this message and sends it to handler, so the listener is called from
            // handleMessage rather than here.
            Message msg = handler.obtainMessage();
            currentWebView.requestFocusNodeHref(msg);
            return false;
        }
        WebViewProxy.LongClickListener listener = listenerRef.get();
        if (listener != null) {
            listener.onLongClick(href, null);
        }
        return false;
    }

    /**
     * Exposes the object to page JavaScript under the given name on whichever engine is active.
     * Any other view type throws.
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object object, String name) {
        WebViewInstance webViewInstance = webView.getWebView();
        if (webViewInstance instanceof android.webkit.WebView) {
            ((android.webkit.WebView)this.webView.getWebView()).addJavascriptInterface(object, name);
        } else if (webViewInstance instanceof WebView) {
            ((WebView)this.webView.getWebView()).addJavascriptInterface(object, name);
        } else {
            throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + webViewInstance);
        }
    }

    /**
     * Serves two callback slots: one takes a single Uri and the other a Uri array. Each slot may
     * be an smtt or a system ValueCallback. A null slot is skipped. For a picked Uri u, the first
     * slot gets u and the second gets an array holding u. If the first slot has an unknown type,
     * the exception stops the second from being called.
     */
    public void onFileChooserResult(Object mUploadMessage, Object mUploadMessageAboveL, Uri resultUri) {
        LogUtil.g(TAG, "doUploadMessageOnReceiveValue, mUploadMessage: " + mUploadMessage + ", mUploadMessageAboveL: " + mUploadMessageAboveL + ", resultUri: " + resultUri);
        if (mUploadMessage != null) {
            if (mUploadMessage instanceof ValueCallback) {
                ((ValueCallback) mUploadMessage).onReceiveValue(resultUri);
            } else if(mUploadMessage instanceof android.webkit.ValueCallback) {
                ((android.webkit.ValueCallback) mUploadMessage).onReceiveValue(resultUri);
            } else {
                throw new KaraWebviewException("undefine ValueCallback class exception");
            }
            LogUtil.g(TAG, "callbackForFileChoose, already call back, mUploadMessage.onReceiveValue");
        }
        if (mUploadMessageAboveL != null) {
            // if user cancel chooser, Uri is null, then call back null Uri[]
            if (mUploadMessageAboveL instanceof ValueCallback) {
                ((ValueCallback) mUploadMessageAboveL).onReceiveValue(resultUri != null ? new Uri[] { resultUri } : null);
            } else if(mUploadMessageAboveL instanceof android.webkit.ValueCallback) {
                ((android.webkit.ValueCallback) mUploadMessageAboveL).onReceiveValue(resultUri != null ? new Uri[] { resultUri } : null);
            } else {
                throw new KaraWebviewException("undefine ValueCallback class exception");
            }
            LogUtil.g(TAG, "callbackForFileChoose,already call back, mUploadMessageAboveL.onReceiveValue");
        }
    }


    /**
     * Counts the entries in a copy of the back/forward list, so later navigation does not change
     * the returned value. Any other view type throws.
     */
    public int getHistorySize() {
        WebViewInstance webViewInstance = this.webView.getWebView();
        if (webViewInstance instanceof android.webkit.WebView) {
            return ((android.webkit.WebView)this.webView.getWebView()).copyBackForwardList().getSize();
        } else if (webViewInstance instanceof WebView) {
            return ((WebView)this.webView.getWebView()).copyBackForwardList().getSize();
        } else {
            throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + webViewInstance);
        }
    }

    /**
     * Any exception while reading the current history item, such as a null item, is logged and the
     * method returns null. An unknown view type throws instead of returning null.
     */
    public String getCurrentUrl() {
        WebViewInstance currentWebView = this.webView.getWebView();
        if (currentWebView instanceof android.webkit.WebView) {
            try {
                return ((android.webkit.WebView)currentWebView).copyBackForwardList().getCurrentItem().getUrl();
            } catch (Exception e) {
                LogUtil.c(TAG, "exception occurred.", e);
            }
        } else if (currentWebView instanceof WebView) {
            try {
                return ((WebView)currentWebView).copyBackForwardList().getCurrentItem().getUrl();
            } catch (Exception e) {
                LogUtil.c(TAG, "exception occurred.", e);
            }
        } else {
            throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + currentWebView);
        }

        return null;
    }

    /**
     * Returns false only when enabling JavaScript throws; in that case no later setting or
     * download listener is applied. Of the provider values, only the user agent suffix is read
     * here. Cache, file access, wide viewport and mixed content use the fixed values below.
     */
    public boolean initSettings(final boolean mEnableQProxy) {
        LogUtil.g(TAG, "initSetting, mEnableQProxy: " + mEnableQProxy);

        WebViewInstance iWebView = this.webView.getWebView();

        if (iWebView instanceof android.webkit.WebView) {
            final android.webkit.WebView wv = (android.webkit.WebView)iWebView;
            final WebSettings webSettings = wv.getSettings();
            try {
                webSettings.setJavaScriptEnabled(true);  // 设置支持javascript
            } catch (Exception e) {
                LogUtil.c(TAG, "Exception occured while 'webSettings.setJavaScriptEnabled()'", e);
                return false;
            }
            webSettings.setAppCacheEnabled(true);  // 支持添加缓存
            String userAgent = webSettings.getUserAgentString();
            // The match ignores case, and every occurrence is replaced before the provider suffix
            // is appended.
            String lowerCaseUserAgent = userAgent.replaceAll("(?i)mqqbrowser", "x5InKaraoke");
            userAgent = lowerCaseUserAgent + AppContextProvider.getUserAgent();
            webSettings.setUserAgentString(userAgent);
            // 启动本地文件访问权限
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true); // local storage
            // 80 * 1024 * 1024 = 83,886,080 bytes.
            webSettings.setAppCacheMaxSize(80 * 1024 * 1024); // 80MB webview缓存最大存储空间
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            // 允许 HTTPS 页面以兼容模式加载 HTTP 内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Routes downloads to the host DownloadCallback while it is still reachable.
            wv.setDownloadListener(new android.webkit.DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    WebViewProxy.this.startDownloadForSystem(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            });
        } else if (iWebView instanceof WebView){
            final WebView wv = (WebView)iWebView;
            final com.tencent.smtt.sdk.WebSettings webSettings = wv.getSettings();
            try {
                webSettings.setJavaScriptEnabled(true);  // 设置支持javascript
            } catch (Exception e) {
                LogUtil.c(TAG, "Exception occured while 'webSettings.setJavaScriptEnabled()'", e);
                return false;
            }
            webSettings.setAppCacheEnabled(true);  // 支持添加缓存
            String userAgent = webSettings.getUserAgentString();
            String lowerCaseUserAgent = userAgent.replaceAll("(?i)mqqbrowser", "x5InKaraoke");
            userAgent = lowerCaseUserAgent + AppContextProvider.getUserAgent();
            webSettings.setUserAgentString(userAgent);
            // 启动本地文件访问权限
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true); // local storage
            webSettings.setAppCacheMaxSize(80 * 1024 * 1024); // 80MB webview缓存最大存储空间
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            // A failure here is only logged and setup continues. This differs from the JavaScript
            // step above, which returns false.
            try {
                // 允许 HTTPS 页面以兼容模式加载 HTTP 内容
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Exception e) {
                LogUtil.c(TAG, "Exception occured while 'webSettings.setMixedContentMode() for x5'", e);
            }

            // QProxy is attempted only when the flag is set and the core version is at least
            // 43000. For example, a core version of 42999 skips it and logs the version.
            if (mEnableQProxy) {
                if (wv.getTbsCoreVersion(wv.getContext()) >= 43000) {
                    LogUtil.g(TAG, "open tbs qproxy");
                    IX5WebSettingsExtension ext = wv.getSettingsExtension();
                    if (ext != null) {
                        try {
                            ext.setUseQProxy(true);
                        } catch (Exception e) {
                            LogUtil.c(TAG, "Exception occurred while setUseQProxy()", e);
                        } catch (AbstractMethodError e) {
                            LogUtil.c(TAG, "Exception occurred while setUseQProxy()", e);
                        }
                    } else {
                        LogUtil.l(TAG, "can not open qproxy cause by IX5WebSettingsExtension is null. ");
                    }
                } else {
                    LogUtil.l(TAG, "tbs coreverison is low: " + wv.getTbsCoreVersion(wv.getContext()));
                }
            }

            // Routes X5 downloads to the same host callback as the system listener.
            wv.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    WebViewProxy.this.startDownloadForX5(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            });
        } else {
            throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + iWebView);
        }

        return true;
    }

    /**
     * jsResult must be the JsResult type of the active engine, or the cast throws
     * ClassCastException. Returns false when the view is null, of an unknown type, or when the pay
     * hook returns non-zero.
     */
    public boolean handleMidasH5Pay(Activity activity, String url, String cookie, Object jsResult) {
        boolean handled = false;
        WebViewInstance iWebView = getWebView();
        if (null != iWebView) {
            if (iWebView instanceof com.tencent.smtt.sdk.WebView) {
                com.tencent.smtt.sdk.WebView wWebView = (com.tencent.smtt.sdk.WebView)iWebView;
                com.tencent.smtt.export.external.interfaces.JsResult jsResultSmtt = (com.tencent.smtt.export.external.interfaces.JsResult)jsResult;
                // A zero result from the hook counts as handled. The pending JS dialog result is
                // then cancelled so the page is not left waiting.
                if (APMidasPayAPI.h5PayHookX5(activity, wWebView, url, cookie, jsResultSmtt) == 0){
                    if (null != jsResultSmtt)
                        jsResultSmtt.cancel();
                    handled = true;
                    LogUtil.g(TAG, "midasH5PayHook: h5PayHookX5");
                }
            }else if (iWebView instanceof android.webkit.WebView) {
                android.webkit.WebView sWebView = (android.webkit.WebView)iWebView;
                android.webkit.JsResult jsResultSys = (android.webkit.JsResult)jsResult;
                if (APMidasPayAPI.h5PayHook(activity, sWebView, url, cookie, jsResultSys) == 0){
                    if (null != jsResultSys)
                        jsResultSys.cancel();
                    handled = true;
                    LogUtil.g(TAG, "midasH5PayHook: h5PayHookSys");
                }
            }else{
                LogUtil.b(TAG, "midasH5PayHook: webView error" + iWebView);
            }
        }else{
            LogUtil.b(TAG, "midasH5PayHook: wevView is null");
        }

        return handled;
    }

    /**
     * Runs the Midas H5 init for the active engine. A null or unknown view is only logged.
     */
    public void initMidasH5Pay(Activity activity) {
        WebViewInstance iWebView = getWebView();
        if (null != iWebView) {
            if (iWebView instanceof com.tencent.smtt.sdk.WebView) {
                com.tencent.smtt.sdk.WebView wWebView = (com.tencent.smtt.sdk.WebView)iWebView;
                APMidasPayAPI.h5PayInitX5(activity, wWebView);
                LogUtil.g(TAG, "midasH5PayInit: webX5");
            }else if (iWebView instanceof android.webkit.WebView) {
                android.webkit.WebView sWebView = (android.webkit.WebView)iWebView;
                APMidasPayAPI.h5PayInit(activity, sWebView);
                LogUtil.g(TAG, "midasH5PayInit: webkit");
            }else{
                LogUtil.b(TAG, "midasH5PayInit: webView error" + iWebView);
            }
        }else{
            LogUtil.b(TAG, "midasH5PayInit: wevView is null");
        }
    }

    /**
     * Only URLs that start with one of the three listed schemes are opened, as an ACTION_VIEW
     * intent through the view's context, and the method returns true. A null URL or any other
     * scheme returns false. If no activity can handle the intent, ActivityNotFoundException from
     * startActivity is not caught here.
     */
    public boolean handleMidasUriIntent(String url) {
        boolean handled = false;
        WebViewInstance iWebView = getWebView();
        if (null != iWebView) {
            if (iWebView instanceof com.tencent.smtt.sdk.WebView) {
                com.tencent.smtt.sdk.WebView wWebView = (com.tencent.smtt.sdk.WebView)iWebView;
                if (url != null && (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://"))){
                    wWebView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    handled = true;
                    LogUtil.g(TAG, "midasH5PayUriIntent: intent for x5");
                }
            }else if (iWebView instanceof android.webkit.WebView) {
                android.webkit.WebView sWebView = (android.webkit.WebView)iWebView;
                if (url != null && (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://"))){
                    sWebView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    handled = true;
                    LogUtil.g(TAG, "midasH5PayUriIntent: intent for sys");
                }
            }else{
                LogUtil.b(TAG, "midasH5PayUriIntent: webView error" + iWebView);
            }
        }else{
            LogUtil.b(TAG, "midasH5PayUriIntent: wevView is null");
        }
        return handled;
    }

    public void setLongClickListener(final WeakReference<LongClickListener> listenerRef) {
        WebViewInstance iWebView = getWebView();
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one. The handler delivers the href that requestFocusNodeHref supplies
        // later.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null || msg.getData() == null) {
                    return;
                }
                LongClickListener listener = listenerRef.get();
                if (listener != null) {
                    // The key is looked up as written. A missing entry gives the listener null,
                    // and a non-String value throws ClassCastException.
                    String url = (String) msg.getData().get("Url");
                    listener.onLongClick(url, null);
                }
            }
        };
        // The system engine delegates to handleLongClick. Only the X5 branch below builds its
        // logic inline.
        if (iWebView instanceof android.webkit.WebView) {
            android.webkit.WebView currentWebView = (android.webkit.WebView) iWebView;
            currentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return handleLongClick(iWebView, handler, listenerRef, v);
                }
            });
        } else if (iWebView instanceof WebView){
            WebView sWebView = (WebView)iWebView;
            // With no X5 extension, no long-click hook is installed, so the listener is never
            // called for this view.
            if (sWebView.getX5WebViewExtension() != null) {//X5内核特有
                sWebView.getX5WebViewExtension().setWebViewClientExtension(new ProxyWebViewClientExtension() {
                    @Override//长按回调接口
                    public boolean onShowLongClickPopupMenu() {
                        // Mirrors handleLongClick using smtt types, and returns false on every
                        // path.
                        WebView wWebView = (WebView) iWebView;
                        final WebView.HitTestResult result = wWebView.getHitTestResult();
                        if (null == result) {
                            return false;
                        }
                        String url = null;
                        if (result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                                || result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE) {
                            url = result.getExtra();
                        } else if (result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.UNKNOWN_TYPE) {
                            Message msg = handler.obtainMessage();
                            wWebView.requestFocusNodeHref(msg);
                            return false;
                        }
                        WebViewProxy.LongClickListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onLongClick(url, null);
                        }

                        return false;
                    }
                });
            }
        }
    }

    /**
     * The chrome callback is wrapped weakly here. The client also receives the download reference,
     * so both paths share one listener.
     */
    public void setWebChromeClient2(BrowserContext browserContext, ChromeCallback listener) {
        WebViewInstance iWebView = webView.getWebView();
        if (iWebView instanceof android.webkit.WebView) {
            ((android.webkit.WebView)this.webView.getWebView()).setWebChromeClient(new ChromeClientForWebkit(browserContext, new WeakReference<ChromeCallback>(listener), this.webView.getWebView(), listenerRef));
        } else if (iWebView instanceof WebView) {
            ((WebView)this.webView.getWebView()).setWebChromeClient(new ChromeClientForX5(browserContext, new WeakReference<ChromeCallback>(listener), this.webView.getWebView(), listenerRef));
        } else {
            throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + iWebView);
        }
    }

    /**
     * The client receives the dispatcher reference as given, along with uid and the shared
     * download reference.
     */
    public void setWebViewClient2(BrowserContext browserContext, WeakReference<EventDispatcher2> dispatcher) {
        WebViewInstance iWebView = webView.getWebView();
        if (iWebView instanceof android.webkit.WebView) {
            android.webkit.WebView currentWebView = (android.webkit.WebView)iWebView;
            currentWebView.setWebViewClient(new WebClientForWebkit(browserContext, dispatcher, this.webView.getWebView(), this.uid, this.listenerRef));
        } else if (iWebView instanceof WebView) {
            ((WebView)this.webView.getWebView()).setWebViewClient(new WebViewClientForX5(browserContext,  dispatcher, this.webView.getWebView(), this.uid, this.listenerRef));
        } else {
            throw new KaraWebviewException("not webkit or smtt webview?, iWebView: " + iWebView);
        }
    }

    /**
     * An unknown view type is ignored here, whereas most other methods throw. On the system engine
     * this setting is process-wide and applies to every WebView.
     */
    public void setDebuggingEnabled(boolean enabled) {
        WebViewInstance iWebView = webView.getWebView();
        if(iWebView instanceof android.webkit.WebView) {
            android.webkit.WebView currentWebView = (android.webkit.WebView)iWebView;
            currentWebView.setWebContentsDebuggingEnabled(enabled);
        } else if (iWebView instanceof WebView) {
            WebView currentWebView = (WebView)iWebView;
            currentWebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    public WebViewInstance getWebView() {
        return this.webView.getWebView();
    }

    /**
     * Throws ClassCastException if the engine view is not a ViewGroup; the system WebView is one.
     */
    public ViewGroup getViewGroup() {
        return (ViewGroup) this.webView.getWebView();
    }

    /**
     * Reports the engine requested at construction, not the core that actually loaded.
     */
    public boolean isUseX5() {
        return this.useX5;
    }


}
