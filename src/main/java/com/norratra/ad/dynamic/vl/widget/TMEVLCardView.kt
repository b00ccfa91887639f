/*
 * Hosts one VectorLayout card for an ad: it resolves and builds the card from a bundle, fills it
 * with the ad JSON and binds it on the main thread. A private VLEventBus links both sides: card
 * events named in events, plus "showCheck", are forwarded to every registered AdEventListener. The
 * view in turn posts lifecycle, app foreground/background, visibility-ratio and scroll events to
 * the card. A main-looper Handler coalesces area checks and delayed renders, and areaAppearState
 * is shared by all visibility paths so the same state event is not posted twice in a row. Expected
 * order: construct, performRenderAsync, attach; then release or destroyVLEnv, after which area
 * checks stop.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.ScrollView
import androidx.core.view.ScrollingView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.vectorlayout.IVLEventBus
import com.tencent.vectorlayout.VLBundle
import com.tencent.vectorlayout.VLCard
import com.tencent.vectorlayout.VLCardConfigurations
import com.tencent.vectorlayout.VLCardView
import com.tencent.vectorlayout.VLEventBus
import com.tencent.vectorlayout.VectorLayout
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.dynamic.vl.base.TMEBundleResManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.AppForegroundListener
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException
import org.json.JSONObject

/**
 * 运营位业务逻辑
 */
class TMEVLCardView : VLCardView {
    /**
     * Holds two groups of values: message codes for mHandler (CHECK_AREA,
     * LAST_SCROLL_UPDATE_RENDER) and areaAppearState values 0 to 6. LAST_SCROLL_UPDATE_RENDER and
     * STATE_AREA_VISIBLE are both 2, but one is only used as msg.what and the other only as a
     * state, so they never meet.
     */
    companion object {
        // 可见面积比例阈值
        const val EXECUTE_INTERNAL_RENDER_RATIO_THRESHOLD = 0.98
        // 检测区域面积
        const val CHECK_AREA = 1
        // 滑动结束后更新 VL 渲染
        const val LAST_SCROLL_UPDATE_RENDER = 2

        // 最后一次滑动一段时间后判断当前卡片区域，抛出框架事件，状态为可见超过一半
        const val STATE_AREA_APPEAR_HALF = 3
        // 最后一次滑动一段时间后判断当前卡片区域，抛出框架事件，状态为可见不足一半
        const val STATE_AREA_DISAPPEAR_HALF = 4
        // 最后一次滑动一段时间后判断当前卡片区域，抛出框架事件，状态为不可视
        const val STATE_AREA_IN_VISIBLE = 5
        //  页面生命周期销毁回调状态
        const val STATE_AREA_DISAPPEAR = 6

        //  滚动偏移量需要超过一段距离才抛出 scrollOffset 事件,尽量减少较小的移动造成性能浪费
        const val SCROLL_OFFSET_POST_THRESHOLD = 6
        //  可见面积变化的时间间隔
        const val NOTIFY_VISIBLE_BOUNDS_CHANGE_THRESHOLD = 50

        // 在可视范围内
        const val STATE_AREA_VISIBLE =  2

        // 默认的占比状态未知
        const val STATE_AREA_APPEAR_UNKNOWN = 0

        // 即将出现
        const val STATE_AREA_WILL_APPEAR = 1
    }

    /**
     * The identity hash makes log lines from different card instances distinguishable.
     */
    private val TAG: String = "TMEVLCardView:" + System.identityHashCode(this)

