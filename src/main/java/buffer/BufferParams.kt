package buffer

/**
 * The player's buffering bounds, in microseconds: the most it buffers ahead, and the least it needs
 * before playing ([minBufferUs] when [hasMinBuffer], else [fallbackBufferUs]).
 */
class BufferParams(
    val maxBufferUs: Long,
    val minBufferUs: Long,
    val fallbackBufferUs: Long,
    val hasMinBuffer: Boolean
)
