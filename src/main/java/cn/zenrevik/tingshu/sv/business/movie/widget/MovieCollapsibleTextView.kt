/*
 * Sets up a collapsible text view with fixed expand and collapse labels, a colour state list from
 * the movie resources, a 2dp button value and a two-line collapsed height.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.lordaren.modular.common.base.util.DensityUtil
import kk.design.compose.KKCollapsibleTextView
import movie.res.MovieColors

class MovieCollapsibleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : KKCollapsibleTextView(context, attrs) {

    init {
        // The colour lookup is nullable and forced with !!, so a null result throws while the view
        // is being built.
        val colorStateList = ResourcesCompat.getColorStateList(resources, MovieColors.movie_text_collapsible, null)
        setButtonStyle("展开","收起", DensityUtil.dpToPx(2), colorStateList!!)
        collapsibleLine = 2
    }
}
