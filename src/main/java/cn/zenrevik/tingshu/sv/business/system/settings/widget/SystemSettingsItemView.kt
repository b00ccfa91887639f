package cn.zenrevik.tingshu.sv.business.system.settings.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import cn.zenrevik.tingshu.lite.R

/**
 * One row of the settings and about pages: a title, an optional red dot (something new behind the
 * row) and, for switch rows, a switch on the right. Rows of one group share rounded corners: the
 * first row takes the TOP background, the last the BOTTOM one, a lone row ALL.
 */
class SystemSettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ItemBgType(@DrawableRes private val bgRes: Int) {
        TOP(R.drawable.system_settings_item_bg_top),
        BOTTOM(R.drawable.system_settings_item_bg_bottom),
        ALL(R.drawable.system_settings_item_bg_all);

        @DrawableRes
        fun getBgRes(): Int = bgRes
    }

    private val titleView = TextView(context)
    private val redDot = View(context)
    private val rightSwitch = SwitchCompat(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.SystemSettingsItemView)
        titleView.text = a.getString(R.styleable.SystemSettingsItemView_itemTitle)
        val hasSwitch = a.getBoolean(R.styleable.SystemSettingsItemView_itemSwitch, false)
        a.recycle()
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val dotSize = resources.getDimensionPixelSize(R.dimen.system_settings_item_red_dot_size)
        redDot.setBackgroundResource(R.drawable.system_settings_item_red_dot)
        redDot.visibility = GONE
        addView(redDot, LayoutParams(dotSize, dotSize))
        rightSwitch.visibility = if (hasSwitch) VISIBLE else GONE
        addView(rightSwitch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setRedDotVisible(visible: Boolean) {
        redDot.visibility = if (visible) VISIBLE else GONE
    }

    fun setRightSwitchChecked(checked: Boolean) {
        rightSwitch.isChecked = checked
    }

    fun isRightSwitchChecked(): Boolean = rightSwitch.isChecked

    fun setRightSwitchCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        rightSwitch.setOnCheckedChangeListener(listener)
    }

    fun setBackGround(@DrawableRes resId: Int) {
        setBackgroundResource(resId)
    }

    private val dividerPaint = Paint().apply { color = 0xFFEEEEEE.toInt() }
    private var dividerShown = false

    /** A one-pixel line along the row's bottom edge, between this row and the next of its group. */
    fun showDivider(show: Boolean) {
        dividerShown = show
        setWillNotDraw(false)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (dividerShown) {
            canvas.drawRect(0f, height - 1f, width.toFloat(), height.toFloat(), dividerPaint)
        }
    }
}
