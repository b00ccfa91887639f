/*
 * Finds a page's HrBridgeModule by the page's string key; throws if the page is absent or the
 * module has another type.
 */
package app.bridge5

import zj.ObserverStack as PagerManager
import jalderel.view.ObserverRegistry

object PagerBridgeRegistry : ObserverRegistry() {
    internal fun bridgeModuleFor(pager: String): HrBridgeModule {
        return PagerManager.page(pager)!!.getModule("HRBridgeModule") as HrBridgeModule
    }
}
