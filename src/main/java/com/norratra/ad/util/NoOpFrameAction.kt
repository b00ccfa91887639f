/*
 * A frame action that ignores its time; posting it ends a frame chain.
 */
package com.norratra.ad.util

object NoOpFrameAction : (Long) -> Unit {

    override fun invoke(p1: Long) {
    }
}
