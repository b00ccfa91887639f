/*
 * Preloads a banner ad's single image into the local cache and later shows it from that cache in a
 * host container. preloadMedia has to run before bindViews. It either finds the cached file or
 * downloads it through DownloadManager with a PreloadDownloadListener, which reports the result to
 * the AdDownloadCallback and sends an "ad_preload" event. bindViews checks the same cache path and
 * adds a rounded image view whose clicks go to handleClick. release drops the stored callback.
 */
package com.norratra.ad.nativead.asset

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.download.DownloadError
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download.DownloadTask
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.ams.exposure.AdActionHandler
import com.norratra.ad.nativecache.AdDownloadCallback
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File
import java.lang.ref.WeakReference

class BannerNativeAdAsset(adInfo: AdInfo, specificationId: String, horizontal: Boolean) :
    BaseNativeAdAsset(adInfo, specificationId, horizontal) {

    /**
     * Callback from the latest preloadMedia call. The download listener gets only a weak reference
     * to it, so this field is what keeps it reachable until release clears it.
     */
    var assetListener: AdDownloadCallback? = null

    /**
     * Bridges download events to the preload callback; only completion and failure act, and all
     * other events are ignored. Once the weakly held callback is gone, neither the callback nor
     * the preload event is sent.
     */
    inner class PreloadDownloadListener(
        url: String,
        val weakListener: WeakReference<AdDownloadCallback>?
    ) : DownloadListener2 {

        override fun onCanceled() {
        }

        override fun onCompleted() {
            if (weakListener?.get() != null) {
                ExecutorUtils.post(Runnable {
                    // The reference is read again inside the runnable because it can be cleared
                    // between posting and running.
                    val adDownloadCallback = weakListener.get()
                    if (adDownloadCallback != null) {
                        adDownloadCallback.onPreloadSuccess()
                    }
                })
                // The success event is sent at once, outside the posted runnable, so it can come
                // before onPreloadSuccess.
                this@BannerNativeAdAsset.reportPreload()
            }
        }

        override fun onConnected(total: Long, isRangeSupport: Boolean, isPartialDownload: Boolean) {
        }

        override fun onConnecting() {
        }

        /**
         * Unlike onCompleted, the failure callback runs directly on the thread that delivers the
         * download event. A null error becomes code 0 with a generic message.
         */
        override fun onFailed(downloadError: DownloadError?) {
            Logger2.debug("BannerNativeAdAssetImpl", "onDownloadFailure  ")
            if (weakListener?.get() != null) {
                val adDownloadCallback = weakListener.get()
                if (adDownloadCallback != null) {
                    adDownloadCallback.onPreloadFailed(
                        downloadError?.code ?: 0,
                        downloadError?.message ?: "download error"
                    )
                }
                this@BannerNativeAdAsset.onEvent(
                    "ad_preload",
                    mapOf(
                        "ad_start_time" to System.currentTimeMillis(),
                        "ad_preload_res" to "preload_fail"
                    )
                )
            }
        }

        override fun onPartialDownloadCompleted(finished: Long, realPartPreDownloadStrategy: Int, totalSize: Long) {
        }

        override fun onPaused() {
        }

        override fun onProgress(finished: Long, total: Long, progress: Int) {
        }

        override fun onStarted() {
            Logger2.debug("BannerNativeAdAssetImpl", "onStarted ")
        }
    }

    /**
     * Sends the "ad_preload" event with result preload_success and the current time. Both the
     * cache-hit path and onCompleted call it.
     */
    fun reportPreload() {
        onEvent(
            "ad_preload",
            mapOf(
                "ad_start_time" to System.currentTimeMillis(),
                "ad_preload_res" to "preload_success"
            )
        )
    }

    /**
     * Creates a fresh RoundImageView that fills the container, adds it as the last child and
     * starts an asynchronous load into it. The view is returned before the image arrives, and it
     * stays empty if TmeAdsCore has no image loader.
     */
    fun addRoundImageView(viewGroup: ViewGroup, url: String): RoundImageView {
        val context = viewGroup.context
        val roundImageView = RoundImageView(context)
        // The corner radius is 7.5 dp, converted to pixels for the container's display.
        roundImageView.setRadius(DisplayUtils2.dipToPx(viewGroup.context, 7.5f))
        // -1 is Android's match-parent size, so the image fills the container both ways.
        val layoutParams = ViewGroup.LayoutParams(-1, -1)
        roundImageView.setContentDescription("广告")
        roundImageView.setLayoutParams(layoutParams)
        roundImageView.setScaleType(ImageView.ScaleType.FIT_XY)
        ViewUtils.removeFromParent(roundImageView)
        viewGroup.removeView(roundImageView)
        viewGroup.addView(roundImageView)
        val config = ITmeAdImageLoadProxy.Config(url)
        config.webp(isWebp())
        config.gif(isGif())
        config.target(roundImageView)
        config.skipMemoryCache(true)
        val imageLoadProxy = TmeAdsCore.getImageLoader()
        if (imageLoadProxy != null) {
            imageLoadProxy.load(viewGroup.context, config)
        }
        return roundImageView
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.BANNER_IMAGE
    }

    override fun getCoverBitmap(): Bitmap? {
        return null
    }

    /**
     * Passes the ad to AdActionHandler as a user click and forwards the resulting click type to
     * adListener if one is set. The click is always reported as handled, and viewType is not used.
     */
    override fun handleClick(view: View, viewType: String): Boolean {
        val context = view.context
        val result = AdActionHandler.handleClick(
            context,
            adInfo,
            fromUserClick = true,
            jumpListener = jumpListener
        )
        val adListener = adListener
        if (adListener != null) {
            adListener.onAdClickType(result)
        }
        return true
    }

    /**
     * An "ad_preload" start event goes out first. After that, an empty image URL fails at once
     * with code -1, a cached file succeeds at once, and any other URL starts a download. mode,
     * start and end are not used.
     */
    override fun preloadMedia(listener: AdDownloadCallback, mode: Int?, start: Long?, end: Long?) {
        Logger2.debug("BannerNativeAdAssetImpl", "preloadMedia")
        assetListener = listener
        val currentTimeMillis = System.currentTimeMillis()
        onEvent("ad_preload", mapOf("ad_start_time" to currentTimeMillis))
        val img = adInfo.ui?.img ?: ""
        if (TextUtils.isEmpty(img)) {
            Logger2.debug("BannerNativeAdAssetImpl", "preloadMedia url is empty")
            val adDownloadCallback2 = assetListener
            if (adDownloadCallback2 != null) {
                adDownloadCallback2.onPreloadFailed(-1, "url is empty")
            }
            return
        }
        // A cached file short-circuits the download. Success is reported at once on the calling
        // thread, while a finished download reports through ExecutorUtils.post.
        if (FileUtils2.isFileExists(FileUtils2.getImageCachePath(img))) {
            reportPreload()
            val adDownloadCallback3 = assetListener
            if (adDownloadCallback3 != null) {
                adDownloadCallback3.onPreloadSuccess()
            }
            Logger2.debug("BannerNativeAdAssetImpl", "preloadMedia 已存在不用下载 ")
            return
        }
        if (img.isEmpty()) {
            Logger2.debug("BannerNativeAdAssetImpl", "startDownload 下载地址为空")
        } else {
            Logger2.debug("BannerNativeAdAssetImpl", "startDownload url:$img")
            // The download is saved in the video cache directory under the MD5 of the URL. The
            // cache checks here and in bindViews look up getImageCachePath(img), so the two
            // helpers have to agree on the location.
            val file = File(FileUtils2.getVideoCacheDir())
            val md5 = Md5Utils2.md5(img)
            val downloadTask = DownloadTask(
                file, md5, img, true, 0.0, 0L, true, 102400L, 0L,
                0L, false, null, 0L, 0, 0, false, false, 0
            )
            System.currentTimeMillis()
            // DownloadManager needs a Context. TmeAdsCore.appContext is tried first, then
            // SdkEnv.application, then the Application found by reflection, which is also stored
            // in SdkEnv for later calls.
            val context: Context = if (TmeAdsCore.appContext == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        // No context set yet: take the process Application from ActivityThread via reflection
                        val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    // Any failure while finding the context, including reflection errors, leaves
                    // preloadMedia as an IllegalStateException, and no failure callback is sent.
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                TmeAdsCore.appContext!!
            }
            DownloadManager.getInstance(context)
                .download(downloadTask, img, PreloadDownloadListener(img, WeakReference(assetListener)))
        }
    }

    /**
     * Clears the callback after the base release, so this asset no longer keeps the preload
     * callback alive for late download results.
     */
    override fun release() {
        super.release()
        assetListener = null
    }

    override fun bindViews(
        viewGroup: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        params: Params
    ) {
        Logger2.debug("BannerNativeAdAssetImpl", "bindViews banner")
        // The base views are bound before the cached image is checked, so they are set up even
        // when the image is missing.
        super.bindViews(viewGroup, clickViews, creativeViews, params)
        try {
            val img = adInfo.ui?.img ?: ""
            // No network load happens here. If preloadMedia has not cached the image, adListener
            // gets onAdError instead.
            if (FileUtils2.isFileExists(FileUtils2.getImageCachePath(img))) {
                addRoundImageView(viewGroup, img).setOnClickListener { view ->
                    this@BannerNativeAdAsset.handleClick(view, "")
                }
            } else {
                Logger2.debug("BannerNativeAdAssetImpl", "bindViews no preload")
                val adListener = adListener
                if (adListener != null) {
                    adListener.onAdError(-1, "image not download please preload")
                }
            }
        } catch (e: Exception) {
            // An exception while building the image view is only logged, and adListener is not
            // told.
            Logger2.debug("BannerNativeAdAssetImpl", "bindViews error:" + e.message)
        }
    }
}
