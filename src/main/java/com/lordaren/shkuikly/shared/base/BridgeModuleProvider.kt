package com.lordaren.shkuikly.shared.base

import zj.ObserverStack

/** The bridge module of the page whose id is given. */
object BridgeModuleProvider {
    fun get(pagerId: String): BridgeModule =
        ObserverStack.page(pagerId)!!.acquireModule(BridgeModule.MODULE_NAME)
}
