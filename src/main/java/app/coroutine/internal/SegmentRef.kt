package app.coroutine.internal

/**
 * Holds either a segment of type [S] or the closed marker.
 */
@Suppress("UNCHECKED_CAST")
@JvmInline
internal value class SegmentRef<S : Segment<S>>(private val value: Any?) {

    val segment: S
        get() {
            // The closed marker is the same sentinel that ListNode.close() stores. Reading segment
            // when closed throws instead of failing the cast.
            if (value === CONTAINS_SEGMENT_OPTIMIZATION_ENABLED_SENTINEL) error("Does not contain segment")
            return value as S
        }

    val isClosed: Boolean
        get() = value === CONTAINS_SEGMENT_OPTIMIZATION_ENABLED_SENTINEL
}
