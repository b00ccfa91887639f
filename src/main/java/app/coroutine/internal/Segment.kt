package app.coroutine.internal

/**
 * What a closed node holds as its next node ([ListNode.close]); [SegmentRef] reads it as closed.
 */
internal val CONTAINS_SEGMENT_OPTIMIZATION_ENABLED_SENTINEL = Any()

/**
 * A node of a linked list of segments, which a [SegmentRef] holds.
 */
internal abstract class Segment<S : Segment<S>>(prev: S?) : ListNode<S>(prev)
