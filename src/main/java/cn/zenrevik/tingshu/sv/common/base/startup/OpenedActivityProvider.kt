package cn.zenrevik.tingshu.sv.common.base.startup

import android.app.Activity
import androidx.lifecycle.Observer
import app.runtime.LifecycleDispatcher

/**
 * The activities the app has open; observers hear which one is on top whenever that changes.
 * The process's provider is fed by the activity lifecycle dispatcher given to [setDispatcher].
 */
interface OpenedActivityProvider {

    /** ONCE: the observer hears the first live top activity, then is removed; ALWAYS: every change. */
    enum class ListenMode { ONCE, ALWAYS }

    fun observeTopActivity(mode: ListenMode, observer: Observer<Activity>): CancelHandle

    companion object {
        private val impl = OpenedActivityProviderImpl()

        @JvmStatic
        fun get(): OpenedActivityProvider = impl

        /** Registers the provider with the dispatcher that forwards the activities' lifecycle. */
        @JvmStatic
        fun setDispatcher(dispatcher: LifecycleDispatcher) {
            dispatcher.removeActivityCallback(impl)
            dispatcher.addActivityCallback(impl)
        }
    }
}
