package serialize

import app.serial.ValueWriter

/**
 * A map of named values packed as one tagged map (the body of a WNS request or response). Values
 * are kept as given and written, in put order, when the map is packed.
 */
open class AppRuntime {
    private val entries = LinkedHashMap<String, Any>()

    /** The charset that strings are written in. */
    open fun charset(): String = "UTF-8"

    open fun <T> put(key: String?, value: T?) {
        entries[requireNotNull(key)] = requireNotNull(value)
    }

    open fun toBytes(): ByteArray? {
        val writer = ValueWriter(0)
        writer.setCharset(charset())
        writer.writeMap(entries, 0)
        return writer.buffer?.toBytes()
    }
}
