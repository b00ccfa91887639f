/*
 * Static front for one shared PosConfigManagerNew that passes updates and per-position lookups to
 * it and adds empty-id guards and defaults. The medium config comes from the manager's memory, or
 * else is parsed from the JSON saved in its store and kept for later calls.
 */
package com.norratra.ad.config2

import com.norratra.ad.log.Logger2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.feature.medium.MediumConfig

object PosConfigManager {

    val posConfigManagerNew = PosConfigManagerNew()

    fun updatePosConfig(appId: String, initParams: InitParams?, forceUpdate: Boolean = false, waitResult: Boolean = false, startTime: Long? = null) {
        posConfigManagerNew.updatePosConfig(appId, forceUpdate, waitResult, startTime)
    }

    fun getMediumConfig(): MediumConfig? {
        val manager = posConfigManagerNew
        var mediumConfig = manager.mediumConfig
        if (mediumConfig == null) {
            mediumConfig = GsonUtils.fromJson(manager.store.getString("mediumConfig", ""), MediumConfig::class.java)
        }
        // Written back even when unchanged, so a config parsed from the store once is reused; a
        // null result stays null, and the store is read again on the next call.
        manager.mediumConfig = mediumConfig
        return mediumConfig
    }

    fun checkPosIdOpen(posId: String): Boolean {
        if (posId.length == 0) {
            Logger2.info("PosConfigManager", "checkPosIdOpen, posId is Empty")
            return false
        }
        val result = posConfigManagerNew.checkPosIdOpen(posId)
        Logger2.info("PosConfigManager", "checkPosIdOpen, posId:" + posId + ", result:" + result)
        return result
    }

    fun shouldPreloadCover(posId: String?): Boolean {
        if (posId == null || posId.length == 0) {
            Logger2.info("PosConfigManager", "广告位为空，默认走原逻辑")
            // With no position id, preloading stays on. With a position but no config,
            // withoutPreloadCover defaults to false, so preloading is on as well.
            return true
        }
        val posConfigBean = getPosConfig(posId)
        val withoutPreloadCover = posConfigBean?.withoutPreloadCover ?: false
        Logger2.info("PosConfigManager", "withoutPreloadCover: " + withoutPreloadCover)
        return !withoutPreloadCover
    }

    fun needMaRequestReport(posId: String?): Boolean {
        if (posId == null || posId.length == 0) {
            return false
        }
        // Passes includeDefault as true, unlike shouldPreloadCover; a missing config or a null
        // flag gives false.
        val posConfigBean = getPosConfig(posId, true)
        return posConfigBean?.maRequestReport == true
    }

    fun getPosConfig(posId: String, includeDefault: Boolean = false): PosConfigBean? {
        return posConfigManagerNew.getPosConfig(posId, includeDefault)
    }
}
