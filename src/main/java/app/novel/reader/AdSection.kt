/*
 * Pairs an integer type with an optional native ad asset and gives the pair value semantics:
 * equality and hash are built from both fields, and toString reports only whether an asset is
 * present, not its contents. Every override first tests one bit of SwordSwitches.switches1, and
 * when that bit is set and SwordProxy reports the call as supported, it returns the proxied result
 * instead of running its own body.
 */
package app.novel.reader

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * 广告部分
 */
class AdSection(
    val type: Int,
    var adAsset: TMENativeAdAsset?,
) {
    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[386].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3095)
            if (result.isSupported) return result.result as String
        }
        return "AdSection[type=$type,AdAsset=${adAsset != null}]"
    }

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[389].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 3119)
            if (result.isSupported) return result.result as Boolean
        }
        if (this === other) return true
        if (other !is AdSection) return false
        if (type != other.type) return false
        if (adAsset != other.adAsset) return false
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[389].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3118)
            if (result.isSupported) return result.result as Int
        }
        var result = type
        // With type 2 and no asset this gives 31 * 2 + 0 = 62, so sections of equal type with no
        // asset all hash alike.
        result = 31 * result + (adAsset?.hashCode() ?: 0)
        return result
    }
}
