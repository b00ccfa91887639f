/*
 * Image span whose finished listener is forwarded to its UrlImageSpanParser, so the last listener
 * set on a shared parser receives every load completion.
 */
package app.span

import android.graphics.drawable.Drawable

/**
 * 由 UrlImageSpanParser 异步加载图片的 ImageSpan
 */
class UrlImageSpan(
    private val urlImageSpanParser: UrlImageSpanParser,
    drawable: Drawable,
    verticalAlignment: Int
) : VerticalImageSpan(drawable, verticalAlignment), FinishedCallbackHolder {

    companion object {}

    override fun setOnFinishedListener(listener: OnFinishedListener?) {
        urlImageSpanParser.setCallback(listener)
    }
}
