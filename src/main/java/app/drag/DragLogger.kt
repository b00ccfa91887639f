package app.drag

import com.tencent.component.utils.LogUtil

/**
 * The log of the floating and dragged views, under one tag.
 */
class DragLogger private constructor(private val tag: String) {

    fun warn(msg: String) {
        LogUtil.w(tag, msg)
    }

    companion object {
        val logger = DragLogger("DragLogger")
    }
}