    private val mSelf: TMEVLCardView = this
    private val mEventBus: VLEventBus = VLEventBus()
    /**
     * A copy-on-write set, so handlers can iterate it while listeners are added or cleared; adding
     * the same listener twice keeps one entry.
     */
    private var eventCallbacks: CopyOnWriteArraySet<AdEventListener?>? = CopyOnWriteArraySet()
    private var mBundle: VLBundle? = null
    private var mCardId: String = ""
    private var vlCard: VLCard? = null
    val adData: JSONObject
    /**
     * Two calls to tryLaunchTimeDownMsg are needed before willAppear is posted: the first takes
     * this from 1 to 0, the second posts.
     */
    @Volatile
    var readyTimeDownCount = 1
    /**
     * Once true, pending CHECK_AREA messages return without measuring.
     */
    @Volatile
    private var isReleased: Boolean? = false
    /**
     * Cached from isInScrollLayout() in onAttachedToWindow; until then it is false, so scroll
     * listeners cannot be registered before attachment.
     */
    private var isInScrollLayout = false
    /**
     * Set only for a ScrollingView ancestor; for ScrollView, ListView and the other matches it
     * stays null, and the ViewTreeObserver listener is used instead.
     */
    private var parentScrollView: ViewGroup? = null
    /**
     * Guards against registering the scroll listener twice across repeated visibility changes.
     */
    private var hasAddScrollListener = false
    /**
     * Running sum of small dy values not yet posted as scrollOffset.
     */
    private var scrollOffset = 0

    /**
     * 默认卡片可见状态未知
     */
    private var areaAppearState  = STATE_AREA_APPEAR_UNKNOWN

    /**
     * Both stamps start at 0, so the first throttle check always passes.
     */
    private var lastNotifyJsTime: Long = 0
    private var lastNotifyVLCoreTime: Long = 0

    /**
     * When the config is off, isJsRunSuccess is true from the start; when on, it stays false until
     * showCheck reports success.
     */
    var isScriptVerify: Boolean
    var isJsRunSuccess: Boolean = false

    private var mHandler: Handler

    /**
     * The tracker is given the object this reference holds, and destroyVLEnv removes it again only
     * if the reference still resolves.
     */
    private val softCallBack: SoftReference<AppForegroundListener>

    /**
     * Each name gets a handler that forwards to eventCallbacks; destroyVLEnv unregisters exactly
     * these names.
     */
    private val events = arrayListOf<String>(
        "muteChange", "click", "shakeClick", "skip",
        "timeDown", "finish", "expose", "report",
        "videoSeeTime",
        "videoStart", "videoComplete",
        "customActionToApp",
        "startTiming",
        "rewardEffectived",
        "closePage",
        "loadMoreData",
        "actionReport")

    constructor(context: Context, adData: JSONObject, attrs: AttributeSet?) : super(context, attrs) {
        readyTimeDownCount = 1
        this.adData = adData
        isScriptVerify = TmeConfigManager.getBooleanConfig("vectorLayoutScriptVerify", false)
        if (!isScriptVerify) {
            isJsRunSuccess = true
        }
        for (eventName in events) {
            mEventBus.register(eventName, IVLEventBus.EventHandler { eventId, params ->
                eventCallbacks?.forEach { callback ->
                    callback?.onEvent(eventId, params)
                }
            })
        }
        // Registered separately because, besides forwarding, it counts toward willAppear and
        // records the script result.
        mEventBus.register("showCheck", IVLEventBus.EventHandler { eventId, params ->
            if (params.optBoolean("success")) {
                Logger2.info(TAG, "js 运行结束，没有报错")
            } else {
                Logger2.error(TAG, "js 运行有错误，请详细查看 !!! ")
            }
            // Together with onAttachedToWindow this forms the two-step countdown, so willAppear is
            // posted by whichever of the two comes second.
            tryLaunchTimeDownMsg()
            // 设置走云控
            if (isScriptVerify) {
                this.isJsRunSuccess = params.optBoolean("success")
            }

            eventCallbacks?.forEach { callback ->
                callback?.onEvent(eventId, params)
            }
        })
        // Maps app background and foreground to willResignActive and didBecomeActive, each
        // carrying the current time.
        softCallBack = SoftReference<AppForegroundListener>(object : AppForegroundListener {
            override fun onBackGround() {
                try {
                    val params = JSONObject()
                    params.put("time", System.currentTimeMillis())
                    mEventBus.postEvent("willResignActive", params)
                } catch (e: JSONException) {
                    Logger2.error(TAG, e.message.toString())
                }
            }

            override fun onForeGround() {
                try {
                    val params = JSONObject()
                    params.put("time", System.currentTimeMillis())
                    mEventBus.postEvent("didBecomeActive", params)
                } catch (e: JSONException) {
                    Logger2.error(TAG, e.message.toString())
                }
            }
        })
        softCallBack.get()?.let {
            ActivityStateTracker.getInstance().addForegroundListener(it)
        }
    }

