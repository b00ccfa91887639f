/*
 * Writes values into a compact tagged binary stream held in an OutputBuffer. Every field starts
 * with a header byte whose low four bits are a type code and whose high four bits are the tag;
 * tags from 15 to 255 instead use 0xF0 or'ed with the type, followed by a separate tag byte.
 * Integers narrow to the smallest form that fits, from long down to int, short and byte, and a
 * zero byte becomes a header with no payload. Lists, maps and primitive arrays write a size
 * followed by their elements. A nested PackableValue sits between start and end codes around its
 * own encode call. ensureCapacity runs before each write.
 */
package app.serial

import java.nio.charset.Charset

class ValueWriter @JvmOverloads constructor(capacity: Int = 128) {
    /**
     * While this is null, every writer produces no bytes, either through an early return or
     * through the null-safe calls inside writeTag.
     */
    @JvmField var buffer: OutputBuffer? = OutputBuffer(capacity)
    @JvmField var charset: String = "UTF-8"

    /**
     * Grows to twice (capacity + needed) and copies the written prefix [0, position); for example,
     * capacity 128 with 2 bytes left and size 10 gives a new buffer of 276.
     */
    fun ensureCapacity(size: Int) {
        buffer?.also { outputBuffer ->
            if (outputBuffer.remaining() < size) {
                val newCapacity = (outputBuffer.capacity() + size) * 2
                val newBuffer = OutputBuffer.allocate(newCapacity)!!
                newBuffer.put(outputBuffer.array(), 0, outputBuffer.position())
                buffer = newBuffer
            }
        }
    }

    fun writeByte(b: Byte, tag: Int) {
        if (buffer == null) return
        // Three bytes cover a two-byte header plus one payload byte.
        ensureCapacity(3)
        // A zero byte is just the header with type 12 and no payload, so writeByte(0, 1) emits the
        // single byte 0x1C.
        if (b == 0.toByte()) {
            writeTag(12.toByte(), tag)
        } else {
            writeTag(0.toByte(), tag)
            buffer!!.putByte(b)
        }
    }

    fun writeDouble(d: Double, tag: Int) {
        if (buffer == null) return
        ensureCapacity(10)
        writeTag(5.toByte(), tag)
        buffer!!.putDouble(d)
    }

    fun writeFloat(f: Float, tag: Int) {
        if (buffer == null) return
        ensureCapacity(6)
        writeTag(4.toByte(), tag)
        buffer!!.putFloat(f)
    }

    fun writeInt(value: Int, tag: Int) {
        if (buffer == null) return
        ensureCapacity(6)
        // Values that fit in 16 bits go through writeShort, which narrows further: 100 ends as a
        // type-0 byte, 300 as a type-1 short, and 70000 as type 2 plus four bytes.
        if (value in -32768..32767) {
            writeShort(value.toShort(), tag)
        } else {
            writeTag(2.toByte(), tag)
            buffer!!.putInt(value)
        }
    }

    fun writeLong(value: Long, tag: Int) {
        if (buffer == null) return
        ensureCapacity(10)
        // Longs in the int range go through writeInt and may end up as short as one byte.
        if (value in -2147483648..2147483647) {
            writeInt(value.toInt(), tag)
        } else {
            writeTag(3.toByte(), tag)
            buffer!!.putLong(value)
        }
    }

    /**
     * Branch order matters: List is matched before the general Collection case. Booleans are
     * written as bytes, and any type not listed, such as Char or an object array, writes nothing.
     */
    fun writeObject(obj: Any, tag: Int) {
        when (obj) {
            is Byte -> writeByte(obj, tag)
            is Boolean -> writeBoolean(obj, tag)
            is Short -> writeShort(obj, tag)
            is Int -> writeInt(obj, tag)
            is Long -> writeLong(obj, tag)
            is Float -> writeFloat(obj, tag)
            is Double -> writeDouble(obj, tag)
            is String -> writeString(obj, tag)
            is Map<*, *> -> writeMap(obj, tag)
            is List<*> -> writeList(obj, tag)
            is PackableValue -> writeValue(obj, tag)
            is ByteArray -> writeBytes(obj, tag)
            is BooleanArray -> writeBooleanArray(obj, tag)
            is ShortArray -> writeShortArray(obj, tag)
            is IntArray -> writeIntArray(obj, tag)
            is LongArray -> writeLongArray(obj, tag)
            is FloatArray -> writeFloatArray(obj, tag)
            is DoubleArray -> writeDoubleArray(obj, tag)
            is Collection<*> -> writeList(obj.toList(), tag)
        }
    }

