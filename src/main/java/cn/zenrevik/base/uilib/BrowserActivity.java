/*
 * A single in-app web browser screen that shows one page at a time. startBrowser writes the URL,
 * title and JS bridge into static fields and then launches the activity. onCreate reads those
 * fields, sets up the WebView and the toolbar views, and then loads the URL. The two client
 * classes drive the progress bar, error tip, refresh/stop swap and back/forward state as pages
 * load. Page scripts reach the bridge registered as "KuwoInterface", which calls back through the
 * WebWindow methods, and those methods hop to the main thread. onDestroy clears the static
 * instance, so a later startBrowser call can open a new browser.
 */
package cn.zenrevik.base.uilib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Lite框架下，使用的网页浏览界面
 */
public class BrowserActivity extends KwActivity implements WebWindow {

    public static final String TAG = "BrowserActivity";

    protected ImageView exitButton = null;
    protected ImageView backButton = null;
    protected ImageView forwardButton = null;
    protected ImageView refreshButton = null;
    protected ImageView stopButton = null;
    protected ProgressBar progressBar = null;//等待页面加载进度条
    protected KwTipView tipView = null;//页面加载失败提示控件

    protected WebView webView = null;
    protected String currentTitle = null;
    protected TextView titleView = null;

    /**
     * Static so the newly launched activity can read what startBrowser stored; onDestroy does not
     * clear it, so a recreated activity loads the same URL again.
     */
    protected static String launchUrl = "";//最初启动BrowserActivity时，打开的Url，不可更改
    protected static String launchTitle = "";//最初启动BrowserActivity时，显示的标题，不可更改
    protected static boolean tipVisible = false;//KwTipView是否显示
    protected static KwJavaScriptInterface jsInterface = null;//JS接口

    /**
     * Set in onCreate and cleared in onDestroy; startBrowser refuses to launch while it is
     * non-null.
     */
    protected static BrowserActivity instance = null;//当前唯一的实例

    //加载完成（进度为最大值时）
    private static final int PROGRESS_COMPLETE = 100;

    /**
     * 延迟启动浏览器显示列表页面
     */
    public static void openSongListPage() {
        // The task opens the browser with MainActivity's instance as the context and ignores the
        // result, so nothing opens if a browser is already showing.
        ObserverManager.getInstance().post(5000, new ObserverManager.Task() {
            @Override
            public void call() {
                BrowserActivity.startBrowser(MainActivity.getInstance(), "http://www.baidu.com", "乐听歌曲列表", new KwJavaScriptInterface());
            }
        });
    }

    /**
     * 设置要打开的js接口
     * @param jsInterface 传入的js接口
     */
    public static void setJsInterface(KwJavaScriptInterface jsInterface) {
        BrowserActivity.jsInterface = jsInterface;
    }

