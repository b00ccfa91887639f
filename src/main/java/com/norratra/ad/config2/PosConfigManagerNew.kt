package com.norratra.ad.config2

import android.webkit.ValueCallback
import com.google.gson.JsonObject
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.feature.medium.MediumConfig
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.GsonUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad positions' configs: the config server's answer ("config": a list of positions keyed by
 * "pid", and "mediumConfig", read by parsePosConfig), kept in PosConfigNewStore, and read per
 * position. The bundled default (DefaultPosConfigHolder) serves until an answer is stored.
 */
class PosConfigManagerNew {

    val store = PosConfigNewStore.INSTANCE

    @Volatile
    var mediumConfig: MediumConfig? = null

    @Volatile
    var userId: String = ""

    @Volatile
    var sourceType: Int = 0

    val posConfigMap = ConcurrentHashMap<String, PosConfigBean>()

    private val rawConfigMap = ConcurrentHashMap<String, JsonObject>()

    private val defaultConfigMap = ConcurrentHashMap<String, PosConfigBean>()

    val updateCallbacks = CopyOnWriteArrayList<ValueCallback<Boolean>>()

    @Volatile
    private var loaded = false

    /**
     * Reads the stored configs. The tree names no address for the position configs, so nothing is
     * fetched here: the bundled default serves until parsePosConfig stores an answer.
     */
    fun updatePosConfig(appId: String, forceUpdate: Boolean, waitResult: Boolean, startTime: Long?) {
        loadStored()
    }

    /**
     * Reads the answer: each position of "config" by its "pid", and "mediumConfig"; both are
     * stored for the next start.
     */
    fun parsePosConfig(configJson: String) {
        val root = GsonUtils.fromJson(configJson, JsonObject::class.java) ?: return
        val positions = parsePositions(root)
        if (positions.isEmpty() && !root.has("mediumConfig")) {
            return
        }
        store.putString("posConfig", configJson)
        root.get("mediumConfig")?.takeIf { it.isJsonObject }?.let {
            store.putString("mediumConfig", it.toString())
            mediumConfig = GsonUtils.fromJson(it.toString(), MediumConfig::class.java)
        }
        positions.forEach { (posId, obj) ->
            rawConfigMap[posId] = obj
            GsonUtils.fromJson(obj.toString(), PosConfigBean::class.java)?.let { posConfigMap[posId] = it }
                ?: posConfigMap.remove(posId)
        }
        rawConfigMap.keys.retainAll(positions.keys)
        posConfigMap.keys.retainAll(positions.keys)
        loaded = true
        Logger2.info(TAG, "parsePosConfig, positions:${posConfigMap.keys}")
    }

    fun checkPosIdOpen(posId: String): Boolean {
        loadStored()
        return posConfigMap.containsKey(posId)
    }

    fun getPosConfig(posId: String, includeDefault: Boolean): PosConfigBean? {
        loadStored()
        return posConfigMap[posId] ?: if (includeDefault) defaultConfigs()[posId] else null
    }

    fun <T> getPosConfig(posId: String, type: Class<T>): T? {
        val obj = getConfigMap(posId) ?: return null
        return GsonUtils.fromJson(obj.toString(), type)
    }

    fun getConfigMap(posId: String): JsonObject? {
        loadStored()
        return rawConfigMap[posId]
    }

    private fun loadStored() {
        if (loaded) {
            return
        }
        val stored = store.getString("posConfig", "")
        if (stored.isNotEmpty()) {
            parsePosConfig(stored)
        }
        loaded = true
    }

    private fun defaultConfigs(): Map<String, PosConfigBean> {
        if (defaultConfigMap.isEmpty()) {
            val root = GsonUtils.fromJson(DefaultPosConfigHolder.defaultPosConfig, JsonObject::class.java)
            root?.let { parsePositions(it) }?.forEach { (posId, obj) ->
                GsonUtils.fromJson(obj.toString(), PosConfigBean::class.java)?.let { defaultConfigMap[posId] = it }
            }
        }
        return defaultConfigMap
    }

    private fun parsePositions(root: JsonObject): Map<String, JsonObject> {
        val result = LinkedHashMap<String, JsonObject>()
        val list = root.get("config")?.takeIf { it.isJsonArray }?.asJsonArray ?: return result
        for (item in list) {
            if (!item.isJsonObject) continue
            val obj = item.asJsonObject
            val posId = obj.get("pid")?.takeIf { it.isJsonPrimitive }?.asString ?: continue
            result[posId] = obj
        }
        return result
    }

    companion object {
        private const val TAG = "PosConfigManagerNew"
    }
}
