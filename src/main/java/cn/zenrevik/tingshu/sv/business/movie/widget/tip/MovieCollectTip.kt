/*
 * A LinearLayout that inflates the collect-tip layout into itself, then applies the tip background
 * and centres its children vertically; the id and scene fields are public state with no logic
 * here.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import movie.res.MovieDrawables
import movie.res.MovieLayouts

class MovieCollectTip : LinearLayout {
    var mUgcId: String? = null
    var mAlbumId: String? = null
    var mScene: Int = -1

    /**
     * The shorter constructors delegate down to the three-argument one, so the setup runs once
     * whichever one is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(MovieLayouts.movie_widget_collect_tip_layout, this)
        background = context.getDrawable(MovieDrawables.movie_tip_bg)
        gravity = Gravity.CENTER_VERTICAL
    }

    companion object {
    }
}
