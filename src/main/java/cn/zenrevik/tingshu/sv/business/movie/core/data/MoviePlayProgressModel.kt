/*
 * Holds an immutable playback position and total duration, both defaulting to 0, with equality
 * over the two fields. getEmpty, hashCode and toString each first check a bit in
 * SwordSwitches.switches1. If that bit is set and SwordProxy reports the call supported, they
 * return the proxy's result instead of their own.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.data

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 播放进度更新数据模型
 */
class MoviePlayProgressModel(
    /**
     * 当前进度
     * */
    val currentPosition: Int = 0,
    /**
     * 总时长
     * */
    val totalDuration: Int = 0,
) {
    companion object {
        //空数据
        private val EMPTY = MoviePlayProgressModel()

        fun getEmpty(): MoviePlayProgressModel {
            val switches1 = SwordSwitches.switches1
            val suppier = if (switches1 != null && (switches1[204].toInt() shr 3 and 1) > 0) SwordProxy.proxyOneArg(
                null,
                this,
                1636
            ) else null
            return if (suppier != null && suppier.isSupported) suppier.result as MoviePlayProgressModel else EMPTY
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MoviePlayProgressModel) return false

        if (currentPosition != other.currentPosition) return false
        if (totalDuration != other.totalDuration) return false

        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[208].toInt() shr 1 and 1) > 0
        ) SwordProxy.proxyOneArg(null, this, 1666) else null
        // Without a proxy answer, position 2 and duration 5 give 31*2+5 = 67; both fields feed the
        // hash, matching what equals compares.
        return if (suppier != null && suppier.isSupported) suppier.result as Int else 31 * currentPosition + totalDuration
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[207].toInt() shr 0 and 1) > 0
        ) SwordProxy.proxyOneArg(null, this, 1657) else null
        return if (suppier != null && suppier.isSupported) suppier.result as String else "MoviePlayProgressModel(mCurrentPosition=" + currentPosition + ", mTotalDuration=" + totalDuration + ")"
    }

}
