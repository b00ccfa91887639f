/*
 * A screen that shows a single web page, with a title bar, for login and privacy flows. onCreate
 * reads the target URL and options from the launch intent, sets up the WebView and its clients,
 * and loads the URL. Links the page opens stay in this screen, go to a new instance of it, or lead
 * to the main page, depending on an optional keyword and the URL scheme. A global-layout listener
 * and a status-bar background view keep the content below the status bar. The Back key can walk
 * the WebView's history or, when the intent asks for it, send the user to the home screen after a
 * second press.
 */
package cn.zenrevik.tingshu.sv.business.login.privacy

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import cn.zenrevik.tingshu.sv.business.login.widget.CommonTitleBar
import cn.zenrevik.tingshu.sv.component.service.app.AppService

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.ScreenUtil2
import com.lordaren.modular.component.framework.ui.BaseActivity

import app.resource.R

import com.lordaren.modular.common.base.util.ToastUtil

import app.filepath.InstallTagManager

import statusbar.StatusBarHelper

import mainpage.RootPageCallback

class PrivacyWebViewActivity : BaseActivity(), RootPageCallback {
    /**
     * Status-bar background view, created lazily by setStatusBackgroundResource and added to the
     * window content; null until a non-zero colour resource is first set.
     */
    private var statusBackgroundView: View? = null

    private lateinit var webView: WebView
    private lateinit var mTitleBar: CommonTitleBar
    /**
     * Elapsed-realtime of the last Back press that showed the "press again" toast; 0 means no
     * pending press.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Read once from the launch intent in onCreate; when true, the Back key goes through
     * handleBackPress instead of WebView history.
     */
    private var backToDesktop = false
    /**
     * Created once and reused, so registering again adds the same listener object rather than a
     * new lambda.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Runs on every global layout of the decor view. It re-applies the top padding only while the
     * status background view is the first content child, a second child exists and that child
     * still has no top margin.
     */
    private fun updatePaddingOnLayout() {
        // When the switch bit is set and the proxy reports the call as supported, the method
        // returns before its own body; most methods here open with the same kind of gate.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[116].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 933).isSupported
        ) {
            return
        }

