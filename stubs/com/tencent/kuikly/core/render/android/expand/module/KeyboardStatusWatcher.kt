// Stand-in for the Kuikly render SDK's keyboard watcher (com.tencent.kuikly, not served by any
// registry here), under the member names the project calls (d = add a listener, i = remove one,
// e = stop); written from its caller app.bridge.KeyboardListenerBridge, not the vendor's code.
// It measures the soft keyboard as the part of the activity's window that the visible frame leaves
// out, on each layout of the window, and tells its listeners when that height changes.
package com.tencent.kuikly.core.render.android.expand.module

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import app.bridge.HeightListener

class KeyboardStatusWatcher(activity: Activity) {
    private val root = activity.window.decorView
    private val listeners = mutableListOf<HeightListener>()
    private var height = 0
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { measure() }

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun measure() {
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val keyboard = maxOf(0, root.rootView.height - frame.bottom)
        if (keyboard != height) {
            height = keyboard
            listeners.toList().forEach { it.onHeightChanged(keyboard) }
        }
    }

    /** Adds [listener]. */
    fun d(listener: HeightListener) {
        listeners.add(listener)
    }

    /** Stops watching; the listeners hear nothing more. */
    fun e() {
        listeners.clear()
        root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /** Removes [listener]. */
    fun i(listener: HeightListener) {
        listeners.remove(listener)
    }
}
