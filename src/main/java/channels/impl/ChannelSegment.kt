/*
 * Keeps each cell's element and state side by side in one atomic array, so a cell's element and
 * its state sit at adjacent slots. Reads, writes, compare-and-set and get-and-set go through index
 * arithmetic on that array. onCancellation reads the state in a retry loop and clears the cell
 * according to what it finds. On one path it swaps in a marker first, and on the sender path it
 * hands the element to the channel's c.
 */
package channels.impl

import app.coroutine.internal.Segment
import coroutines.Waiter
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.b
import kotlinx.coroutines.channels.d
import kotlinx.coroutines.channels.f
import kotlinx.coroutines.channels.i
import kotlinx.coroutines.channels.j
import kotlinx.coroutines.channels.p
import kotlinx.coroutines.channels.q
import kotlinx.coroutines.channels.z
import kotlinx.coroutines.internal.b

internal class ChannelSegment<E>(
    id: Long, prev: ChannelSegment<E>?, private val channel: BufferedChannel<E>?, pointers: Int
) : Segment<ChannelSegment<E>>(id, prev, pointers) {
    private fun getChannelOrThrow() = channel!!
    override val segmentSize: Int get() = b
    // Each cell takes two slots: the element at index * 2, its state at index * 2 + 1
    private val slots = AtomicReferenceArray<Any?>(segmentSize * 2)

    /**
     * State lives at the odd slot; for example, cell 3 reads slot 7, and its element sits at slot
     * 6.
     */
    fun getState(index: Int): Any? = slots[index * 2 + 1]
    fun setState(index: Int, value: Any?) {
        slots[index * 2 + 1] = value
    }

    /**
     * Returns false when another thread changed the state first; callers must re-read and retry.
     */
    fun casState(index: Int, from: Any?, value: Any?): Boolean = slots.compareAndSet(index * 2 + 1, from, value)
    fun getAndSetState(index: Int, value: Any?): Any? = slots.getAndSet(index * 2 + 1, value)

    @Suppress("UNCHECKED_CAST")
    fun getElement(index: Int): E = slots[index * 2] as E
    fun setElement(index: Int, value: Any?) {
        slots[index * 2] = value
    }

    fun storeElement(index: Int, element: E) = setElement(index, element)

    @Suppress("UNCHECKED_CAST")
    fun retrieveElement(index: Int): E {
        val res = getElement(index)
        // The slot is cleared after the read, so the segment does not keep a reference to the
        // element it handed out.
        cleanElement(index)
        return res
    }

    fun cleanElement(index: Int) = setElement(index, null)

    fun cleanupSlot(index: Int, reset: Boolean) {
        // The channel's I0 receives the cell's global position, id * segmentSize + index; for
        // example, id 2, segmentSize 32, index 5 gives 69. onSlotCleaned runs whether or not reset
        // is set.
        if (reset) getChannelOrThrow().I0(id * segmentSize + index)
        onSlotCleaned()
    }

    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        var i = index
        // An index of segmentSize or more selects the sender path and is shifted back into range;
        // with segmentSize 32, index 37 becomes cell 5 on the sender path.
        val sendersForCancelledElement: Boolean = i >= segmentSize
        if (sendersForCancelledElement) i -= segmentSize
        // Read before the loop so the element is still at hand for c?.b after cleanElement has
        // cleared the slot.
        val element = getElement(i)
        while (true) {
            val state = getState(i)
            when {
                state is Waiter || state is ClosedMarker -> {
                    // A failed swap means the state moved underneath; the loop re-reads it. Only
                    // the winning thread clears the element and cleans up the slot, with reset
                    // applied only off the sender path.
                    if (!casState(i, state, if (sendersForCancelledElement) j() else i())) continue
                    cleanElement(i)
                    cleanupSlot(i, !sendersForCancelledElement)
                    if (sendersForCancelledElement) {
                        getChannelOrThrow().c?.b(element, context)
                    }
                    return
                }

                // The state already holds one of the markers the branch above writes, so only the
                // element is dropped; no slot cleanup runs here.
                state === j() || state === i() -> {
                    cleanElement(i)
                    if (sendersForCancelledElement) {
                        getChannelOrThrow().c?.b(element, context)
                    }
                    return
                }

                // Re-read the state and try again
                state === p() || state === q() -> continue

                // These states end the call without touching the cell.
                state === f() || state === d -> return

                state === z() -> return

                else -> throw IllegalStateException("unexpected state: $state")
            }
        }
    }
}
