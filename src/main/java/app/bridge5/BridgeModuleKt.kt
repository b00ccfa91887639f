/*
 * Exposes a Pager's HrBridgeModule, looked up by PagerBridgeRegistry from the value the delegate
 * supplies.
 */
package app.bridge5

import com.tencent.kuikly.core.pager.Pager
import jalderel.view.PagerPropertyDelegate

internal val Pager.bridgeModule: HrBridgeModule by PagerPropertyDelegate {
    PagerBridgeRegistry.bridgeModuleFor(it)
}