    constructor(context: Context, adData: JSONObject) : this(context, adData, null as AttributeSet?)

    private val mCardConfigBuilder: VLCardConfigurations.Builder by lazy {
        VLCardConfigurations.Builder().setAuto()
    }

    /**
     * The handler is bound to the main looper, so every area check and delayed render runs on the
     * UI thread, whichever thread sends the message.
     */
    init {
        // 初始化handler
        mHandler = object: Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // 检测控件是否可见，判断状态，抛事件给外化层
                    CHECK_AREA -> {
                        if (isReleased == true) {
                            return
                        }
                        // Each CHECK_AREA also calls notifyVLUpdateRender, which drops the render
                        // if one happened within the last 50 ms.
                        val areaRatio = ViewUtils.calcAreaRatio(
                            this@TMEVLCardView
                            , false
                            , null
                        )

                        Logger2.debug(TAG,"[CHECK_AREA]--areaRatio:${areaRatio}")

                        notifyVLUpdateRender()
                        // Since 0.5 and above are taken by the first branch, the second
                        // effectively covers 0 < ratio < 0.5. Examples: 0.5 gives APPEAR_HALF, 0.3
                        // gives DISAPPEAR_HALF, and 0 or less gives IN_VISIBLE, posted as
                        // "cardInVisible".
                        val tagState = if (areaRatio >= 0.5) {
                            STATE_AREA_APPEAR_HALF
                        } else if (areaRatio <= 0.5 && areaRatio > 0) {
                            STATE_AREA_DISAPPEAR_HALF
                        } else {
                            STATE_AREA_IN_VISIBLE
                        }

                        // Only a change of state posts an event, so repeated checks at the same
                        // ratio band stay silent.
                        if (areaAppearState != tagState) {
                            areaAppearState = tagState
                            val params = JSONObject()
                            try {
                                params.put("time", System.currentTimeMillis())
                                val eventName =  if (tagState == STATE_AREA_APPEAR_HALF) "appearHalf" else if (tagState == STATE_AREA_DISAPPEAR_HALF) "disappearHalf" else "cardInVisible"
                                Logger2.info(TAG, "${eventName} post---")
                                mEventBus.postEvent(eventName, params)
                            } catch (e: JSONException) {
                                Logger2.error(TAG, e.message.toString())
                            }
                        }
                    }
                    // 滑动结束后最后一次更新渲染
                    LAST_SCROLL_UPDATE_RENDER -> {
                        // Runs 100 ms after the last onScrolled and calls
                        // notifyVisibleBoundsChanged directly, bypassing the 50 ms throttle, so
                        // the final position is always rendered.
                        Logger2.info(TAG,"last update vl card view render")
                        notifyVisibleBoundsChanged()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Walks up the parent chain from this view. The first scrolling ancestor returns true. Plain
     * Views are skipped, and a parent that is not a View, such as the window root, ends the walk
     * with false.
     */
    private fun isInScrollLayout(): Boolean {
        var parent: ViewParent? = this
        while (parent?.getParent() != null) {
            if (TmeAdsCore.debugMode) {
                Logger2.debug(TAG, "[isInScrollLayout]--parent:${parent.parent}")
            }
            parent = parent.getParent()

            // Checked first, so a RecyclerView or another ScrollingView is recorded in
            // parentScrollView before returning.
            if (parent is ScrollingView) {
                // androidx 下的滚动控件都实现了 ScrollingView
                if (parent is ViewGroup) {
                    parentScrollView = parent
                }
                return true
            } else if (parent is ScrollView) {
                return true
            } else if (parent is HorizontalScrollView) {
                return true
            } else if (parent is ListView) {
                return true
            } else if (parent is WebView) {
                return true
            } else if (parent is View) {
                continue
            } else {
                return false
            }
        }
        return false
    }

    /**
     * 滑动通知VectorLayoutCore更新renderView
     */
    internal fun notifyVLUpdateRender() {
        // Throttles calls to notifyVisibleBoundsChanged to at most one per 50 ms. For example,
        // calls at 0, 30 and 60 ms render at 0 and 60.
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastNotifyVLCoreTime) > NOTIFY_VISIBLE_BOUNDS_CHANGE_THRESHOLD) {
            lastNotifyVLCoreTime = currentTime
            notifyVisibleBoundsChanged()
        }
    }

