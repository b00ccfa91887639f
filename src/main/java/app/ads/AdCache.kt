/*
 * Holds one AssetRecorder of native ad assets per position id in a single shared map; the other
 * calls skip or return null until createQueue has made that id's queue.
 */
package app.ads

import android.util.ArrayMap
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.ad.AssetRecorder

object AdCache {
    private val adQueues = ArrayMap<String, AssetRecorder<TMENativeAdAsset>>()

    fun createQueue(posId: String) {
        // Repeat calls keep the existing queue.
        if (!adQueues.containsKey(posId)) {
            adQueues[posId] = AssetRecorder()
        }
    }

    fun addAd(posId: String, ad: TMENativeAdAsset) {
        adQueues[posId]?.addAsset(ad)
    }

    fun removeAd(posId: String, ad: TMENativeAdAsset) {
        adQueues[posId]?.removeAsset(ad)
    }

    fun getAds(posId: String) = adQueues[posId]?.takeAssets()
}
