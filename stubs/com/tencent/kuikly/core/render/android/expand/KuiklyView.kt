// Stand-in for the Kuikly render SDK (com.tencent.kuikly, not served by any registry here): the
// render view that runs a Kuikly page inside a host's view tree, under the member names the
// project calls (a = open a page, b = destroy, c = pause, d = resume, e = send an event). This
// plain stand-in renders nothing: it is an empty view that takes the host's layout, tells the
// host's delegate about the page's life as the engine does (view created, modules registered,
// content created, page loaded), and keeps the page's name, data, state and the events sent to it
// (which it hands on to the page).
// The page itself is made as the engine makes a page compiled into the app: through the app's page
// table (the core entry [CORE_ENTRY], a new one for each page), which builds the page's declared
// view tree; the page's module calls come back here and go to the host's module of that name (a
// bridge.BaseModule registered on [renderExport]; the router, KRRouterModule, is the host's too). A
// dynamic page's bundle (a non-empty path) can't be loaded here: the compiled-in page of that name
// stands for it.
package com.tencent.kuikly.core.render.android.expand

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.widget.FrameLayout
import bridge.BaseModule
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.render.android.exception.ErrorReason
import ik.RenderExport
import tk.RenderViewObserver
import zj.ObserverStack

class KuiklyView(
    context: Context,
    private val delegate: RenderViewObserver,
) : FrameLayout(context) {

    enum class State { CREATED, LOADED, RESUMED, PAUSED, DESTROYED }

    var pageName: String = ""
        private set
    var pageData: Map<String, Any> = emptyMap()
        private set
    var state: State = State.CREATED
        private set
    val renderExport = RenderExport()

    /** Events sent to the page, in order, as (event name, data). */
    val sentEvents: MutableList<Pair<String, Map<String, Any>>> = ArrayList()

    private val instanceId = "instance_" + (++instances)
    private val modules = HashMap<String, Any?>()
    private var entry: IKuiklyCoreEntry? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The page this view runs; null until one is made. */
    val pager: Pager?
        get() = ObserverStack.page(instanceId)

    /** Opens [pageName] from [path] (empty for a page compiled into the app). */
    fun a(
        path: String,
        pageName: String,
        pageData: Map<String, Any>,
        size: Size?,
        assetsPath: String = "",
    ) {
        this.pageName = pageName
        this.pageData = pageData
        delegate.onJalderelRenderViewCreated()
        delegate.registerExternalRenderView(renderExport)
        delegate.registerExternalModule(renderExport)
        delegate.onJalderelRenderContentViewCreated()
        val entry = newCoreEntry()
        this.entry = entry
        if (entry == null) {
            delegate.onPageLoadComplete(false, ErrorReason.INIT_CORE_FAILED, delegate.coreExecuteMode())
            return
        }
        entry.delegate = object : IKuiklyCoreEntry.Delegate {
            override fun callNative(type: Int, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? =
                @Suppress("UNCHECKED_CAST")
                when (type) {
                    ObserverStack.CALL_MODULE ->
                        callModule(p2 as String, p3 as String, p4 as String?, p5 as ((JSONObject?) -> Unit)?)
                    ObserverStack.CALL_MODULE_WITH_OBJECT ->
                        callModuleWithObject(p2 as String, p3 as String, p4, p5 as ((Any?) -> Unit)?)
                    else -> null
                }
        }
        // The page's root view size in dp: the host's size, else the screen's.
        val metrics = resources.displayMetrics
        val viewSize = floatArrayOf(
            (size?.width ?: metrics.widthPixels) / metrics.density,
            (size?.height ?: metrics.heightPixels) / metrics.density,
        )
        try {
            entry.callKotlinMethod(ObserverStack.CREATE_INSTANCE, instanceId, pageName,
                org.json.JSONObject(pageData).toString(), viewSize, null, null)
        } catch (e: IllegalArgumentException) {
            delegate.onPageLoadComplete(false, ErrorReason.INIT_PAGE_FAILED, delegate.coreExecuteMode())
            return
        }
        state = State.LOADED
        delegate.onPageLoadComplete(true, null, delegate.coreExecuteMode())
    }

    private fun callModule(name: String, method: String, param: String?, callback: ((JSONObject?) -> Unit)?): Any? {
        val module = modules.getOrPut(name) { renderExport.module(name) } as? BaseModule ?: return null
        module.context = context
        return module.call(method, param, callback?.let { { answer: Any? -> it(answer?.let { a -> JSONObject(a.toString()) }) } })
    }

    /** A call with object arguments; its answer reaches the page on the main thread, as the engine's do. */
    private fun callModuleWithObject(name: String, method: String, args: Any?, callback: ((Any?) -> Unit)?): Any? {
        val module = modules.getOrPut(name) { renderExport.module(name) } as? BaseModule ?: return null
        module.context = context
        return module.callWithObject(method, args, callback?.let { { answer: Any? -> mainHandler.post { it(answer) } } })
    }

    /** Destroys the page. */
    fun b() {
        if (state != State.DESTROYED) entry?.callKotlinMethod(ObserverStack.DESTROY_INSTANCE, instanceId, null, null, null, null, null)
        if (state != State.DESTROYED) modules.values.forEach { (it as? BaseModule)?.onDestroy() }
        state = State.DESTROYED
        removeAllViews()
    }

    /** Pauses the page. */
    fun c() {
        if (state == State.DESTROYED) return
        state = State.PAUSED
        entry?.callKotlinMethod(ObserverStack.PAGE_DISAPPEAR, instanceId, null, null, null, null, null)
    }

    /** Resumes the page. */
    fun d() {
        if (state == State.DESTROYED) return
        state = State.RESUMED
        entry?.callKotlinMethod(ObserverStack.PAGE_APPEAR, instanceId, null, null, null, null, null)
    }

    /** Sends [event] with [data] to the page. */
    fun e(event: String, data: Map<String, Any>) {
        if (state == State.DESTROYED) return
        sentEvents.add(event to data)
        entry?.callKotlinMethod(ObserverStack.PAGE_EVENT, instanceId, event, org.json.JSONObject(data).toString(), null, null, null)
    }

    companion object {
        /** The app's page table, as the engine finds it. */
        const val CORE_ENTRY = "com.tencent.kuikly.core.android.JalderelCoreEntry"

        private var instances = 0

        /** A new core entry of the app's page table; null when the app has none. */
        fun newCoreEntry(): IKuiklyCoreEntry? = try {
            Class.forName(CORE_ENTRY).getDeclaredConstructor().newInstance() as IKuiklyCoreEntry
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
