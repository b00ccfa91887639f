/*
 * Hosts a web page in a fragment with a title bar, a loading view and a tip view for network
 * errors. onCreate reads title, URL and swipe-back flag from the arguments; onCreateView
 * configures the WebView, registers any JS interfaces added earlier through addJS, and loads the
 * URL with a fresh history. The fragment keeps its own mHistory of URLs: every load made through
 * loadUrl, including links the page follows, appends to it, and goBack and onBackStack pop it.
 * Client callbacks move the screen between loading, finished, error and Wi-Fi-only states, and the
 * tip buttons reload mUrl without adding a history entry.
 */
package cn.zenrevik.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import core.app.ui.common.LoginChecker;
import cn.zenrevik.ui.quku.ConnectCallback;
import com.lordaren.modular.common.base.util.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.webview.jsinject.JsInjector;

import lib.app.base.stat.report.StatReporter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 简单的供H5调用的页面
 */
public class KwSimpleWebFragment extends BaseFragment implements KwTitleBar.OnBackClickListener, KwTipView.OnButtonClickListener {

    public static final String ARGUMENT_TITLE = "cn.zenrevik.player.fragment.simpleweb.argument.title";
    public static final String ARGUMENT_URL = "cn.zenrevik.player.fragment.simpleweb.argument.url";
    public static final String ARGUMENT_SWIPE_BACK = "cn.zenrevik.player.fragment.simpleweb.argument.swipeBack";

    private KwTitleBar mTitleBar;
    private WebView mWebView;
    /**
     * Interfaces keyed by their JS name; addJS may fill this before the view exists, in which case
     * onCreateView registers them.
     */
    private Map<String, KwSimpleJaveScriptInterface> mJaveScripts;

    /**
     * URLs in load order; the last entry is the current page, so more than one entry means back
     * navigation is possible.
     */
    private List<String> mHistory;

    private String mTitle;
    private String mUrl;

