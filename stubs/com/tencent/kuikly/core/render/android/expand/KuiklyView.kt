// Stand-in for the Kuikly render SDK (com.tencent.kuikly, not served by any registry here): the
// render view that runs a Kuikly page inside a host's view tree, under the member names the
// project calls (a = open a page, b = destroy, c = pause, d = resume, e = send an event). This
// plain stand-in renders nothing: it is an empty view that takes the host's layout, tells the
// host's delegate about the page's life as the engine does (view created, modules registered,
// content created, page loaded), and keeps the page's name, data, state and the events sent to it.
package com.tencent.kuikly.core.render.android.expand

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import ik.RenderExport
import tk.RenderViewObserver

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
        state = State.LOADED
        delegate.onPageLoadComplete(true, null, delegate.coreExecuteMode())
    }

    /** Destroys the page. */
    fun b() {
        state = State.DESTROYED
        removeAllViews()
    }

    /** Pauses the page. */
    fun c() {
        if (state != State.DESTROYED) state = State.PAUSED
    }

    /** Resumes the page. */
    fun d() {
        if (state != State.DESTROYED) state = State.RESUMED
    }

    /** Sends [event] with [data] to the page. */
    fun e(event: String, data: Map<String, Any>) {
        if (state != State.DESTROYED) sentEvents.add(event to data)
    }
}
