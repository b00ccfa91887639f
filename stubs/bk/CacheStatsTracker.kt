// Stand-in for the Kuikly core SDK (com.tencent.kuikly; reached here as bk.CacheStatsTracker): the
// native bridge of one page instance: the page side's calls to the render side go through the
// callback that the core entry sets.
package bk

class CacheStatsTracker {
    private var callback: ClearedItem? = null

    fun setCallback(callback: ClearedItem) {
        this.callback = callback
    }

    fun callNative(type: Int, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? =
        callback?.callNative(type, p1, p2, p3, p4, p5, p6)

    interface ClearedItem {
        fun callNative(type: Int, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any?
    }
}
