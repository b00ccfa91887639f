/*
 * An image view for the vector-layout image interface that loads a main URL and falls back to a
 * placeholder URL. updateImageView rejects empty input, resets the per-url outcome flags when the
 * URL changes, and calls loadImage. loadImage decodes inline base64 data directly, or resolves
 * file and asset paths and sends a request to the shared image loader, whose callback sets the
 * bitmap. isUrlSuccess and isPlaceHolderSuccess are tri-state: null means unknown, true loaded and
 * false failed. A URL failure triggers a placeholder load, onError is reported once both flags are
 * false, and a placeholder that arrives after a URL success is ignored.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.webkit.ValueCallback
import com.tencent.vectorlayout.core.image.IVLImageView
import com.tencent.vectorlayout.core.image.IVLImageViewCallback
import com.tencent.vectorlayout.core.image.ImageConfig
import com.norratra.ad.base.widget.RoundImageView
import com.norratra.ad.log.Logger2
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.dynamic.vl.base.TMEImageGetter
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.imageformat.BitmapUtils

class TMEImageView(context: Context) : RoundImageView(context), IVLImageView {

    companion object {
        private const val TAG = "TMEImageView"
    }

    /**
     * Receives onSetImage and onError; while it is null, results are not reported.
     */
    private var imageViewCallback: IVLImageViewCallback? = null
    /**
     * Compared against each new url; only a different url resets the two outcome flags.
     */
    @Volatile
    private var lastUrl: String? = null
    /**
     * Flags persist across calls with the same url, so a url that has already failed is not
     * retried.
     */
    private var isUrlSuccess: Boolean? = null
    private var isPlaceHolderSuccess: Boolean? = null
    @Volatile
    private var placeholderUrl: String? = null

    /**
     * The ImageConfig is ignored; the filtered bitmap is shown as given.
     */
    override fun setFilterBitmap(filteredBitmap: Bitmap, config: ImageConfig?) {
        setImageBitmap(filteredBitmap)
    }

    override fun setImageViewCallback(callback: IVLImageViewCallback) {
        imageViewCallback = callback
    }

    override fun updateImageView(url: String?, placeholderUrl: String?, imgConfig: ImageConfig?) {
        // A null url clears the image even when a placeholder is supplied.
        if (url == null) {
            setImageDrawable(null)
            return
        }
        // A blank url with a usable placeholder falls through to the placeholder-only branch
        // below.
        if (url.isBlank() && placeholderUrl.isNullOrBlank()) {
            setImageDrawable(null)
            return
        }
        Logger2.info(TAG, "updateImageView, this = $this, url:$url, placeholderUrl:$placeholderUrl isUrlSuccess:$isUrlSuccess")
        // Stored before any load, because the failure fallbacks in loadImage read this field
        // rather than the parameter.
        this.placeholderUrl = placeholderUrl
        if (url != lastUrl) {
            lastUrl = url
            isUrlSuccess = null
            isPlaceHolderSuccess = null
        }
        if (url.isBlank()) {
            Logger2.info(TAG, "url is blank")
            // Marking the url as failed lets the both-failed check report onError once the
            // placeholder also fails.
            isUrlSuccess = false
            // With no placeholder, nothing is loaded and no callback fires.
            if (!placeholderUrl.isNullOrEmpty()) {
                loadImage(placeholderUrl, true, imgConfig)
            }
            return
        }
        // A url that has already loaded is reloaded at once; otherwise the load is posted to the
        // current thread's looper and runs after this call returns.
        if (isUrlSuccess == true) {
            loadImage(url, false, imgConfig)
        } else {
            Handler().post {
                loadImage(url, false, imgConfig)
            }
        }
    }

    private fun loadImage(url: String, isPlaceHolder: Boolean, imgConfig: ImageConfig?) {
        // Both sources are known to have failed, so no further attempt is made until the url
        // changes.
        if (isUrlSuccess == false && isPlaceHolderSuccess == false) {
            Logger2.error(TAG, "loadImage, url and placeholder all failed")
            return
        }
        if (isPlaceHolder && isPlaceHolderSuccess == false) {
            Logger2.error(TAG, "Placeholder already failed")
            return
        }
        // A non-blank result is the inline payload, which is decoded synchronously without the
        // loader. The shape and scale settings below are not applied on this path.
        val base64 = TMEImageGetter.isBase64Url(url)
        if (base64.isNotBlank()) {
            val bitmap = BitmapUtils.bitmapFromBase64(base64, 0, 0)
            if (bitmap == null) {
                if (!isPlaceHolder) {
                    Logger2.info(TAG, "bitmap is null, try placeholder")
                    isUrlSuccess = false
                    // Fallback: the placeholder is loaded with isPlaceHolder true, so that nested
                    // call cannot recurse again. A placeholder equal to the url, or a null one, is
                    // marked failed without a request.
                    placeholderUrl?.let {
                        if (it != url) {
                            loadImage(it, true, imgConfig) // 加载占位图
                        } else {
                            Logger2.debug(TAG, "Load placeholder (same as url) but already failed, url=${url}")
                            isPlaceHolderSuccess = false
                        }
                    } ?: run { isPlaceHolderSuccess = false }
                } else { // placeHolder fail
                    isPlaceHolderSuccess = false
                }
                if (isUrlSuccess == false && isPlaceHolderSuccess == false) {
                    imageViewCallback?.onError()
                }
            } else { // URL or placeHolder success
                Logger2.debug(TAG, "setImageBitmap, this = $this, url = $url")
                // Unlike the loader path, this success leaves both outcome flags unchanged.
                setImageBitmap(bitmap)
                imageViewCallback?.onSetImage(bitmap.width, bitmap.height, isPlaceHolder, bitmap)
            }
            return
        }

        // The helpers apply in order: isFileUrl first, then isAppAssetUrl, then isLocalFileExist
        // on the result.
        val realURL = TMEImageGetter.isLocalFileExist(TMEImageGetter.isAppAssetUrl(TMEImageGetter.isFileUrl(url)))
        Logger2.info(TAG, "realUrl:${realURL}")

        // The request asks for a bitmap with memory and disk caching enabled and targets this
        // view. Results come back through the callback below.
        val loadConfig = ITmeAdImageLoadProxy.Config(realURL)
            .needReplay(false)
            .asBitmap()
            .skipMemoryCache(false)
            .skipDiskCache(false)
            .callback(object : ValueCallback<Any?> {
                override fun onReceiveValue(value: Any?) {
                    Logger2.debug(TAG, "resource = $value url $url isPlaceHolderSuccess $isPlaceHolder isUrlSuccess $isUrlSuccess")
                    // A null value is treated as a failed load.
                    if (value == null) {
                        if (!isPlaceHolder) {
                            isUrlSuccess = false
                            Logger2.info(TAG, "resource is null, try placeholder")
                            placeholderUrl?.let {
                                if (it != url) {
                                    loadImage(it, true, imgConfig) // 加载占位图
                                } else {
                                    Logger2.debug(TAG, "Load placeholder (same as url) but already failed, url=${url}")
                                    isPlaceHolderSuccess = false
                                }
                            } ?: run { isPlaceHolderSuccess = false }
                        } else {
                            isPlaceHolderSuccess = false
                        }
                        // onError fires only once both the URL and the placeholder have failed.
                        if (isUrlSuccess == false && isPlaceHolderSuccess == false) {
                            Logger2.info(TAG, "loadImage, fail")
                            imageViewCallback?.onError()
                        }
                        return
                    }
                    if (isUrlSuccess == true && isPlaceHolder) {
                        // 避免占位图结果晚于URL返回，覆盖URL的结果。
                        return
                    }
                    // Values that are neither a BitmapDrawable nor a Bitmap produce no flag change
                    // and no callback.
                    val bitmap = when (value) {
                        is BitmapDrawable -> value.bitmap
                        is Bitmap -> value
                        else -> null
                    }
                    bitmap?.let {
                        Logger2.debug(TAG, "load image by proxy, this = ${this@TMEImageView}, url=$url")
                        setImageBitmap(it)
                        if (!isPlaceHolder) {
                            isUrlSuccess = true
                        } else {
                            isPlaceHolderSuccess = true
                        }
                        imageViewCallback?.onSetImage(it.width, it.height, isPlaceHolder, it)
                    }
                }
            })
            .target(this)
        // The request size is set only once the view is laid out larger than 1px; otherwise the
        // loader's default size applies.
        if (width > 1 && height > 1) {
            Logger2.info(TAG, "load image width:$width, height:$height")
            loadConfig.width(width).height(height)
        }

        // 0 gives square corners, 1 gives a circle on both the view and the request, and 2 applies
        // cornerRadius truncated to an Int. Any other value, or a null config, leaves the current
        // shape.
        when (imgConfig?.shapeType) {
            0 -> {
                setRadius(0)
            }
            1 -> {
                setToCircleImageView()
                loadConfig.circle(true)
            }
            2 -> {
                loadConfig.roundedCorner(imgConfig.cornerRadius.toInt())
                setRadius(imgConfig.cornerRadius.toInt())
            }
        }
        // Codes 3 to 8 map to the listed types; any other code or a null config gives CENTER_CROP.
        scaleType = when (imgConfig?.scaleType) {
            8 -> ScaleType.FIT_END
            7 -> ScaleType.FIT_START
            6 -> ScaleType.FIT_XY
            5 -> ScaleType.FIT_CENTER
            4 -> ScaleType.CENTER
            3 -> ScaleType.CENTER_INSIDE
            else -> ScaleType.CENTER_CROP
        }
        // When no loader is available the request is skipped, and neither onSetImage nor onError
        // follows.
        val imageLoader = TmeAdsCore.getImageLoader()
        imageLoader?.load(context.applicationContext, loadConfig)
    }
}
