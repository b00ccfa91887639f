package app.coroutine.internal

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class ListNode<N : ListNode<N>>(prev: N?) {
    /**
     * Returns `true` if this node was logically removed from the list.
     */
    abstract val isRemoved: Boolean

    @Volatile
    private var `_next$volatile`: Any? = null

    @Volatile
    private var `_prev$volatile`: Any? = prev

    fun getNext(): N? {
        val next = getNextRaw()
        // A closed node reports no next node, so it reads as a tail.
        return if (next === CONTAINS_SEGMENT_OPTIMIZATION_ENABLED_SENTINEL) null else next as N?
    }
    fun getNextRaw(): Any? = nextUpdater.get(this)
    fun getPrev(): N? = prevUpdater.get(this) as N?
    fun clearPrev() { prevUpdater.set(this, null) }

    /**
     * Returns `true` if this node's next node is `null`.
     */
    fun isTail(): Boolean = getNext() == null

    /**
     * Marks this node's next as [CONTAINS_SEGMENT_OPTIMIZATION_ENABLED_SENTINEL] if no next node is set yet.
     * Returns `false` and does nothing when a next node is already set.
     */
    fun close(): Boolean = nextUpdater.compareAndSet(
        this,
        null,
        CONTAINS_SEGMENT_OPTIMIZATION_ENABLED_SENTINEL
    )

    /**
     * Links [next] after this node if no next node is set yet.
     */
    fun tryLinkNext(next: N): Boolean = nextUpdater.compareAndSet(
        this,
        null,
        next
    )

    // Co-operating with `remove` here.
    fun findPrevAlive(): N? {
        var prev = getPrev()
        // Skips removed predecessors. The result is null when none is left alive.
        while (prev != null && prev.isRemoved) prev = prevUpdater.get(prev) as N?
        return prev
    }

    // Co-operating with `remove` here.
    fun findNextAlive(): N {
        // Needs a next node. remove() calls this only after its tail check.
        var next = getNext()!!
        // A removed tail is returned as is, because tails are never unlinked.
        while (next.isRemoved)  next = next.getNext() ?: return next
        return next
    }

    fun remove() {
        // The tail stays linked so the end of the list is always reachable.
        if (isTail()) return
        while (true) {
            // Read `prev` and `next` pointers.
            val prev = findPrevAlive()
            val next = findNextAlive()
            // Link `next` to `prev`, unless `next` has no previous node.
            while (true) {
                val current = prevUpdater.get(next)
                // A null prev stays null, so the first node never gains a predecessor.
                if (prevUpdater.compareAndSet(next, current, if (current == null) null else prev)) break
            }
            // Link `prev` to `next` and finish unless `prev` or a non-tail `next` is removed.
            prev?.apply { nextUpdater.set(prev, next) }
            // Retry when a neighbour was removed concurrently, since this relink may have made it
            // reachable again.
            if (!(next.isRemoved && !next.isTail() || prev?.isRemoved == true)) return
        }
    }

    companion object {
        @Suppress("LeakingThis", "UNCHECKED_CAST")
        internal val nextUpdater: AtomicReferenceFieldUpdater<ListNode<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next\$volatile")
        internal val prevUpdater: AtomicReferenceFieldUpdater<ListNode<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev\$volatile")
    }
}
