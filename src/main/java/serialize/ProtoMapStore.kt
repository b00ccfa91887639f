package serialize

import app.serial.ValueWriter

class ProtoMapStore : AppRuntime() {
    @JvmField
    var byteEntries: MutableMap<String, ByteArray>? = null

    override fun <T> put(
        key: String?,
        value: T?
    ) {
        val entries = byteEntries
        // Non-null byteEntries switches to eager mode: each value is serialized to bytes at put
        // time.
        if (entries != null) {
            val key = requireNotNull(key) { "put key can not is null" }
            val value = requireNotNull(value) { "put value can not is null" }
            // Set values are rejected.
            if(value is Set<*>) {
                throw IllegalArgumentException("can not support Set")
            }
            val writer = ValueWriter()
            writer.setCharset(charset())
            writer.writeObject(value, 0)
            val byteArray: ByteArray? = writer.buffer?.toBytes()
            // If the writer produces no buffer, nothing is stored and no error is raised.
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
            // The stored byte values are written as one map, using the same charset as put.
            val writer = ValueWriter(0)
            writer.setCharset(charset())
            writer.writeMap(entries, 0)
            writer.buffer?.toBytes()
        } else {
            super.toBytes()
        }
    }
}
