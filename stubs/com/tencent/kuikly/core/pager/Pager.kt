// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a page, the root of its declared view
// tree, with its page data, its modules (the router, notify and storage modules and the page's own) and
// the callbacks the engine calls over the page's life. The native side (the render view's host)
// is reached through [nativeBridge], which the render side attaches.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.IPagerId
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.timer.setTimeout

class PageData {
    var params: JSONObject = JSONObject()
        internal set
    /** The size of the page's root view, in dp. */
    var pageViewWidth = 0f
        internal set
    var pageViewHeight = 0f
        internal set
    /** The platform the page runs on: this core runs on Android's render side only. */
    val isAndroid = true
    val isIOS = false
}

/** The native side of a page: it answers a module's call (null when it has no answer). */
fun interface NativeBridge {
    fun callNative(
        moduleName: String,
        methodName: String,
        param: String?,
        callback: ((JSONObject?) -> Unit)?,
        syncCall: Boolean,
    ): Any?

    /** A call whose arguments are objects (byte arrays and such); [callback] takes the answer as it is. */
    fun callNativeWithObject(moduleName: String, methodName: String, args: Any?, callback: ((Any?) -> Unit)?): Any? = null
}

abstract class Pager : ViewContainer<Attr, Event>(), IPagerId {
    var pageName: String = ""
        private set
    /** The id of this page's instance, which the core finds it by. */
    override var pagerId: String = ""
    val pageData = PageData()
    var nativeBridge: NativeBridge? = null
    private val modules = HashMap<String, Module>()

    override fun createAttr() = Attr()
    override fun createEvent() = Event()

    override fun getPager(): Pager = this

    abstract fun body(): ViewBuilder

    /** Creates the page: its data and modules, then [created], then its body. */
    fun onCreatePager(pageName: String, params: JSONObject, viewWidth: Float = 0f, viewHeight: Float = 0f) {
        this.pageName = pageName
        pageData.params = params
        pageData.pageViewWidth = viewWidth
        pageData.pageViewHeight = viewHeight
        val all = LinkedHashMap<String, Module>()
        all[RouterModule.MODULE_NAME] = RouterModule()
        all[NotifyModule.MODULE_NAME] = NotifyModule()
        all[SharedPreferencesModule.MODULE_NAME] = SharedPreferencesModule()
        createExternalModules()?.let { all.putAll(it) }
        all.forEach { (name, module) ->
            module.pager = this
            modules[name] = module
        }
        created()
        body().invoke(this)
    }

    /** Runs [task] on a later turn of the page's queue, not inside the caller. */
    fun postTask(task: () -> Unit) {
        setTimeout(callback = task)
    }

    open fun createExternalModules(): Map<String, Module>? = null

    open fun created() {}

    open fun pageDidAppear() {}

    open fun pageDidDisappear() {}

    open fun pageWillDestroy() {}

    open fun onDestroyPager() {}

    open fun themeDidChanged(data: JSONObject) {}

    /** An event the host sends to the page. */
    open fun onReceivePagerEvent(pagerEvent: String, eventData: JSONObject) {}

    open fun isNightMode(): Boolean = false

    open fun onBackPressed(): Boolean = false

    fun getModule(name: String): Module? = modules[name]

    @Suppress("UNCHECKED_CAST")
    fun <T : Module> acquireModule(name: String): T =
        modules[name] as T? ?: throw IllegalStateException("no module $name")
}
