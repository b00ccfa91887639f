/*
 * Keeps a map of string keys to byte arrays that, once assigned or filled by load, takes over from
 * AppRuntime. put serializes each value on its own with ValueWriter, toBytes packs the whole map,
 * and load rebuilds the map from packed bytes. While byteEntries is null, put and toBytes defer to
 * the parent instead.
 */
package serialize

import app.serial.ValueReader
import app.serial.ValueWriter

class ProtoMapStore : AppRuntime(), ProtoStore {
    @JvmField
    var byteEntries: MutableMap<String, ByteArray>? = null

    override fun <T> put(
        key: String?,
        value: T?
    ) {
        val entries = byteEntries
        if (entries != null) {
            val key = requireNotNull(key) { "put key can not is null" }
            val value = requireNotNull(value) { "put value can not is null" }
            if(value is Set<*>) {
                throw IllegalArgumentException("can not support Set")
            }
            val writer = ValueWriter()
            writer.setCharset(charset())
            writer.writeObject(value, 0)
            // If the writer produces no buffer, the key is left unchanged.
            val byteArray: ByteArray? = writer.buffer?.toBytes()
            byteArray?.let {
                entries[key] = byteArray
            }
        } else {
            super.put<T>(key, value)
        }
    }

    override fun toBytes(): ByteArray? {
        val entries = byteEntries
        return if (entries != null) {
            val writer = ValueWriter(0)
            writer.setCharset(charset())
            writer.writeMap(entries, 0)
            writer.buffer?.toBytes()
        } else {
            super.toBytes()
        }
    }

    /** Reads a packed map of byte values (a response body), as [put] packs them. */
    override fun load(bytes: ByteArray) {
        // The one-entry map only tells the reader the expected key and value types; a null result
        // becomes an empty map, which still switches put and toBytes to the map path.
        @Suppress("UNCHECKED_CAST")
        val entries = ValueReader(bytes).readObject(mapOf("" to ByteArray(0)), 0, false) as Map<String, ByteArray>?
        byteEntries = entries?.toMutableMap() ?: mutableMapOf()
    }

    override fun get(key: String): ByteArray? = byteEntries?.get(key)
}
