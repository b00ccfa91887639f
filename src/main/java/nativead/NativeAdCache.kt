/*
 * Keeps one AssetRecorder of native ad assets per position id in a shared map; createBucket must
 * run for an id before putAsset stores anything, and calls on unknown ids return null or do
 * nothing.
 */
package nativead

import android.util.ArrayMap
import app.ad.AssetRecorder
import com.norratra.ad.integration.nativead.TMENativeAdAsset

object NativeAdCache {

    val cache = ArrayMap<String, AssetRecorder<TMENativeAdAsset>>()

    fun putAsset(posId: String, ad: TMENativeAdAsset) {
        cache[posId]?.addAsset(ad)
    }

    fun createBucket(posId: String) {
        if (!cache.containsKey(posId)) {
            cache[posId] = AssetRecorder()
        }
    }

    fun removeAsset(posId: String, ad: TMENativeAdAsset) {
        cache[posId]?.removeAsset(ad)
    }

    fun getAssets(posId: String): List<TMENativeAdAsset>? {
        return cache[posId]?.takeAssets()
    }
}
