/*
 * Empty-state panel for the novel detail page that inflates its own layout and exposes a
 * description text and a reload button. Callers set the text and show or hide the panel or the
 * button. bind makes the button refresh the presenter's repository.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailPresenter

import kk.design.KKButton
import kk.design.KKTextView
import kk.design.layout.KKConstraintLayout

import app.resources6.IdRes2
import app.resources6.LayoutRes2

class NovelEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KKConstraintLayout(context, attrs, defStyleAttr) {

    @JvmField
    val descView: KKTextView
    @JvmField
    val reloadButton: KKButton

    init {
        // The layout must be inflated into this view before the two lookups below, because both
        // child views come from it.
        inflate(context, LayoutRes2.novel_detail_empty_view, this)
        descView = findViewById(IdRes2.empty_desc)
        reloadButton = findViewById(IdRes2.reload_btn)
        reloadButton.setStyleFillColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
    }

    /**
     * The repository is looked up on each click, not here; with a null presenter the click does
     * nothing.
     */
    fun bind(fragment: NovelContextFragment, presenter: NovelDetailPresenter?) {
        reloadButton.setOnClickListener {
            presenter?.getRepository()?.refresh()
        }
    }

    fun setContentVisible(visible: Boolean) {
        // GONE also drops the panel from the layout pass, not just from sight.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setReloadVisible(visible: Boolean) {
        reloadButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEmptyDesc(desc: String) {
        descView.text = desc
    }

}
