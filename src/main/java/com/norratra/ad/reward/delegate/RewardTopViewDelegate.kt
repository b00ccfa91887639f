/*
 * Runs the top bar of a rewarded video ad: the countdown ring, the mute toggle, the close and skip
 * controls, the tip text and an optional account balance. onShow binds the views through
 * rewardLogic.findView and then builds the tip texts, trying adConfig first, then adInfo.ui, then
 * string resources. updateLayout, onReward and onClose read those texts later. When
 * adInfo.ui.topTipIcon is non-empty, the close button gives way to the skip button, and
 * setTopTipText trims each tip and appends a separator plus a skip or exit label. The volatile
 * showing flag is set by setWindowVisible and gates the delayed close-area reveal, which onDestroy
 * cancels.
 */
package com.norratra.ad.reward.delegate

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.image.ImageLoader
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.reward.widget.CountDownView
import tme.ad.resources.AdViewIds
import res.DrawableRes
import tme.ad.resources.StringRes2

/**
 * 激励视频广告顶部视图/销毁等生命周期回调 Delegate
 */
class RewardTopViewDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: AdMode) :
    BaseDelegate(rewardLogic, adInfo, singleMode) {

    /**
     * View references stay null until bindViews runs, and every use goes through a safe call, so
     * calls made before onShow change nothing on screen.
     */
    private var countDownView: CountDownView? = null
    private var closeView: ImageView? = null
    private var topTipView: TextView? = null
    private var muteView: ImageView? = null
    private var topTipsContainer: LinearLayout? = null
    private var topTipIconView: ImageView? = null
    private var skipButton: View? = null
    private var endCardContainer: ConstraintLayout? = null
    private var accountView: View? = null
    private var accountBalanceView: TextView? = null
    /**
     * Unmet tip with its %d placeholder already filled with whole seconds of rewardTime, for
     * static display.
     */
    private var topTipUnmetText: String? = null

    /**
     * Copy of the unmet tip taken before %d is filled, so updateLayout can insert the live
     * remaining seconds on every tick.
     */
    private var topTipUnmetFormat: String? = null
    private var topTipHasDoneText: String? = null
    private var topTipText: String? = null
    private var topTipUnmetClickText: String? = null
    private var topTipAchievedClickText: String? = null
    private var topTipClickText: String? = null
    private var topTipUnmetHasClickedText: String? = null
    private var tipLengthLimit: Int? = null
    /**
     * Read by closeDelayRunnable, which runs through ExecutorUtils, and by showCloseClickArea;
     * while setWindowVisible(false) holds, any pending close reveal does nothing.
     */
    @Volatile private var showing = true

    /**
     * Neither % nor d is special in a regex, so this matches the literal "%d" and replace fills
     * every occurrence with the count.
     */
    private val placeholderRegex = "%d".toRegex()
    /**
     * Posted by initTopTipTexts when rewardCloseButtonDelayShowTime is positive and removed in
     * onDestroy; it checks showing again because the window may have been hidden during the delay.
     */
    private val closeDelayRunnable = Runnable {
        if (showing) {
            showCloseClickArea()
        }
    }

    /** 广告控件初始化完毕 **/
    override fun onShow() {
        // bindViews must come first, because initTopTipTexts sets skipButton visibility and writes
        // to topTipView through onTotalDurationChanged.
        bindViews()
        initTopTipTexts()
    }

    /** 直接设置总时长 **/
    fun onTotalDurationChanged(totalDuration: Int) {
        // Once the reward is reached the done text wins. If rewardTime is shorter than
        // totalDuration (e.g. 15000 < 30000), the unmet text is shown with hasTime=false, which
        // means the skip label when an icon is set. Otherwise the general topTipText is shown with
        // the exit label.
        Logger2.debug(
            TAG,"setTotalDuration, onRewardReached = ${mode.rewardReached}, rewardTime = ${mode.rewardTime}, totalDuration = $totalDuration"
        )
        countDownView?.totalDuration = totalDuration
        val text = when {
            mode.rewardReached -> topTipHasDoneText
            mode.rewardTime < totalDuration -> {
                setTopTipText(topTipUnmetText, false)
                // The early return keeps this branch from also running the default setTopTipText
                // call below, which would pick the exit label.
                return
            }
            else -> topTipText
        }
        setTopTipText(text)
    }

    override fun updateLayout(displaySec: Int, playSec: Int, percent: Int, length: Int) {
        // Remaining time is length minus playSec. The ring is then redrawn with it, and 3.6 *
        // percent maps 0..100 onto 0..360 degrees, so percent 25 sweeps 90.
        val countDown = length - playSec
        countDownView?.contentDescription = countDown.toString()

        countDownView?.run {
            this.totalDuration = countDown
            sweepAngle = 3.6f * percent
            invalidate()
        }

        // Once nothing remains, the ring is removed from layout. Nothing in updateLayout shows it
        // again; setWindowVisible(true) does.
        if (countDown <= 0) {
            countDownView?.visibility = View.GONE
        }

        //tipText
        if (mode.imageTextClickEnabled) {
            if (playSec < mode.rewardTime) {
                // Rounds the remaining milliseconds up to whole seconds: rewardTime 15000 and
                // playSec 12300 give 2.7, which becomes 3, so the tip never reads 0 before the
                // reward point.
                val time = Math.ceil((mode.rewardTime - playSec).toDouble() / 1000).toInt()
                val tipText = if (mode.isClicked) topTipUnmetHasClickedText else topTipUnmetClickText
                setTopTipText(tipText, false, time)
                // Storing the count also moves clickRemainTime away from -1, which is the value
                // initTopTipTexts checks before drawing the initial tip.
                mode.clickRemainTime = time
                Logger2.debug(TAG, "time = $time")
            } else {
                val text = if (mode.isClicked) topTipClickText else topTipAchievedClickText
                setTopTipText(text)
            }
        } else {
            if (playSec < mode.rewardTime) {
                val time = Math.ceil((mode.rewardTime - playSec).toDouble() / 1000).toInt()
                // Uses the format copy, not topTipUnmetText, whose %d was already filled with the
                // full reward seconds.
                setTopTipText(topTipUnmetFormat, false, time)
            } else {
                setTopTipText(topTipHasDoneText)
            }
        }
    }

    override fun onReward() {
        Logger2.debug(TAG,"onReward")
        // plusTopTipText only acts when a tip icon exists. In click mode, whatever it set is left
        // in place; otherwise the done text replaces it.
        plusTopTipText()
        if (mode.imageTextClickEnabled) {
            return
        }
        setTopTipText(topTipHasDoneText)
    }

    override fun onClose() {
        if (showing) {
            showCloseClickArea()
        }
        muteView?.visibility = View.GONE
        countDownView?.visibility = View.GONE
        // The done text is forced on close only when mode.mode equals the literal "singleMode" and
        // click mode is off.
        if (mode.mode == "singleMode") {
            if (!mode.imageTextClickEnabled) {
                setTopTipText(topTipHasDoneText)
            }
        }
    }

    override fun onDestroy() {
        // Cancels a pending delayed reveal so it cannot touch views after destruction.
        ExecutorUtils.removeTask(closeDelayRunnable)
    }

    fun setWindowVisible(visible: Boolean) {
        topTipsContainer?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        showing = visible
        if (visible) {
            // In image mode with click enabled, the countdown and mute are removed from layout
            // instead of being shown.
            if (mode.imageTextClickEnabled && rewardLogic.isImageMode) {
                hideCountdownAndMute()
            } else {
                countDownView?.visibility = View.VISIBLE
            }

            if (mode.shouldShowMute()) {
                muteView?.visibility = View.VISIBLE
            } else {
                muteView?.visibility = View.INVISIBLE
            }
        } else {
            countDownView?.visibility = View.INVISIBLE
            muteView?.visibility = View.INVISIBLE
        }
        val text = adInfo?.ui?.topTipIcon
        // With a tip icon, closeView stays as bindViews and showCloseClickArea left it; only the
        // icon-less layout ties it to window visibility.
        if (text.isNullOrEmpty()) {
            //如果没有图标则仍旧显示关闭按钮
            closeView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    fun getTipTextBody(): String {
        // Cuts the tip at the first separator found, checked in this order: ASCII bar, fullwidth
        // bar, exit label, skip label. For example, "Reward in 3s｜" followed by the skip label
        // becomes "Reward in 3s". Text with none of them is returned whole, and a missing view
        // yields "".
        var tipText: String = topTipView?.text?.toString() ?: ""
        var separator: String? = null
        val index = when {
            tipText.contains("|") -> {
                separator = "|"
                tipText.indexOf(separator)
            }
            tipText.contains("｜") -> {
                separator = "｜"
                tipText.indexOf(separator)
            }
            tipText.contains(rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_exit)) -> {
                separator = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_exit)
                tipText.indexOf(separator)
            }
            tipText.contains(rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_skip)) -> {
                separator = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_skip)
                tipText.indexOf(separator)
            }
            else -> -1
        }

        Logger2.debug(TAG, "$tipText , index : $index")
        if (index >= 0) {
            //适应跳过和退出场景
            tipText = tipText.substring(0, index)
        }
        return tipText
    }

    fun hideCountdownAndMute() {
        countDownView?.visibility = View.GONE
        muteView?.visibility = View.GONE
    }

    fun buildTextWithSkip(rawText: String, count: Int?): String {
        // Fills %d with count, applies tipLengthLimit, then keeps only as many characters as
        // calcFittingLength allows within the screen width minus 140dp. The fullwidth separator is
        // added only when content remains, so an empty body leaves just the skip label.
        val textWithCount = count?.let { placeholderRegex.replace(rawText, it.toString()) } ?: rawText
        var content = RewardAdController.limitTextLength(textWithCount, tipLengthLimit)

        val maxWidth = DisplayUtils2.getScreenWidth(rewardLogic.activity) - DisplayUtils2.dipToPx(rewardLogic.activity, 140f)
        val length = rewardLogic.calcFittingLength(maxWidth, content)
        content = content.substring(0, length)
        val separator = if (content.isNotEmpty()) "｜" else ""
        val tip = content + separator + rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_skip)
        Logger2.debug(TAG, tip)
        return tip
    }

    fun buildTextWithExit(rawText: String, count: Int?): String {
        // Same trimming as buildTextWithSkip but ends with the exit label; setTopTipText uses it
        // when hasTime is true.
        val textWithCount = count?.let { placeholderRegex.replace(rawText, it.toString()) } ?: rawText
        var content = RewardAdController.limitTextLength(textWithCount, tipLengthLimit)

        val maxWidth = DisplayUtils2.getScreenWidth(rewardLogic.activity) - DisplayUtils2.dipToPx(rewardLogic.activity, 140f)
        val length = rewardLogic.calcFittingLength(maxWidth, content)
        content = content.substring(0, length)
        val separator = if (content.isNotEmpty()) "｜" else ""
        val tip = content + separator + rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_exit)
        Logger2.debug(TAG, "textPlusExit : $tip")
        return tip
    }

    fun inflateAccountView() {
        // Idempotent: a second call returns at once.
        if (accountView != null) {
            return
        }
        val viewStub = rewardLogic.findView(AdViewIds.tme_ad_account_view_stub) as ViewStub?
        accountView = if (viewStub?.parent != null) {
            viewStub.inflate()
        } else {
            rewardLogic.findView(AdViewIds.tme_ad_account_container) as View?
        }
        accountView?.run {
            accountBalanceView = findViewById(AdViewIds.tme_ad_tv_account_balance)
            // Taps anywhere on the account view are forwarded to the controller's listener, if one
            // is set.
            setOnClickListener {
                rewardLogic.listener?.onAccountClick()
            }
        }
    }

    fun showBalance(balance: Long) {
        // Has no effect until inflateAccountView has found the balance view.
        accountBalanceView?.text = formatBalance(balance)
    }

    fun bindViews() {
        closeView = rewardLogic.findView(AdViewIds.tme_ad_iv_close) as ImageView?
        countDownView = rewardLogic.findView(AdViewIds.tme_ad_count_down) as CountDownView?
        countDownView?.visibility = View.VISIBLE
        topTipView = rewardLogic.findView(AdViewIds.tme_ad_tv_top_tips) as TextView?
        muteView = rewardLogic.findView(AdViewIds.tme_ad_iv_mute) as ImageView?
        muteView?.visibility = View.VISIBLE
        topTipsContainer = rewardLogic.findView(AdViewIds.tme_ad_top_tips_container) as LinearLayout?
        topTipsContainer?.visibility = View.VISIBLE
        topTipIconView = rewardLogic.findView(AdViewIds.tme_ad_top_tip_icon) as ImageView?
        skipButton = rewardLogic.findView(AdViewIds.tme_ad_skip_button) as View?
        val endCardViewId = if (adInfo?.ui?.rewardCardStyle == 1) {
            AdViewIds.tme_ad_end_card_full_big_container
        } else {
            AdViewIds.tme_ad_end_card_full_container
        }
        endCardContainer = rewardLogic.findView(endCardViewId) as ConstraintLayout?

        closeView?.setOnClickListener {
            // Close and skip both route to mode.onCloseClick, so either control ends the ad the
            // same way.
            mode.onCloseClick()
        }
        skipButton?.setOnClickListener {
            mode.onCloseClick()
        }
        muteView?.setOnClickListener {
            setMute(doClick = true)
        }

        val text = adInfo?.ui?.topTipIcon
        // With a tip icon, the close button is removed, the icon is loaded, and the tip container
        // is indented 15dp to make room for it.
        if (!text.isNullOrEmpty()) {
            closeView?.visibility = View.GONE
            topTipIconView?.visibility = View.VISIBLE
            ImageLoader.getInstance().load(adInfo?.ui?.topTipIcon, topTipIconView)
            (topTipsContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                leftMargin = DisplayUtils2.dipToPx(rewardLogic.activity, 15f)
            }

        }
        (topTipsContainer?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            // Top margin is 20dp or 58dp depending on mode.useSmallTopMargin, and it applies
            // whether or not an icon exists.
            topMargin = DisplayUtils2.dipToPx(rewardLogic.activity, if (mode.useSmallTopMargin) 20f else 58f)
        }
        // The account view is inflated only when adConfig carries a balance.
        if (rewardLogic.adConfig?.accountBalance != null) {
            inflateAccountView()
            accountBalanceView?.text = formatBalance(rewardLogic.adConfig?.accountBalance ?: -1L)
        }
    }

    fun plusTopTipText() {
        val text: String?
        val ui = adInfo?.ui
        // Works only with a tip icon, and skips the update when the done text already contains the
        // fullwidth separator. It re-renders the current tip so that setTopTipText can append the
        // skip or exit label.
        if (ui == null || ui.topTipIcon.isNullOrEmpty() || topTipHasDoneText?.contains("｜") == true) {
            return
        }

        if (mode.imageTextClickEnabled) {
            if (mode.rewardReached) {
                text = if (mode.isClicked) {
                    topTipClickText
                } else {
                    topTipAchievedClickText
                }
                setTopTipText(text)
            } else {
                if (mode.currentPosition >= mode.rewardTime) {
                    text = topTipAchievedClickText
                    setTopTipText(text)
                } else {
                    // Whole seconds by integer division: rewardTime 15000 and currentPosition 4500
                    // give 15 - 4 = 11. After a click, the full 15 is kept without subtracting.
                    val clickRewardTime = mode.rewardTime / 1000
                    var time = clickRewardTime
                    if (mode.isClicked) {
                        text = topTipUnmetHasClickedText
                    } else {
                        text = topTipUnmetClickText
                        time -= mode.currentPosition / 1000
                    }
                    setTopTipText(text, false, time)
                }
            }
        } else {
            if (mode.rewardReached) {
                text = topTipHasDoneText
                setTopTipText(text)
            } else {
                // Same rewardTime versus totalDuration test as onTotalDurationChanged, so both
                // paths choose the same text.
                if (mode.rewardTime < mode.totalDuration) {
                    text = topTipUnmetText
                    setTopTipText(text, false)
                } else {
                    text = topTipText
                    setTopTipText(text)
                }
            }
        }
        Logger2.debug(
            TAG, "plusTopTipText, text = ${topTipView?.text} isImageTextClickAd = ${mode.imageTextClickEnabled}"
        )
    }

    /** 初始化顶部兜底文案 **/
    fun initTopTipTexts() {
        val ui = adInfo?.ui
        val rewardTimeRegex = "__time__".toRegex()
        // This pattern also matches __time__ and __gold__, so those two are replaced first. Any
        // double-underscore token still left afterwards replaces the whole text with a catch
        // string.
        val rewardInstallRegex = "[_][_][A-Za-z0-9]*[_][_]".toRegex()
        val rewardRegex = "__gold__".toRegex()

        // 完成激励之前
        topTipUnmetText = rewardLogic.adConfig?.topTipUnmetText?.toString() ?: ui?.topTipUnmetText
        Logger2.debug(TAG,"rewardTime : ${mode.rewardTime} topTipUnmetText = $topTipUnmetText")
        if (topTipUnmetText.isNullOrEmpty()) {
            topTipUnmetText = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_unmet)
        }
        if (topTipUnmetText != null && rewardTimeRegex.containsMatchIn(topTipUnmetText!!)) {
            topTipUnmetText = topTipUnmetText?.replace(rewardTimeRegex, "%d")
        }
        if (topTipUnmetText != null && rewardRegex.containsMatchIn(topTipUnmetText!!)) {
            topTipUnmetText = topTipUnmetText?.replace(rewardRegex, ui?.rewardGold.toString())
        }
        if (topTipUnmetText != null && rewardInstallRegex.containsMatchIn(topTipUnmetText!!)) {
            topTipUnmetText = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_unmet_catch)
        }
        topTipUnmetFormat = topTipUnmetText
        if (topTipUnmetFormat != null && placeholderRegex.containsMatchIn(topTipUnmetFormat!!)) {
            // With rewardTime 15000, "%d s left" stays in topTipUnmetFormat, while topTipUnmetText
            // becomes "15 s left".
            topTipUnmetText = topTipUnmetText?.replace(placeholderRegex, (mode.rewardTime / 1000).toString())
        }


        // 完成激励后
        topTipHasDoneText = rewardLogic.adConfig?.topTipHasDoneText?.toString() ?: ui?.topTipHasDoneText
        Logger2.debug(TAG,"topTipHasDoneText = $topTipHasDoneText")
        if (topTipHasDoneText.isNullOrEmpty()) {
            topTipHasDoneText = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_has_done)
        }
        if (topTipHasDoneText != null && rewardTimeRegex.containsMatchIn(topTipHasDoneText!!)) {
            topTipHasDoneText = topTipHasDoneText?.replace(rewardTimeRegex, "%d")
        }
        if (topTipHasDoneText != null && rewardRegex.containsMatchIn(topTipHasDoneText!!)) {
            topTipHasDoneText = topTipHasDoneText?.replace(rewardRegex, ui?.rewardGold.toString())
        }
        if (topTipHasDoneText != null && rewardInstallRegex.containsMatchIn(topTipHasDoneText!!)) {
            topTipHasDoneText = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip_has_done_catch)
        }
        if (topTipHasDoneText != null && placeholderRegex.containsMatchIn(topTipHasDoneText!!)) {
            // Unlike the unmet text, the done text keeps no format copy; its %d is always filled
            // with the full reward seconds.
            topTipHasDoneText = topTipHasDoneText?.replace(placeholderRegex, (mode.rewardTime / 1000).toString())
        }

        // The literal ${vipEarningGold} token is replaced by the ui value, or removed when that
        // value is missing.
        if (topTipUnmetText?.contains("\${vipEarningGold}") == true) {
            val vipEarningGold = adInfo?.ui?.vipEarningGold?.toString() ?: ""
            topTipUnmetText = topTipUnmetText?.replace("\${vipEarningGold}", vipEarningGold)
        }

        if (topTipHasDoneText?.contains("\${vipEarningGold}") == true) {
            val vipEarningGold = adInfo?.ui?.vipEarningGold?.toString() ?: ""
            topTipHasDoneText = topTipHasDoneText?.replace("\${vipEarningGold}", vipEarningGold)
        }

        // ${clickRewardTime} becomes %d so updateLayout and plusTopTipText can fill in the live
        // seconds.
        topTipUnmetClickText = adInfo?.ui?.topTipUnmetClickText?.let {
            it.replace("\${clickRewardTime}" , "%d")
        }

        // An empty string is replaced by a built-in default containing the placeholder; null stays
        // null.
        topTipUnmetHasClickedText = adInfo?.ui?.topTipUnmetHasClickedText?.let {
            (if (it.isEmpty()) "\${clickRewardTime}秒后，可获得奖励" else it).replace("\${clickRewardTime}", "%d")
        }

        topTipAchievedClickText = adInfo?.ui?.topTipAchievedClickText

        topTipClickText = adInfo?.ui?.topTipClickText

        val icon = adInfo?.ui?.topTipIcon
        // With a tip icon, the skip button is shown right away, before any delayed close reveal.
        if (!icon.isNullOrEmpty()) {
            skipButton?.visibility = View.VISIBLE
        }
        topTipText = rewardLogic.adConfig?.topTipText?.toString() ?: ui?.topTipText
        Logger2.debug(TAG,"topTipText = $topTipText")
        // Only __gold__ is substituted here, and only when some double-underscore token is
        // present; this text has no catch-string fallback.
        if (topTipText != null && rewardInstallRegex.containsMatchIn(topTipText!!)) {
            topTipText = topTipText?.replace(rewardRegex, ui?.rewardGold.toString())
        }
        if (topTipText.isNullOrEmpty()) {
            topTipText = rewardLogic.getStringRes(StringRes2.tme_ad_reward_top_tip)
        }

        // 初始化topTipText
        if (mode.clickRemainTime == -1 && mode.currentPosition == 0) {
            onTotalDurationChanged(mode.totalDuration)
        }

        // A missing or non-positive delay reveals the close area immediately.
        val delayShowTime = ui?.rewardCloseButtonDelayShowTime ?: 0
        if (delayShowTime > 0) {
            ExecutorUtils.postDelayed(closeDelayRunnable, delayShowTime.toLong())
        } else {
            showCloseClickArea()
        }
        Logger2.debug(TAG,"delayShowTime = $delayShowTime")
        // Brings the icon in line with rewardLogic.isVideoMute, which may already be set before
        // this delegate shows.
        updateMuteIcon()
    }

    fun showCloseClickArea() {
        // Returns early while the window is hidden, so neither the immediate nor the delayed
        // reveal works then.
        if (!showing) {
            return
        }
        Logger2.info(TAG,"showCloseClickArea")
        val text = adInfo?.ui?.topTipIcon
        // With an icon, skip replaces close and the tip is re-rendered with its label. Without
        // one, the close button appears unless mode hides it.
        if (!text.isNullOrEmpty()) {
            closeView?.visibility = View.GONE
            skipButton?.visibility = View.VISIBLE
            plusTopTipText()
        } else if (!mode.isCloseButtonHidden()) {
            closeView?.visibility = View.VISIBLE
            skipButton?.visibility = View.GONE
        }
    }

    fun setTopTipText(text: String?, hasTime: Boolean = true, time: Int? = null) {
        // With a tip icon, hasTime true picks the exit label and false picks the skip label. time
        // fills %d and the method returns early, skipping the plain path; a missing topTipView
        // also returns.
        with(adInfo?.ui) {
            if (!this?.topTipIcon.isNullOrEmpty()) {
                val tipView = topTipView ?: return
                val buildText = if (hasTime) {
                    text?.run {
                        buildTextWithExit(this, time)
                    }
                } else {
                    text?.run {
                        buildTextWithSkip(this, time)
                    }
                }
                tipView.text = buildText
                return
            }
        }
        // Plain path: "%d s" with time 3 becomes "3 s". When time is null, the text is shown
        // unchanged.
        val textWithCount = time?.let { count -> text?.let { placeholderRegex.replace(it, count.toString()) } } ?: text
        topTipView?.text = textWithCount
    }

    fun setMute(value: Boolean? = null, doClick: Boolean = false) {
        // A null value toggles the current state; otherwise the given state is forced.
        rewardLogic.isVideoMute = value ?: !rewardLogic.isVideoMute
        updateMuteIcon()

        // 记录静音状态
        mode.recordMuteState()
        // 上报静音点击
        mode.adInfo?.run {
            // The report position tells the two directions apart: 10003 when now muted, 10004 when
            // now unmuted.
            val clickPosition = if (rewardLogic.isVideoMute) 10003 else 10004
            MadReportManager.reportClickAction(this, "mute", fPos = clickPosition)
        }

        // Event 27 goes to the listener only for user taps; the mute view's click handler is the
        // caller that passes doClick=true.
        if (doClick) {
            rewardLogic.listener?.notifyCommonEvent(
                27,
                mapOf("isMute" to rewardLogic.isVideoMute)
            )
        }
    }

    fun updateMuteIcon() {
        // When muted, the mute drawable is paired with the sound_open description string;
        // otherwise the voice drawable is paired with sound_close.
        if (rewardLogic.isVideoMute) {
            muteView?.setImageDrawable(rewardLogic.activity.resources.getDrawable(DrawableRes.tme_ad_voice_mute))
            muteView?.contentDescription = rewardLogic.getStringRes(StringRes2.tme_ad_reward_sound_open)
        } else {
            muteView?.setImageDrawable(rewardLogic.activity.resources.getDrawable(DrawableRes.tme_ad_voice))
            muteView?.contentDescription = rewardLogic.getStringRes(StringRes2.tme_ad_reward_sound_close)
        }
    }

    companion object {
        /**
         * Tag on every log line this delegate writes.
         */
        private const val TAG = "RewardAd_TopViewDelegate"
    }
}
