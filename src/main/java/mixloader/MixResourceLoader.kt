package mixloader

import android.graphics.Bitmap
import mixresource.MixResource

/** Supplies the images and texts that an animation mixes in, each through its callback. */
interface MixResourceLoader {
    fun fetchImage(resource: MixResource, result: (img: Bitmap?) -> Unit)
    fun fetchText(resource: MixResource, result: (text: String?) -> Unit)
    fun prefetchResources(resources: List<MixResource>)
}
