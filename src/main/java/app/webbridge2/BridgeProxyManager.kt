/*
 * Holds one replaceable proxy for each capability interface of the web bridge and tracks
 * registered event names through ProxyState. Each of the eleven slots starts with a default
 * implementation. setProxy swaps in a replacement by testing the interfaces in a fixed order and
 * appends it to proxyList. getCurrentProxyList merges the superclass list with proxyList into a
 * fresh copy. reset rebuilds the state, recreates every default and refills proxyList with them.
 * Until reset first runs, proxyList holds only proxies added through setProxy, not the initial
 * defaults.
 */
package app.webbridge2

import bridge.CommonBridgeProxy
import bridge.DefaultFlagBridgeProxy
import bridge.InputKeyboardBridgeProxy
import bridge.MediaBridgeProxy
import bridge.NoopBridgeProxy
import bridge.SendGiftBridgeProxy
import bridge.ShareProxyImpl
import bridge.UgcDetailBridgeProxy
import bridge.UiBridgeProxy
import bridge.UserBridgeProxy
import bridge.WebOldBridgeProxy
import fragment.FragmentLauncher
import fragment.KeyboardAttachment
import fragment.KeyboardController
import fragment.KeyboardInterceptor
import fragment.KeyboardMetrics
import fragment.KeyboardMode
import fragment.KeyboardModule
import fragment.KeyboardProvider
import fragment.KeyboardSession
import fragment.KeyboardStatus
import fragment.UserInfoProvider
import bridgelog.BridgeLogger
import com.lordaren.lib_webbridge.api.ProxyManager
import java.util.concurrent.CopyOnWriteArrayList
import webbridge.WebBridgeApi