    /**
     * Switches the toolbar between the loading state and the loaded state by comparing progress
     * against the 0–100 scale that WebChromeClient reports.
     */
    private class MyWebChromeClient extends WebChromeClient {
        //监听页面加载的进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The tracking injector sees each progress value before any toolbar change.
            JsInjector.getInstance().onProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
            view.requestFocus();
            // For example, at 40 the stop button shows and refresh hides; at 100 refresh shows and
            // back/forward are enabled from the WebView's history.
            setRefreshStopVisible(newProgress >= PROGRESS_COMPLETE);
            if (newProgress >= PROGRESS_COMPLETE) {
                updateNavButtons();
            }
        }
    }

    /**
     * 设置KwTipView的可见性
     * @param isVisible true显示，false不显示
     */
    private void setTipViewVisible(boolean isVisible) {
        // Returns before tipVisible is written, so a call made before initViews leaves the
        // remembered state unchanged.
        if (tipView == null) {
            return;
        }
        BrowserActivity.tipVisible = isVisible;
        tipView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps page lifecycle events onto the progress bar and error tip, hands unsupported schemes to
     * the system, and keeps all other navigation inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info(TAG, "onPageFinished:" + url);
            setProgressVisible(false);
            boolean mInter = false;
            // Only on API 16, the finished URL's query is parsed; if parsing throws
            // IllegalArgumentException, the superclass callback is skipped, while a
            // URISyntaxException is only printed.
            if (Build.VERSION.SDK_INT == 16) {
                try {
                    URI uri = new URI(url);
                    URLEncodedUtils.parse(uri, (String) null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    mInter = true;
                }
            }
            if (!mInter) {
                super.onPageFinished(view, url);
            }
            // The script's try/catch swallows the error on pages with no h1 element or without the
            // injected bridge, so those pages finish quietly.
            if (view != null) {
                //加载完毕后，把页面中第一个h1标签的内容交给KuwoInterface.webSource
                view.loadUrl("javascript:try{window.KuwoInterface.webSource(document.getElementsByTagName('h1')[0].innerHTML);}" +
                        "catch(e){}");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JsInjector.getInstance().onPageStarted(view);
            Logger.info(TAG, "onPageStarted:" + url);
            setProgressVisible(true);
            setTipViewVisible(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //WebView不支持的协议，交给系统尝试打开，打开失败时按加载错误处理
            if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                // If no app can open the URI, startActivity throws, the error is printed and
                // control falls through to the normal failure display.
                try {
                    Uri uri = Uri.parse(failingUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // On a successful hand-off the error tip stays hidden and the progress bar is
                    // left as it was.
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            setProgressVisible(false);
            setTipViewVisible(true);
            Logger.info(TAG, "网页加载错误：错误码：" + errorCode + "错误描述：" + description + "错误网址：" + failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of routing it
            // elsewhere.
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request, so a page with a certificate problem does not
            // load.
            handler.cancel();
        }
    }

    /**
     * 启动浏览器API.<br>
     * 此函数会打开新的Activity<br>
     * 新的Activity启动后，浏览器加载的网址就不可更改了
     *
     * @param url      初始要加载的网址
     * @param listener 接收浏览器返回的数据
     * @return 是否成功启动 当网址为空时，启动不成功
     */
    public synchronized static boolean startBrowser(Context cxt, String url,
                                                    String title, KwJavaScriptInterface listener) {
        // 如果instance不为空，表明已经启动了一个浏览器，直接返回
        if (instance != null) {
            return false;
        }

        // 网址为空，也不需要打开浏览器
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The statics are written before startActivity so that onCreate in the new instance can
        // read them.
        Intent intent = new Intent(cxt, BrowserActivity.class);
        BrowserActivity.launchUrl = url;
        BrowserActivity.launchTitle = title;
        setJsInterface(listener);
        try {
            cxt.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No installed Activity can handle the intent
            Logger.error(TAG, e);
            // The statics written above stay set even though no activity started.
            return false;
        }
    }

    /**
     * Configures the WebView with JavaScript enabled, no cache and no zoom, attaches both clients
     * and the download handler, and registers the bridge. onCreate calls it before initViews.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initWebView() {
        // The bridge is attached to this window only if it has no window yet; an existing window
        // is kept.
        if (jsInterface != null && jsInterface.getWebWindow() == null) {
            jsInterface.setWebWindow(this);
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.setBackgroundColor(0);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        //去掉缩放控制组件
        webView.getSettings().setSupportZoom(false);
        webView.setInitialScale(100);
        //滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //截获长按时间，默认为弹出下载
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's default long-press action.
                return true;
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // Downloads are not saved here; the URL is handed to whichever app handles ACTION_VIEW,
        // and failures are only printed.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // "KuwoInterface" is the name that both the h1 script in onPageFinished and the page's own
        // scripts call.
        webView.addJavascriptInterface(jsInterface, "KuwoInterface");
    }

    /**
     * URL在加载时，有需要用户等待的情况
     * 等待时，可将进度条显示出来
     *
     * @param isVisible true 显示，false 不显示
     */
    protected void setProgressVisible(boolean isVisible) {
        if (progressBar == null) return;
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 调用Js的函数
     * ！！！！此接口不可忽略！！！！
     *
     * @param fun    js的函数名
     * @param params 参数
     */
    public final void callJsCallback(String fun, String params) {
        // Builds a call such as fun('a&#39;b\nc') from params a'b plus newline plus c, so the
        // value stays inside one single-quoted JS string.
        String pa = "";
        if (TextUtils.isEmpty(params)) {
            pa = "";
        } else {
            // Backslashes are doubled first, so the \n and \r escapes added afterward are not
            // doubled again.
            pa = params.replace("\\", "\\\\").replace("'", "&#39;")
                    .replace("\n", "\\n").replace("\r", "\\r");
        }
        // The progress bar stays up until a page load finishes or the page sends the "hideloading"
        // command.
        setProgressVisible(true);
        webView.loadUrl("javascript:" + fun + "('" + pa + "')");
    }

    /**
     * 显示/隐藏刷新停止按钮
     * 不显示/不隐藏导航按钮
     *
     * @param isVisibleRefresh true显示刷新按钮隐藏停止按钮，false，反之
     */
    protected void setRefreshStopVisible(boolean isVisibleRefresh) {
        // INVISIBLE rather than GONE keeps each button's place in the layout. Both buttons must
        // already be found by initViews.
        refreshButton.setVisibility(isVisibleRefresh ? View.VISIBLE : View.INVISIBLE);
        stopButton.setVisibility(isVisibleRefresh ? View.INVISIBLE : View.VISIBLE);
    }

    protected void updateNavButtons() {
        // Runs once in onCreate before the first load and again each time progress reaches
        // completion.
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    protected void initViews() {
        // tipView is used below without a null check, so the layout must contain kw_tip_view.
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        backButton = (ImageView) findViewById(R.id.btn_back);
        forwardButton = (ImageView) findViewById(R.id.btn_forward);
        refreshButton = (ImageView) findViewById(R.id.btn_refresh);
        stopButton = (ImageView) findViewById(R.id.btn_stop);
        progressBar = (ProgressBar)findViewById(R.id.pb_loading);
        //遮盖的提示
        tipView = (KwTipView) findViewById(R.id.kw_tip_view);
        tipView.setTipImage(R.drawable.net_unavailable);
        tipView.setTopTextTip(R.string.web_error);
        tipView.setTopButtonText(R.string.retry_text);
        tipView.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {
            @Override
            public void onTopButtonClick(View v) {
                if (webView != null) {
                    // Retry reloads the current page; onPageStarted then hides the tip again.
                    webView.reload();
                }
            }

            @Override
            public void onBottomButtonClick(View v) {

            }
        });
        //当会面重新打开时，可以保留之前KwTipView的显隐状态
        setTipViewVisible(tipVisible);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Each button click is reported to EventCollector after its action runs.
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh loads the current URL again instead of calling reload().
                webView.loadUrl(webView.getUrl());
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.stopLoading();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request must come before setContentView, because Android rejects window
        // features after content is set.
        setContentView(R.layout.activity_browser);
        // The instance is set before the URL check, so even an activity that finishes at once
        // holds the slot until onDestroy clears it.
        instance = this;
        if (TextUtils.isEmpty(launchUrl)) {
            finish();
            return;
        }
        // With an empty launchTitle, the URL itself becomes the title.
        currentTitle = TextUtils.isEmpty(launchTitle) ? launchUrl : launchTitle;

        //初始化WebView
        initWebView();

        //找到页面里对应的组件
        initViews();
        // The title view is looked up with an id from com.kwad.sdk.R, not from this app's R.
        titleView = (TextView) findViewById(com.kwad.sdk.R.id.title);
        titleView.setText(currentTitle);

        //初始化组件显隐等状态
        updateNavButtons();
        // Starts with the stop button showing, because a load is about to begin. The load comes
        // after initViews because progress callbacks use the buttons.
        setRefreshStopVisible(false);

        //加载URL
        webView.loadUrl(launchUrl);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the superclass teardown.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
        // Clearing the instance allows the next startBrowser call to launch.
        instance = null;
        if (jsInterface != null) {//js接口没关闭，先关闭
            // The bridge is detached from this window before Releace is called on it.
            jsInterface.setWebWindow(null);
            jsInterface.Releace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are reported twice: once before dispatch and once after, with the dispatch
        // result.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev,false,true);

        boolean result = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, result,false);
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键退出会话
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first and closes the screen only when there is
            // no history left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        // Other keys return false without calling super.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }


    @Override
    public void setResume_Reload(boolean isReload) {
    }

    @Override
    public void showDialogEx(String msg, String title) {

    }

    @Override
    public WebView getWebView_WebWindow() {
        // Null until initWebView has run.
        return webView;
    }

    @Override
    public Activity getActivity_WebWindow() {
        return this;
    }

    /**
     * 新标题
     * JS执行，可能是子线程（利用ObserverManager切换到主线程）
     *
     * @param title 新标题
     */
    @Override
    public void setTitle_WebWindow(final String title) {
        // Bridge calls may arrive off the main thread, so the title change is posted to it. The
        // change is dropped if titleView is not yet set.
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                if (titleView != null) {
                    currentTitle = title;
                    titleView.setText(currentTitle);
                }
            }
        });
    }

    /**
     * JS 执行，可能是子线程（利用ObserverManager切换到主线程）
     */
    @Override
    public void webCommand_WebWindow(String command) {
        // Only "hideloading" is recognized; any other command is ignored.
        if (TextUtils.isEmpty(command)) {
            return;
        }
        if ("hideloading".equals(command)) {
            if ("hideloading".equals(command)) {
                ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        setProgressVisible(false);
                    }
                });
            }
        }
    }

    /**
     * JS 执行，可能是子线程（利用ObserverManager切换到主线程）
     */
    @Override
    public void onWebError_WebWindow() {
        // Showing the tip also sets tipVisible, so initViews restores the tip if the activity is
        // recreated.
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                setTipViewVisible(true);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {
        super.onConfigurationChanged(arg0);
        // Configuration changes are forwarded to EventCollector after the superclass handles them.
        EventCollector.getInstance().onActivityConfigurationChanged(this,arg0);
    }
}
