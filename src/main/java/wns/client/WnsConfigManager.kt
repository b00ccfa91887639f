/*
 * Keeps WNS app configuration as maps of string keys grouped by section. updateConfig parses each
 * byte blob with ConfigParser into a fresh map, swaps it in whole and then notifies listeners.
 * getString and getInt read whichever map is current.
 */
package wns.client

import codec.ConfigParser
import app.environment.DelegatingWnsEnv
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.wns.network.util.ConfigManager
import java.util.concurrent.ConcurrentHashMap

/**
 * 读取 WNS 下发的 appconfig，使用方法：
 * WnsConfigManager.getString
 * WnsConfigManager.getInt
 */
internal object WnsConfigManager {
    private val configManager = ConfigManager()

    interface ConfigChangeListener {
        fun onConfigChanged()
    }

    /**
     * The volatile reference is replaced in one write after the new map is fully built, so readers
     * see either the old map or the new one, never a half-built one.
     */
    @Volatile
    private var configs: ConcurrentHashMap<String, ConcurrentHashMap<String, String>> = ConcurrentHashMap()

    private val listeners = ArrayList<ConfigChangeListener>()

    private fun performUpdate(map: Map<String, ByteArray>) {
        try {
            val newConfigs = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

            for ((key, value) in map) {
                val parser: ConfigParser = ConfigParser().apply {
                    setEncodeName("UTF-8")
                    decode(value)
                }

                // A blob whose parser yields no keys leaves its section out, so that section
                // disappears after the swap.
                parser.keys?.let { keys ->
                    val configMap = ConcurrentHashMap<String, String>()
                    for (k in keys) {
                        val v = parser.get(k) as String?
                        if (k != null && v != null) {
                            configMap[k] = v
                        }
                    }
                    newConfigs[key] = configMap
                }
            }

            // This replaces the whole map, so a section missing from the incoming map is gone. If
            // any blob throws, this line is skipped and the old map stays.
            configs = newConfigs
        } catch (e: Exception) {
            LogUtil.c("WnsConfigManager", "performUpdate", e)
        }
    }

    private fun snapshotListeners(): Array<ConfigChangeListener>? {
        return synchronized(listeners) {
            if (listeners.isNotEmpty()) listeners.toTypedArray() else null
        }
    }

    fun getString(
        key: String?,
        key2: String?
    ): String? = if (key == null || key2 == null) {
        null
    } else {
        configs[key]?.get(key2)
    }

    /**
     * A missing or non-numeric value gives defaultValue: "12" gives 12, while "abc" or an absent
     * key gives defaultValue.
     */
    fun getInt(key: String, secondaryKey: String, defaultValue: Int): Int {
        val s = getString(key, secondaryKey)
        return try {
            s?.toInt() ?: defaultValue
        } catch (ignore: Exception) {
            defaultValue
        }
    }

    private fun notifyListeners() {
        val snapshot = snapshotListeners()
        snapshot?.forEach { it.onConfigChanged() }
    }

    fun updateConfig(map: Map<String, ByteArray>?) {
        // A null or empty map changes nothing and fires no listener.
        if (map == null || map.isEmpty()) {
            LogUtil.l("WnsConfigManager", "updateConfig() map is empty")
            return
        }
        // Parsing and notifying run as one task, so listeners fire after performUpdate returns,
        // even if parsing failed and the old map was kept.
        DelegatingWnsEnv.execute {
            performUpdate(map)
            notifyListeners()
        }
    }
}
