// Stand-in for the TDF layout engine's (com.tencent.tdf, outside SDK, under VectorLayout) custom
// widget node: a host widget's view (made by onCreateView, mounted and unmounted), its properties,
// the native functions it offers to its script and the events it sends to it. No script engine
// runs here: a launched task runs at once and a sent event goes nowhere.
package com.tencent.tdf.core.node.custom

import android.content.Context
import android.view.View
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import java.util.concurrent.ConcurrentHashMap

abstract class TDFCustomContainer {
    val scriptContext: ScriptContext = ScriptContext()
    var mountedView: View? = null
        private set
    private val scriptApis = ConcurrentHashMap<String, JavaCallback>()

    abstract fun onCreateView(context: Context): View

    open fun onMountView(view: View) {}

    open fun onUnmountView(view: View) {}

    open fun onAttachStyles() {}

    open fun onRefreshStyles() {}

    open fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {}

    open fun onRegisterScriptApi() {}

    open fun onDestroy() {
        scriptApis.clear()
    }

    fun registerScriptApi(name: String, callback: JavaCallback) {
        scriptApis[name] = callback
    }

    fun dispatchEvent(eventName: String, params: Map<String, Any>) {}

    /** The engine's mount step: styles, view, mount. */
    fun mount(context: Context): View {
        onAttachStyles()
        onRegisterScriptApi()
        val view = onCreateView(context)
        mountedView = view
        onMountView(view)
        return view
    }

    /** The engine's unmount step. */
    fun unmount() {
        mountedView?.let { onUnmountView(it) }
        mountedView = null
    }
}
