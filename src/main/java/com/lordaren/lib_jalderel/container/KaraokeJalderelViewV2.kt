/*
 * Wraps the load-and-render cycle of a Jalderel page inside a FrameLayout. Construction adds a
 * loading layout and optionally inserts the view into its container; when autoAttach is set, a
 * posted block then calls attachPage. attachPage moves state from Detach to Loading, registers the
 * broadcast receiver and asks JalderelManager to load the page. The loader callback then builds a
 * KuiklyView through renderLoadedPage or renderFallbackPage, or only forwards the result when the
 * attach is stale. Until pageReady is set, sendEvent queues events and onPause/onResume only
 * record a flag; rendering applies both, and onDetach undoes everything and bumps attachId.
 */
package com.lordaren.lib_jalderel.container

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import bridge.IntentBridge
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import com.lordaren.lib_jalderel.widget.LoadingLayout
import com.lordaren.modular.common.base.util.ToastUtil
import container.ContainerCenter
import container.JalderelEventCallback
import container.JalderelLifecycleProxy
import app.core.AppContextHolder2
import jalderel.JalderelManager
import app.norroria.JalderelPageLoader
import app.adapter.LogAdapter
import org.json.JSONObject
import jalderel.page.JalderelPage
import jalderel.page.RenderStrategy
import registry.PageRegistry
import app.callback2.JalderelRenderViewDelegator
import app.report3.postBlock
import app.report3.toMap
import app.report3.withPerformanceFields
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A FrameLayout that shows a loading layout, loads a Jalderel page, then renders it. Lifecycle calls
 * and events are buffered until the page is ready.
 */
