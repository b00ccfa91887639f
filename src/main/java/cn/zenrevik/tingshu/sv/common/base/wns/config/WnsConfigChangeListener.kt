/*
 * Defines a config-change callback plus a variant that, once added as a lifecycle observer,
 * subscribes itself to WnsConfigService on ON_CREATE and unsubscribes on ON_DESTROY.
 */
package cn.zenrevik.tingshu.sv.common.base.wns.config

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import config.wns.WnsConfigService

interface WnsConfigChangeListener {
    fun onConfigChanged()

    abstract class LifecycleListener : WnsConfigChangeListener, LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Any Exception from subscribing or unsubscribing is swallowed, so a lifecycle event
            // never passes it on to the owner.
            try {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    WnsConfigService.removeListener(this)
                } else if (event == Lifecycle.Event.ON_CREATE) {
                    WnsConfigService.addListener(this)
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