    /**
     * 通知页面销毁回调
     */
    private fun pageDestroyNotify() {
        // After DISAPPEAR, a later visible notification posts cardVisible again, while an
        // invisible one is skipped.
        areaAppearState = STATE_AREA_DISAPPEAR
        try {
            val params = JSONObject()
            params.put("time", System.currentTimeMillis())
            mEventBus.postEvent("didDisappear", params)
        } catch (e: JSONException) {
            Logger2.error(TAG, e.message.toString())
        }
    }

    /**
     * 运营位页面可见性通知
     *
     * @param visible true->visible , false ->Invisible
     */
    private fun pageVisibleEventNotify(visible: Boolean) {
        // 页面可见, 如果当前状态可见直接return
        if (visible) {
            // Skips when a visible state is already recorded. From UNKNOWN, WILL_APPEAR,
            // IN_VISIBLE or DISAPPEAR it posts cardVisible.
            if (areaAppearState == STATE_AREA_VISIBLE
                || areaAppearState == STATE_AREA_APPEAR_HALF
                || areaAppearState == STATE_AREA_DISAPPEAR_HALF) {
                Logger2.info(TAG, "[pageAppearEventNotify] post skip")
                return
            }
        }

        // 页面不可见，检测状态
        if (!visible) {
            // Hiding is skipped if already invisible or detached; from any other state it posts
            // cardInVisible.
            if (areaAppearState == STATE_AREA_IN_VISIBLE
                || areaAppearState == STATE_AREA_DISAPPEAR) {
                Logger2.info(TAG, "[pageAppearEventNotify] post skip")
                return
            }
        }

        // CHECK_AREA later refines VISIBLE into APPEAR_HALF or DISAPPEAR_HALF on the same field.
        areaAppearState = if (visible)  STATE_AREA_VISIBLE else STATE_AREA_IN_VISIBLE

        try {
            val params = JSONObject()
            params.put("time", System.currentTimeMillis())
            val eventName = if (visible) "cardVisible" else "cardInVisible"
            Logger2.info(TAG, "${eventName} post")
            mEventBus.postEvent(eventName, params)
        } catch (e: JSONException) {
            Logger2.error(TAG, e.message.toString())
        }
    }

    /**
     * 开始可视判断
     */
    internal fun startVisibleCheck() {
        // Removing first coalesces bursts of scroll callbacks into a single pending check on the
        // main looper.
        mHandler.removeMessages(CHECK_AREA)
        mHandler.sendEmptyMessage(CHECK_AREA)
    }

    /**
     * 停止可视判断
     */
    private fun stopVisibleCheck() {
        mHandler.removeMessages(CHECK_AREA)
    }

