/*
 * Hosts a KuiklyView page inside a FrameLayout and relays host lifecycle calls and events to it.
 * The viewInfo constructor stores the page configuration, which the getters read. onPause and
 * onResume record the resumed flag but reach the view only once pageAppeared is true. sendEvent
 * delivers directly in that state and otherwise queues into eventList. onDetach clears that queue
 * and may close the container.
 */
package com.lordaren.lib_jalderel.container

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import app.adapter.LogAdapter
import container.ContainerCenter
import container.JalderelEventCallback
import container.JalderelLifecycleProxy
import com.tencent.kuikly.core.render.android.expand.KuiklyView
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

/**
 * 作为容器，新建一个View
 */
@SuppressLint("ViewConstructor")
class KaraokeJalderelViewLegacy protected constructor(context: Context) : FrameLayout(context), JalderelLifecycleProxy {

    companion object {
        private const val TAG = "KaraokeJalderelViewLegacy"
    }

    lateinit var viewInfo: PageInfo.ViewPageInfo
        private set


    /**
     * Only this constructor sets viewInfo. Through the context-only one, the getters below would
     * throw UninitializedPropertyAccessException.
     */
    constructor(
        viewInfo: PageInfo.ViewPageInfo,
        callback: JalderelEventCallback? = null
    ) : this(viewInfo.context) {
        this.viewInfo = viewInfo
        this.callback = callback
    }

    /**
     * Each getter reads viewInfo on every access, so it always reflects the object currently
     * stored there.
     */
    val syncRenderingWhenPageAppear get() = viewInfo.syncRenderingWhenPageAppear
    val autoAttach get() = viewInfo.autoAttach
    val lp get() = viewInfo.layoutParams
    val pageName get() = viewInfo.pageName
    val addToContainer get() = viewInfo.addToContainer
    val container get() = viewInfo.container
    val containerTag get() = viewInfo.tag


    var callback: JalderelEventCallback? = null

    private var pageAppeared: Boolean = false

    private lateinit var jalderelView: KuiklyView

    /**
     * Holds events sent before the page appeared, in arrival order; ConcurrentLinkedQueue lets
     * offer and clear run on different threads without locking.
     */
    private val eventList by lazy { ConcurrentLinkedQueue<Pair<String, Map<String, Any>>>() }

    private var resumed: Boolean = false
    private lateinit var lifecycleState: LifecycleState

    sealed class LifecycleState {
        data object Detach : LifecycleState()
    }

    /**
     * Picks a branch from pageAppeared alone; both default to no-ops, so callers pass only the
     * branch they need.
     */
    private fun runWhenPageAppeared(
        onAppeared: () -> Unit = {},
        onNotAppeared: () -> Unit = {},
    ) {
        if (pageAppeared) {
            onAppeared()
        } else {
            onNotAppeared()
        }
    }

    override fun onDetach() {
        LogAdapter.i(TAG, "onDetach: $pageName")
        lifecycleState = LifecycleState.Detach
        runWhenPageAppeared(onAppeared = {
            jalderelView.b()
        }, onNotAppeared = {
        })
        // Queued events are dropped on detach, so none of them is delivered afterwards.
        eventList.clear()

        // Only a parentContainer value of 1 schedules the container registered under containerTag
        // to close.
        if (viewInfo.parentContainer == 1) {
            ContainerCenter.closeContainerLater(containerTag)
        }
    }

    override fun onPause() {
        LogAdapter.i(TAG, "onPause: $pageName")
        // resumed is updated even before the page appears, so it holds the latest host state.
        resumed = false
        runWhenPageAppeared(onAppeared = {
            jalderelView.c()
        })
    }

    override fun onResume() {
        LogAdapter.i(TAG, "onResume: $pageName")
        resumed = true
        runWhenPageAppeared(onAppeared = {
            jalderelView.d()
        })
    }

    override fun onReceiveEvent(consume: (event: String, data: JSONObject) -> Boolean) {

    }

    /**
     * Example: two events sent before appearance are queued, and the log shows size 1, then size
     * 2.
     */
    override fun sendEvent(event: String, data: Map<String, Any>) {
        runWhenPageAppeared(onAppeared = {
            LogAdapter.i(TAG, "sendEvent: $event, $data")
            jalderelView.e(event, data)
        }, onNotAppeared = {
            eventList.offer(event to data)
            LogAdapter.i(
                TAG,
                "sendEvent: page not available yet, size: ${eventList.size}, $event, $data"
            )
        })
    }


}