class BridgeProxyManager constructor(private val libWebBridge: WebBridgeApi) : ProxyManager(),
    BridgeEventHandler {
    private val tag = "BridgeProxyManager"
    /**
     * A copy-on-write list, so a reader iterates a snapshot while setProxy or reset changes it.
     */
    private val proxyList: CopyOnWriteArrayList<ActivityLifecycleListener> =
        CopyOnWriteArrayList<ActivityLifecycleListener>()

    /**
     * reset reinitialises this object in place instead of replacing it.
     */
    private var proxyState = ProxyState(libWebBridge)

    private var actionProxy: UserInfoProvider = UserBridgeProxy()

    private var fileProxy: KeyboardSession = UiBridgeProxy()

    private var deviceProxy: KeyboardController = InputKeyboardBridgeProxy()

    private var networkProxy: KeyboardProvider = UgcDetailBridgeProxy()

    private var locationProxy: KeyboardAttachment = SendGiftBridgeProxy()

    private var cameraProxy: KeyboardMode = MediaBridgeProxy()

    private var storageProxy: KeyboardModule = NoopBridgeProxy()

    private var accountProxy: KeyboardMetrics = CommonBridgeProxy()

    private var contactProxy: KeyboardStatus = DefaultFlagBridgeProxy()

    private var shareProxy: FragmentLauncher = ShareProxyImpl()

    private var uiProxy: KeyboardInterceptor = WebOldBridgeProxy()
    override fun getCurrentProxyList(): List<ActivityLifecycleListener> {
        // Builds a new list on each call, with superclass entries first and then local ones.
        // Changing the returned list does not affect the manager.
        val newList = CopyOnWriteArrayList<ActivityLifecycleListener>()
        newList.addAll(super.getCurrentProxyList())
        newList.addAll(this.proxyList)
        return newList
    }

    override fun reset() {
        // The superclass is reset first, then the local state, so local defaults are not
        // overwritten by the superclass reset.
        super.reset()
        proxyState.reset(libWebBridge)
        // Clearing first keeps defaults from being duplicated and drops every proxy added through
        // setProxy.
        proxyList.clear()
        actionProxy = UserBridgeProxy()
        fileProxy = UiBridgeProxy()
        deviceProxy = InputKeyboardBridgeProxy()
        networkProxy = UgcDetailBridgeProxy()
        locationProxy = SendGiftBridgeProxy()
        cameraProxy = MediaBridgeProxy()
        storageProxy = NoopBridgeProxy()
        accountProxy = CommonBridgeProxy()
        contactProxy = DefaultFlagBridgeProxy()
        shareProxy = ShareProxyImpl()
        uiProxy = WebOldBridgeProxy()
        // The defaults are listed in field order, which differs from the order setProxy tests the
        // interfaces.
        proxyList.add(actionProxy)
        proxyList.add(fileProxy)
        proxyList.add(deviceProxy)
        proxyList.add(networkProxy)
        proxyList.add(locationProxy)
        proxyList.add(cameraProxy)
        proxyList.add(storageProxy)
        proxyList.add(accountProxy)
        proxyList.add(contactProxy)
        proxyList.add(shareProxy)
        proxyList.add(uiProxy)
    }



    /**
     * The first match wins. A proxy that implements both KeyboardController and KeyboardSession
     * fills only deviceProxy and is added once. A replaced proxy is not removed from proxyList, so
     * after two setProxy calls for one slot, both instances appear in getCurrentProxyList.
     */
    override fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        if (bridgeProxy is KeyboardController) {
            this.deviceProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardProvider) {
            this.networkProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardSession) {
            this.fileProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is UserInfoProvider) {
            this.actionProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardMode) {
            this.cameraProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardAttachment) {
            this.locationProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is FragmentLauncher) {
            this.shareProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardModule) {
            this.storageProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardMetrics) {
            this.accountProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardStatus) {
            this.contactProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        if (bridgeProxy is KeyboardInterceptor) {
            this.uiProxy = bridgeProxy
            this.proxyList.add(bridgeProxy)
            return true
        }
        // Only types unknown here reach the superclass. If it also refuses, the class name is
        // logged and reported, and the call returns false.
        if (super.setProxy(bridgeProxy)) {
            return true
        } else {
            val unknownType: String = bridgeProxy.javaClass.getName()
            BridgeLogger.error(tag, "unknown type: $unknownType")
            BridgeReporter.reportProxy(unknownType, "set_unknown_type")
            return false
        }
    }

    /**
     * Always returns true, whatever the event value. A null event is passed unchanged to
     * ProxyState, as in unregisterEvent and getEventState.
     */
    override fun registerEvent(event: String?): Boolean {
        proxyState.register(event)
        return true
    }

    override fun unregisterEvent(event: String?): Boolean {
        proxyState.unregister(event)
        return true
    }

    override fun getRegisteredEvents(): List<String> {
        return proxyState.unregisterAll()
    }

    override fun getEventState(event: String?): Boolean {
        return proxyState.isRegistered(event)
    }

    
    /**
     * Each getter returns the slot's current occupant, which changes after setProxy or reset. A
     * reference obtained earlier keeps pointing at the old proxy.
     */
    fun getAccountProxy(): KeyboardMetrics {
        return this.accountProxy
    }

    
    fun getDeviceProxy(): KeyboardController {
        return this.deviceProxy
    }

    
    fun getContactProxy(): KeyboardStatus {
        return this.contactProxy
    }

    
    fun getCameraProxy(): KeyboardMode {
        return this.cameraProxy
    }

    
    fun getLocationProxy(): KeyboardAttachment {
        return this.locationProxy
    }

    
    fun getShareProxy(): FragmentLauncher {
        return this.shareProxy
    }

    
    fun getFileProxy(): KeyboardSession {
        return this.fileProxy
    }

    
    fun getNetworkProxy(): KeyboardProvider {
        return this.networkProxy
    }

    
    fun getActionProxy(): UserInfoProvider {
        return this.actionProxy
    }

    
    fun getUiProxy(): KeyboardInterceptor {
        return this.uiProxy
    }
}
