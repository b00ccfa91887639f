/*
 * Tracks one deferred ReaderModel preparation together with the elapsed-realtime moment it was
 * recorded, so callers can cancel it, ask whether it is still running, and compare its age against
 * a 30-second window. reset cancels the job and sets timestamp to -1, but the job reference itself
 * stays, so isJobActive reads the cancelled job's state afterwards. Each member first checks a bit
 * in SwordSwitches.switches1; when that bit is set and SwordProxy supports the call, the member
 * returns early or returns the proxied result.
 */
package app.novel.reader

import android.os.SystemClock
import app.reader.model.ReaderModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Deferred

/**
 * Model definition: Prepare section
 *
 * Holds a prepare job and the time it was created, so that the job can be cancelled
 * or checked for timeout.
 */
class ReaderPrepareModel(
    val job: Deferred<ReaderModel>? = null,
    /**
     * This will be used to determine whether the job has timed out
     */
    var timestamp: Long = SystemClock.elapsedRealtime(),
) {

    fun reset() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[386].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 3092).isSupported) return
        cancelJob()
        timestamp = -1
    }

    fun cancelJob() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[386].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 3090).isSupported) return
        // With a null job this does nothing; cancelling a Deferred makes its isActive false, which
        // isJobActive then reports.
        job?.cancel()
    }

    /**
     * [job] is active
     */
    val isJobActive: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[385].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 3086)
                if (result.isSupported) return result.result as Boolean
            }
            return job?.isActive ?: false
        }

    /**
     * [job] is set and [timestamp] is still within [TIMEOUT]
     */
    val isExpired: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[385].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 3088)
                if (result.isSupported) return result.result as Boolean
            }
            // elapsedRealtime is monotonic, so wall-clock changes don't shift the age; e.g.
            // timestamp 1,000 and now 20,000 gives 19,000 < 30,000, so this returns true while a
            // job is set.
            return job != null && SystemClock.elapsedRealtime() - timestamp < TIMEOUT
        }

    companion object {
        // 超时时间
        private const val TIMEOUT = 1000L * 30
    }

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[404].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 3235)
            if (result.isSupported) return result.result as Boolean
        }
        if (this === other) return true
        if (other !is ReaderPrepareModel) return false
        if (job != other.job) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[403].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3232)
            if (result.isSupported) return result.result as Int
        }
        var result = job?.hashCode() ?: 0
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[403].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3225)
            if (result.isSupported) return result.result as String
        }
        return "NovelReaderPrepareModel(mJob=$job, mTimestamp=$timestamp)"
    }
}
