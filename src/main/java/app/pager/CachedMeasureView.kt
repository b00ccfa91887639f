/*
 * Skips re-measuring when measure is called again with the same width and height and no property
 * has been set since. setProperty marks the cache dirty. measure returns the stored Size2D only
 * when the cache is clean, both constraints match and a result exists; otherwise it measures
 * through the parent and stores the result and constraints.
 */
package app.pager

import jalderel.view.MeasureView
import jalderel.view.Size2D

/**
 * 可缓存测量结果的 MeasureView（宽高不变且无属性变更时复用上次结果）
 */
open class CachedMeasureView(
    pagerId: String,
    instanceId: Int,
    viewName: String
) : MeasureView(
    pagerId, instanceId, viewName
) {

    @JvmField
    var lastWidth: Float? = null
    @JvmField
    var lastHeight: Float? = null
    @JvmField
    var cachedResult: Size2D? = null
    @JvmField
    var dirty = true
    @JvmField
    var fromCache = false

    fun isFromCache(): Boolean = fromCache

    fun markCacheValid() {
        dirty = false
    }

    fun invalidateCache() {
        // When the cache is already dirty the stored result is not reused anyway, so a repeat call
        // does nothing.
        if (dirty) {
            return
        }
        dirty = true
        cachedResult = null
    }

    override fun setProperty(key: String, value: Any) {
        super.setProperty(key, value)
        invalidateCache()
    }

    override fun measure(constrainedWidth: Float, constrainedHeight: Float): Size2D {
        val widthChanged = lastWidth != constrainedWidth
        val heightChanged = lastHeight != constrainedHeight
        val cached = cachedResult

        // For example, two calls to measure(100, 50) in a row return the first result on the
        // second call. A setProperty call or a measure(120, 50) call between them forces a real
        // measure.
        if (!dirty && !widthChanged && !heightChanged && cached != null) {
            fromCache = true
            return cached
        }

        fromCache = false
        val result = super.measure(constrainedWidth, constrainedHeight)
        markCacheValid()
        lastWidth = constrainedWidth
        lastHeight = constrainedHeight
        cachedResult = result
        return result
    }
}
