package cn.zenrevik.tingshu.sv.business.ad.splash.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The page a splash ad is shown on: the ad's [container], and the views the ad SDK is handed to
 * draw its own parts into (the float view at the bottom or the small one, the skip buttons, the
 * ad mark, the volume icons and the "preloaded on Wi-Fi" mark).
 */
class SplashAdLayout(context: Context) : FrameLayout(context) {

    private val adContainer = FrameLayout(context)

    /** Where the ad itself is drawn. */
    val container: ViewGroup?
        get() = adContainer

    val mWifiView: TextView = label(context, "已WiFi预加载")

    val bottomFloatView: FrameLayout = FrameLayout(context)

    val smallFloatView: FrameLayout = FrameLayout(context)

    val mSkipViewLayout: FrameLayout = FrameLayout(context)

    val mPureSkipViewLayout: FrameLayout = FrameLayout(context)

    val mAdIconView: TextView = label(context, "广告")

    val mVolumeOnIcon: ImageView = ImageView(context)

    val mVolumeOffIcon: ImageView = ImageView(context)

    /** The ad mark's text. */
    var adIconText: String
        get() = mAdIconView.text.toString()
        set(value) {
            mAdIconView.text = value
        }

    private val skipMarginTop = dp(40)

    init {
        setBackgroundColor(Color.BLACK)
        addView(adContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(bottomFloatView, LayoutParams(LayoutParams.MATCH_PARENT, dp(96), Gravity.BOTTOM))
        addView(smallFloatView, LayoutParams(dp(120), dp(48), Gravity.BOTTOM or Gravity.END).apply {
            bottomMargin = dp(48)
            marginEnd = dp(16)
        })
        mSkipViewLayout.addView(label(context, "跳过"))
        addView(mSkipViewLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
            topMargin = skipMarginTop
            marginEnd = dp(16)
        })
        mPureSkipViewLayout.addView(label(context, "跳过"))
        mPureSkipViewLayout.visibility = View.GONE
        addView(mPureSkipViewLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
            topMargin = skipMarginTop
            marginEnd = dp(16)
        })
        addView(mAdIconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START).apply {
            topMargin = skipMarginTop
            marginStart = dp(16)
        })
        addView(mWifiView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START).apply {
            bottomMargin = dp(16)
            marginStart = dp(16)
        })
        mVolumeOffIcon.visibility = View.GONE
        for (icon in listOf(mVolumeOnIcon, mVolumeOffIcon)) {
            addView(icon, LayoutParams(dp(24), dp(24), Gravity.TOP or Gravity.START).apply {
                topMargin = skipMarginTop + dp(32)
                marginStart = dp(16)
            })
        }
        setSmallFloatMode(false)
    }

    /**
     * Shows the small float view (true) or the one along the bottom (false), and answers the y of
     * the skip view, below which the ad SDK places the app logo.
     */
    fun setSmallFloatMode(small: Boolean): Int {
        smallFloatView.visibility = if (small) View.VISIBLE else View.GONE
        bottomFloatView.visibility = if (small) View.GONE else View.VISIBLE
        return skipMarginTop
    }

    private fun label(context: Context, text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
