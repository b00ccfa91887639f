/*
 * Draws one pre-typeset text section. renderText takes the section's Layout and a clip height,
 * then asks for a redraw, and onDraw paints that Layout clipped to its width and that height. Each
 * UrlImageSpan in spanned text gets this view as its finished listener, so onFinished can trigger
 * another redraw. The listeners are cleared again when the view is detached. Measuring always uses
 * the size the parent offers and never looks at the text.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPreTypesetter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderDisplayRenderer
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.math.max
import app.span.FinishedCallbackHolder
import app.span.OnFinishedListener
import app.span.UrlImageSpan

class NovelReaderDisplayView(context: Context, attrs: AttributeSet?) :
    View(context, attrs), NovelReaderDisplayRenderer.DisplayView, OnFinishedListener {
    /**
     * Layout that onDraw paints; it stays null until a non-null section is rendered, and until
     * then nothing is drawn.
     */
    private var layout: Layout? = null
    /**
     * Bottom edge of the clip rectangle used in onDraw, taken from the section's lineCount.
     */
    private var clipHeight = 0
    /**
     * Image spans found in the last spanned text, kept so that onDetachedFromWindow can unregister
     * this view from them.
     */
    private var spans: Array<UrlImageSpan>? = null

    override fun renderText(section: NovelReaderPreTypesetter.Section?) {
        // In every method of this view, when this SwordSwitches bit is set and SwordProxy reports
        // the call as supported, the method returns at once and skips its own body.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[393].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(section, this, 3146).isSupported
        ) {
            return
        }
        // A null section leaves the previous layout, clip height and spans as they were.
        if (section == null) {
            return
        }
        layout = section.mLayout
        clipHeight = section.lineCount
        invalidate()
        layout?.let { layout ->
            layout.text.let { text ->
                if (text is Spanned) {
                    // This collects image spans across the whole text; for text that is not
                    // Spanned the field is left as it was.
                    spans = text.getSpans(0, text.length, UrlImageSpan::class.java)
                    // Spans report back here when they finish, so the view can redraw
                    spans?.forEach { span ->
                        (span as? FinishedCallbackHolder)?.setOnFinishedListener(this)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[395].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3167).isSupported
        ) {
            return
        }
        super.onDetachedFromWindow()
        // Clearing the listeners means spans that finish after detach no longer call onFinished on
        // this view.
        spans?.forEach { span ->
            (span as? FinishedCallbackHolder)?.setOnFinishedListener(null)
        }
        spans = null
    }

    override fun onDraw(canvas: Canvas) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[387].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 3104).isSupported
        ) {
            return
        }
        super.onDraw(canvas)
        layout?.let { layout ->
            canvas.save()
            // Only the region from the top-left corner to the layout width and clipHeight is
            // painted; text below it is cut off.
            canvas.clipRect(0, 0, layout.width, clipHeight)
            layout.draw(canvas)
            // Restoring the canvas undoes the clip, so it does not affect anything drawn after
            // this view.
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[392].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(widthMeasureSpec, heightMeasureSpec), this, 3141).isSupported
        ) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // AT_MOST and EXACTLY both take the offered size, and UNSPECIFIED takes it clamped at
        // zero; for example an UNSPECIFIED spec of size 0 measures 0 wide.
        val newWidth = when (widthMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> widthSize
            else -> max(widthSize, 0)
        }
        val newHeight = when (heightMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> heightSize
            else -> max(heightSize, 0)
        }
        setMeasuredDimension(newWidth, newHeight)
    }

    override fun onFinished() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[397].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3180).isSupported
        ) {
            return
        }
        // Redraws so that content from a span that has just finished loading appears.
        invalidate()
    }

    companion object
}
