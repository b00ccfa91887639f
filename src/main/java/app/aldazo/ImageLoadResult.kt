/*
 * Holds one image load's URL, load time, message, error code and target view size, whose sides
 * default to 0.
 */
package app.aldazo

data class ImageLoadResult(
    val url: String?,
    val loadTime: Long,
    val message: String?,
    val errorCode: Int,
    val viewHeight: Int? = 0,
    val viewWidth: Int? = 0
) {
    override fun toString(): String {
        return "EvvivoImageLoadResult(url=$url, loadTime=$loadTime, message=$message, errorCode=$errorCode, viewHeight=$viewHeight, viewWidth=$viewWidth)"
    }
}
