package com.lordaren.shkuikly.shared.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.pager.Pager

/** The shared Jalderel pages' base: each page has the host's bridge module. */
abstract class BasePage : Pager() {
    override fun createExternalModules(): Map<String, Module>? =
        hashMapOf(BridgeModule.MODULE_NAME to BridgeModule())
}
