/*
 * Base for the app's pages, built on Kuikly's Pager. It tracks whether the page is shown, whether
 * the app is in the foreground and night mode, opens and closes pages through the router and the
 * bridge, and reports first-screen time once. created() registers a "jalderel_foreground" listener
 * whose key pageWillDestroy uses to remove it. Appear and disappear set isAppear, run or drop the
 * queued appear callbacks and reset backFromBackground.
 */
package com.lordaren.jalderel.base

import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import clock.MonotonicClock

abstract class BasePager : Pager() {
    sealed class PageType {
        object DefaultPageType : PageType() {
            override fun toString(): String {
                return "1"
            }
        }

        /** A full page: the router opens any type but "1" and "2" (the dialogs) as an activity. */
        object Jalderel : PageType() {
            override fun toString(): String {
                return "0"
            }
        }
    }

    /**
     * Null until the first isNightMode call reads it from the page params; themeDidChanged
     * overwrites it later.
     */
    private var nightModel: Boolean? by observable(null)

    var isAppear: Boolean by observable(false)
        private set

    var isForeground: Boolean by observable(true)
        private set

    /**
     * 0 until the first foreground notification, then 1 on return to the foreground and -1 on
     * going to the background or on pageDidDisappear.
     */
    var backFromBackground: Int by observable(0)
        private set

    /**
     * Key returned by addNotify in created(); pageWillDestroy needs it to remove that listener.
     */
    private var foregroundKey: String? = null

    /**
     * Set before any early return, so a first call that computes no cost still stops every later
     * report.
     */
    private var firstScreenReported = false

    /**
     * A value of 0 or below makes reportFirstScreen compute a cost of 0 and send nothing.
     */
    private val nativeAttachTs by lazy {
        pageData.params.optLong("jalderelPerformanceAttachTs")
    }
    private val executeMode by lazy {
        pageData.params.optString("jalderelPerformanceExecuteMode")
    }

    /**
     * Each callback gets null after every appear; pageDidDisappear empties the list, so a callback
     * runs only on appears before the next disappear.
     */
    private val appearCallbacks: MutableList<(Any?) -> Unit> = mutableListOf()

    fun openPage(
        pageName: String,
        pageType: PageType,
        dynamicResId: String = pageName,
        pageData: JSONObject = JSONObject()
    ) {
        KLog.i(pageName, "openPage $pageName $pageData")
        // The page type's string form, "0" or "1", tells the router how to open the page.
        pageData.put("_hwv", pageType.toString())
        pageData.put("dynamic_res_id", dynamicResId)
        acquireModule<RouterModule>("KRRouterModule").openPage(pageName, pageData)
    }

    override fun isNightMode(): Boolean {
        if (nightModel == null) {
            nightModel = pageData.params.optBoolean("isNightMode")
        }
        return nightModel!!
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        isAppear = true
        KLog.i(pageName, "pageDidAppear ${hashCode()} isAppear -> $isAppear")
        // Callbacks run on a later tick, after the appear handling above has finished.
        setTimeout {
            appearCallbacks.forEach {
                it.invoke(null)
            }
        }
    }

    override fun pageDidDisappear() {
        super.pageDidDisappear()
        KLog.i(pageName, "pageDidDisappear")
        isAppear = false
        backFromBackground = -1
        appearCallbacks.clear()
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        KLog.i(pageName, "pageWillDestroy")
        foregroundKey?.let {
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify(
                "jalderel_foreground",
                it
            )
        }
    }

    override fun themeDidChanged(data: JSONObject) {
        super.themeDidChanged(data)
        nightModel = data.optBoolean("isNightMode")
    }

    override fun createExternalModules(): Map<String, Module>? {
        return hashMapOf(BridgeModule.getModuleName() to BridgeModule())
    }

    override fun created() {
        super.created()
        KLog.i(pageName, "created")
        // Reads night mode from the page params now, so nightModel is filled before any theme
        // change.
        isNightMode()
        foregroundKey = acquireModule<NotifyModule>("KRNotifyModule").addNotify(
            "jalderel_foreground"
        ) {
            // A null payload or any value other than 1 counts as background.
            isForeground = it?.optInt("foreground") == 1
            backFromBackground = if (isForeground) 1 else -1
            KLog.i(
                pageName,
                "${pageName} foreground changed -> $isForeground, backFromBackground -> $backFromBackground, isAppear -> $isAppear"
            )
        }
    }

    override fun onDestroyPager() {
        super.onDestroyPager()
        KLog.i(pageName, "onDestroyPager")
    }

    override fun onBackPressed(): Boolean {
        bridgeModule.isDebug()
        return false
    }

    fun closePage(tag: String = pageName) {
        // The bridge is told about the close, with the page name and tag, before the router closes
        // the page.
        bridgeModule.closePage(pageName, tag)
        getPager().acquireModule<RouterModule>("KRRouterModule").closePage()
    }

    fun reportFirstScreen() {
        if (firstScreenReported) {
            return
        }
        firstScreenReported = true
        // With an attach time of 1000 and a clock at 1450, the cost is 450.
        val cost: Int = if (nativeAttachTs <= 0) {
            0
        } else {
            (MonotonicClock.nowMs() - nativeAttachTs).toInt()
        }
        KLog.i(pageName, "reportFirstScreen, cost -> $cost, executeMode -> $executeMode")
        if (cost <= 0) {
            return
        }
        bridgeModule.reportDT("jalderel_performance_first_screen") {
            put("pageName", pageName)
            put("cost", cost.toString())
            put("executeMode", executeMode)
        }
    }

    /**
     * Looked up on each access, by the name createExternalModules registers.
     */
    val bridgeModule: BridgeModule
        get() = acquireModule(BridgeModule.getModuleName())

    companion object
}
