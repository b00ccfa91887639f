package com.norratra.ad.e.vectorlayout

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.dynamic.vl.TMEVLCore
import org.json.JSONObject

class VLRenderManager {

    /** The VL render view once made (read by the styles that draw with it). */
    var renderView: AdLifecycleHandler? = null
        private set

    /** The card prepareVLView last prepared, so that prepare can prepare it again. */
    private var lastBundleId: String? = null
    private var lastCardId: String? = null
    private var lastContext: Context? = null

    /**
     * Returns the render view, creating it through reflection on first use.
     */
    private fun obtainRenderView(): AdLifecycleHandler? {
        try {
            if (renderView == null) {
                // If construction fails, renderView stays null and the next call tries again.
                renderView = TMEVLCore::class.java.newInstance() as AdLifecycleHandler
            }
        } catch (throwable: Throwable) {
            Logger2.error("TMEVLRenderMgr", throwable.message.toString())
        }
        return renderView
    }

    @Volatile
    var prepared = false

    fun showVLView(container: ViewGroup, mResData: JSONObject?, eventCallback: AdEventListener) {
        val renderView = obtainRenderView()
        if (renderView != null) {
            renderView.showVLView(container, mResData, eventCallback)
        } else {
            Logger2.info("TMEVLRenderMgr", "cache view is null")
            // With no renderer, the caller is told to downgrade rather than left with an empty
            // container.
            eventCallback.onDowngrade(true, 5000002)
        }
    }

    fun prepareVLView(bundleId: String, cardId: String, context: Context, data: JSONObject): Boolean {
        lastBundleId = bundleId
        lastCardId = cardId
        lastContext = context.applicationContext ?: context
        // A missing renderer counts as not prepared.
        prepared = obtainRenderView()?.prepareVLView(bundleId, cardId, context, data) == true
        return prepared
    }

    /**
     * Prepares the card last prepared (prepareVLView) again with new data; false when none was
     * prepared yet.
     */
    fun prepare(data: JSONObject): Boolean {
        val bundleId = lastBundleId
        val cardId = lastCardId
        val context = lastContext
        if (bundleId == null || cardId == null || context == null) {
            Logger2.warn("TMEVLRenderMgr", "prepare, no card prepared yet")
            return false
        }
        return prepareVLView(bundleId, cardId, context, data)
    }

    fun updateVLData(params: JSONObject, adEventListener: AdEventListener? = null) {
        obtainRenderView()?.updateVLData(params, adEventListener)
    }

    /** Puts render params (such as the splash's topRightSafeTop) into the shown card's data. */
    fun updateRenderParams(params: JSONObject) {
        obtainRenderView()?.updateMoreData(params, null)
    }

    fun release() {
        // Clearing the flag and dropping renderView lets the next call build a fresh instance.
        prepared = false
        renderView?.release()
        renderView = null
    }
}
