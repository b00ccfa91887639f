/*
 * Describes what to put into one named PAG layer: replacement text with an optional font file, or
 * an image file path. Each carries a visibility flag that defaults to true. The Gson names let it
 * be read from JSON, and getLayout returns null for both kinds.
 */
package pag.editor

import com.google.gson.annotations.SerializedName
import pag.layout.PagLayoutInfo

sealed class PagMetaInfo(
    @SerializedName("visible")
    private val visible: Boolean
) {
    class TextMetaInfo @JvmOverloads constructor(
        @SerializedName("textContent")
        val textContent: String,
        @SerializedName("ttfFontPath")
        val ttfFontPath: String? = null,
        visible: Boolean = true
    ) : PagMetaInfo(visible) {
        override fun toString(): String {
            return "TextMetaInfo:{textContent=$textContent, ttfFontPath=$ttfFontPath, visible=${isVisible()}, layout=${getLayout()}}"
        }
    }

    class ImgMetaInfo @JvmOverloads constructor(
        @SerializedName("imgFilePath")
        val imgFilePath: String,
        visible: Boolean = true
    ) : PagMetaInfo(visible) {
        override fun toString(): String {
            return "ImgMetaInfo:{imgFilePath=$imgFilePath, visible=${isVisible()}, layout=${getLayout()}}"
        }
    }

    fun getLayout(): PagLayoutInfo? {
        return null
    }

    fun isVisible(): Boolean {
        return visible
    }
}
