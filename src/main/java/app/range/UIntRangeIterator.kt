/*
 * Iterates unsigned ints from start toward last by a signed step, up or down.
 */
package app.range

@SinceKotlin("1.3")
internal class UIntRangeIterator(start: UInt, val last: UInt, step: Int) : Iterator<UInt> {
    /**
     * Negative steps become large unsigned values, so the wrapping addition acts as subtraction;
     * for example, step -1 moves 5u to 4u.
     */
    private val step: UInt = step.toUInt()
    private var hasMore: Boolean = if (step > 0) start <= last else start >= last
    private var next: UInt = if (hasMore) start else last

    override fun hasNext(): Boolean = hasMore

    override fun next(): UInt {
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
