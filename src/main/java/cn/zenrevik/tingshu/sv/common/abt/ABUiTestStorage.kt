/*
 * Stores a map of AbtestRspItem entries as a JSON file under the application's data directory and
 * reads it back into a CacheInfo with load statistics. saveCache copies the map into a JsonModel,
 * deletes the old file, recreates it and streams the JSON out. getCache returns the cache field
 * when it is set and otherwise builds a fresh CacheInfo from the file. All reads and writes go
 * through the one Gson built in init, which skips AbtestPassback values and the mapExt field.
 */
package cn.zenrevik.tingshu.sv.common.abt

import android.os.SystemClock
import android.util.Log
import app.core.AppContextHolder2
import com.tencent.component.utils.LogUtil
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Type
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import telvaVan.AbtestRspItem
import ixdetix.AbtestPassback
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

object ABUiTestStorage {

    /**
     * Result of one load: time is the milliseconds spent building it, mode is 1 when the file
     * existed and 0 otherwise, length is the file size in bytes, and map stays null when nothing
     * was parsed.
     */
    class CacheInfo {
        // field
        var time: Long = 0
        var mode = 0
        var length: Long = 0
        var map: Map<String, AbtestRspItem>? = null

        // getter
        val size: Int
            get() = map?.size ?: 0
    }

    /**
     * A concrete subclass lets Gson take the value type AbtestRspItem from the supertype instead
     * of an erased Map; it starts with capacity 161 and load factor 0.75.
     */
    private class JsonModel : HashMap<String, AbtestRspItem>(161, 0.75f)

    // Skips AbtestPassback and the mapExt field of AbtestRspItem
    private class ExclusionStrategy : com.google.gson.ExclusionStrategy {

        override fun shouldSkipField(field: FieldAttributes): Boolean {
            return field.declaringClass == AbtestRspItem::class.java && field.name == "mapExt"
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return clazz == AbtestPassback::class.java
        }

    }

    /**
     * Supplies empty instances for the three types registered in init.
     */
    private class InstanceCreator : com.google.gson.InstanceCreator<Any> {

        companion object TypeTokens {

            var jsonModelType: Type = JsonModel::class.java

            var abtestRspItemType: Type = AbtestRspItem::class.java

            var mapType: Type = object : TypeToken<Map<String, String>>() {}.type

        }

        override fun createInstance(type: Type): Any? {
            return when (type) {
                // String maps start at capacity 8 (1 shl 3) with load factor 1, so they resize
                // only after holding more than 8 entries.
                mapType -> HashMap<String, String>(1 shl 3, 1f)
                abtestRspItemType -> AbtestRspItem()
                jsonModelType -> JsonModel()
                else -> null
            }
        }

    }

    @Volatile
    private var cache: CacheInfo? = null

    private val gson: Gson
    val cacheFilePath: String
        get() = "shared_prefs" + File.separator + "ab_ui_test.json"
    private val cacheFile: File
        get() = File(AppContextHolder2.getApplicationInfo().dataDir, cacheFilePath)

    private fun buildCache(): CacheInfo {
        val start = SystemClock.elapsedRealtime()
        return CacheInfo().apply {
            this.mode = if (readCacheFile(this)) 1 else 0
            this.time = SystemClock.elapsedRealtime() - start
        }
    }

    private fun readCacheFile(cache: CacheInfo): Boolean {
        val file = cacheFile
        if (!file.exists()) {
            return false
        }
        var reader: JsonReader? = null
        try {
            // Uses a 16384-char buffer (1 shl 14); length is recorded before parsing, so it is set
            // even if parsing then throws.
            reader = JsonReader(BufferedReader(FileReader(file), 1 shl 14))
            cache.length = file.length()
            cache.map = gson.fromJson<JsonModel>(reader, JsonModel::class.java)
        } catch (e: Throwable) {
            Log.e("ABUiTestStorage", "get cache-new error", e)
        } finally {
            closeQuietly(reader)
        }
        // Returns true once the file exists, whether or not parsing succeeded, so mode 1 does not
        // guarantee a non-null map.
        return true
    }

    private fun deleteFile(file: File) {
        try {
            if (file.exists() && !file.delete()) {
                LogUtil.w("ABUiTestStorage", "clear file failed: " + file.name)
            }
        } catch (error: SecurityException) {
            LogUtil.w("ABUiTestStorage", "clear file error: " + file.name)
        }
    }

    private fun closeQuietly(closeable: Closeable?) {
        try {
            if (closeable != null) {
                closeable.close()
            }
        } catch (ignore: IOException) {
            // ignore
        }
    }

    /**
     * Synchronized, so concurrent callers do not build a CacheInfo at the same time; a set field
     * is returned as is.
     */
    @Synchronized
    fun getCache(): CacheInfo {
        var cache = cache
        if (null != cache) {
            Log.i("ABUiTestStorage", "getCache valid")
        } else {
            cache = buildCache()
        }
        return cache
    }

    fun saveCache(map: Map<String, AbtestRspItem>) {
        var writer: JsonWriter? = null
        try {
            val cache = JsonModel()
            cache.putAll(map)
            val file = cacheFile
            // The old file is removed first so that createNewFile can succeed; if the delete
            // fails, createNewFile returns false and nothing is written.
            deleteFile(file)
            if (file.createNewFile()) {
                writer = JsonWriter(BufferedWriter(FileWriter(file), 1 shl 14))
                gson.toJson(cache, JsonModel::class.java, writer)
                writer.flush()
            } else {
                LogUtil.w("ABUiTestStorage", "set cache error: createNewFile failed")
            }
        } catch (error: Throwable) {
            // Any failure, including an IO error in the middle of writing, is logged rather than
            // thrown, which can leave a partial file.
            LogUtil.e("ABUiTestStorage", "set cache error", error)
        } finally {
            closeQuietly(writer)
        }
    }

    fun clearCache() {
        deleteFile(cacheFile)
    }

    /**
     * Runs on first access to the object, before any read or write needs gson.
     */
    init {
        val instanceCreator = InstanceCreator()
        gson = GsonBuilder().apply {
            registerTypeAdapter(InstanceCreator.TypeTokens.jsonModelType, instanceCreator)
            registerTypeAdapter(InstanceCreator.TypeTokens.abtestRspItemType, instanceCreator)
            registerTypeAdapter(InstanceCreator.TypeTokens.mapType, instanceCreator)
            setExclusionStrategies(ExclusionStrategy())
        }.create()
    }

}
