/*
 * Task that passes its captured list to ConfigManager2.forceUpdatePosConfig when run.
 */
package com.norratra.ad.config2

class PosConfigUpdateTask(val posUpdateList: List<Long>) : () -> Unit {

    override fun invoke() {
        ConfigManager2.forceUpdatePosConfig(posUpdateList)
    }
}
