/*
 * An ad footer view that shows a blocking countdown tip while it is on screen and switches to a
 * free tip when the countdown reaches zero. The constructor inflates the layout and picks the
 * starting tip from countdownSeconds. Becoming visible starts a CountdownTimer, and its
 * CountdownListener calls back into the footer on every tick. Becoming GONE or being detached
 * cancels an unfinished countdown. countdownState moves from 0 to 1 to 2 and resets to 0 only when
 * stopped mid-count. The AdActionListener hears about the first attach, countdown start and stop,
 * and button clicks.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import ad.AdLayoutIds
import ad.AdViewIds
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.CountdownTimer
import kk.design.KKButton
import kk.design.layout.KKFrameLayout
import kotlin.jvm.JvmOverloads

class MovieDetailAdFooter @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val buttonText: String,
    private val countdownSeconds: Int = 0,
    private val listener: AdActionListener? = null
) : KKFrameLayout(ctx, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var actionButton: KKButton
    private lateinit var blockTipsContainer: ViewGroup
    private lateinit var freeTipsContainer: ViewGroup

    private var countdownText: TextView? = null

    // 0: idle, 1: counting down, 2: finished
    private var countdownState = 0
    /**
     * The helper is built on first use, and that forces the lazy countdownListener to be created
     * first.
     */
    private val countdownHelper by lazy { CountdownTimer().apply { setListener(countdownListener) } }
    private val countdownListener by lazy {
        CountdownListener(this)
    }

    private var hasAttached = false


    init {
        inflate(ctx, AdLayoutIds.movie_detail_ad_footer, this)
        // With countdownSeconds at 0 or below, the free tip shows at once and countdownText stays
        // null, so later text updates do nothing.
        setupViews(!hasCountdown())
    }

    fun setupViews(removeCountdown: Boolean) {
        actionButton = findViewById(AdViewIds.btn_ad_action)
        blockTipsContainer = findViewById(AdViewIds.layout_block_tips)
        freeTipsContainer = findViewById(AdViewIds.layout_free_tips)
        if (removeCountdown) {
            freeTipsContainer.visibility = View.VISIBLE
            blockTipsContainer.visibility = View.GONE
        } else {
            countdownText = findViewById(AdViewIds.tv_count_down_number)
            countdownText?.text = countdownSeconds.toString()
            blockTipsContainer.visibility = View.VISIBLE
            freeTipsContainer.visibility = View.GONE
        }
        actionButton.text = buttonText
        actionButton.setOnClickListener(this)
    }

    /**
     * This is true for both 1 (running) and 2 (finished), so a finished countdown is never started
     * again.
     */
    fun isCountingDown() = countdownState != 0

    fun hasCountdown() = countdownSeconds > 0

    fun showFreeTips() {
        // At the timer's end this moves state from 1 to 2. If it is called while the state is 0,
        // the state only reaches 1.
        advanceCountdownState()
        blockTipsContainer.visibility = View.GONE
        freeTipsContainer.visibility = View.VISIBLE
        listener?.onCountdownStateChanged(false)
    }

    fun startCountdown(second: Int) {
        if (isCountingDown()) return
        listener?.onCountdownStateChanged(true)
        advanceCountdownState()
        countdownHelper.start(second.toLong())
    }

    fun advanceCountdownState() {
        if (countdownState < 2) {
            countdownState++
        }
    }

    fun stopCountdown() {
        // Only a running countdown is cancelled. A finished one keeps state 2, so it stays
        // finished.
        if (countdownState == 1) {
            countdownState = 0
            countdownHelper.cancel()
            listener?.onCountdownStateChanged(false)
        }
    }

    fun showBlockTips() {
        // A finished countdown keeps the free tip. The number is reset to the full value, for
        // example "5", which has no "S" suffix.
        if (hasCountdown() && countdownState != 2) {
            stopCountdown()
            blockTipsContainer.visibility = View.VISIBLE
            freeTipsContainer.visibility = View.GONE
            countdownText?.text = countdownSeconds.toString()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On a later re-attach, onAttached is not sent again.
        if (!hasAttached) {
            hasAttached = true
            listener?.onAttached()
        }
    }

    override fun onDetachedFromWindow() {
        // A running timer is cancelled so it does not keep ticking into a detached view.
        stopCountdown()
        super.onDetachedFromWindow()
    }

    override fun onClick(v: View?) {
        if (v?.id == AdViewIds.btn_ad_action) {
            listener?.onActionClicked()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        LogUtil.g("MovieDetailAdFooter", "onVisibilityChanged changedView:$changedView")
        if (changedView == this) {
            when (visibility) {
                // INVISIBLE matches neither branch and leaves the countdown as it is.
                View.VISIBLE -> startCountdown(countdownSeconds)
                View.GONE -> showBlockTips()
            }
        }
    }

    fun updateCountdownText(time: Long) {
        // For example, a tick of 3 shows "3S".
        countdownText?.text = "${time}S"
    }

    interface AdActionListener {
        fun onAttached()
        fun onCountdownStateChanged(isStart: Boolean)
        fun onActionClicked()
    }

    class CountdownListener(private val footer: MovieDetailAdFooter) : CountdownTimer.Listener {

        override fun onCountDown(time: Long) {
            LogUtil.g("MovieDetailAdFooter", "onCountDown time:$time")
            // A tick of zero or below ends the countdown by showing the free tip.
            if (time > 0) {
                footer.updateCountdownText(time)
            } else {
                footer.showFreeTips()
            }
        }
    }


}
