/*
 * Base class for Kuikly pages that tracks night mode, visibility and foreground state in
 * observable properties and routes navigation and reporting through HRBridgeModule. created reads
 * night mode and subscribes to the foreground notification. pageWillDestroy unsubscribes using the
 * key that subscription returned. pageDidAppear runs the queued pendingTasks after a timeout, and
 * pageDidDisappear clears them. reportFirstScreen reports once the time elapsed since a timestamp
 * passed in the page parameters.
 */
package app.page

import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.handler.observable
import app.reactive.state.NoObserver
import clock.MonotonicClock
import com.tencent.kuikly.core.timer.setTimeout

abstract class BasePage : Pager() {

    /**
     * Null means not yet known; isNightMode fills it from page params, and themeDidChanged
     * overwrites it on every theme change.
     */
    var nightModel: Boolean? by observable(null)
    var isAppear: Boolean by observable(false)
    var isForeground: Boolean by observable(true)
    /**
     * 0 until the first change, 1 after returning to foreground, -1 after going to background or
     * disappearing.
     */
    var backFromBackground: Int by observable(0)

    /**
     * Key returned by addNotify in created; while it is null, pageWillDestroy skips removal.
     */
    private var foregroundKey: String? = null
    /**
     * Both lazy values read the page params only on first access; reportFirstScreen uses them as
     * the start time and a label.
     */
    val attachTs by lazy { pageData.params.optLong("jalderelPerformanceAttachTs") }
    val executeMode by lazy { pageData.params.optString("jalderelPerformanceExecuteMode") }

    /**
     * Each callback is invoked with null after every appearance; the list is emptied on
     * disappearance, so tasks added while hidden wait for the next pageDidAppear.
     */
    val pendingTasks = mutableListOf<(Any?) -> Unit>()

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        KLog.i(pageName, "pageWillDestroy")
        foregroundKey?.let {
            acquireModule<NotifyModule>("KRNotifyModule").removeNotify("jalderel_foreground", it)
        }
    }

    override fun themeDidChanged(data: JSONObject) {
        super.themeDidChanged(data)
        nightModel = data.optBoolean("isNightMode")
    }

    override fun created() {
        super.created()
        KLog.i(pageName, "created")
        isNightMode()

        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        // Any value other than foreground == 1, including null params, is treated as background.
        foregroundKey = notifyModule.addNotify("jalderel_foreground") { params ->
            isForeground = params?.optInt("foreground") == 1
            backFromBackground = if (isForeground) 1 else -1
            KLog.i(
                pageName,
                "$pageName foreground changed -> $isForeground, backFromBackground -> $backFromBackground, isAppear -> $isAppear"
            )
        }
    }

    sealed class PageType {
        object SingleType : PageType() {
            override fun toString(): String {
                return "1"
            }
        }
    }

    companion object

    /**
     * 关闭页面，需要携带一个Tag，默认为当前页面名
     */
    fun closePage(tag: String = pageName) {
        // The bridge is told first, with the page name and tag, and then the router module closes
        // the page.
        getBridgeModule().closePage(pageName, tag)
        getPager().acquireModule<RouterModule>("KRRouterModule").closePage()
    }

    fun openPage(
        pageName: String,
        pageType: PageType,
        dynamicResId: String = pageName,
        pageData: JSONObject = JSONObject()
    ) {

        KLog.i(pageName, "openPage $pageName $pageData")
        // The value comes from pageType's toString, e.g. SingleType gives "1"; these puts modify
        // the caller's pageData object.
        pageData.put("_hwv", "${pageType}")
        pageData.put("dynamic_res_id", dynamicResId)
        acquireModule<RouterModule>("KRRouterModule").openPage(pageName, pageData)
    }

    /**
     * Creates the module map, registering the bridge module.
     */
    override fun createExternalModules(): Map<String, Module>? {
        val moduleMap = HashMap<String, Module>()
        // Registering under getModuleName is what lets getBridgeModule find the module with
        // acquireModule by the same name.
        moduleMap[HRBridgeModule.getModuleName()] = HRBridgeModule()
        return moduleMap
    }

    var firstScreenReported = false

    /**
     * Reports the first screen cost once.
     */
    fun reportFirstScreen() {
        if (firstScreenReported) {
            return
        }
        firstScreenReported = true
        // E.g. attachTs 1000 with the clock at 1450 gives cost 450; a non-positive attachTs gives
        // 0 and the later check skips the report, with firstScreenReported already set, so no
        // later call retries.
        val cost = if (attachTs <= 0) {
            0
        } else {
            (MonotonicClock.nowMs() - attachTs).toInt()
        }
        KLog.i(
            pageName,
            "reportFirstScreen, cost -> $cost, executeMode -> $executeMode"
        )
        if (cost <= 0) {
            return
        }
        getBridgeModule().reportDT("jalderel_performance_first_screen") {
            put("pageName", pageName)
            put("cost", cost.toString())
            put("executeMode", executeMode)
        }
    }

    /**
     * 判断是否是夜间模式，优先使用缓存
     */
    override fun isNightMode(): Boolean {
        // Page params are consulted only while themeDidChanged has not supplied a value.
        if (nightModel == null) {
            nightModel = pageData.params.optBoolean("isNightMode")
        }
        return nightModel!!
    }

    override fun onDestroyPager() {
        super.onDestroyPager()
        KLog.i(pageName, "onDestroyPager")
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        isAppear = true
        KLog.i(pageName, "pageDidAppear ${hashCode()} isAppear -> $isAppear")
        // The tasks run on a later turn, not inside the appear callback itself.
        setTimeout {
            pendingTasks.forEach { it.invoke(null) }
        }
    }

    override fun pageDidDisappear() {
        super.pageDidDisappear()
        KLog.i(pageName, "pageDidDisappear")
        isAppear = false
        // Disappearing is marked the same way as going to background.
        backFromBackground = -1
        pendingTasks.clear()
    }

    override fun onBackPressed(): Boolean {
        getBridgeModule().isDebug()
        return false
    }

    fun getBridgeModule(): HRBridgeModule {
        val bridgeModule: HRBridgeModule = acquireModule(HRBridgeModule.getModuleName())
        return bridgeModule
    }
}
