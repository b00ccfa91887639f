/*
 * Sets a RecyclerView's touch slop by writing its mTouchSlop field through reflection, silently
 * ignoring any failure.
 */
package androidx.recyclerview.widget

import reflect.ReflectHelper

/**
 * 设置RecyclerView的滚动Slop
 */
fun RecyclerView.setScrollingTouchSlopPx(touchSlopPx: Int) {
    try {
        // 通过反射修改mTouchSlop
        ReflectHelper.of(this)
            .setField("mTouchSlop", touchSlopPx)
    } catch (e: Exception) {
        // No op
    }
}
