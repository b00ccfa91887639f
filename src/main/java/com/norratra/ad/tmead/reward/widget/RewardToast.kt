/*
 * A reward toast that inflates its layout when built, loads iconUrl into the gold icon and shows
 * rewardGold as "+N". scheduleDismiss posts a ToastRunnable that holds this view, to run after
 * 2000 ms. Detaching from the window cancels the animator and removes that pending runnable.
 */
package com.norratra.ad.tmead.reward.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.reward.logic.toast.ToastRunnable

import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds

public class RewardToast(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val iconUrl: String, private val rewardGold: Int) : LinearLayout(context, attrs, defStyleAttr) {
    private var animator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(AdLayoutIds.tme_ad_reward_toast_layout, this)
        bindViews()
    }


    fun bindViews() {
        ImageLoader.getInstance().load(iconUrl, this.findViewById<ImageView>(AdViewIds.tme_ad_iv_gold_icon))
        this.findViewById<TextView>(AdViewIds.tme_ad_tv_reward_gold).text = "+${rewardGold}"
    }

    /**
     * Created once, so the instance posted by scheduleDismiss is the same one removeCallbacks
     * finds on detach.
     */
    private val toastAction by lazy {
        return@lazy ToastRunnable(this)
    }

    fun scheduleDismiss(){
        postDelayed(toastAction, 2000)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        removeCallbacks(toastAction)
    }
}
