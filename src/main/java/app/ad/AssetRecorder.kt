/*
 * Buffers items in a thread-safe list that callers add to, remove matches from, and drain as one
 * batch.
 */
package app.ad

import com.tencent.component.utils.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

class AssetRecorder<T> {

    private val tag = "AssetRecorder_${System.identityHashCode(this)}"

    private val assets = CopyOnWriteArrayList<T>()

    fun addAsset(asset: T) {
        synchronized(assets) {
            assets.add(asset)
        }
    }

    fun removeAsset(asset: T) {
        if (assets.isEmpty()) {
            return
        }
        // Every equal element is collected, so all duplicates are removed.
        val removeList = assets.filter { inList ->
            inList == asset
        }
        if (removeList.isEmpty()) {
            return
        }
        assets.removeAll(removeList.toSet())
        LogUtil.i(tag, "广告曝光标记，当前未曝光广告数量:${assets.size}")
    }

    fun takeAssets(): List<T> {
        val takeAssets = CopyOnWriteArrayList<T>()
        // Copy and clear share addAsset's lock, so no add lands between them and is lost.
        synchronized(assets) {
            takeAssets.addAll(assets)
            assets.clear()
        }
        return takeAssets
    }
}
