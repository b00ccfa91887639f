package app.serial

/**
 * A fixed-size byte buffer that ValueWriter writes into, numbers big-endian. The writer grows it
 * by allocating a bigger one and copying the bytes written so far; writing past the capacity
 * throws IndexOutOfBoundsException.
 */
class OutputBuffer(capacity: Int) {
    private val bytes = ByteArray(capacity)
    private var position = 0

    fun capacity(): Int = bytes.size

    fun position(): Int = position

    fun remaining(): Int = bytes.size - position

    /** The whole backing array, written part and free part alike. */
    fun array(): ByteArray = bytes

    /** A copy of the bytes written so far. */
    fun toBytes(): ByteArray = bytes.copyOf(position)

    fun put(src: ByteArray, offset: Int, length: Int) {
        if (length > remaining()) throw IndexOutOfBoundsException("need $length, have ${remaining()}")
        System.arraycopy(src, offset, bytes, position, length)
        position += length
    }

    fun putBytes(src: ByteArray) = put(src, 0, src.size)

    fun putByte(b: Byte) {
        if (remaining() < 1) throw IndexOutOfBoundsException("buffer full")
        bytes[position++] = b
    }

    fun putShort(s: Short) = putNumber(s.toLong(), 2)

    fun putInt(i: Int) = putNumber(i.toLong(), 4)

    fun putLong(l: Long) = putNumber(l, 8)

    fun putFloat(f: Float) = putInt(f.toRawBits())

    fun putDouble(d: Double) = putLong(d.toRawBits())

    private fun putNumber(value: Long, size: Int) {
        if (remaining() < size) throw IndexOutOfBoundsException("need $size, have ${remaining()}")
        for (i in size - 1 downTo 0) {
            bytes[position++] = (value shr (8 * i)).toByte()
        }
    }

    companion object {
        @JvmStatic
        fun allocate(capacity: Int): OutputBuffer = OutputBuffer(capacity)
    }
}
