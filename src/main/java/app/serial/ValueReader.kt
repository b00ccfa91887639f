package app.serial

/**
 * Reads the tagged encoding that ValueWriter writes. Every read names the field tag it wants: the
 * reader moves forward past fields of lower tags (skipping them whole) and stops at the end of the
 * enclosing value; a tag not found gives the caller's default (null for strings, lists, maps and
 * values), or throws when the field is required. A field whose type does not fit the read throws.
 */
class ValueReader(private val bytes: ByteArray) {
    private var position = 0
    private var headType = 0
    private var headTag = 0

    /** Reads the header at the position into headType/headTag and returns its length (1 or 2). */
    private fun peekHead(): Int {
        val b = bytes[position].toInt()
        headType = b and 0x0F
        headTag = (b and 0xF0) shr 4
        if (headTag == 15) {
            headTag = bytes[position + 1].toInt() and 0xFF
            return 2
        }
        return 1
    }

    private fun readHead() {
        position += peekHead()
    }

    /** Moves to the field of this tag; false (position on the following field) when absent. */
    private fun skipToTag(tag: Int): Boolean {
        while (position < bytes.size) {
            val length = peekHead()
            if (headType == TYPE_STRUCT_END || headTag > tag) return false
            if (headTag == tag) return true
            position += length
            skipField(headType)
        }
        return false
    }

    private fun skipField() {
        readHead()
        skipField(headType)
    }

    private fun skipField(type: Int) {
        when (type) {
            TYPE_BYTE -> position += 1
            TYPE_SHORT -> position += 2
            TYPE_INT, TYPE_FLOAT -> position += 4
            TYPE_LONG, TYPE_DOUBLE -> position += 8
            TYPE_STRING1 -> position += 1 + (bytes[position].toInt() and 0xFF)
            TYPE_STRING4 -> rawInt().let { position += it }
            TYPE_MAP -> repeat(readInt(0, 0, true) * 2) { skipField() }
            TYPE_LIST -> repeat(readInt(0, 0, true)) { skipField() }
            TYPE_STRUCT_BEGIN -> skipToStructEnd()
            TYPE_STRUCT_END, TYPE_ZERO -> {}
            TYPE_SIMPLE_LIST -> {
                readHead()
                readInt(0, 0, true).let { position += it }
            }
            else -> throw IllegalStateException("unknown type $type at $position")
        }
    }

    private fun skipToStructEnd() {
        do {
            readHead()
            val type = headType
            skipField(type)
        } while (type != TYPE_STRUCT_END)
    }

    private fun raw(size: Int): Long {
        var value = 0L
        repeat(size) { value = (value shl 8) or (bytes[position++].toLong() and 0xFF) }
        return value
    }

    private fun rawInt(): Int = raw(4).toInt()

    /** False when the tag is absent; throws then if the field is required. */
    private fun found(tag: Int, required: Boolean): Boolean {
        if (skipToTag(tag)) {
            readHead()
            return true
        }
        if (required) throw IllegalStateException("required field $tag not found")
        return false
    }

    private fun mismatch(tag: Int): Nothing =
        throw IllegalStateException("type $headType does not fit field $tag")

    fun readByte(default: Byte, tag: Int, required: Boolean): Byte {
        if (!found(tag, required)) return default
        return when (headType) {
            TYPE_ZERO -> 0
            TYPE_BYTE -> bytes[position++]
            else -> mismatch(tag)
        }
    }

    fun readBoolean(default: Boolean, tag: Int, required: Boolean): Boolean =
        readByte(if (default) 1 else 0, tag, required).toInt() != 0

    fun readShort(default: Short, tag: Int, required: Boolean): Short {
        if (!found(tag, required)) return default
        return when (headType) {
            TYPE_ZERO -> 0
            TYPE_BYTE -> bytes[position++].toShort()
            TYPE_SHORT -> raw(2).toShort()
            else -> mismatch(tag)
        }
    }

    fun readInt(default: Int, tag: Int, required: Boolean): Int {
        if (!found(tag, required)) return default
        return when (headType) {
            TYPE_ZERO -> 0
            TYPE_BYTE -> bytes[position++].toInt()
            TYPE_SHORT -> raw(2).toShort().toInt()
            TYPE_INT -> rawInt()
            else -> mismatch(tag)
        }
    }

    fun readLong(default: Long, tag: Int, required: Boolean): Long {
        if (!found(tag, required)) return default
        return when (headType) {
            TYPE_ZERO -> 0L
            TYPE_BYTE -> bytes[position++].toLong()
            TYPE_SHORT -> raw(2).toShort().toLong()
            TYPE_INT -> rawInt().toLong()
            TYPE_LONG -> raw(8)
            else -> mismatch(tag)
        }
    }

