package bridge

import android.widget.ImageView

/**
 * One image request of the Jalderel engine: its source (a web URL, base64 data, a file or an
 * "assets://" path) and the size and scale it is shown at.
 */
class ImageLoadOption(
    var src: String,
    val width: Int = 0,
    val height: Int = 0,
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY,
) {
    val needResize: Boolean get() = width > 0 && height > 0
    val isAssets: Boolean get() = src.startsWith("assets://")
    val isWebUrl: Boolean get() = src.startsWith("http://") || src.startsWith("https://")
    val isBase64: Boolean get() = src.startsWith("data:image")
    val isFile: Boolean get() = src.startsWith("file://") || src.startsWith("/")
}
