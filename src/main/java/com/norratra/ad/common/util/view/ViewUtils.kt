package com.norratra.ad.common.util.view

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.executor.SafeJob
import com.norratra.ad.nativecache.AdEventListener
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.ActivityStateTracker
import org.json.JSONObject

/**
 * Where the SDK's small tasks run: the main thread (through ExecutorUtils' main handler) or the
 * SDK's IO pool.
 */
object ViewUtils {

    /**
     * Runs on the IO pool.
     */
    @JvmStatic
    fun post(task: () -> Unit) {
        ExecutorUtils.execute2(ExecutorType.IO, Runnable { task() })
    }

    /** post's other name in the splash adapter's pieces. */
    @JvmStatic
    fun runTask(task: () -> Unit) = post(task)

    @JvmStatic
    fun post(task: Runnable) {
        ExecutorUtils.execute2(ExecutorType.IO, task)
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (ExecutorUtils.isMainThread()) {
            SafeJob.wrap(task, true).run()
        } else {
            mainHandler.post(SafeJob.wrap(task, true))
        }
    }

    /**
     * Starts a frame-rate session (FrameRateSession) on the main thread, whose Choreographer it
     * samples.
     */
    @JvmStatic
    fun reportFrameRate(session: () -> Unit) {
        runOnMainThread(Runnable(session))
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Tells a native ad's event listener (NativeAdEventForwarder) of a click on one of the ad's
     * template widgets, on the main thread, as a plain click (type 0).
     */
    @JvmStatic
    fun notifyAdClick(listener: AdEventListener) {
        runOnMainThread { listener.onAdClickType(0) }
    }

    /**
     * Hands the value to the callback on the main thread (at once when already there); a null
     * callback is skipped.
     */
    @JvmStatic
    fun <T> callbackOnMainThread(callback: ValueCallback<T>?, value: T) {
        if (callback == null) {
            return
        }
        runOnMainThread(Runnable { callback.onReceiveValue(value) })
    }

    /**
     * An SDK page's web view made ready for its page (RewardWebViewPage.setupWebView): script and
     * DOM storage on.
     */
    @JvmStatic
    fun configureWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }

    /** A copy of base with the keys of extra put over it. */
    @JvmStatic
    fun mergeJson(base: JSONObject, extra: JSONObject): JSONObject {
        val merged = JSONObject(base.toString())
        for (key in extra.keys()) {
            merged.put(key, extra.get(key))
        }
        return merged
    }

    /** The JSON object the text holds; null when it is empty or no JSON object. */
    @JvmStatic
    fun parseJson(text: String?): JSONObject? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            JSONObject(text)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Whether this request goes over PB: the config gives the percentage of requests that do
     * (0 none, 100 all).
     */
    @JvmStatic
    fun isOpenPb(percent: Int): Boolean = percent > Math.random() * 100

    /**
     * Share of the view's area that is on screen, 0 to 1 (0 when detached, hidden or of no
     * size). With needWindowFocus, a view whose window lacks focus counts as not on screen. The
     * visible rect is written into visibleRect when one is given.
     */
    @JvmStatic
    fun calcAreaRatio(view: View, needWindowFocus: Boolean, visibleRect: Rect?): Double {
        val rect = visibleRect ?: Rect()
        val area = view.width.toLong() * view.height.toLong()
        if (area <= 0 || !view.isShown || (needWindowFocus && !view.hasWindowFocus())) {
            return 0.0
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return 0.0
        }
        return (rect.width().toLong() * rect.height().toLong()).toDouble() / area
    }

    /**
     * Percentage (0 to 100) of the view's area in its global visible rect; with compareToScreen
     * only the part inside the screen counts, with a container rect only the part inside it.
     */
    @JvmStatic
    fun getVisiblePercentage(view: View, compareToScreen: Boolean, containerRect: Rect?): Double {
        val area = view.width.toLong() * view.height.toLong()
        val rect = Rect()
        if (area <= 0 || !view.isShown || !view.getGlobalVisibleRect(rect)) {
            return 0.0
        }
        if (compareToScreen) {
            val metrics = view.resources.displayMetrics
            if (!rect.intersect(0, 0, metrics.widthPixels, metrics.heightPixels)) {
                return 0.0
            }
        }
        if (containerRect != null && !rect.intersect(containerRect)) {
            return 0.0
        }
        return (rect.width().toLong() * rect.height().toLong()) * 100.0 / area
    }

    /**
     * Whether at least judgeAreaPercent percent of the view's area is on screen (calcAreaRatio,
     * with checkWindowFocus as its needWindowFocus). With judgeLockScreen a locked screen, with
     * judgeViewBackground an app in the background, counts as not visible.
     */
    @JvmStatic
    fun isViewVisible(
        view: View,
        judgeAreaPercent: Int,
        judgeLockScreen: Boolean,
        judgeViewBackground: Boolean,
        checkWindowFocus: Boolean
    ): Boolean {
        if (judgeLockScreen) {
            val keyguard = view.context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            if (keyguard != null && keyguard.isKeyguardLocked) {
                return false
            }
        }
        if (judgeViewBackground && !ActivityStateTracker.isForeground) {
            return false
        }
        return calcAreaRatio(view, checkWindowFocus, null) * 100 >= judgeAreaPercent
    }

    /**
     * Takes the view out of its parent, if it has one, so that it can be added elsewhere.
     */
    @JvmStatic
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Runs the task on the view's message queue (after its pending layout).
     */
    @JvmStatic
    fun postToView(view: View, task: () -> Unit) {
        view.post { task() }
    }

    /** Runs the task once, after the view's next layout. */
    @JvmStatic
    fun afterLayout(view: View, task: () -> Unit) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                task()
            }
        })
    }

    /** Hides the view (gone), leaving it in its parent. */
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Whether the media option plays through the host's player (its customMediaPlayInnerService)
     * rather than the SDK's own.
     */
    @JvmStatic
    fun hasPlayerProxy(option: MediaOption): Boolean = option.customMediaPlayInnerService != null

    /**
     * Puts every top-level value of the ad data into the card's data (values of the same key are
     * replaced).
     */
    @JvmStatic
    fun fillCardData(cardData: JSONObject, adData: JSONObject) {
        val keys = adData.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            cardData.put(key, adData.opt(key))
        }
    }

    /**
     * Makes the card's data a copy of the given data: keys it lacks are dropped.
     */
    @JvmStatic
    fun cloneCardData(cardData: JSONObject, data: JSONObject) {
        val old = cardData.keys().asSequence().toList()
        old.forEach { cardData.remove(it) }
        fillCardData(cardData, data)
    }

    /**
     * The ad's answer as JSON ("" without an ad), as the host's reward verify gets it.
     */
    @JvmStatic
    fun pingUrl(url: String, adInfo: AdInfo?) {
        MadReportManager.sendGetReport(url, "exposureMonitor")
    }

    @JvmStatic
    fun getAdRspBody(adInfo: AdInfo?): String = adInfo?.let { GsonUtils.toJson(it) } ?: ""
}
