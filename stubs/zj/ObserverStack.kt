// Stand-in for the Kuikly core SDK (com.tencent.kuikly; reached here as zj.ObserverStack): the
// core's bridge manager. It keeps the page table (page name -> how to make the page), each page
// instance's native bridge, and the live instances, and runs the render side's calls on them:
// create an instance of a page by name (its data as JSON text), tell it it appears or disappears,
// destroy it, hand it the host's events. A page's module call goes to its instance's native bridge as [CALL_MODULE]
// (instance id, module, method, param, callback, sync), one with object arguments as
// [CALL_MODULE_WITH_OBJECT]. Calls run on the caller's thread. It also keeps the instance whose
// calls run now (the current page) and hands out the main thread's queue, where pages' tasks run.
package zj

import android.os.Handler
import android.os.Looper
import bk.CacheStatsTracker
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.NativeBridge
import com.tencent.kuikly.core.pager.Pager

object ObserverStack {
    /** Render side -> page: (instance id, page name, page data JSON). */
    const val CREATE_INSTANCE = 1
    const val PAGE_APPEAR = 2
    const val PAGE_DISAPPEAR = 3
    const val DESTROY_INSTANCE = 4
    /** Render side -> page: (instance id, event name, event data JSON). */
    const val PAGE_EVENT = 5

    /** Page -> render side. */
    const val CALL_MODULE = 1
    /** Page -> render side: (instance id, module, method, object arguments, callback). */
    const val CALL_MODULE_WITH_OBJECT = 2

    private val pageCreators = HashMap<String, () -> Pager>()
    private val nativeBridges = HashMap<String, CacheStatsTracker>()
    private val pages = HashMap<String, Pager>()
    private var currentInstanceId = ""
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The page instance whose calls run now: the one the render side called last, or the one set. */
    fun current(): String = currentInstanceId

    fun setCurrent(instanceId: String) {
        currentInstanceId = instanceId
    }

    /** The queue the pages' calls and tasks run on (the main thread's). */
    fun scheduler(): Handler = mainHandler

    fun registerPage(pageName: String, creator: () -> Pager) {
        pageCreators[pageName] = creator
    }

    fun isPageExist(pageName: String): Boolean = pageName in pageCreators

    fun registerNativeBridge(instanceId: String, nativeBridge: CacheStatsTracker) {
        nativeBridges[instanceId] = nativeBridge
    }

    /** The live page of [instanceId], if any. */
    fun page(instanceId: String): Pager? = pages[instanceId]

    fun callKotlinMethod(type: Int, instanceId: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        val id = instanceId as String
        currentInstanceId = id
        when (type) {
            CREATE_INSTANCE -> {
                val pageName = arg1 as String
                val creator = pageCreators[pageName] ?: throw IllegalArgumentException("no page named $pageName")
                val page = creator()
                page.pagerId = id
                page.nativeBridge = object : NativeBridge {
                    override fun callNative(
                        moduleName: String,
                        methodName: String,
                        param: String?,
                        callback: ((JSONObject?) -> Unit)?,
                        syncCall: Boolean,
                    ): Any? = nativeBridges[id]?.callNative(CALL_MODULE, id, moduleName, methodName, param, callback, syncCall)

                    override fun callNativeWithObject(moduleName: String, methodName: String, args: Any?, callback: ((Any?) -> Unit)?): Any? =
                        nativeBridges[id]?.callNative(CALL_MODULE_WITH_OBJECT, id, moduleName, methodName, args, callback, false)
                }
                pages[id] = page
                // arg3: the root view's width and height in dp, when the render side gives them.
                val size = arg3 as FloatArray?
                page.onCreatePager(pageName, JSONObject(arg2 as String), size?.get(0) ?: 0f, size?.get(1) ?: 0f)
            }
            PAGE_APPEAR -> pages[id]?.pageDidAppear()
            PAGE_DISAPPEAR -> pages[id]?.pageDidDisappear()
            PAGE_EVENT -> pages[id]?.onReceivePagerEvent(arg1 as String, JSONObject(arg2 as String))
            DESTROY_INSTANCE -> {
                pages.remove(id)?.let {
                    it.pageWillDestroy()
                    it.onDestroyPager()
                }
                nativeBridges.remove(id)
            }
        }
    }
}
