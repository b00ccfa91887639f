package bridge

import android.graphics.drawable.Drawable

/** Loads the images the Jalderel engine shows; the callback gets the drawable. */
interface ImageAdapter {
    fun fetchDrawable(imageLoadOption: ImageLoadOption, callback: (Drawable?) -> Unit)
}