    /**
     * 监听对应标签的方法
     */
    private fun toggleScrollChangedListenerIfNeed(add: Boolean) {
        // Does nothing unless onAttachedToWindow found a scrolling ancestor.
        if (!isInScrollLayout) {
            return
        }
        if (add) {
            if (hasAddScrollListener) {
                return
            }
            hasAddScrollListener = true
            // A RecyclerView parent gets a scroll listener with idle detection. Every other case
            // listens to all scroll changes in the window through this view's ViewTreeObserver.
            if (parentScrollView is RecyclerView) {
                (parentScrollView as RecyclerView).addOnScrollListener(mRecyclerViewOnScrollListener)
            } else {
                viewTreeObserver.addOnScrollChangedListener(mViewOnScrollChangeListener)
            }
        } else {
            // Removal clears the flag and unregisters unconditionally, so it can run from detach,
            // hide and destroy in any order.
            hasAddScrollListener = false
            if (parentScrollView is RecyclerView) {
                (parentScrollView as RecyclerView).removeOnScrollListener(mRecyclerViewOnScrollListener)
            } else {
                viewTreeObserver.removeOnScrollChangedListener(mViewOnScrollChangeListener)
            }
        }
    }

    private val mViewOnScrollChangeListener: ViewTreeObserver.OnScrollChangedListener by lazy {
        // Fires for any scroll in the window and requests a coalesced area check each time.
        ViewTreeObserver.OnScrollChangedListener {
            startVisibleCheck()
        }
    }

