/*
 * Reader top bar that inflates a back and a share button into an ImmersionFrameLayout with
 * immersion on and the reader background color, and it starts INVISIBLE. Showing, hiding and the
 * vertical offset applied after each size change are left to PanelVisibilityHelper.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import cn.zenrevik.tingshu.sv.business.novel.R
import kk.design.layout.ImmersionFrameLayout
import panel.PanelVisibilityHelper

class ReaderTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImmersionFrameLayout(context, attrs) {

    val backButton: ImageView
    val shareButton: ImageView

    init {
        setImmersion(true)
        setBackgroundColor(ResourcesCompat.getColor(resources, R.color.reader_background, null))

        // inflate attaches the layout to this view, so the lookups below must come after it to
        // find the buttons.
        inflate(context, R.layout.reader_title_container, this)
        backButton = findViewById(R.id.novel_reader_title_back)
        shareButton = findViewById(R.id.novel_reader_title_share)
        visibility = INVISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputed from the new size, with the same true flag that setVisible(false) passes to
        // hide.
        val translationY = PanelVisibilityHelper.getTranslationY(this, true)
        setTranslationY(translationY)
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            PanelVisibilityHelper.show(this)
        } else {
            PanelVisibilityHelper.hide(this, true)
        }
    }

    fun setNavigationClickListener(listener: View.OnClickListener) {
        backButton.setOnClickListener(listener)
    }

    fun setShareClickListener(listener: View.OnClickListener) {
        shareButton.setOnClickListener(listener)
    }

}
