/*
 * Gives each IPagerId a bridgeModule extension property whose getter reads its value through a
 * PagerIdProperty delegate backed by BridgeModuleProvider.
 */
package com.lordaren.shkuikly.shared.base

import com.tencent.kuikly.core.base.IPagerId
import kotlin.properties.ReadOnlyProperty
import vi.PagerIdProperty

/**
 * Supplies the property reference that the getter passes to the delegate's getValue.
 */
internal val bridgeModuleProperties = arrayOf(
    IPagerId::bridgeModule,
)

// Looks up the bridge module by the pager id
private val bridgeModuleDelegate: ReadOnlyProperty<IPagerId, BridgeModule> =
    PagerIdProperty {
        BridgeModuleProvider.get(it)
    }

val IPagerId.bridgeModule: BridgeModule
    get() = bridgeModuleDelegate.getValue(this, bridgeModuleProperties[0])
