/*
 * Holds a cache key and file path pair, with validity, equality, hash and text forms. Each member
 * first tests one bit of SwordSwitches.switches1; when it is set, the member passes its inputs to
 * SwordProxy.proxyOneArg and, if the result reports isSupported, returns that result instead of
 * running its own body.
 */
package app.playercache

import app.archive.FileUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class PlayerCacheInfo(val cacheKey: String, val path: String) {
    val isValid: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[916].toInt() shr 0 and 1) > 0) {
                val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7329)
                if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Boolean
            }
            // Recomputed on every read because it is a getter: both strings must be non-empty, and
            // FileUtils2.isFileExists must accept path, so the answer can differ between reads.
            return cacheKey.isNotEmpty() && path.isNotEmpty() && FileUtils2.isFileExists(path)
        }

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[919].toInt() shr 0 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 7353)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PlayerCacheInfo) return false
        // Both fields are compared by value, matching hashCode, so equal instances hash alike.
        if (cacheKey != other.cacheKey) return false
        if (path != other.path) return false
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[918].toInt() shr 2 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7347)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as Int
        }
        // Combines the two string hashes with the usual 31 multiplier; for example, hashes 1 and 2
        // give 1 * 31 + 2 = 33.
        return cacheKey.hashCode() * 31 + path.hashCode()
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[917].toInt() shr 5 and 1) > 0) {
            val proxyOneArgResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 7342)
            if (proxyOneArgResult.isSupported) return proxyOneArgResult.result as String
        }
        return "PlayerCacheInfo(cacheKey=$cacheKey, path=$path)"
    }
}
