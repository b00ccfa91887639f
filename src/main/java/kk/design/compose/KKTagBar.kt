package kk.design.compose

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import kk.design.KKTextView
import kk.design.contact.Tag
import kk.design.layout.KKLinearLayout

/**
 * A row of small text tags. Each tag takes its text colour from the appearance's tint and its
 * background from the appearance's drawable; a listener, when given, makes it clickable.
 */
class KKTagBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KKLinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun clearTags() {
        removeAllViews()
    }

    fun addTag(text: CharSequence, listener: View.OnClickListener?, appearance: Tag.TagAppearance) {
        val tag = KKTextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(appearance.tint)
            background = appearance.icon
            setOnClickListener(listener)
            isClickable = listener != null
        }
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        if (childCount > 0) {
            params.marginStart = (6 * resources.displayMetrics.density).toInt()
        }
        addView(tag, params)
    }
}
