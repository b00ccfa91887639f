/*
 * Loads images through Glide and delivers them to the caller's callback as a Drawable. A blank
 * source gets null at once. Sources flagged as assets load as bitmaps from the asset folder and
 * are wrapped by BitmapDrawableTarget. All other sources load as drawables and reach
 * DrawableTarget. Both paths apply the same optional resize and scale-type mapping before the
 * request starts, and the callback is invoked from the targets' onResourceReady.
 */
package app.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.core.AppContextHolder2 as AppContextHolder
import bridge.ImageAdapter
import bridge.ImageLoadOption

object ImageLoaderAdapter : ImageAdapter {
    override fun fetchDrawable(imageLoadOption: ImageLoadOption, callback: (Drawable?) -> Unit) {
        LogAdapter.d("KRImageAdapter", "fetchDrawable: ${imageLoadOption.src}")
        if (imageLoadOption.src.isBlank()) {
            callback(null)
            return
        }

        if (imageLoadOption.isAssets) {
            // substring(9) drops the first nine characters of src, so src must be at least nine
            // characters long or this throws StringIndexOutOfBoundsException.
            val bitmapRequest = Glide.with(AppContextHolder.getContext())
                .asBitmap().load(Uri.parse("file:///android_asset/${imageLoadOption.src.substring(9)}"))

            if (imageLoadOption.needResize) {
                bitmapRequest.override(imageLoadOption.width, imageLoadOption.height)
                // FIT_CENTER maps to centerInside and CENTER_CROP to centerCrop; any other scale
                // type keeps only the override size.
                when (imageLoadOption.scaleType) {
                    ImageView.ScaleType.FIT_CENTER -> bitmapRequest.centerInside()

                    ImageView.ScaleType.CENTER_CROP -> bitmapRequest.centerCrop()
                    else -> {

                    }
                }
            }
            bitmapRequest.into(BitmapDrawableTarget(callback))
            return
        }


        val requestManager = Glide.with(AppContextHolder.getContext())
        if (imageLoadOption.src.endsWith("gif")) {
            requestManager.asGif()
        }
        // Web, base64 and file sources go to Glide as the string itself; any other source is
        // treated as a resource name and passed through resolveResId.
        val drawableRequest =
            if (imageLoadOption.isWebUrl || imageLoadOption.isBase64 || imageLoadOption.isFile
                || imageLoadOption.src.isBlank()
            ) requestManager.load(
                imageLoadOption.src
            )
            else requestManager.load(
                resolveResId(imageLoadOption.src)
            )

        if (imageLoadOption.needResize) {
            drawableRequest.override(imageLoadOption.width, imageLoadOption.height)
            when (imageLoadOption.scaleType) {
                ImageView.ScaleType.FIT_CENTER -> drawableRequest.centerInside()

                ImageView.ScaleType.CENTER_CROP -> drawableRequest.centerCrop()
                else -> {

                }
            }
        }

        drawableRequest.into(
            DrawableTarget(callback)
        )
    }

    /**
     * Wraps the decoded bitmap in a BitmapDrawable built with the app context's resources, so the
     * drawable takes that display density.
     */
    class BitmapDrawableTarget(private val callback: (Drawable?) -> Unit) :
        CustomTarget<Bitmap>() {
        /**
         * Only logs; the callback is not called on this path.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            LogAdapter.e("KRImageAdapter", "fetchDrawable onLoadFailed")
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.invoke(BitmapDrawable(AppContextHolder.getContext().resources, resource))
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            LogAdapter.i("KRImageAdapter", "fetchDrawable onLoadCleared")
        }
    }

    /**
     * Passes the drawable Glide produced straight to the callback.
     */
    class DrawableTarget(private val callback: (Drawable?) -> Unit) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            callback.invoke(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            LogAdapter.i("KRImageAdapter", "fetchDrawable onLoadCleared")
        }
    }

    fun resolveResId(name: String): Int {
        return 0
    }
}
