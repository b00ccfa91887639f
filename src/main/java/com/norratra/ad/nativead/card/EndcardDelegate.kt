/*
 * Builds, binds, shows and hides an end card over a native ad's media container, and reports its
 * clicks, exposure and show time through the card tracker. The decision whether to show one lives
 * in shouldShowEndcard. showEndcard then takes the media option's custom view or a layout inflated
 * by createEndcardView, binds it with bindEndcardViews, and adds an ExposeView timer and the card
 * to the container. hideEndcard and onPlaySeqChanged undo this by hiding the card, removing the
 * timer view and clearing endcardShowing, which stops showEndcard from running twice.
 */
package com.norratra.ad.nativead.card

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.widget.BlurBGImageView
import com.norratra.ad.base.widget.RoundImageView as TMEAdRoundImageView
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.init.PlaySeqHelper
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.common.log.Logger
import com.norratra.ad.nativead.CardTracker
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.ExposeView
import com.norratra.ad.util.DisplayUtils
import java.lang.ref.WeakReference
import tme.ad.resources.AdLayoutIds
import tme.ad.resources.AdViewIds

/**
 * desc：原生广告组件 - 片尾卡
 */
class EndcardDelegate(cardTracker: CardTracker, adInfo: AdInfo, adType: NativeAdType) :
    AdCardComponent(cardTracker, adInfo, adType) {
    /**
     * Set once the timer reports at least 1000 ms of exposure, so the tracking-1 expose event goes
     * out once per delegate; this class never resets it.
     */
    var exposeReported: Boolean = false
    /**
     * Position label sent with every click; when null, "endcard" is used.
     */
    var endcardPosition: String? = null
    var endcardView: View? = null
    @JvmField
    val endcardStartTime = getEndcardStartTime()
    @JvmField
    val endcardShowTime = getEndcardShowTime()
    /**
     * Playback time already reached; below endcardStartTime it becomes the base for reported
     * progress and end time, otherwise endcardStartTime is the base.
     */
    var showedTime:Int=0
    /**
     * The ExposeView added by showEndcard, kept so hideEndcard and onPlaySeqChanged can detach it.
     */
    private var exposeTracker: View? = null
    /**
     * An endCardType of 1 selects the full-screen layout, and any other or missing value selects
     * the default one; the null parent leaves layout params to showEndcard.
     */
    fun createEndcardView(): View {
        val context = mediaContainer?.context
        val endcardType = adInfo.ui?.endCardType ?: 0
        Logger.debug(TAG, "endcardType = $endcardType")
        return LayoutInflater.from(context).inflate(
            if (endcardType == 1) AdLayoutIds.tme_ad_full_screen_endcard else AdLayoutIds.tme_ad_default_endcard,
            null
        )
    }

    /**
     * Uses the same endCardType rule as createEndcardView so the looked-up IDs match the inflated
     * layout; views a layout lacks are skipped, and any throwable is logged and stops the
     * remaining binding.
     */
    fun bindEndcardViews(endcardView: View) {
        //绑定Endcard View
        try {
            val context = endcardView.context
            val endcardType = adInfo.ui?.endCardType ?: 0
            Logger.debug(TAG, "endcardType = $endcardType")
            if (endcardType == 1) {
                endcardView.findViewById<BlurBGImageView>(AdViewIds.tme_ad_end_blur_image)?.let{
                    // Waits for the blur view's layout before masking it with the media container.
                    ViewUtils.afterLayout(it) {
                        var reference= WeakReference(mediaContainer)
                        it.setViewBlurMaskView(reference.get(),null)
                    }
                }
                endcardView.findViewById<TMEAdRoundImageView>(AdViewIds.tme_ad_endcard_icon)?.apply {
                    ImageLoader.getInstance().load(getAdImage().imgUrl, this)
                }
                endcardView.findViewById<TextView>(AdViewIds.tme_ad_endcard_name)?.let{
                    it.text=getTitle()
                }
                endcardView.findViewById<TextView>(AdViewIds.tme_ad_endcard_desc)?.let{
                    it.text=getDesc()
                }
                endcardView.findViewById<TextView>(AdViewIds.tme_ad_endcard_btn)?.apply {
                    var btnTxt = adInfo.ui?.buttonText.orEmpty()
                    this.text = btnTxt
                    // The button is tagged 1000 while showEndcard tags the whole card 1, so the
                    // two click sources reach reportClick with different tags.
                    this.tag = 1000
                    setOnClickListener {
                        Logger.debug(TAG, "endcard btn onclick")
                        cardTracker.reportClick(it,endcardPosition ?:"endcard")
                    }

                }
                endcardView.findViewById<ImageView>(AdViewIds.tme_ad_endcard_close)?.apply {
                    // The full-screen layout never shows its close icon.
                    visibility=View.GONE
                }
            } else {
                endcardView.findViewById<TextView>(AdViewIds.tme_ad_tv_action)?.let {
                    // The background is replaced only when a button color is configured: a
                    // rectangle with 20 dp corners, converted to pixels.
                    if (mediaOption?.endcardButtonColor != null) {
                        it.setBackground(GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            setColor(mediaOption?.endcardButtonColor!!)
                            cornerRadius = DisplayUtils.dipToPx(context, 20f)
                        })
                    }
                    mediaOption?.let{ option ->
                        option.endcardButtonTextColor?.let{ color ->
                            it.setTextColor(color)
                        }
                    }
                    var btnTxt = adInfo.ui?.endCardButtonText ?: "点击查看详情"
                    // The default label covers both a null and an empty server text.
                    it.text=if (btnTxt.isEmpty()) "点击查看详情" else btnTxt
                    it.tag = 1000
                    it.setOnClickListener {
                        Logger.debug(TAG, "endcard btn onclick")
                        cardTracker.reportClick(it,endcardPosition ?:"endcard")
                    }
                }
                endcardView.findViewById<TMEAdRoundImageView>(AdViewIds.tme_ad_iv_logo)?.let{
                    it.setToCircleImageView()
                    ImageLoader.getInstance().load(getAdImage().imgUrl, it)
                }
            }
        } catch (e: Throwable) {
            Logger.error(TAG, e.message.toString())
        }
    }

    /**
     * The animate flag is ignored; removing the timer view stops further expose and show-time
     * reports, while the card stays in the container, only hidden.
     */
    override fun hideEndcard(animate: Boolean) {
        endcardView?.let {
            ViewUtils.hide(it)
        }
        exposeTracker?.let { mediaContainer?.removeView(it) }
        exposeTracker = null
        endcardShowing=false
    }

    override fun showEndcard(animate: Boolean,eventType:Int?) {
        if (endcardShowing) {
            Logger.warn(TAG, "already show endcard, return")
            return
        }
        // Returning here skips every tracker call, including beginEndcardShow.
        if (mediaContainer == null) {
            Logger.warn(TAG, "showEndcard mediaContainer is null, return")
            return
        }
        // beginEndcardShow and endEndcardShow bracket the whole build-and-add sequence below.
        cardTracker.beginEndcardShow()
        endcardShowing = true
        // A custom end card still goes through bindEndcardViews, so only views with matching IDs
        // get bound.
        endcardView = mediaOption?.customEndcard ?: createEndcardView()
        endcardView?.let {
            bindEndcardViews(it)
        }
        endcardView?.apply {
            isClickable = true
            tag = 1
            setOnClickListener {
                Logger.debug(TAG, "endcard onclick")
                cardTracker.reportClick(it,endcardPosition ?:"endcard")
            }
        }
        var exposeView = ExposeView(mediaContainer!!.context).apply {
            setTargetShowTime(endcardShowTime.toInt())
        }

        // Example: showedTime 8000, start 15000, show 5000 gives 13000; with showedTime 20000 it
        // gives 20000.
        val endTime=if(showedTime<endcardStartTime) (showedTime+endcardShowTime) else (endcardStartTime+endcardShowTime)
        exposeView.setReachTargetShowTimeListener(object : ExposeView.ReachTimeListener {
            override fun onReachTargetShowTime() {
                Logger.info(TAG, "onReachTargetShowTime")
                // The timer removes itself once the target is reached, but exposeTracker keeps
                // pointing at it until the card is hidden.
                mediaContainer?.removeView(exposeView)
                cardTracker.reportExpose("endcard")
            }

            override fun onShowTimeProgress(progress: Long) {
                // Same base as endTime (the two tests agree when showedTime equals
                // endcardStartTime); with showedTime 8000 and progress 2000 this reports 10000 of
                // 13000.
                var time=(if(showedTime<=endcardStartTime) showedTime else endcardStartTime)+progress
                cardTracker.reportShowTime("endcard",time.toInt(),endTime.toInt())
            }

            override fun onExposeTime(time: Long) {
                //上报片尾卡曝光
                if (exposeReported || time < 1000) return
                exposeReported = true
                // Tracking 1 fires after one second visible; tracking 2 below fires right away
                // with the container size; a null eventType becomes 1.
                var madEvent = MadReportEvent(action = "expose",tracking = 1,exposeType = eventType ?: 1)
                cardTracker.onMadEvent(madEvent)
            }
        })
        mediaContainer!!.addView(exposeView)
        exposeTracker = exposeView
        var madEvent = MadReportEvent(action = "expose",tracking = 2,exposeType = eventType ?: 1,width = mediaContainer?.width,height = mediaContainer?.height)
        cardTracker.onMadEvent(madEvent)

        endcardView?.let { endcardView->
            Logger.info(TAG, "showEndcard, addView")
            (endcardView.parent as? ViewGroup)?.removeView(endcardView)
            endcardView.visibility = View.VISIBLE
            // Params are built for the container's type so the card fills and centres in it; in a
            // ConstraintLayout only the top and bottom are constrained.
            mediaContainer!!.addView(endcardView,  when (mediaContainer) {
                is ConstraintLayout -> ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                }
                is FrameLayout -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                }
                is LinearLayout -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                }
                is RelativeLayout -> RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                else -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }
        cardTracker.endEndcardShow()
        cardTracker.onEndcardShown("endcard")
    }

    fun getEndcardShowTime(): Int {
        return adInfo.ui?.endcardShowTime ?: 5000
    }

    fun getEndcardStartTime(): Int {
        return adInfo.ui?.endcardStartTime ?: 15000
    }

    /**
     * Order sets precedence: client auto replay, server looping, client needEndcard false, then
     * true, then server needEndcard 1, else false; e.g. autoReplay true wins over needEndcard
     * true.
     */
    override fun shouldShowEndcard(): Boolean {
        return when {
            mediaOption?.autoReplay == true -> {
                Logger.debug(TAG, "client config auto replay, dont show endcad")
                return false
            }
            adInfo.ui?.videoLooping == 1 -> {
                Logger.debug(TAG, "server config auto replay, dont show endcard")
                return false
            }
            //客户端要求不展示片尾卡
            mediaOption?.needEndcard == false -> {
                Logger.debug(TAG, "client config no need endcard")
                return false
            }
            //客户端要求展示片尾卡
            mediaOption?.needEndcard == true -> {
                Logger.debug(TAG, "client config need endcard")
                return true
            }
            //服务端要求展示片尾卡
            adInfo.ui?.needEndcard == 1 -> {
                return true
            }
            else -> {
                Logger.debug(TAG, "server config no need endcard")
                return false
            }
        }
    }

    override fun onPlaySeqChanged() {
        // Acts only while showing and when the frequency check returns exactly true (null counts
        // as not allowed), with the same teardown as hideEndcard.
        if(endcardShowing && PlaySeqHelper.PosFrequencyControl.isAllowed(adInfo.playSeq) == true){
            endcardView?.let {
                ViewUtils.hide(endcardView as View)
            }
            exposeTracker?.let { mediaContainer?.removeView(it) }
            exposeTracker = null
            endcardShowing=false
        }
    }

    companion object {
        private const val TAG = "NativeAdEndcardDelegate"
    }
}
