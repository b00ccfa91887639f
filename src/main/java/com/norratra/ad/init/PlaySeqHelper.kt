package com.norratra.ad.init

/**
 * The play sequences of the SDK's ad videos (AdInfo.playSeq, one per play).
 */
object PlaySeqHelper {

    /**
     * Whether a position's card may act on a play: the tree holds no frequency rule for a
     * position's plays, so every play that has a sequence is allowed; null when there is none.
     */
    object PosFrequencyControl {
        fun isAllowed(playSeq: String?): Boolean? = if (playSeq.isNullOrEmpty()) null else true
    }
}
