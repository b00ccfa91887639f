/*
 * Module that builds one keyboard status watcher from the host activity on first use, passes it
 * height listeners to add or remove, and calls e on it when destroyed.
 */
package app.bridge

import bridge.BaseModule
import com.tencent.kuikly.core.render.android.expand.module.KeyboardStatusWatcher

class KeyboardListenerBridge : BaseModule() {
    private var watcher: KeyboardStatusWatcher? = null

    fun addListener(listener: HeightListener) {
        // With no host activity the watcher stays null, so the listener is dropped and the next
        // addListener tries again.
        if (watcher == null) {
            watcher = hostActivity()?.let { KeyboardStatusWatcher(it) }
        }
        watcher?.d(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        watcher?.e()
    }

    fun removeListener(listener: HeightListener) {
        // Before any watcher exists this does nothing.
        watcher?.i(listener)
    }

    companion object
}
