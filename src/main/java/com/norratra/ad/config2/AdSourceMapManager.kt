/*
 * Resolves a position id and a source id to a mapped position id through a two-level concurrent
 * cache. getPosId checks the cache first. If this position has no entries, it walks the local pos
 * configs and merges each non-empty adSourceCacheMap through updateSourceMap, then looks again. It
 * returns null when the source id is null or empty, or when no mapping turns up.
 */
package com.norratra.ad.config2

import com.norratra.ad.log.Logger2
import java.util.concurrent.ConcurrentHashMap

object AdSourceMapManager {

    // posId -> (sourceId -> mapped posId)
    val allPosSourceMap = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

    fun getPosId(posId: String, sourceId: String?): String? {
        if (sourceId == null || sourceId.length == 0) {
            Logger2.warn("AdSourceMapManager", "getPosId(" + posId + ")，映射失败, sourceId为空")
            return null
        }
        val sourceMap = allPosSourceMap[posId]
        // A non-empty cached map is used as it is: if it lacks sourceId, the result is null and
        // the configs are not read again.
        if (sourceMap != null && !sourceMap.isEmpty()) {
            val mappedPosId = sourceMap[sourceId]
            val sb = StringBuilder()
            sb.append("getPosId(")
            sb.append(posId)
            sb.append(")，映射成功, sourceId:")
            sb.append(sourceId)
            sb.append(", 映射后posId:")
            sb.append(mappedPosId)
            Logger2.info("AdSourceMapManager", sb.toString())
            return mappedPosId
        }
        // No mapping cached yet: fill it from the local pos configs and try again
        val posConfigMap = PosConfigManager.posConfigManagerNew.posConfigMap
        if (posConfigMap.isEmpty()) {
            Logger2.info("AdSourceMapManager", "updateSourceMapByPosConfig失败，本地无广告位配置")
        } else {
            // Refills the cache for every position that has a non-empty adSourceCacheMap, not only
            // the one requested.
            val it = posConfigMap.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val adSourceCacheMap = entry.value.adSourceCacheMap
                if (adSourceCacheMap != null && !adSourceCacheMap.isEmpty()) {
                    Logger2.info("AdSourceMapManager", "updateSourceMapByPosConfig, 遍历广告位配置，当前" + entry.key + "有map数据，尝试更新")
                    updateSourceMap(entry.key, adSourceCacheMap)
                }
            }
        }
        // This second lookup succeeds only if the refill created entries for this posId.
        val updatedSourceMap = allPosSourceMap[posId]
        if (updatedSourceMap != null && !updatedSourceMap.isEmpty()) {
            val mappedPosId = updatedSourceMap[sourceId]
            val sb = StringBuilder()
            sb.append("getPosId(")
            sb.append(posId)
            sb.append(")，遍历广告位配置后映射成功, sourceId:")
            sb.append(sourceId)
            sb.append(", 映射后posId:")
            sb.append(mappedPosId)
            Logger2.info("AdSourceMapManager", sb.toString())
            return mappedPosId
        }
        Logger2.warn("AdSourceMapManager", "getPosId(" + posId + ")，映射失败, sourceId:" + sourceId)
        return null
    }

    fun updateSourceMap(posId: String, sourceMap: Map<String, String>) {
        // Reuses the existing inner map so earlier entries survive. For example, cached {a:1} plus
        // incoming {a:2, b:3} becomes {a:2, b:3}, logged as 1 before and 2 after.
        val posSourceMap = allPosSourceMap[posId] ?: ConcurrentHashMap<String, String>()
        val size = posSourceMap.size
        posSourceMap.putAll(sourceMap)
        allPosSourceMap.put(posId, posSourceMap)
        Logger2.info("AdSourceMapManager", "updateSourceMap, 广告位:" + posId + ", 数据量:" + sourceMap.size + ", 更新前数量:" + size + ", 更新后数量:" + posSourceMap.size)
    }
}