class KaraokeJalderelViewV2(
    val viewInfo: PageInfo.ViewPageInfo,
    var callback: JalderelEventCallback?,
) : FrameLayout(viewInfo.context), JalderelLifecycleProxy {

    /**
     * This and the following getters forward to viewInfo on every access instead of caching a
     * value.
     */
    val pageName: String
        get() = viewInfo.pageName

    val pageTag: String
        get() = viewInfo.tag

    val addToContainer: Boolean
        get() = viewInfo.addToContainer

    val autoAttach: Boolean
        get() = viewInfo.autoAttach

    val container: ViewGroup?
        get() = viewInfo.container

    val lp: LayoutParams
        get() = viewInfo.layoutParams

    val syncRenderingWhenPageAppear: Boolean
        get() = viewInfo.syncRenderingWhenPageAppear

    /**
     * Non-null only between a render and onDetach; every call on it goes through ?., so calls
     * outside that window do nothing.
     */
    private var jalderelView: KuiklyView? = null
    /**
     * Holds the outcome of the last pause or resume that arrived while the page was not ready; the
     * render methods call d() on the new view only when it is true, and onDetach resets it.
     */
    private var resumed = false
    /**
     * Set only after a KuiklyView has been created, added and passed its page data;
     * runWhenPageReady reads it to choose between acting now and deferring.
     */
    private val pageReady = AtomicBoolean(false)
    private val loadingLayout = LoadingLayout(context)

    // Events sent before the page is ready are queued here and replayed once it renders
    private val eventListLazy = lazy { ConcurrentLinkedQueue<Pair<String, Map<String, Any>>>() }
    private val eventList: ConcurrentLinkedQueue<Pair<String, Map<String, Any>>> get() = eventListLazy.value
    init {
        // Added first, so any KuiklyView added later is drawn above it.
        addView(loadingLayout)
        if (addToContainer) {
            // Uses the layout params from viewInfo; when container is null nothing is added, and
            // attachPage may still supply a parent later.
            container?.addView(this, lp)
        }
        // Posted rather than run inline because state, jalderelEventReceiver and eventConsumer are
        // declared below this init block and are not yet initialized while it runs. If the view is
        // not attached to a window yet, the post waits until it is.
        post {
            if (autoAttach) {
                attachPage(container, viewInfo.pageData.toMap())
            }
        }
    }

    /**
     * The default ignores every broadcast and returns false until onReceiveEvent replaces it; the
     * receiver reads this var on each broadcast, so a replacement applies without registering
     * again.
     */
    private var eventConsumer: (eventName: String, eventData: JSONObject) -> Boolean = { _, _ -> false }

    /**
     * Registered in attachPage and unregistered in onDetach, so broadcasts reach eventConsumer
     * only between those calls.
     */
    private val jalderelEventReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val eventName = IntentBridge.getEventName(intent)
                val eventData = IntentBridge.getEventData(intent)
                eventConsumer(eventName, eventData)
            }
        }

    /**
     * Goes Detach to Loading in attachPage, Loading to Attach when a page renders, and back to
     * Detach on onDetach or a failed dynamic load; attachPage starts only from Detach.
     */
    private var state: ViewState = ViewState.DetachState
    private val enableDetachCheck = true
    // Identifies the current attach, so a load that finishes after a detach or re-attach is not rendered
    private var attachId = 0

    /**
     * Incrementing attachId makes any load still in flight see loadId != attachId and forward its
     * result instead of rendering. Clearing the queue drops events meant for this attach, and
     * resetting pageReady and resumed makes the next attach start in deferred mode.
     */
    override fun onDetach() {
        LogAdapter.i("KaraokeKuiklyViewV2", "onDetach: $pageName")
        state = ViewState.DetachState
        attachId++
        jalderelView?.b()
        jalderelView?.let { removeView(it) }
        jalderelView = null
        eventList.clear()
        pageReady.set(false)
        resumed = false
        // Same condition under which the render methods registered this view with ContainerCenter.
        if (viewInfo.parentContainer == 1) {
            ContainerCenter.closeContainerLater(pageTag)
        }
        unregisterJalderelReceiver()
    }

    sealed class ViewState {
        object AttachState : ViewState() {
            override fun toString() = "Attach"
        }

        object LoadingState : ViewState() {
            override fun toString() = "Loading"
        }

        object DetachState : ViewState() {
            override fun toString() = "Detach"
        }
    }

    private fun runWhenPageReady(onReady: () -> Unit, onDeferred: () -> Unit) {
        if (pageReady.get()) onReady() else onDeferred()
    }

    /**
     * A registration failure is swallowed, so attach continues without broadcasts.
     */
    private fun registerJalderelReceiver() {
        LogAdapter.i("KaraokeKuiklyViewV2", "registerJalderelBroadcastReceiver $pageName")
        kotlin.runCatching {
            IntentBridge.registerReceiver(context, jalderelEventReceiver)
        }
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, for example on a second onDetach; runCatching swallows it so detach can repeat.
     */
    private fun unregisterJalderelReceiver() {
        LogAdapter.i("KaraokeKuiklyViewV2", "unregisterJalderelBroadcastReceiver $pageName")
        kotlin.runCatching {
            context.unregisterReceiver(jalderelEventReceiver)
        }
    }

    /**
     * Replaces rather than adds: only the most recent consumer receives broadcasts.
     */
    override fun onReceiveEvent(consume: (String, JSONObject) -> Boolean) {
        eventConsumer = consume
    }

    override fun onPause() {
        postBlock { handlePause(this) }
    }

    override fun onResume() {
        postBlock { handleResume(this) }
    }

    /**
     * The recheck after queueing covers a render that drained the queue between the first check
     * and the offer. Example: render sets pageReady and drains an empty queue, then this call
     * offers event X; the recheck sees true and sends X instead of leaving it stranded.
     */
    override fun sendEvent(event: String, data: Map<String, Any>) {
        val self = this
        runWhenPageReady(
            onReady = { sendEventNow(event, data, self) },
            onDeferred = {
                queueEvent(self, event, data)
                if (pageReady.get()) {
                    drainQueue(eventList) { (e, d) -> sendEventNow(e, d, self) }
                }
            },
        )
    }

    /**
     * A call while Loading or Attach is only logged, so a new attach needs onDetach first.
     */
    fun attachPage(parent: ViewGroup?, pageData: Map<String, Any>) {
        if (state != ViewState.DetachState) {
            LogAdapter.i("KaraokeKuiklyViewV2", "attach: $state, please wait")
            return
        }
        // Moves this view only when a different, non-null parent is given; a null parent keeps the
        // current one.
        if (parent != this.parent && parent != null) {
            (this.parent as? ViewGroup)?.removeView(this)
            parent.addView(this)
        }

        // Only logged; loading proceeds even without a parent.
        if (this.parent == null) {
            LogAdapter.e(
                "KaraokeKuiklyViewV2",
                "attach: parent is null, please check if the container is valid"
            )
        }

        LogAdapter.i(
            "KaraokeKuiklyViewV2",
            "onAttach: $pageName, $pageData, isPageExist: ${PageRegistry.isPageExist(pageName)}, strategy=${viewInfo.pageType}"
        )

        registerJalderelReceiver()

        val self = this
        val page = JalderelPage(pageName, viewInfo.pageType)
        state = ViewState.LoadingState
        // Captures this attach's number. For example, attachId 3 gives loadId 4; if a detach
        // raises attachId to 5 before the result arrives, the loadId == attachId checks below fail
        // and the result is only forwarded.
        val loadId = ++attachId
        pageReady.set(false)

        JalderelManager.loadConfig().loadPage(page, object : JalderelPageLoader.ResInfoCallback {
            var firstComplete = true
            val completed = AtomicBoolean(false)

            override fun onResInfo(resInfo: JalderelPageLoader.ResInfo) {
                completed.set(true)
                LogAdapter.i("KaraokeKuiklyViewV2", "onComplete: $resInfo")
                firstComplete = true
                // Dynamic resources select DEX mode and every other type selects JVM;
                // renderLoadedPage makes the same choice again for its delegator.
                val renderMode = if (resInfo.resType == JalderelPageLoader.ResType.DynamicResType) {
                    KuiklyRenderCoreExecuteMode.DEX
                } else {
                    KuiklyRenderCoreExecuteMode.JVM
                }
                val realPageData = pageData.withPerformanceFields(
                    renderMode,
                    0L
                )
                // A detached view still reports the result to the callback but never renders it;
                // enableDetachCheck is always true, so this depends only on state.
                if (state == ViewState.DetachState && enableDetachCheck) {
                    LogAdapter.rawNoPrefix("KaraokeKuiklyViewV2", "onComplete: view is detached, ignore")
                    postBlock {
                        forwardResultToCallback(self, resInfo)
                    }
                    return
                }
                if (resInfo.isSuccess) {
                    postBlock {
                        // The id check runs inside the posted block, so a detach that happens
                        // between the loader callback and the block is caught too.
                        if (loadId == attachId) {
                            renderLoadedPage(self, resInfo, realPageData)
                        } else {
                            forwardResultToCallback(self, resInfo)
                        }
                    }
                } else {
                    postBlock {
                        if (loadId == attachId) {
                            renderFallbackPage(resInfo, self, page, realPageData)
                        } else {
                            forwardResultToCallback(self, resInfo)
                        }
                    }
                }
            }
        })
    }

    /**
     * pageReady is set only after the KuiklyView is created, added and given the path, page name,
     * data, size and assets path through a(), so events sent directly from then on find
     * jalderelView set; events queued earlier are drained afterwards.
     */
    private fun renderLoadedPage(
        self: KaraokeJalderelViewV2,
        resInfo: JalderelPageLoader.ResInfo,
        realPageData: Map<String, Any>,
    ) {
        self.setBackground(ColorDrawable(Color.TRANSPARENT))
        val renderViewDelegator = JalderelRenderViewDelegator(
            pageName = pageTag,
            syncRendering = syncRenderingWhenPageAppear,
            mode = if (resInfo.resType == JalderelPageLoader.ResType.DynamicResType) KuiklyRenderCoreExecuteMode.DEX else KuiklyRenderCoreExecuteMode.JVM,
            extra = resInfo.extra
        )
        self.jalderelView = KuiklyView(context, renderViewDelegator)
        jalderelView?.let { self.addView(it) }
        jalderelView?.a(
            resInfo.path,
            self.pageName,
            realPageData,
            viewInfo.size,
            resInfo.assetsPath
        )
        self.state = ViewState.AttachState
        // True here means a resume arrived during loading with no later pause, so d() is called
        // once on the new view.
        if (resumed) {
            self.jalderelView?.d()
        }
        self.pageReady.set(true)
        self.loadingLayout.hideLoading()
        self.drainQueue(self.eventList) { (event, data) ->
            LogAdapter.i("KaraokeKuiklyViewV2", "resendEvent: size: ${self.eventList.size}, $event, $data")
            self.jalderelView?.e(event, data)
        }
        if (self.viewInfo.parentContainer == 1) {
            ContainerCenter.registerContainer(self.pageTag, self)
        }
        // The callback hears of the result only after the view, state and queue are settled.
        forwardResultToCallback(self, resInfo)
        return
    }

    /**
     * A failed dynamic load shows the loader's error and code, returns state to Detach so
     * attachPage can run again, and leaves jalderelView null, so queued events stay queued until
     * onDetach clears them. Fallback and local results render like renderLoadedPage but with an
     * empty path, no assets path and no mode passed to the delegator.
     */
    private fun renderFallbackPage(
        resInfo: JalderelPageLoader.ResInfo,
        self: KaraokeJalderelViewV2,
        page: JalderelPage,
        realPageData: Map<String, Any>,
    ) {
        when (resInfo.resType) {
            JalderelPageLoader.ResType.DynamicResType -> {
                self.state = ViewState.DetachState
                self.loadingLayout.showError("加载失败：" + resInfo.error + ", code: " + resInfo.code)
                self.pageReady.set(false)
            }
            JalderelPageLoader.ResType.FallBackResType, JalderelPageLoader.ResType.LocalResType -> {
                // The toast appears only for FallBackResType with fallback enabled and a strategy
                // other than LocalFirst; a LocalResType result renders silently.
                if (resInfo.resType == JalderelPageLoader.ResType.FallBackResType && AppContextHolder2.isFallbackEnabled() && page.strategy != RenderStrategy.LocalFirst) {
                    ToastUtil.showToast(
                        "加载失败，但是可以使用备用资源",
                    )
                }
                self.setBackground(ColorDrawable(Color.TRANSPARENT))
                val renderViewDelegator =
                    JalderelRenderViewDelegator(
                        pageName = pageTag,
                        syncRendering = syncRenderingWhenPageAppear,
                        extra = resInfo.extra
                    )
                self.jalderelView = KuiklyView(context, renderViewDelegator)
                self.jalderelView?.let { self.addView(it) }
                self.jalderelView?.a(
                    "",
                    self.pageName,
                    realPageData,
                    viewInfo.size
                )
                self.state = ViewState.AttachState
                if (resumed) {
                    self.jalderelView?.d()
                }
                self.pageReady.set(true)
                self.loadingLayout.hideLoading()
                if (self.viewInfo.parentContainer == 1) {
                    ContainerCenter.registerContainer(self.pageTag, self)
                }
                self.drainQueue(self.eventList) { (event, data) ->
                    self.jalderelView?.e(event, data)
                }
            }
        }
        // Forwarded for every result type, including the dynamic failure that rendered nothing.
        forwardResultToCallback(self, resInfo)
        return
    }

    private fun forwardResultToCallback(self: KaraokeJalderelViewV2, resInfo: JalderelPageLoader.ResInfo) {
        self.callback?.onResInfo(resInfo)
    }

    /**
     * Loops until the queue reports empty, so events offered during the drain are handled too; if
     * another thread takes the last element between the check and the poll, poll returns null and
     * ?.let skips it.
     */
    private fun <E> drainQueue(queue: ConcurrentLinkedQueue<E>, action: (E) -> Unit) {
        while (queue.isNotEmpty()) {
            queue.poll()?.let { action(it) }
        }
    }

    /**
     * Before the page is ready, a pause only clears resumed so the render will not call d().
     */
    private fun handlePause(self: KaraokeJalderelViewV2) {
        self.runWhenPageReady(
            onReady = { pauseJalderelView(self) },
            onDeferred = { markPauseDeferred(self) },
        )
    }

    private fun pauseJalderelView(self: KaraokeJalderelViewV2) {
        LogAdapter.i("KaraokeKuiklyViewV2", "onPause: ${self.pageName}")
        self.jalderelView?.c()
    }

    /**
     * The last deferred call wins: a resume followed by a pause during loading leaves resumed
     * false.
     */
    private fun markPauseDeferred(self: KaraokeJalderelViewV2) {
        LogAdapter.i("KaraokeKuiklyViewV2", "onPause: ${self.pageName}, not yet")
        self.resumed = false
    }

    private fun handleResume(self: KaraokeJalderelViewV2) {
        self.runWhenPageReady(
            onReady = { resumeJalderelView(self) },
            onDeferred = { markResumeDeferred(self) },
        )
    }

    private fun resumeJalderelView(self: KaraokeJalderelViewV2) {
        LogAdapter.i("KaraokeKuiklyViewV2", "onResume: ${self.pageName}")
        self.jalderelView?.d()
    }

    private fun markResumeDeferred(self: KaraokeJalderelViewV2) {
        LogAdapter.i("KaraokeKuiklyViewV2", "onResume: ${self.pageName}, not yet")
        self.resumed = true
    }

    /**
     * Does nothing while jalderelView is null, for example after a failed dynamic load.
     */
    private fun sendEventNow(
        event: String,
        eventData: Map<String, Any>,
        self: KaraokeJalderelViewV2,
    ) {
        LogAdapter.i("KaraokeKuiklyViewV2", "sendEvent: $event, ${eventData.size}")
        self.jalderelView?.e(event, eventData)
    }

    /**
     * The queue has no size limit; events build up until a render drains it or onDetach clears it.
     */
    private fun queueEvent(
        self: KaraokeJalderelViewV2,
        event: String,
        eventData: Map<String, Any>,
    ) {
        self.eventList.offer(event to eventData)
        LogAdapter.i(
            "KaraokeKuiklyViewV2",
            "sendEvent: page not available yet, size: ${self.eventList.size}, $event, ${eventData.size}",
        )
    }

}
