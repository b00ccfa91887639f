/*
 * Paints itself with one fixed, opaque background colour, set once at construction, and draws
 * nothing else.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 阅读器，展示小说内容的背景View
 */
internal class NovelReaderBackgroundView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    init {
        setBackgroundColor(0xfff1f2f3u.toInt())
    }
}
