package app.webbridge2

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A module's proxy slots added to the bridge's ProxyManager under a name (addExtendModel): the
 * manager lists its proxies after the built-in modules' and offers each proxy to it in turn.
 */
abstract class ExtendProxyManager {
    val proxyList = CopyOnWriteArrayList<ActivityLifecycleListener>()

    /** Puts every slot back to its default proxy and rebuilds proxyList. */
    abstract fun reset()

    /** Replaces the slot the proxy's type fits; false when no slot fits. */
    abstract fun resetProxy(bridgeProxy: ActivityLifecycleListener): Boolean

    /** Sets the proxy into the slot its type fits; false when no slot fits. */
    abstract fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean
}
