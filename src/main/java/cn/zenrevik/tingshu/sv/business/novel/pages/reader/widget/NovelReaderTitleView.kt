/*
 * A title bar with back and share buttons over an immersive frame, inflated from a layout and
 * starting invisible. Callers attach click handlers and call setVisible, which shows or hides it
 * through PanelVisibilityHelper. On every size change, its vertical translation is reset from the
 * same helper.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import cn.zenrevik.tingshu.sv.business.novel.R
import kk.design.layout.ImmersionFrameLayout
import panel.PanelVisibilityHelper

/**
 * 阅读器，展示阅读器介绍信息等标题信息
 */
@SuppressLint("ViewConstructor")
internal class NovelReaderTitleView(context: Context, attrs: AttributeSet?) :
    ImmersionFrameLayout(context, attrs) {

    /**
     * Must stay above backView and shareView: Kotlin runs initializers in order, and those lookups
     * need the inflated children, or a null result fails their non-null type.
     */
    init {
        setImmersion(true)
        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.novel_reader_background, null))
        inflate(context, R.layout.novel_reader_title_container, this)
    }

    val backView: ImageView = findViewById(R.id.novel_reader_title_back)
    val shareView: ImageView = findViewById(R.id.novel_reader_title_share)

    /**
     * Translation depends on the measured size, so it is recomputed whenever the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        translationY = PanelVisibilityHelper.getTranslationY(this, true).toFloat()
    }

    /**
     * Starts hidden. setVisible reveals it through PanelVisibilityHelper.
     */
    init {
        visibility = View.INVISIBLE
    }

    fun setVisible(visible: Boolean) {
        if(visible) {
            PanelVisibilityHelper.show(this)
        } else {
            PanelVisibilityHelper.hide(this, true)
        }
    }

    fun setNavigationClickListener(listener: OnClickListener) {
        backView.setOnClickListener(listener)
    }

    fun setShareClickListener(listener: OnClickListener) {
        shareView.setOnClickListener(listener)
    }
}
