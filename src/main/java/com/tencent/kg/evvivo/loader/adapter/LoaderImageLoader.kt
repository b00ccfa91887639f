/*
 * Builds Hippy drawables from image URLs and keeps a weak-reference cache for inline data and
 * asset URLs, keyed by the URL's hash code. getImage checks the destroyed flag and the cache, then
 * creates a drawable and stores it through cacheDrawable. destroyIfNeed sets the flag at once but
 * clears the cache later on the main thread. onBundleInfo copies incoming bundle info into the
 * held instance.
 */
package com.tencent.kg.evvivo.loader.adapter

import android.util.SparseArray
import app.evvivo.update.BundleInfoCallback
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.adapter.image.HippyDrawable
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader
import evvivo.loader.util.EvvivoLogger
import evvivo.loader.util.ThreadUtil
import java.lang.ref.WeakReference

abstract class LoaderImageLoader(val zenroDorBundleInfo: ZenroDorBundleInfo) : HippyImageLoader(),
     BundleInfoCallback {

    /**
     * Written by destroyIfNeed and read by getImage from any thread; once true, getImage returns
     * null for every URL.
     */
    @Volatile
    var destroyed = false
    /**
     * Weak references let a drawable be collected even while it is cached, so a lookup can find an
     * empty reference.
     */
    private val drawableCache = SparseArray<WeakReference<HippyDrawable>>()



    override fun destroyIfNeed() {
        destroyed = true
        ThreadUtil.runOnMainThread {
            synchronized(drawableCache) {
                drawableCache.clear()
            }
        }
    }

    /**
     * Returns the drawable only while its weak reference is alive; an empty or collected entry is
     * deleted, so lookups also prune the cache.
     */
    fun getCachedDrawable(key: Int): HippyDrawable? {
        synchronized(drawableCache) {
            val ref = drawableCache.get(key)
            var drawable: HippyDrawable? = ref?.get()
            if (drawable == null) {
                //remove from cache
                drawableCache.delete(key)
            }
            return drawable
        }
    }

    /**
     * Replaces any entry already stored under key.
     */
    open fun cacheDrawable(key: Int, evvivoDrawable: HippyDrawable, url: String?) {
        synchronized(drawableCache) {
            drawableCache.put(key, WeakReference<HippyDrawable>(evvivoDrawable))
        }
    }

    override fun getImage(url: String?, options: Any?): HippyDrawable? {
        if(destroyed){
            EvvivoLogger.info(TAG, "engine destroy")
            return null
        }
        if (url == null || url.isEmpty()) {
            EvvivoLogger.error(TAG, "source is empty")
            return null
        }
        // only inline data and asset images are cached
        var needCache = (url.startsWith("data:") || url.startsWith("assets://"))
        // Used as the cache key in both the lookup and the store below.
        val urlHash = url.hashCode()
        if (needCache) {
            var drawable: HippyDrawable? = getCachedDrawable(urlHash)
            if (drawable != null) {
                EvvivoLogger.info(TAG, "hit cache")
                return drawable
            }
        }

        var evvivoDrawable = HippyDrawable()

        //设置图片数据url
        evvivoDrawable.setData(url)
        if (needCache) {
            // For a 100-character URL, bitmapUrl is substring(0, 59), the first 59 characters; a
            // URL of 60 characters or fewer passes the fixed label instead.
            val bitmapCacheSize = 60

            var bitmapUrl = "small base64";
            if (url!!.length > bitmapCacheSize) {
                bitmapUrl = url!!.substring(0, bitmapCacheSize - 1);
            }

            cacheDrawable(urlHash, evvivoDrawable, bitmapUrl);
        }

        return evvivoDrawable
    }

    override fun onBundleInfo(zenroDorBundleInfo: ZenroDorBundleInfo) {
        // Copies the fields into the existing object through copyFrom instead of replacing the
        // reference held since construction.
        this.zenroDorBundleInfo.copyFrom(zenroDorBundleInfo)
    }

    companion object{
        private const val TAG = "LoaderImageLoader"
    }
}