    fun readFloat(default: Float, tag: Int, required: Boolean): Float {
        if (!found(tag, required)) return default
        return when (headType) {
            TYPE_ZERO -> 0f
            TYPE_FLOAT -> Float.fromBits(rawInt())
            else -> mismatch(tag)
        }
    }

    fun readDouble(default: Double, tag: Int, required: Boolean): Double {
        if (!found(tag, required)) return default
        return when (headType) {
            TYPE_ZERO -> 0.0
            TYPE_FLOAT -> Float.fromBits(rawInt()).toDouble()
            TYPE_DOUBLE -> Double.fromBits(raw(8))
            else -> mismatch(tag)
        }
    }

    fun readString(tag: Int, required: Boolean): String? {
        if (!found(tag, required)) return null
        val length = when (headType) {
            TYPE_STRING1 -> bytes[position++].toInt() and 0xFF
            TYPE_STRING4 -> rawInt()
            else -> mismatch(tag)
        }
        val text = bytes.decodeToString(position, position + length)
        position += length
        return text
    }

    fun readBytes(tag: Int, required: Boolean): ByteArray? {
        if (!found(tag, required)) return null
        if (headType != TYPE_SIMPLE_LIST) mismatch(tag)
        readHead()
        val length = readInt(0, 0, true)
        val value = bytes.copyOfRange(position, position + length)
        position += length
        return value
    }

    /**
     * A nested value: a new instance of the default's class (which needs a no-argument
     * constructor) reads its fields, then the reader moves past the value's end marker.
     */
    fun readValue(default: PackableValue, tag: Int, required: Boolean): PackableValue? {
        if (!found(tag, required)) return null
        if (headType != TYPE_STRUCT_BEGIN) mismatch(tag)
        val value = default.javaClass.getDeclaredConstructor().newInstance()
        value.readFrom(this)
        skipToStructEnd()
        return value
    }

    /**
     * Reads a field of the default's kind: numbers, strings, byte arrays, nested values, and lists
     * and maps whose elements are read like the default's first element (first entry's key and
     * value); with an empty default the elements are skipped and the result is empty.
     */
    fun readObject(default: Any, tag: Int, required: Boolean): Any? = when (default) {
        is Byte -> readByte(default, tag, required)
        is Boolean -> readBoolean(default, tag, required)
        is Short -> readShort(default, tag, required)
        is Int -> readInt(default, tag, required)
        is Long -> readLong(default, tag, required)
        is Float -> readFloat(default, tag, required)
        is Double -> readDouble(default, tag, required)
        is String -> readString(tag, required)
        is ByteArray -> readBytes(tag, required)
        is PackableValue -> readValue(default, tag, required)
        is List<*> -> readList(default, tag, required)
        is Map<*, *> -> readMap(default, tag, required)
        else -> throw IllegalArgumentException("cannot read ${default.javaClass.name}")
    }

    private fun readList(default: List<*>, tag: Int, required: Boolean): List<Any?>? {
        if (!found(tag, required)) return null
        if (headType != TYPE_LIST) mismatch(tag)
        val size = readInt(0, 0, true)
        val element = default.firstOrNull()
        if (element == null) {
            repeat(size) { skipField() }
            return emptyList()
        }
        return List(size) { readObject(element, 0, true) }
    }

    private fun readMap(default: Map<*, *>, tag: Int, required: Boolean): Map<Any?, Any?>? {
        if (!found(tag, required)) return null
        if (headType != TYPE_MAP) mismatch(tag)
        val size = readInt(0, 0, true)
        val entry = default.entries.firstOrNull()
        val key = entry?.key
        val value = entry?.value
        if (key == null || value == null) {
            repeat(size * 2) { skipField() }
            return emptyMap()
        }
        val map = LinkedHashMap<Any?, Any?>()
        repeat(size) { map[readObject(key, 0, true)] = readObject(value, 1, true) }
        return map
    }

    companion object {
        // The type codes ValueWriter writes in a header's low nibble.
        const val TYPE_BYTE = 0
        const val TYPE_SHORT = 1
        const val TYPE_INT = 2
        const val TYPE_LONG = 3
        const val TYPE_FLOAT = 4
        const val TYPE_DOUBLE = 5
        const val TYPE_STRING1 = 6
        const val TYPE_STRING4 = 7
        const val TYPE_MAP = 8
        const val TYPE_LIST = 9
        const val TYPE_STRUCT_BEGIN = 10
        const val TYPE_STRUCT_END = 11
        const val TYPE_ZERO = 12
        const val TYPE_SIMPLE_LIST = 13
    }
}