        // android.R.id.content is the frame that holds the inflated layout and any view added
        // through addContentView.
        val windowContent = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        windowContent.getChildAt(0) ?: return
        if (statusBackgroundView != null && windowContent.getChildAt(0) == statusBackgroundView && windowContent.getChildAt(1) != null) {
            val layoutParams = windowContent.getChildAt(1).layoutParams as FrameLayout.LayoutParams
            if (layoutParams.topMargin == 0) {
                setLayoutPaddingTop(statusBackgroundView!!.visibility == View.VISIBLE)
            }
        }
    }

    /**
     * Title-bar back icon: steps back in the page history first and closes the screen only when
     * there is nothing left to go back to.
     */
    private fun onBackClick(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[114].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 916).isSupported
        ) {
            return
        }
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Download handler target: only the URL is used, to hand the link to an outside app; the other
     * arguments are passed only to the proxy gate.
     */
    private fun openUrlInBrowser(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        val arguments = arrayOf<Any?>(
            this, url, userAgent, contentDisposition, mimeType, contentLength
        )
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[115].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arguments, null, 924).isSupported
        ) {
            return
        }
        // A null or empty URL is logged and ignored instead of building an intent with no data.
        if (url.isNullOrEmpty()) {
            LogUtil.w("PrivacyWebViewActivity", "url is null")
        } else {
            // ACTION_VIEW with the BROWSABLE category limits the match to apps that accept links
            // from a browser; if none exists, the ActivityNotFoundException is logged and the
            // screen stays as it is.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                LogUtil.w("PrivacyWebViewActivity", "no activity to view url")
            }
        }
    }

    /**
     * Finds the real content view, skipping the status background view when it sits first, and
     * requests a new layout of the content frame; returns quietly if that child is missing.
     */
    private fun relayoutContent() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[117].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 938).isSupported
        ) {
            return
        }

        val windowContent = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        val content =
            if (statusBackgroundView != null && windowContent.getChildAt(0) == statusBackgroundView) {
                windowContent.getChildAt(1)
            } else {
                windowContent.getChildAt(0)
            } ?: return
        val layoutParams = content.layoutParams as FrameLayout.LayoutParams
        windowContent.requestLayout()
    }

    /**
     * Two-press exit: the first press shows a toast, a second press within
     * BACK_PRESS_CLICK_INTERVAL opens the home screen. For example, presses at 10000 and 11500 ms
     * give a gap of 1500, which is not over 2000, so the second one goes home.
     */
    private fun handleBackPress() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[106].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 854).isSupported
        ) {
            return
        }

        Log.i("PrivacyWebViewActivity", "backTip")
        val then = SystemClock.elapsedRealtime()
        if (then - lastBackPressTime > BACK_PRESS_CLICK_INTERVAL) {
            Log.i("PrivacyWebViewActivity", "tip ")
            ToastUtil.show(R.string.click_again_return_home)
            lastBackPressTime = then
        } else {
            // Resetting to 0 means the next press starts a new two-press cycle.
            lastBackPressTime = 0
            // If no home activity can be started, the screen finishes instead, so the user is
            // never stuck.
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            } catch (exception: Exception) {
                Log.i("PrivacyWebViewActivity", "exception occurred while back", exception)
                finish()
            }
        }
    }

    /**
     * Hooks updatePaddingOnLayout to the decor view's layout passes; called from onCreate before
     * setContentView so the first layout of the content is also seen.
     */
    private fun registerLayoutListener() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[109].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 879).isSupported
        ) {
            return
        }

        if (layoutListener == null) {
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updatePaddingOnLayout() }
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Intent extras used: KEY_URL (page to load), KEY_ONLY_KEYWORD (links allowed in place),
     * KEY_HIDE_TITLE_BAR and KEY_BACK_TO_DESKTOP.
     */
    public override fun onCreate(bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[89].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(bundle, this, 714).isSupported
        ) {
            return
        }
        super.onCreate(bundle)
        registerLayoutListener()
        // The data directory suffix must be set before any WebView is created in the process, so
        // this runs before the layout inflates one; the call throws if a WebView already exists,
        // and that exception is swallowed.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WebView.setDataDirectorySuffix("com.tencent.karaoke")
            } catch (e: Exception) {
            }
        }
        setContentView(R.layout.activity_privacy_webview)

        // The close button stays hidden until the page first navigates through
        // shouldOverrideUrlLoading.
        mTitleBar = findViewById<View>(R.id.title_bar) as CommonTitleBar
        mTitleBar.apply {
            setPadding(0, 0, 0, 0)
            setTitleColor(Color.BLACK)
            leftBackIcon.setImageResource(R.drawable.login_back)
            closeBtn.setImageResource(R.drawable.web_close)
            leftBackIcon.setVisibility(View.VISIBLE)
            leftBackIcon.setOnClickListener { view -> onBackClick(view) }
            setCloseBtnVisible(false)
        }
        // Captured by the WebViewClient below; null means every http link loads in place.
        val onlyKeyword = intent?.extras?.getString(KEY_ONLY_KEYWORD, null)
        webView = findViewById(R.id.webView)
        webView.apply {
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
                setAppCacheEnabled(true)
                allowFileAccess = true
                setAppCacheMaxSize(8 * 1024 * 1024L)
                useWideViewPort = true
                loadWithOverviewMode = true
                cacheMode = WebSettings.LOAD_DEFAULT
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // Both this client and onPageFinished read the title from the WebView rather than the
            // callback argument, and set it on the UI thread.
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    val switches11 = SwordSwitches.switches1
                    if (switches11 != null && ((switches11[88].toInt() shr 3) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, title), this, 708).isSupported
                    ) {
                        return
                    }
                    super.onReceivedTitle(view, title)
                    view?.getTitle()?.let {
                        runOnUiThread {
                            val switchesUi = SwordSwitches.switches1
                            if (switchesUi != null && ((switchesUi[90].toInt() shr 2) and 1) > 0 &&
                                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this@PrivacyWebViewActivity, it), null, 723).isSupported
                            ) {
                                return@runOnUiThread
                            }
                            mTitleBar.setTitle(it)
                        }
                    }
                }
            }
            // Downloads are not handled in the WebView; the link is passed to an outside app
            // instead.
            setDownloadListener(
                object : DownloadListener {
                    override fun onDownloadStart(
                        url: String?,
                        userAgent: String?,
                        contentDisposition: String?,
                        mimeType: String?,
                        contentLength: Long
                    ) {
                        openUrlInBrowser(url, userAgent, contentDisposition, mimeType, contentLength)
                    }
                }
            )
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    val switches11 = SwordSwitches.switches1
                    if (switches11 != null && ((switches11[91].toInt() shr 0) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, url), this, 729).isSupported
                    ) {
                        return
                    }

                    super.onPageFinished(view, url)
                    view?.getTitle()?.let {
                        runOnUiThread {
                            val switchesUi = SwordSwitches.switches1
                            if (switchesUi != null && ((switchesUi[93].toInt() shr 6) and 1) > 0 &&
                                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this@PrivacyWebViewActivity, it), null, 751).isSupported
                            ) {
                                return@runOnUiThread
                            }
                            mTitleBar.setTitle(it)
                        }
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    val arguments = arrayOf<Any?>(
                        view, url
                    )
                    val switches11 = SwordSwitches.switches1
                    if (switches11 != null && ((switches11[88].toInt() shr 6) and 1) > 0) {
                        val tmpRet = SwordProxy.proxyMoreArgs(arguments, this, 711)
                        if (tmpRet.isSupported) {
                            return tmpRet.result as Boolean
                        }
                    }

                    Log.i("PrivacyWebViewActivity", "shouldOverrideUrlLoading: url = $url")
                    // Any navigation reveals the close button, giving the user a way out after
                    // leaving the first page.
                    runOnUiThread {
                        val switchesUi = SwordSwitches.switches1
                        if (switchesUi != null && ((switchesUi[93].toInt() shr 3) and 1) > 0 &&
                            SwordProxy.proxyOneArg(this@PrivacyWebViewActivity, null, 748).isSupported
                        ) {
                            return@runOnUiThread
                        }
                        mTitleBar.setCloseBtnVisible(true)
                    }
                    // A null URL returns false, leaving it to the WebView's default handling.
                    url ?: return false
                    // The "http" prefix also matches "https".
                    if (url.startsWith("http")) {
                        if (onlyKeyword != null) {
                            if (url.contains(onlyKeyword)) {
                                webView.loadUrl(url)
                            } else {
                                val bundle = Bundle()
                                bundle.putString(KEY_URL, url)
                                startActivity(
                                    Intent(
                                        this@PrivacyWebViewActivity,
                                        PrivacyWebViewActivity::class.java
                                    ).apply {
                                        putExtras(bundle)
                                    }
                                )
                            }
                        } else {
                            view.loadUrl(url)
                        }
                    }
                    if (url.startsWith("useragree://")) {
                        InstallTagManager.INSTANCE.isFirstInstall = false
                        AppService.appService.jumpToMainPage(
                            this@PrivacyWebViewActivity,
                            "INIT_ENV"
                        )
                    }
                    return true
                }
            }
        }

        val helper = StatusBarHelper(this)
        helper.setDarkMode(true)

        // A missing extra becomes an empty string, which the check further down treats as nothing
        // to show.
        val url = intent?.extras?.getString(KEY_URL, "") ?: ""
        val hideTitleBar = intent?.extras?.getBoolean(KEY_HIDE_TITLE_BAR, false)
        // Hidden title bar: the WebView's margins are cleared so the page fills the layout.
        if (hideTitleBar == true) {
            mTitleBar.visibility = View.GONE
            (webView.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(0, 0, 0, 0)
                webView.layoutParams = this
            }
        } else {
            // Visible title bar: the root layout is pushed down by the status bar height so the
            // title bar is not drawn under it.
            val layoutRoot = findViewById<FrameLayout>(R.id.layout_root)
            (layoutRoot.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = ScreenUtil2.getStatusBarHeight(this@PrivacyWebViewActivity)
                layoutRoot.layoutParams = this
            }
        }

        backToDesktop = intent?.extras?.getBoolean(KEY_BACK_TO_DESKTOP, false) ?: false
        Log.i(
            "PrivacyWebViewActivity",
            "onCreate: url = " +
                    url + ", hideTitleBar = " + hideTitleBar + ", backToDesktop = " + backToDesktop
        )
        // finish() only schedules the close; the loadUrl call below still runs.
        if (url.isEmpty()) {
            finish()
        }
        webView.loadUrl(url)
    }

    /**
     * The WebView is stopped, detached from its parent and destroyed before the activity's own
     * teardown runs.
     */
    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[108].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 869).isSupported
        ) {
            return
        }

        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroy()
        mTitleBar.reset()
    }

    fun needAutoFixIndicator(): Boolean {
        return false
    }

    /**
     * Key code 4 is the Back key; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[105].toInt() shr 2) and 1) > 0) {
            val tmpRet = SwordProxy.proxyMoreArgs(arrayOf<Any?>(keyCode, event), this, 843)
            if (tmpRet.isSupported) {
                return tmpRet.result as Boolean
            }
        }

        if (keyCode == 4) {
            // backToDesktop takes priority, so in that mode Back never walks the page history.
            if (backToDesktop) {
                handleBackPress()
                return true
            }
            // Without history to go back to, Back falls through to the default handling, which
            // closes the screen.
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        const val KEY_URL = "JUMP_BUNDLE_TAG_URL"
        const val KEY_ONLY_KEYWORD = "only_keyword"
        const val KEY_HIDE_TITLE_BAR = "hide_title_bar"
        const val KEY_BACK_TO_DESKTOP = "back_to_desktop"
        /**
         * In milliseconds, compared against SystemClock.elapsedRealtime() differences.
         */
        const val BACK_PRESS_CLICK_INTERVAL = 2 * 1000
    }

    /**
     * z true: the status background view is created with the action bar colour only if it does not
     * exist yet; z false hides it. Either way relayoutContent is posted to run after the current
     * layout pass.
     */
    fun setLayoutPaddingTop(z: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[110].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(z, this, 886).isSupported
        ) {
            return
        }

        // Does nothing until the window and its content frame exist.
        if (window != null && window.decorView != null && window.decorView.findViewById<View?>(android.R.id.content) != null) {
            if (z) {
                if (this.statusBackgroundView == null) {
                    setStatusBackgroundResource(R.color.action_bar_bg)
                }
            } else if (this.statusBackgroundView != null) {
                statusBackgroundView!!.visibility = View.GONE
            }
            (window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).post { relayoutContent() }
        }
    }

    /**
     * Resource 0 hides the status background view; a non-zero colour resource creates it on first
     * use or shows and recolours the existing one.
     */
    override fun setStatusBackgroundResource(i: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[112].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(i, this, 901).isSupported
        ) {
            return
        }

        if (i == 0) {
            if (this.statusBackgroundView != null) {
                statusBackgroundView!!.visibility = View.GONE
            }
        } else if (statusBackgroundView == null) {
            statusBackgroundView = View(this)
            statusBackgroundView?.setBackgroundColor(resources.getColor(i))
            statusBackgroundView?.visibility = View.VISIBLE
            // The new view is as wide as the window (-1 is MATCH_PARENT) and exactly as tall as
            // the status bar.
            window.addContentView(
                statusBackgroundView,
                ViewGroup.LayoutParams(-1, ScreenUtil2.getStatusBarHeight())
            )
        } else {
            statusBackgroundView?.visibility = View.VISIBLE
            statusBackgroundView?.setBackgroundColor(resources.getColor(i))
        }
    }
}
