/*
 * Supplies the bitmaps and strings that a mix loader asks for, always through callbacks.
 * fetchImage takes an image URL from mMixImage, resolves a usable Context and loads the URL with
 * Glide. Any missing URL, failed load or non-bitmap result falls back to the placeholder drawable.
 * fetchText takes a string from mMixTag, strips smiley tags and shortens it with ellipsize to a
 * fixed width. No state changes after construction, and prefetching is a no-op.
 */
package app.richmedia

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.lite.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyMap
import mixloader.MixResourceLoader
import mixresource.MixResource
import java.util.regex.Pattern

/**
 * Serves mix images and texts from the two Evvivo maps, both looked up by MixResource.key.
 */
class EvvivoMixResourceFetcher(
    val context: Context?,
    val mMixTag: HippyMap,
    val mMixImage: HippyMap,
) : MixResourceLoader {

    companion object {
        /**
         * Matches a whole tag such as "[EM]e12[/em]", ignoring case, and captures the e-code in
         * group 1; loadText removes each full match.
         */
        val SMILEY_PATTERN: Pattern = Pattern.compile("\\[em\\](e\\d{1,})\\[/em\\]", Pattern.CASE_INSENSITIVE)

        /**
         * Returns false for six listed code points in every case. Otherwise it returns true for
         * NUL, tab, LF, CR, space up to just before the surrogate range, and 0xE000 up to just
         * before 0xFFFE. Lone surrogate halves therefore count as unprintable.
         */
        private fun isPrintable(c1: Char): Boolean {
            return (c1 != 0x263a.toChar() && c1 != 0x2764.toChar() && c1 != 0x270a.toChar() && c1 != 0x270c.toChar() && c1 != 0x270b.toChar() && c1 != 0x261d.toChar() &&
                    (c1 == 0x0000.toChar() || // <control>
                    c1 == 0x0009.toChar() || // <control>
                    c1 == 0x000a.toChar() || // <control>
                    c1 == 0x000d.toChar() || // <control>
                    ' ' <= c1 && c1 < 0xd800.toChar() || 0xe000.toChar() <= c1 && c1 < 0xfffe.toChar()))
        }

        /**
         * Returns "" when the text is null or empty, or when the width or size is below 1.
         * Otherwise it returns the text unchanged if it fits, or a prefix plus "..." that fits
         * within wid.
         */
        fun ellipsize(text: String?, wid: Float, size: Float): String {
            if (text.isNullOrEmpty() || wid < 1f || size < 1f) return ""

            val paint = Paint()
            paint.textSize = size
            val ws = floatArrayOf(0f, 0f)
            // 取一个表情的宽度，作为表情和不可打印字符的宽度
            paint.getTextWidths(String(Character.toChars(128557)), ws)
            // The sample code point lies above 0xFFFF, so it becomes two chars; their widths are
            // summed to get one whole glyph.
            val textSize = ws[0] + ws[1]
            val wmm = floatArrayOf(0f)

            // emoji of pre-checking
            val emojis = FloatArray(text.length)
            // A value of -1 marks an index whose width has not been set yet.
            emojis.fill(-1f)
            val pattern =
                Pattern.compile("[🌀-🗿]|[😀-🙏]|[🚀-\uD83D\uDEFF]|[☀-⛿]|[✀-➿]")
            val matcher = pattern.matcher(text)
            // The first char of each emoji match carries the full emoji width and the rest carry
            // 0, so a surrogate pair is counted once.
            while (matcher.find()) {
                emojis[matcher.start()] = textSize
                for (i in matcher.start() + 1 until matcher.end()) {
                    emojis[i] = 0f
                }
            }

            // others
            // index 为最后一个能放下的字符位置
            var index = -1
            var width = 0f
            for (i in text.indices) {
                if (emojis[i] >= 0) {
                    width += emojis[i]
                } else {
                    val ch = text[i]
                    paint.getTextWidths(ch.toString(), wmm)
                    // A measured width wins. A zero-width unprintable char gets the emoji width,
                    // and a zero-width printable char costs nothing.
                    if (wmm[0] > 0) {
                        emojis[i] = wmm[0]
                    } else if (!isPrintable(ch)) {
                        emojis[i] = textSize
                    } else {
                        emojis[i] = 0f
                    }
                    width += emojis[i]
                }
                // The char that overflows has its width taken back and the loop stops, so index is
                // the last char that fits, or -1 if none fits.
                if (width > wid) {
                    width -= emojis[i]
                    break
                }
                index = i
            }
            if (index == text.length - 1) return text
            paint.getTextWidths("..."[0].toString(), wmm)
            width += (wmm[0] * 3)
            // From here index is the exclusive end for substring, that is, the count of chars that
            // fit.
            index++
            // 从末尾去掉字符，直到能放下省略号
            while (index >= 0) {
                // If the first char did not fit, index is 0 here. The result is ".." when two dots
                // fit in wid, else "".
                if (index == 0) return if (wid >= wmm[0] * 2) ".." else ""
                // Example: wid 80, kept chars 78 wide and a dot 4 wide give a total of 90. Chars
                // are dropped from the end until the total is 80 or less.
                if (width <= wid) break
                index--
                width -= emojis[index]
            }
            return text.substring(0, index) + "..."
        }
    }

    /**
     * Returns null for a destroyed or finishing Activity so that Glide is never started on it; any
     * other context is returned as is.
     */
    private fun resolveContext(): Context? {
        var context = this.context

        // One non-Activity wrapper level is unwrapped when its base has an application context.
        if (context != null && context is ContextWrapper && context !is Activity) {
            val base = context.baseContext
            if (base.applicationContext != null) {
                context = base
            }
        }

        // The check applies to the resolved context, which may be the unwrapped base.
        if (context is Activity) {
            val activity = context as Activity?
            if (activity!!.isDestroyed || activity.isFinishing) {
                LogUtil.i("EvvivoFetchResourceImpl", "getContext, context isDestroyed return null")
                return null
            }
        }
        return context
    }

    /**
     * Calls result exactly once: with the placeholder bitmap when the drawable is a
     * BitmapDrawable, otherwise with null.
     */
    private fun loadDefaultImage(result: (img: Bitmap?) -> Unit) {
        AppContextHolder2.getContext()?.let {
            it.resources?.let { resource ->
                resource.getDrawable(R.drawable.kk_o_placeholder_portrait)?.let { imgRes ->
                    if (imgRes is BitmapDrawable) {
                        // 默认图片
                        LogUtil.d("EvvivoFetchResourceImpl", "result img default header")
                        result(imgRes.bitmap)
                        return
                    }
                }
            }
        }
        LogUtil.i("EvvivoFetchResourceImpl", "result img null")
        result(null)
    }

    private fun loadImageUrl(imgUrl: String?, result: (img: Bitmap?) -> Unit) {
        if (imgUrl.isNullOrEmpty()) {
            loadDefaultImage(result)
            return
        }
        // With no usable context this returns without calling result at all.
        val context = resolveContext() ?: return
        Glide.with(context).load(imgUrl).into(object: SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Any Drawable that is not a BitmapDrawable falls back to the placeholder.
                if (resource is BitmapDrawable) {
                    result(resource.bitmap)
                } else {
                    loadDefaultImage(result)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                loadDefaultImage(result)
            }
        })
    }

    private fun loadText(text: String?, result: (text: String?) -> Unit) {
        // A null string stays null, and ellipsize then turns it into "".
        val txt = text?.replace(SMILEY_PATTERN.toRegex(), "")
        // This gives a fixed 80 px width at text size 14.
        result(ellipsize(txt, 80f, 14f))
    }

    override fun fetchImage(resource: MixResource, result: (img: Bitmap?) -> Unit) {
        loadImageUrl(mMixImage.getString(resource.key), result)
    }

    /**
     * Nothing is cached, so every resource is fetched only when it is asked for.
     */
    override fun prefetchResources(resources: List<MixResource>) {
        // do nothing
    }

    override fun fetchText(resource: MixResource, result: (text: String?) -> Unit) {
        loadText(mMixTag.getString(resource.key), result)
    }
}
