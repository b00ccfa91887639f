package com.lordaren.modular.component.evvivo.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.adapter.LoaderImageLoader
import com.tencent.mtt.hippy.adapter.image.HippyDrawable
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader.Callback
import com.tencent.mtt.hippy.common.HippyMap
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.component.evvivo.EvvivoReporter
import app.evvivo.EvvivoGlobal
import jp.wasabeef.glide.transformations.BlurTransformation
import app.aldazo.ImageLoadResult
import evvivo.loader.util.ThreadUtil
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class AppImageLoaderAdapter(zenroDorBundleInfo: ZenroDorBundleInfo) :
    LoaderImageLoader(zenroDorBundleInfo) {
    /**
     * In-flight targets keyed by uri.hashCode(); a second load of the same uri replaces the entry,
     * so only the latest target for a uri is tracked.
     */
    private val requests = ConcurrentHashMap<Int, EvvivoRequest>()

    override fun destroyIfNeed() {
        super.destroyIfNeed()
        // Targets remove themselves from requests by posting to the main thread, so this loop and
        // clear are serialized with those removals.
        ThreadUtil.runOnMainThread {
            for (request in requests.values) {
                request.cancel()
            }
            requests.clear()
        }
    }

    /**
     * getQueryParameter throws on non-hierarchical URIs, which yields null here, as does a
     * non-numeric value such as kgEvvivoImageBlurRate=abc.
     */
    private val Uri.blurRate: Int?
        get() = try {
            getQueryParameter(BLUR_RATE_KEY)
        } catch (e: Exception) {
            null
        }?.toIntOrNull()

    /**
     * Does nothing without a callback. props must be a HashMap holding a HippyMap under "props",
     * or the cast throws; its style width and height, if present, are read as dp.
     */
    private fun loadImage(
        uri: String,
        callback: Callback?,
        props: Any?
    ) {
        if (callback == null) {
            return
        }
        val parsedUri = Uri.parse(uri)
        var width: Int? = null
        var height: Int? = null
        if (!uri.contains("cropBitmap=false") && props != null) {
            val propsMap =
                ((props as HashMap<*, *>)["props"] as HippyMap?)
            if (propsMap != null) {
                val styMap = propsMap.getMap("style")
                width = styMap?.getInt("width")
                height = styMap?.getInt("height")
            }
        }
        val requestBuilder = Glide.with(EvvivoGlobal.context)
            .load(uri)
        // The substring test avoids query parsing for most uris; a missing or unparsable rate
        // becomes 0, meaning no blur.
        val blurRate = if (uri.contains(BLUR_RATE_KEY)) parsedUri.blurRate ?: 0 else 0
        if (blurRate != 0) {
            // The blur radius is a quarter of the query value, so kgEvvivoImageBlurRate=20 gives 5.
            // Values from 1 to 3 round down to 0.
            val blurTransformation = BlurTransformation(blurRate / 4, 2)
            requestBuilder.apply(RequestOptions.bitmapTransform(blurTransformation))
            requestBuilder.format(DecodeFormat.PREFER_ARGB_8888)
        }
        // The style sizes are kept on the target only for reporting.
        val request = EvvivoRequest(uri, callback, height, width)

        // SimpleTarget's default constructor asks Glide for the original image size, so without
        // this override the full-size image is decoded; both dimensions are needed.
        if (width != null && height != null) {
            requestBuilder.override(
                DensityUtil.dpToPx(Global.getContext(), width.toFloat()),
                DensityUtil.dpToPx(Global.getContext(), height.toFloat())
            )
        }
        // Returning here registers nothing and never calls the callback.
        if (destroyed) {
            LogUtil.info("AppImageLoaderAdapter", "engine destroy，dont request")
            return
        }
        // Registered before into() so destroyIfNeed can cancel it while it is still loading.
        requests[uri.hashCode()] = request
        // The listener must be attached before into() starts the load, or the HTTP status would
        // not be captured.
        requestBuilder.listener(
            ImageLoadListener(
                uri,
                request
            )
        )
        requestBuilder.into(request)
    }

    @SuppressLint("CheckResult")
    override fun fetchImage(uri: String?, callback: Callback?, props: Any?) {
        // A destroyed engine gets no callback at all, not even a failure.
        if (destroyed) {
            LogUtil.info("AppImageLoaderAdapter", "engine destroy")
            return
        }
        val startTime = SystemClock.elapsedRealtime()
        // Empty or null uris are reported with code 3 and an empty uri, and fail with the message
        // as reason.
        if (uri.isNullOrEmpty()) {
            val msg = "image url is empty"
            EvvivoReporter.reportEvvivoImage(
                null,
                zenroDorBundleInfo,
                ImageLoadResult(
                    "",
                    SystemClock.elapsedRealtime() - startTime,
                    msg,
                    3
                )
            )
            callback?.onRequestFail(NullPointerException(msg), msg)
            return
        }
        val drawable = getCachedDrawable(uri.hashCode())
        if (drawable != null) {
            var width: Int? = null
            var height: Int? = null
            // On a cache hit the sizes only feed the report; code 0 with "hit cache" marks it as
            // served from cache.
            if (!uri.contains("cropBitmap=false") && props != null) {
                val propsMap =
                    ((props as HashMap<*, *>)["props"] as HippyMap?)
                if (propsMap != null) {
                    val styMap = propsMap.getMap("style")
                    width = styMap?.getInt("width")
                    height = styMap?.getInt("height")
                }
            }
            EvvivoReporter.reportEvvivoImage(
                drawable, zenroDorBundleInfo,
                ImageLoadResult(
                    uri,
                    SystemClock.elapsedRealtime() - startTime,
                    "hit cache",
                    0,
                    height,
                    width
                )
            )
            callback?.onRequestSuccess(drawable)
            return
        }
        if (uri.startsWith("file://")) {
            val name = uri.substring(7)
            val nameIsDir = name.contains(File.separator)
            if (name.isEmpty()) {
                callback?.onRequestFail(RuntimeException("local image name is empty"), uri)
                return
            }
            // A bare file name refers to an image bundled in the assets
            val pathInAssets = "image/$name"
            if (nameIsDir) {
                loadImage(uri, callback, props)
            } else {
                val path = "file:///android_asset/$pathInAssets"
                loadImage(path, callback, props)
            }
        } else {
            loadImage(uri, callback, props)
        }
    }

    /**
     * Times the superclass lookup and reports it. Urls longer than 70 characters are shortened to
     * their first 65 for the report, so a 100-character url is reported as 65 characters.
     */
    override fun getImage(url: String?, context: Any?): HippyDrawable? {
        val startTime = SystemClock.elapsedRealtime()
        val drawable = super.getImage(url, context)
        val costTime = SystemClock.elapsedRealtime() - startTime

        val uri = if (url.isNullOrEmpty() || url.length <= 70) url else {
            url.substring(0, 65)
        }

        var width: Int? = null
        var height: Int? = null
        // Unlike loadImage, the sizes here are read regardless of cropBitmap=false.
        if (context != null) {
            val propsMap = ((context as HashMap<*, *>)["props"] as HippyMap?)
            if (propsMap != null) {
                val styMap = propsMap.getMap("style")
                width = styMap?.getInt("width")
                height = styMap?.getInt("height")
            }
        }

        val imageLoadResult = when {
            url.isNullOrEmpty() -> ImageLoadResult(uri, costTime, "empty source", 3)
            // A null drawable also lands here, since both safe calls yield null, so it is reported
            // as decode error with code 4.
            drawable?.bitmap == null && drawable?.gif == null -> {
                ImageLoadResult(uri, costTime, "decode error", 4)
            }
            else -> ImageLoadResult(
                uri,
                costTime,
                "",
                0,
                height,
                width
            )
        }
        EvvivoReporter.reportEvvivoImage(drawable, zenroDorBundleInfo, imageLoadResult)
        return drawable
    }

    class ImageLoadListener(
        private val url: String,
        private val request: EvvivoRequest
    ) : RequestListener<Drawable> {

        /**
         * Stores the status of the first HttpException among the root causes; other failures leave
         * errorCode at 0. Returning false lets Glide go on to the target's onLoadFailed, which
         * reports that code.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            LogUtil.debug("AppImageLoaderAdapter", "onLoadFailed uri = $url")
            if (e != null) {
                for (cause in e.rootCauses) {
                    if (cause is HttpException) {
                        LogUtil.error(
                            "AppImageLoaderAdapter",
                            "loadImage error http code: ${cause.statusCode}"
                        )
                        request.errorCode = cause.statusCode
                        break
                    }
                }
            }
            request.errorCode = request.errorCode
            return false
        }

        /**
         * Returning false lets Glide deliver the resource to the EvvivoRequest target.
         */
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }

    /**
     * Inner class so it can reach destroyed, requests, cacheDrawable and the bundle info. Reported
     * durations count from construction, which happens before the request is registered and
     * started.
     */
    inner class EvvivoRequest(
        private val url: String,
        private var callback: Callback?,
        private val height: Int?,
        private val width: Int?
    ) : SimpleTarget<Drawable>() {

        val startTime = SystemClock.elapsedRealtime()

        /**
         * Written by ImageLoadListener before onLoadFailed runs; 0 when no HTTP status was found.
         */
        var errorCode = 0

        /**
         * The callback is dropped first so that a result already in flight cannot reach Hippy
         * after cancellation.
         */
        fun cancel() {
            this.callback = null
            Glide.with(EvvivoGlobal.context).clear(this)
        }

        /**
         * Bitmaps are wrapped, reported, delivered and then cached. GIFs are copied to bytes,
         * cached, reported and then delivered. Any other Drawable type gets neither a report nor a
         * callback.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            ThreadUtil.runOnMainThread { requests.remove(url.hashCode()) }
            if (destroyed) {
                LogUtil.info("AppImageLoaderAdapter", "engine destroy")
                return
            }
            if (resource is BitmapDrawable) {
                val drawable = HippyDrawable()
                drawable.setData(resource.bitmap)
                EvvivoReporter.reportEvvivoImage(
                    drawable,
                    zenroDorBundleInfo,
                    ImageLoadResult(
                        url,
                        SystemClock.elapsedRealtime() - startTime,
                        "",
                        0,
                        height,
                        width
                    )
                )
                callback?.onRequestSuccess(drawable)
                cacheDrawable(url.hashCode(), drawable, url)
            } else if (resource is GifDrawable) {
                // The encoded GIF bytes are copied on the loader thread. destroyed is checked
                // again after each thread switch, because destroy can happen in between.
                ThreadUtil.runOnEvvivoLoaderThread {
                    if (destroyed) {
                        LogUtil.info("AppImageLoaderAdapter", "engine destroy")
                        return@runOnEvvivoLoaderThread
                    }
                    val drawable = HippyDrawable()
                    val buffer = resource.buffer
                    val bytes = ByteArray(buffer.capacity())
                    (buffer.duplicate().clear() as ByteBuffer).get(bytes)
                    drawable.setData(bytes)
                    ThreadUtil.runOnMainThread {
                        if (destroyed) {
                            LogUtil.info("AppImageLoaderAdapter", "engine destroy")
                            return@runOnMainThread
                        }
                        cacheDrawable(url.hashCode(), drawable, url)
                        EvvivoReporter.reportEvvivoImage(
                            drawable,
                            zenroDorBundleInfo,
                            ImageLoadResult(
                                url,
                                SystemClock.elapsedRealtime() - startTime,
                                "",
                                0,
                                height,
                                width
                            )
                        )
                        callback?.onRequestSuccess(drawable)
                    }
                }
            }
        }

        /**
         * Reports with an empty message and the stored errorCode, then fails the callback with a
         * null message.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            LogUtil.info(
                "AppImageLoaderAdapter",
                "onLoadFailed url = ${url} ${SystemClock.elapsedRealtime() - startTime}, errorCode = ${errorCode}"
            )
            ThreadUtil.runOnMainThread { requests.remove(url.hashCode()) }
            EvvivoReporter.reportEvvivoImage(
                null,
                zenroDorBundleInfo,
                ImageLoadResult(
                    url,
                    SystemClock.elapsedRealtime() - startTime,
                    "",
                    errorCode,
                    height,
                    width
                )
            )
            callback?.onRequestFail(RuntimeException(), null)
        }
    }

    companion object {
        /**
         * Query parameter read both by the substring test in loadImage and by Uri.blurRate.
         */
        private const val BLUR_RATE_KEY = "kgEvvivoImageBlurRate"
    }
}