    private KwTipView mKwTipView;
    private View mLoadingView;
    /**
     * State codes for changeLoadingState; the negative ones replace the WebView with the tip view.
     */
    private final int STATE_LOADING_START = 1;
    private final int STATE_LOADING_FINISH = 2;
    private final int STATE_LOADING_ERROR = -1;
    private final int STATE_LOADING_ONLY_WIFI = -2;
    private boolean mSwipeBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mTitle = bundle.getString(ARGUMENT_TITLE);
            this.mUrl = bundle.getString(ARGUMENT_URL);
            // Swipe back stays enabled when the argument is absent.
            this.mSwipeBack = bundle.getBoolean(ARGUMENT_SWIPE_BACK, true);
        }

        // The existing list is kept if one is already present, so earlier entries are not dropped.
        if (mHistory == null)
            mHistory = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_simple_web, container, false);
        mTitleBar = root.findViewById(R.id.mine_header);
        mTitleBar.setMainTitle(mTitle).setBackListener(this);

        mWebView = root.findViewById(R.id.mWebView);
        mWebView.setWebChromeClient(new InternalWebChromeClient());
        mWebView.setWebViewClient(new InternalWebViewClient());
        mWebView.setDownloadListener(new DownloadStartListener());

        if (mWebView.getSettings() != null) {
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            if (getActivity() != null && getActivity().getCacheDir() != null) {
                String appCacheDir = getActivity().getCacheDir().getAbsolutePath();
                mWebView.getSettings().setAppCachePath(appCacheDir);
            }
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);

            // JavaScript is enabled only when at least one interface was added; each one also gets
            // this view so its callJSMethod can run scripts.
            if (mJaveScripts != null && !mJaveScripts.isEmpty()) {
                mWebView.getSettings().setJavaScriptEnabled(true);// web调用java接口
                Iterator<Map.Entry<String, KwSimpleJaveScriptInterface>> iterator = mJaveScripts.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, KwSimpleJaveScriptInterface> next = iterator.next();
                    String interfaceName = next.getKey();
                    KwSimpleJaveScriptInterface jsObj = next.getValue();
                    mWebView.addJavascriptInterface(jsObj, interfaceName);
                    if (jsObj != null) {
                        jsObj.setWebView(mWebView);
                    }
                }
            }
        }

        // With swipe back disabled, every touch action except ACTION_UP asks the root's parents
        // not to intercept, so a parent gesture cannot take over a drag inside the page; returning
        // false still lets the WebView handle the event.
        if (!mSwipeBack) {
            mWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // kwwebview don't swipe back
                    if (getActivity() == null || isDetached()) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        root.requestDisallowInterceptTouchEvent(false);
                    } else {
                        root.requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }
        mLoadingView = root.findViewById(R.id.mLoadingView);

        mKwTipView = root.findViewById(R.id.kw_tip_view);
        mKwTipView.setOnButtonClickListener(this);
        // clearHistory is true, so the initial URL becomes the only history entry.
        loadUrl(mUrl, true);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }


    /**
     * Does nothing once detached from an activity; otherwise it hides the keyboard and pops this
     * fragment through FragmentNavigator.
     */
    public void finish() {
        if (getActivity() != null) {
            KeyboardUtils.hideSoftInputForActivity(getActivity());
            FragmentNavigator.getInstance().back();
        }
    }

    public void goBack() {
        goBack(true);
    }

    /**
     * Example: history [A, B, C] loses C, then the WebView steps back and B is loaded directly on
     * the WebView, so B is not appended again. With useWebHistory false only the list shrinks and
     * the page stays.
     */
    public void goBack(boolean useWebHistory) {
        KeyboardUtils.hideSoftInputForActivity(getActivity());
        if (canGoBack()) {
            mHistory.remove(mHistory.size() - 1);
            if (useWebHistory) {
                mWebView.goBack();
                mWebView.setVisibility(View.VISIBLE);
                mKwTipView.hideTip();
                mWebView.loadUrl(mHistory.get(mHistory.size() - 1));
            }
        }
    }

    public boolean canGoBack() {
        if (mWebView == null) {
            return false;
        }
        return mHistory != null && mHistory.size() > 1;
    }

    public WebView getWebView() {
        return this.mWebView;
    }

    /**
     * A second interface with the same name throws IllegalArgumentException. Registration is
     * immediate when the view exists, otherwise it waits for onCreateView.
     */
    public void addJS(KwSimpleJaveScriptInterface jsObj) {
        if (mJaveScripts == null) {
            mJaveScripts = new HashMap<>();
        }
        String interfaceName = jsObj.getInterfaceName();
        if (mJaveScripts.containsKey(interfaceName)) {
            throw new IllegalArgumentException("there are more than two js using the same name in one webview");
        }
        mJaveScripts.put(interfaceName, jsObj);
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);// web调用java接口
            mWebView.addJavascriptInterface(jsObj, jsObj.getInterfaceName());
            jsObj.setWebView(mWebView);
        }
    }

    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    public void loadUrl(String url, boolean clearHistory) {
        loadUrl(url, clearHistory, true);
    }

    /**
     * mUrl is stored before the guards, so a URL set before the view exists is loaded by
     * onCreateView and the retry buttons reuse it. On an empty URL, history is left alone. When
     * Wi-Fi state is unknown the page is not loaded, yet the URL is still appended if isAddHistory
     * is true.
     */
    private void loadUrl(String url, boolean clearHistory, boolean isAddHistory) {
        this.mUrl = url;
        if (mWebView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (clearHistory) {
            this.mHistory.clear();
        }

        if (NetworkStateUtil.isWifiUnknown()) {
            changeLoadingState(STATE_LOADING_ONLY_WIFI);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mKwTipView.hideTip();
            mWebView.loadUrl(url);
        }
        if (isAddHistory) {
            mHistory.add(url);
        }

    }

    /**
     * Does nothing once any of the three views is gone, as after onDestroy. START and FINISH only
     * toggle the loading view, and unknown codes are ignored.
     */
    private void changeLoadingState(int state) {
        if (mWebView == null || mLoadingView == null || mKwTipView == null) {
            return;
        }
        switch (state) {
            case STATE_LOADING_START:
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING_FINISH:
                mLoadingView.setVisibility(View.GONE);
                break;
            case STATE_LOADING_ERROR:
                mWebView.setVisibility(View.GONE);
                mKwTipView.showTip(R.drawable.net_unavailable, R.string.net_error, -1, R.string.retry_text, -1);
                break;
            case STATE_LOADING_ONLY_WIFI:
                mWebView.setVisibility(View.GONE);
                mKwTipView.setTipImage(R.drawable.net_unavailable);
                mKwTipView.setTopTextTip(R.string.list_onlywifi);
                mKwTipView.setBottomButtonText(R.string.set_net_connection);
                mKwTipView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The loading view is cleared first, so later client callbacks stop at
        // changeLoadingState's guard; a null mWebView also makes canGoBack false. Any Throwable
        // from resetting the layer type is swallowed so destroy still runs.
        mLoadingView = null;
        if (mWebView != null) {
            try {
                mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            } catch (Throwable ignored) {
            }

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackStack() {
        // Steps back through mHistory while it holds more than one entry, otherwise leaves the
        // fragment.
        if (canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    private class InternalWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL gets the default handling.
            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            final Uri uri = Uri.parse(url);
            // A tel link, matched case-insensitively, opens in an app that resolves it. Every
            // other link, and a tel link with no handler, goes through the fragment's loadUrl and
            // is appended to history; returning true keeps the WebView from loading it itself.
            if ("TEL".equalsIgnoreCase(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                    return true;
                }
            }
            loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The injector is notified before the default handling; then the URL is reported and
            // the loading view shown.
            JsInjector.getInstance().onPageStarted(view);
            super.onPageStarted(view, url, favicon);
            StatReporter.reportUrl(url);
            changeLoadingState(STATE_LOADING_START);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only on API 16 is the URL's query parsed; if that throws IllegalArgumentException,
            // the default onPageFinished is skipped. A URISyntaxException is only logged and the
            // default still runs. The loading view is hidden in every case.
            int unEncodeState = 0;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    // JELLY_BEAN上解析URL可能抛出IllegalArgumentException，因此添加try-catch
                    URLEncodedUtils.parse(new URI(url), (String) null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    unEncodeState = 1;
                }
            }
            if (unEncodeState == 0)
                super.onPageFinished(view, url);
            changeLoadingState(STATE_LOADING_FINISH);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the page and shows the network-error tip with a retry button.
            changeLoadingState(STATE_LOADING_ERROR);
        }
    }

    private class InternalWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text becomes a toast; cancelling the result ends the alert for the page's
            // script, and returning true suppresses the WebView's own dialog.
            ToastUtils.show(message);
            result.cancel();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports replaces the bar title through setTitle.
            KwSimpleWebFragment.this.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            JsInjector.getInstance().onProgressChanged(view, progress);
            super.onProgressChanged(view, progress);
        }
    }

    /**
     * mTitle is always stored, but the bar changes only for a non-empty title, so an empty one
     * keeps the previous text.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        if (mTitleBar != null) {
            if (!TextUtils.isEmpty(title)) {
                mTitleBar.setMainTitle(title);
            }
        }
    }

    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long length) {
            // The download URL is passed to any activity that views it; if none resolves, the
            // download is dropped.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                startActivity(intent);
        }
    }

    @Override
    public void onTopButtonClick(View v) {
        // Retry reloads mUrl without adding history when a network is available, otherwise shows a
        // toast.
        if (NetworkStateUtil.isNetworkAvailable()) {
            loadUrl(mUrl, false, false);
        } else {
            ToastUtils.show(getString(R.string.network_no_available));
        }
    }

    @Override
    public void onBottomButtonClick(View v) {
        // When Wi-Fi state is unknown, LoginChecker.checkNetwork runs first and the reload happens
        // from its connect callback; otherwise mUrl reloads at once, again without adding history.
        if (NetworkStateUtil.isWifiUnknown()) {
            LoginChecker.checkNetwork(getActivity(), new ConnectCallback() {
                @Override
                public void onClickConnect() {
                    loadUrl(mUrl, false, false);
                }
            });
        } else {
            loadUrl(mUrl, false, false);
        }
    }

}