    private val mRecyclerViewOnScrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The ratio is only measured once scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止，开始判断占比
                    startVisibleCheck()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 滚动同时，限频通知 VL 更新渲染
                val currentTime = System.currentTimeMillis()
                // A 200 ms gate in front of notifyVLUpdateRender's own 50 ms gate, so renders
                // during a fling are at most one per 200 ms.
                if ((currentTime - lastNotifyJsTime) > 200) {
                    lastNotifyJsTime = currentTime
                    notifyVLUpdateRender()
                }
                // 内部滑动，本地不同步更新，利用handler做一段延时操作
                mHandler.removeMessages(LAST_SCROLL_UPDATE_RENDER)
                // Debounce: each scroll replaces the pending message. For scrolls at 0, 80 and 150
                // ms, the final render runs at 250 ms.
                mHandler.sendEmptyMessageDelayed(LAST_SCROLL_UPDATE_RENDER, 100)
            }
        }
    }

    fun addEventCallback(eventCallback: AdEventListener) {
        // Listeners receive every forwarded card event, including showCheck, until destroyVLEnv
        // clears the set.
        eventCallbacks?.add(eventCallback)
    }

    /**
     * 计数未归零时只递减计数，归零后抛出 willAppear 事件
     */
    private fun tryLaunchTimeDownMsg() {
        // After willAppear, the state is WILL_APPEAR and further calls return. If the state has
        // since moved on, for example to VISIBLE, another call posts willAppear again.
        if (readyTimeDownCount == 0) {
            if (areaAppearState == STATE_AREA_WILL_APPEAR) {
                return
            }
            try {
                areaAppearState = STATE_AREA_WILL_APPEAR
                val params = JSONObject()
                params.put("time", System.currentTimeMillis())
                mEventBus.postEvent("willAppear", params)

                Logger2.info(TAG, "willAppear post")
            } catch (e: JSONException) {
                Logger2.error(TAG, e.message.toString())
            }
        } else {
            readyTimeDownCount--
        }
    }


    fun destroyVLEnv() {
        try {
            // Must run before parentScrollView is nulled; otherwise the RecyclerView check fails
            // and the RecyclerView listener would never be removed.
            toggleScrollChangedListenerIfNeed(false)
            parentScrollView = null
            // Only the names in events are unregistered here; the showCheck handler goes when the
            // bus is released below.
            for (eventName in events) {
                mEventBus.unregister(eventName)
            }

            // Set before the card is torn down, so any CHECK_AREA still queued returns early
            // instead of measuring a destroyed card.
            isReleased = true
            mSelf.card?.destroy()
            mEventBus.release()
            mBundle?.release()
            eventCallbacks?.clear()
            // Removes the listener the SoftReference still holds (the one that was added).
            softCallBack.get()?.let { ActivityStateTracker.getInstance().removeForegroundListener(it) }
            // A throw at any earlier step is caught below and the later steps do not run, so
            // pending handler messages may then remain queued.
            mHandler.removeCallbacksAndMessages(null)

        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "destroyVLEnv error", e)
        }
    }

    fun notifyAdJumpAction(params: JSONObject) {
        try {
            // A JSONException from posting is dropped without logging.
            mEventBus.postEvent("adJumpAction", params)
        } catch (ignore: JSONException) {
        }
    }

    fun notifyOnScrollStateChanged(newState: Int) {
        try {
            val params = JSONObject()
            params.put("scrollState", newState)
            mEventBus.postEvent("scrollStateChanged", params)
            Logger2.info(TAG, "onScrollStateChanged post")
        } catch (e: JSONException) {
            Logger2.error(TAG, e.message.toString())
        }
    }

    fun notifyOnScrolled(dx: Int, dy: Int) {
        // Only dy is accumulated; dx is ignored. For example, dy 2 and 3 leave 5 stored, then dy 4
        // posts offset 9 and resets to 0. Negative values work the same: -3 then -4 posts -7.
        val offset = scrollOffset + dy
        if (Math.abs(offset) < SCROLL_OFFSET_POST_THRESHOLD) {
            scrollOffset = offset
            return
        }
        scrollOffset = 0
        try {
            val params = JSONObject()
            params.put("offset", offset)
            mEventBus.postEvent("scrollOffset", params)
        } catch (e: JSONException) {
            Logger2.error(TAG, e.message.toString())
        }
    }

    fun notifyVisibilityChanged(visible: Boolean) {
        // Lets a host report visibility the view cannot observe itself; only the visible case also
        // measures the area ratio.
        pageVisibleEventNotify(visible)
        if (visible) {
            // 可见性修改 做可见区域高度验证
            startVisibleCheck()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.info(TAG, "onAttachedToWindow")
        // One of the two countdown calls; the other comes from showCheck.
        tryLaunchTimeDownMsg()
        // Re-evaluated on every attach, since the view may be re-parented into a different
        // container.
        isInScrollLayout = isInScrollLayout()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        Logger2.info(TAG, "onVisibilityChanged--visibility:$visibility")
        val visible = visibility == View.VISIBLE
        if (visible) {
            pageVisibleEventNotify(true)
            startVisibleCheck()
        } else {
            pageVisibleEventNotify(false)
        }
        // Registers the scroll listener when shown and removes it when hidden, in addition to
        // posting the visibility event.
        toggleScrollChangedListenerIfNeed(visible)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        Logger2.info(TAG, "onWindowFocusChanged, hasWindowFocus:$hasWindowFocus")

        // Unlike onVisibilityChanged, focus changes do not add or remove scroll listeners.
        if (hasWindowFocus) {
            pageVisibleEventNotify(true)
            startVisibleCheck()
        } else {
            pageVisibleEventNotify(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.info(TAG, "onDetachedFromWindow")
        // Cancels pending checks before posting didDisappear, so a queued CHECK_AREA cannot
        // overwrite the DISAPPEAR state afterwards.
        stopVisibleCheck()
        pageDestroyNotify()
        toggleScrollChangedListenerIfNeed(false)
    }

    fun performRenderAsync(bundleId: String, cardId: String) : Boolean {
        return try {
            mCardId = cardId
            // A null or empty result from the resource manager returns false before any bundle is
            // created.
            val bundleUrl = TMEBundleResManager.openBundleRes(bundleId)
            Logger2.debug(TAG, "bundleId $bundleId , cardId : $cardId, bundleUrl : $bundleUrl")
            if (TextUtils.isEmpty(bundleUrl)) {
                return false
            }
            // The event bus is attached before the card is fetched, so card events reach the
            // handlers registered in the constructor.
            mBundle = if (bundleUrl != null) VectorLayout.getInstance().newBundle(bundleUrl)  else null
            mBundle?.setEventBus(mEventBus)
            // A one-element array used as an out parameter. If mBundle were null, it stays 0,
            // vlCard stays null and the isValidCard check below returns false.
            val errorCode = IntArray(1)
            vlCard = if (mBundle != null) mBundle?.getCard(mCardId, errorCode)
            else
                null
            if (errorCode[0] != 0) {
                Logger2.error(TAG, "bundle.getCard with error code : " + errorCode[0])
                return false
            }
            if (adData.length() > 0) {
                if (SdkEnv.isDebuggable()) {
                    val adInfo = adData.optJSONObject("adinfo")
                    Logger2.debug(TAG, "ui: " + adInfo?.opt("ui"))
                    Logger2.debug(TAG, "config: " + adData.opt("config"))
                    Logger2.debug(TAG, "base: " + adInfo?.opt("base"))
                    Logger2.debug(TAG, "customParam: " + adInfo?.opt("customParam"))
                }
                // Card data is filled only when adData has at least one key; an empty object
                // builds the card with its defaults.
                vlCard?.manageCardData(VLCard.VLOnManageCardDataCallback { cardData ->
                    ViewUtils.fillCardData(cardData, adData)
                })
            }
            vlCard?.build(true)
            // A null card also fails this check, because null is not equal to true.
            if (vlCard?.isValidCard == true) {
                ViewUtils.runOnMainThread {
                    mSelf.bindCard(vlCard, true)
                }
            } else {
                Logger2.error(TAG, "not ValidCard")
                return false
            }
            // True means binding has been scheduled on the main thread, not that bindCard has
            // already run.
            true
        } catch (e: Throwable) {
            Logger2.error(TAG, "performRenderAsync error $e")
            false
        }
    }

    fun release() {
        // 延迟 50ms 释放
        ExecutorUtils.postDelayed(Runnable {
            destroyVLEnv()
        }, 50)
    }

    fun updateCardData(obj: JSONObject) {
        if (SdkEnv.isDebuggable()) {
            Logger2.debug(TAG, "updateCardData ${obj}")
        }
        // The callback builds a fresh JSONObject from obj's text instead of handing obj itself to
        // cloneCardData.
        vlCard?.manageCardData(VLCard.VLOnManageCardDataCallback {
            try {
                Logger2.debug(TAG, "updateCardData, start clone, ThreadId = ${Thread.currentThread().id}")
                ViewUtils.cloneCardData(it, JSONObject(obj.toString()))
            } catch (throwable: Throwable) {
                Logger2.error(TAG, "updateCardData error :${throwable.message}")
            }
        })

        try {
            // The caller's object is modified: it gains a "time" key before being posted as
            // updateData.
            obj.put("time", System.currentTimeMillis())
            mEventBus.postEvent("updateData", obj)
        } catch (e: JSONException) {
            Logger2.error(TAG, e.message.toString())
        }
    }

    fun updateMoreData(params: JSONObject) {
        try {
            mEventBus.postEvent("updateMoreData", params)
        } catch (ignore: JSONException) {
        }
    }

    fun vlEventPost(eventId: String, params: Map<String, Any>) {
        try {
            val jsObject = JSONObject()
            // Each map entry is put into the JSON payload; a JSONException from put skips the post
            // and is logged.
            for ((k, v) in params) {
                jsObject.put(k, v)
            }
            mEventBus.postEvent(eventId, jsObject)
            Logger2.info(TAG, "$eventId post, params:$params")
        } catch (e: JSONException) {
            Logger2.error(TAG, e.message.toString())
        }
    }
}
