package app.range

/**
 * An iterator over a progression of values of type `ULong`.
 * @property step the number by which the value is incremented on each step.
 */
@SinceKotlin("1.3")
internal class ULongRangeIterator(start: ULong, val last: ULong, step: Long) : Iterator<ULong> {
    /**
     * A negative step becomes a huge ULong, and adding it wraps modulo 2^64, which subtracts: step
     * -2 moves 10 to 8.
     */
    private val step: ULong = step.toULong()
    private var hasMore: Boolean = if (step > 0) start <= last else start >= last
    /**
     * For an empty progression hasMore is false, so the first next() throws.
     */
    private var next: ULong = if (hasMore) start else last

    override fun hasNext(): Boolean = hasMore

    override fun next(): ULong {
        val value = next
        if (value == last) {
            if (!hasMore) throw kotlin.NoSuchElementException()
            hasMore = false
        }
        else {
            next += step
        }
        return value
    }
}