    fun writeString(str: String, tag: Int) {
        if (buffer == null) return
        // If the charset name cannot be resolved, the string is written as zero length instead of
        // failing.
        val bytes = try {
            str.toByteArray(Charset.forName(charset))
        } catch (e: Exception) {
            ByteArray(0)
        }
        ensureCapacity(10 + bytes.size)
        // Strings over 255 bytes use type 7 with a four-byte length. Shorter ones use type 6 with
        // one length byte, where lengths from 128 to 255 keep their bit pattern but read as
        // negative signed bytes.
        if (bytes.size > 255) {
            writeTag(7.toByte(), tag)
            buffer!!.putInt(bytes.size)
            buffer!!.putBytes(bytes)
        } else {
            writeTag(6.toByte(), tag)
            buffer!!.putByte(bytes.size.toByte())
            buffer!!.putBytes(bytes)
        }
    }

    /**
     * A null list is written with size 0; elements must not be null, because `it as Any` fails on
     * null.
     */
    fun <T> writeList(list: List<T>?, tag: Int) {
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(list?.size ?: 0, 0)
        list?.forEach { writeObject(it as Any, 0) }
    }

    fun <K, V> writeMap(map: Map<K, V>?, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(8.toByte(), tag)
        writeInt(map?.size ?: 0, 0)
        // Each entry is written as its key with tag 0 followed by its value with tag 1.
        map?.forEach { (key, value) ->
            writeObject(key as Any, 0)
            writeObject(value as Any, 1)
        }
    }

    /**
     * The end marker always uses tag 0, and ensureCapacity(2) leaves room for a two-byte header
     * when the tag is 15 or more.
     */
    fun writeValue(packableValue: PackableValue, tag: Int) {
        ensureCapacity(2)
        writeTag(10.toByte(), tag)
        packableValue.encode(this)
        ensureCapacity(2)
        writeTag(11.toByte(), 0)
    }

    fun writeShort(s: Short, tag: Int) {
        if (buffer == null) return
        ensureCapacity(4)
        if (s >= -128 && s <= 127) {
            writeByte(s.toByte(), tag)
        } else {
            writeTag(1.toByte(), tag)
            buffer!!.putShort(s)
        }
    }

    /**
     * For a 5-byte array with tag 3, this emits 0x3D, an inner header byte 0x00, the length as
     * 0x00 0x05 through writeInt, and then the 5 raw bytes.
     */
    fun writeBytes(value: ByteArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8 + value.size)
        writeTag(13.toByte(), tag)
        writeTag(TYPE_NUMBER.toByte(), 0)
        writeInt(value.size, 0)
        buffer!!.putBytes(value)
    }

    /**
     * Primitive arrays reuse list code 9, so a reader sees them the same way as a List; here each
     * double always takes 9 bytes.
     */
    fun writeDoubleArray(l: DoubleArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(l.size, 0)
        val size = l.size
        for (index in 0 until size) {
            writeDouble(l[index], 0)
        }
    }

    fun writeFloatArray(l: FloatArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(l.size, 0)
        val size = l.size
        for (index in 0 until size) {
            writeFloat(l[index], 0)
        }
    }

    fun writeIntArray(l: IntArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(l.size, 0)
        val size = l.size
        for (index in 0 until size) {
            writeInt(l[index], 0)
        }
    }

    fun writeLongArray(l: LongArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(l.size, 0)
        val size = l.size
        for (index in 0 until size) {
            writeLong(l[index], 0)
        }
    }

    fun writeShortArray(l: ShortArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(l.size, 0)
        val size = l.size
        for (index in 0 until size) {
            writeShort(l[index], 0)
        }
    }

    fun writeBooleanArray(l: BooleanArray, tag: Int) {
        if (buffer == null) return
        ensureCapacity(8)
        writeTag(9.toByte(), tag)
        writeInt(l.size, 0)
        val size = l.size
        for (index in 0 until size) {
            writeBoolean(l[index], 0)
        }
    }

    /**
     * Type 6 with tag 3 gives 0x36, and tag 20 gives 0xF6 followed by 0x14. Tags of 256 or more
     * throw, and this method does not reserve capacity itself.
     */
    fun writeTag(type: Byte, tag: Int) {
        buffer?.also {
            if (tag < 15) {
                it.putByte((type.toInt() or (tag shl 4)).toByte())
            } else {
                if (tag >= 256) {
                    throw Exception("tag is too large: $tag")
                }
                it.putByte((type.toInt() or 240).toByte())
                buffer!!.putByte(tag.toByte())
            }
        }
    }

    fun currentBuffer(): OutputBuffer? = buffer

    /**
     * Always returns 0; the new name takes effect from the next writeString.
     */
    fun setCharset(se: String): Int {
        charset = se
        return 0
    }

    /**
     * False becomes a zero byte, so it is written as a single type-12 header byte.
     */
    fun writeBoolean(value: Boolean, tag: Int) {
        writeByte(if (value) 1 else 0, tag)
    }

    companion object {
        /**
         * Used only in writeBytes, as the type of the inner header byte written before the length.
         */
        const val TYPE_NUMBER = 0
    }
}
