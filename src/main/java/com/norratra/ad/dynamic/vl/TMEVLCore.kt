/*
 * Keeps at most one prepared card view and forwards the host's lifecycle, scroll, visibility, data
 * and event calls to it. Building the object triggers VectorLayout setup through TMEVLInit, and
 * most forwards do nothing unless that setup succeeded. The expected order is prepareVLView first,
 * which builds the card invisibly and starts rendering, then showVLView, which moves it into the
 * host container once its script has run. showVLView reports success or the failure reason through
 * onDowngrade.
 */
package com.norratra.ad.dynamic.vl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.dynamic.vl.widget.TMEVLCardView
import com.norratra.ad.init.AdEventListener
import com.norratra.ad.e.vectorlayout.AdLifecycleHandler
import com.norratra.ad.log.Logger2
import org.json.JSONObject

class TMEVLCore : AdLifecycleHandler {

    /**
     * Guards replacing cardView in prepareVLView and the detach/attach sequence in showVLView.
     */
    private val lock: Any = Object()
    /**
     * Null until the first preparation; each prepareVLView call replaces it with a fresh card.
     */
    private var cardView: TMEVLCardView? = null

    companion object {
        private const val TAG = "TMEVLCore"
    }

    /**
     * TMEVLInit returns early once set up, so later instances do not repeat the setup; if setup
     * fails, the gated calls below become no-ops.
     */
    init {
        TMEVLInit.initVectorLayout()
    }

    /**
     * Unlike the scroll and visibility calls, this is not gated on the init flag; the callback is
     * added before the params are forwarded.
     */
    override fun notifyAdJumpAction(params: JSONObject, eventCallback: AdEventListener?) {
        eventCallback?.let {
            cardView?.addEventCallback(it)
        }
        cardView?.notifyAdJumpAction(params)
    }

    override fun notifyOnScrollStateChanged(newState: Int) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.notifyOnScrollStateChanged(newState)
        }

    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.notifyOnScrolled(dx, dy)
        }
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.notifyVisibilityChanged(visible)
        }
    }

    /**
     * Returns true only when init succeeded and performRenderAsync returned true; any exception
     * becomes false, and the result is logged either way.
     */
    override fun prepareVLView(bundleId: String, cardId: String, context: Context, data: JSONObject): Boolean {
        val flag = TMEVLInit.isVLInit.get()
        return runCatching {
            if (flag) {
                synchronized(lock) {
                    // The previous card's VL environment is destroyed before its reference is
                    // dropped.
                    if (cardView != null) {
                        cardView?.destroyVLEnv()
                        cardView = null
                    }
                    cardView = TMEVLCardView(context, data)
                }
                // Stays hidden until showVLView makes it visible inside the host container.
                cardView!!.visibility = View.INVISIBLE
                cardView!!.performRenderAsync(bundleId, cardId)
            } else {
                false
            }
        }.getOrElse {
            false
        }.apply {
            Logger2.info(TAG, "prepareVLView bundleId:$bundleId cardId:$cardId ret:$this")
        }
    }

    override fun release() {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.release()
        }
    }

    override fun showVLView(container: ViewGroup, data: JSONObject?, eventCallback: AdEventListener) {
        synchronized(lock) {
            // Example: init done and card prepared but its script not run successfully gives code
            // 5000003 in the else branch.
            if (TMEVLInit.isVLInit.get() && cardView?.isJsRunSuccess == true) {
                runCatching {
                    (cardView?.parent as? ViewGroup)?.apply {
                        removeView(cardView)
                    }
                    // -1 is MATCH_PARENT, so the card fills the container in both directions.
                    cardView?.layoutParams = ViewGroup.LayoutParams(-1, -1)
                    cardView?.addEventCallback(eventCallback)
                    cardView?.visibility = View.VISIBLE
                    container.addView(cardView)
                    // false with code 0 tells the caller the dynamic view is shown and no fallback
                    // is needed.
                    eventCallback.onDowngrade(false, 0)
                    Logger2.debug("TMEVLCore", "VL View showed ...")
                }.getOrElse {
                    // attaching the prepared card view failed
                    eventCallback.onDowngrade(true, 5000004)
                    Logger2.error("TMEVLCore", "showVLView Exception: $it")
                }
            } else {
                // 5000001: not initialized, 5000002: no prepared card view, 5000003: card script not run
                eventCallback.onDowngrade(true, if (!TMEVLInit.isVLInit.get()) 5000001 else if (cardView == null) 5000002 else 5000003)
                Logger2.error(
                    TAG, "prepareVLView must execute first !!!" +
                        " isVLInit:${TMEVLInit.isVLInit}" +
                        " cardView :${cardView != null}" +
                        " isJsRunSuccess : ${cardView?.isJsRunSuccess}"
                )
            }
        }
    }

    /**
     * Not gated on the init flag; passes params to updateMoreData, while updateVLData uses
     * updateCardData.
     */
    override fun updateMoreData(params: JSONObject, eventCallback: AdEventListener?) {
        eventCallback?.let {
            cardView?.addEventCallback(it)
        }
        cardView?.updateMoreData(params)
    }

    override fun updateVLData(params: JSONObject, eventCallback: AdEventListener?) {
        eventCallback?.let {
            cardView?.addEventCallback(it)
        }
        cardView?.updateCardData(params)
    }

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        if (TMEVLInit.isVLInit.get()) {
            cardView?.vlEventPost(eventId, params)
        }
    }
}
