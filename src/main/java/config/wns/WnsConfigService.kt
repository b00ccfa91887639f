/*
 * Holds parsed configuration as a map from key to sub-key to string, and serves typed lookups from
 * it. The map is replaced whole when preloadAsync() reads the config center or when the network
 * client reports an update. Both paths go through BaseService.locator.execute, parse each byte
 * payload, then notify registered WnsConfigChangeListeners. Until a first load finishes, every
 * getter returns its default. The object's init registers the update callback, so the first access
 * to the object starts listening.
 */
package config.wns

import android.database.Observable
import app.wns.ConfigUpdateCallback
import codec.ConfigParser
import cn.zenrevik.tingshu.sv.common.base.provider.BaseService
import cn.zenrevik.tingshu.sv.common.base.wns.config.WnsConfigChangeListener
import com.tencent.component.utils.LogUtil
import configcenter.ConfigCenter
import wns.client.WnsNetwork

object WnsConfigService {

    /**
     * Volatile so a reader on any thread sees the newest map once updateConfig swaps it in;
     * parsing finishes before the assignment, so readers never see a half-built map.
     */
    @Volatile
    private var configMap: Map<String, HashMap<String, String>> = emptyMap()

    private val observers: ListenerRegistry = ListenerRegistry()

    /**
     * 自定义 Observable，用于通知配置变更监听者
     */
    private class ListenerRegistry : Observable<WnsConfigChangeListener>() {

        fun notifyObservers() {
            // 逆序遍历监听者列表的副本
            val snapshot = synchronized(mObservers) { mObservers.reversed() }
            // Copying under the lock lets listeners register or unregister inside onConfigChanged
            // without disturbing this loop.
            for (observer in snapshot) {
                observer.onConfigChanged()
            }
        }
    }

    private val updateListener = object : ConfigUpdateCallback() {
        override fun onConfigUpdate(content: Map<String, ByteArray?>?) {
            super.onConfigUpdate(content)
            content?.let {
                // Parsing and notification run through BaseService.locator rather than inline; a
                // null content map is ignored.
                BaseService.locator.execute {
                    notifyChanged(it)
                }
            }
        }

        private fun notifyChanged(content: Map<String, ByteArray?>) {
            WnsConfigService.updateConfig(content, "changed")
        }
    }

    init {
        WnsNetwork.wnsClient.addObserver(updateListener)
    }

    private fun preload() {
        val configMap = ConfigCenter.getInstance().config
        configMap?.let {
            updateConfig(it, from = "preload")
        }
    }

    fun preloadAsync() {
        BaseService.locator.execute {
            preload()
        }
    }

    fun addListener(listener: WnsConfigChangeListener) {
        observers.registerObserver(listener)
    }

    fun removeListener(listener: WnsConfigChangeListener) {
        observers.unregisterObserver(listener)
    }

    fun getString(key: String, subKey: String, defaultValue: String? = null): String? {
        return configMap[key]?.get(subKey) ?: defaultValue
    }

    fun getInt(key: String, subKey: String, defaultValue: Int): Int {
        val value = getString(key, subKey) ?: return defaultValue
        return try {
            // toIntOrNull returns null instead of throwing, so text like "12a" or "3.5" falls back
            // to defaultValue.
            value.toIntOrNull() ?: defaultValue
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    fun getLong(key: String, subKey: String, defaultValue: Long): Long {
        val value = getString(key, subKey) ?: return defaultValue
        return try {
            value.toLongOrNull() ?: defaultValue
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    fun getFloat(key: String, subKey: String, defaultValue: Float): Float {
        val value = getString(key, subKey) ?: return defaultValue
        return try {
            value.toFloatOrNull() ?: defaultValue
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    fun getDouble(key: String, subKey: String, defaultValue: Double): Double {
        val value = getString(key, subKey) ?: return defaultValue
        return try {
            value.toDoubleOrNull() ?: defaultValue
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    fun getBoolean(key: String, subKey: String, defaultValue: Boolean): Boolean {
        val value = getString(key, subKey) ?: return defaultValue
        return try {
            // Only text equal to "true", ignoring case, gives true; any other stored text, such as
            // "1" or "yes", gives false rather than defaultValue.
            value.toBoolean()
        } catch (e: IllegalArgumentException) {
            defaultValue
        }
    }

    private fun updateConfig(map: Map<String, ByteArray?>, from: String) {
        LogUtil.g("WnsConfigService", "updateConfig: from=$from, size=${map.size}")
        // Replacing the whole map means sub-keys missing from the new payload disappear; listeners
        // are told only after the new map is visible.
        configMap = parseConfig(map)
        observers.notifyObservers()
    }

    private fun parseConfig(map: Map<String, ByteArray?>): Map<String, HashMap<String, String>> {
        val caches = HashMap<String, HashMap<String, String>>(64)
        for ((key, byte) in map) {
            // A null payload is skipped, and a key whose payload fails to decode is logged and
            // left out, so one bad entry does not drop the others.
            byte ?: continue
            try {
                val parser = ConfigParser()
                parser.setEncodeName("UTF-8")
                parser.decode(byte)
                val configKeys = parser.keys ?: continue
                val cache = HashMap<String, String>(32)
                for (configKey in configKeys) {
                    val value = parser.get(configKey) as String?
                    if (configKey != null && value != null) {
                        cache[configKey] = value
                    }
                }
                caches[key] = cache
            } catch (e: Exception) {
                LogUtil.c("WnsConfigService", "parseConfig error", e)
            }
        }

        return caches
    }
}
