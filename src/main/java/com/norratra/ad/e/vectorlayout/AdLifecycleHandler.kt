package com.norratra.ad.e.vectorlayout

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.init.AdEventListener
import org.json.JSONObject

/**
 * A dynamic (VectorLayout) ad renderer as the SDK drives it: prepared with a card and its data,
 * shown in a container, updated, told of scrolls, visibility and jump actions, released.
 */
interface AdLifecycleHandler {
    fun notifyAdJumpAction(params: JSONObject, eventCallback: AdEventListener?)
    fun notifyOnScrollStateChanged(newState: Int)
    fun notifyOnScrolled(dx: Int, dy: Int)
    fun notifyVisibilityChanged(visible: Boolean)
    fun prepareVLView(bundleId: String, cardId: String, context: Context, data: JSONObject): Boolean
    fun release()
    fun showVLView(container: ViewGroup, data: JSONObject?, eventCallback: AdEventListener)
    fun updateMoreData(params: JSONObject, eventCallback: AdEventListener?)
    fun updateVLData(params: JSONObject, eventCallback: AdEventListener?)
    fun vlEventPost(eventId: String, params: Map<String, Any>)
}
