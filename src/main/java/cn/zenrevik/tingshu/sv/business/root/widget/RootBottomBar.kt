/*
 * Builds a three-tab bottom bar from an inflated layout and turns tab clicks into selected or
 * reselected callbacks on a TabListener, while the host moves the highlight through
 * setSelectIndex. The two plain tabs swap a static icon for a Lottie enter animation when checked.
 * The money tab in the middle is driven by LiveData from MoneyBottomBarServiceImpl once
 * bindFragment runs: entrance info, progress limits, play time, tips, and a task model whose state
 * picks a handler. The previous state is kept in lastTaskState, and it gates pause, resume and the
 * wave animation. The tab's swing, text, fade and PAG completion animations chain through
 * listeners, and onDetachedFromWindow cancels them.
 */
package cn.zenrevik.tingshu.sv.business.root.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.core.AppContextHolder2
import app.money.task2.MoneyBottomBarTaskModel
import app.money.task2.MoneyBottomBarTipsModel
import app.resources3.DrawableIds
import app.resources3.LayoutIds
import app.resources3.ViewIds
import taskmodel.TaskPlayTimeModel

import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarServiceImpl
import cn.zenrevik.tingshu.sv.business.root.data.MoneyBottomBarTaskState
import cn.zenrevik.tingshu.sv.common.view.SvLottieView
import cn.zenrevik.tingshu.sv.common.view.WaveProgressView
import cn.zenrevik.tingshu.sv.component.service.task.TaskState

import com.tencent.component.utils.LogUtil

import kk.design.KKIconView
import kk.design.KKImageView
import kk.design.KKTextView
import kk.design.layout.KKConstraintLayout

import org.libpag.PAGFile
import org.libpag.PAGImageView

import selrano.QueryEntryInfoRsp
import selrano.TaskEntrance

/**
 * 根容器底部bar
 */
class RootBottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : KKConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay before the items initializer below. Kotlin runs init blocks and property
     * initializers in declaration order, and each requireViewById needs the inflated views, so
     * moving this down would make those lookups throw.
     */
    init {
        inflate(context, LayoutIds.root_bottom_bar, this)
    }

    /**
     * Array positions are the tab indices used by setSelectIndex and the listener callbacks: 0 and
     * 2 are Lottie tabs and 1 is the money tab, which bindFragment and onDetachedFromWindow reach
     * through index 1.
     */
    private val items: Array<TabItem> = arrayOf(
        LottieTabItem(
            requireViewById(ViewIds.root_bottom_bar_home),
            DrawableIds.root_bottom_bar_home,
            "首页",
            "root_bottom_bar_home"
        ),
        MoneyTabItem(requireViewById(ViewIds.root_bottom_bar_money)),
        LottieTabItem(
            requireViewById(ViewIds.root_bottom_bar_mine),
            DrawableIds.root_bottom_bar_mine,
            "我的",
            "root_bottom_bar_mine"
        ),
    )

    private var tabListener: TabListener? = null
    /**
     * Null until the first setSelectIndex, so before then a click on any tab reports
     * onTabSelected.
     */
    private var selectedItem: TabItem? = null
    /**
     * Source of the money tab's LiveData and of the presenter called after the completion
     * animation; only bindFragment sets it.
     */
    private var serviceImpl: MoneyBottomBarServiceImpl? = null
    /**
     * Read by startSwingAnimator, which creates no swing when this is null or detached.
     */
    private var fragment: Fragment? = null

    init {
        setThemeMode(THEME_DEFAULT)
    }

    /**
     * serviceImpl is assigned before observeLiveData runs because that method reads it; with a
     * null serviceImpl no money data is observed.
     */
    fun bindFragment(fragment: Fragment, serviceImpl: MoneyBottomBarServiceImpl?) {
        this.serviceImpl = serviceImpl
        this.fragment = fragment
        (items[1] as? MoneyTabItem)?.observeLiveData(fragment)
    }

    /**
     * Only reports the click. The highlight moves only when setSelectIndex is called, so a
     * listener that ignores the event leaves the bar unchanged.
     */
    private fun handleItemClick(item: TabItem) {
        if (item == selectedItem) {
            tabListener?.onTabReselected(item.index)
        } else {
            tabListener?.onTabSelected(item.index)
        }
    }

    /**
     * Cancels the money tab's animators with their listeners removed first, so no pending end
     * callback runs once the bar has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (items[1] as? MoneyTabItem)?.release()
    }

    /**
     * A repeated call with the current index does nothing. Otherwise the old tab is unchecked
     * before the new one is checked. The index must be 0 to 2, or the array access throws.
     */
    fun setSelectIndex(index: Int) {
        if (selectedItem?.index == index) {
            return
        }
        selectedItem?.setChecked(false)
        val item = items[index]
        item.setChecked(true)
        selectedItem = item
    }

    fun setCallback(listener: TabListener?) {
        this.tabListener = listener
    }

    /**
     * onTabSelected fires for a tab other than the checked one and onTabReselected for the checked
     * one; both pass the tab's position in items.
     */
    interface TabListener {
        fun onTabSelected(index: Int)
        fun onTabReselected(index: Int)
    }

    /**
     * Clicks go to the click_view child when the layout has one, else to the whole root. The
     * checked state maps onto View.isSelected.
     */
    open inner class TabItem(private val mRoot: View) : View.OnClickListener {
        init {
            (mRoot.findViewById<View>(ViewIds.click_view) ?: mRoot).setOnClickListener(this)
        }

        /**
         * Computed on each read by searching items, so it only makes sense after the array is
         * built; for an item not in the array it would be -1.
         */
        val index: Int
            get() = items.indexOf(this)

        open fun setChecked(isChecked: Boolean) {
            mRoot.isSelected = isChecked
        }

        override fun onClick(v: View?) {
            handleItemClick(this)
        }
    }

    /**
     * A tab whose static icon gives way to a Lottie animation, loaded from the named asset folder,
     * each time it becomes checked.
     */
    private inner class LottieTabItem(
        mRoot: View,
        titleIconSelected: Int,
        mText: String,
        mEnterAnimationName: String,
    ) : TabItem(mRoot) {
        private val lottieView: SvLottieView = mRoot.requireViewById(ViewIds.lottie)
        private val icon: KKImageView = mRoot.requireViewById(ViewIds.icon)
        private val text: KKTextView = mRoot.requireViewById(ViewIds.text)

        init {
            icon.setImageSource(titleIconSelected)
            text.text = mText
            lottieView.setAnimationFromFolder(mEnterAnimationName)
            lottieView.setAutoHideWithEnd(true)
            // Brings the static icon back when the enter animation finishes, so a checked tab ends
            // up showing its icon again.
            lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    icon.isVisible = true
                }
            })
        }

        /**
         * Checking hides the icon and plays the animation. Unchecking shows the icon and hides the
         * animation at once, whether or not it had finished.
         */
        override fun setChecked(isChecked: Boolean) {
            super.setChecked(isChecked)
            icon.setActivated(isChecked)
            text.setActivated(isChecked)
            if (isChecked) {
                icon.isGone = true
                lottieView.showAndPlay()
            } else {
                icon.isVisible = true
                lottieView.isGone = true
            }
        }
    }

    /**
     * The money tab's look follows the task states pushed through taskModelData. The animator
     * fields keep references so that cancelAnimations and release can stop the animators.
     */
    private inner class MoneyTabItem(mRoot: View) : TabItem(mRoot) {
        private val icon: KKImageView = mRoot.requireViewById(ViewIds.money_icon)
        private val text: KKTextView = mRoot.requireViewById(ViewIds.text)
        private val badge: KKTextView = mRoot.requireViewById(ViewIds.main_tab_item_badge)
        private val progressView: WaveProgressView = mRoot.requireViewById(ViewIds.wave_progress)
        private val tipsView: KKIconView = mRoot.requireViewById(ViewIds.tipsBg)
        private var swingAnimator: ObjectAnimator? = null
        private var textAnimatorSet: AnimatorSet? = null
        private var textFadeOutAnimator: ObjectAnimator? = null
        private var progressFadeInAnimator: ObjectAnimator? = null
        private var completeAnimator: ObjectAnimator? = null
        private var completePagView: PAGImageView? = null
        private var taskModel: MoneyBottomBarTaskModel? = null
        /**
         * Holds the state from the previous handleMoneyTaskModel call. It is updated only after
         * each handler runs, and both the handlers and later animation callbacks compare against
         * it.
         */
        private var lastTaskState = MoneyBottomBarTaskState.DEFAULT
        private var completePagFile: PAGFile? = null
        private var completeContainer: FrameLayout =
            mRoot.requireViewById(ViewIds.complete_pag_container)

        private val entryInfoObserver = Observer<QueryEntryInfoRsp?> {
            setMoneyTaskEntranceInfo(it)
        }
        private val maxProgressObserver = Observer<Int?> {
            it?.let(::setMaxProgress)
        }
        /**
         * Feeds the current local play time and the node's max play time into updateProgress; null
         * models are skipped.
         */
        private val progressObserver = Observer<TaskPlayTimeModel?> {
            it?.let { updateProgress(it.curLocalPlayTime, it.curNodeMaxPlayTime) }
        }
        private val taskModelObserver = Observer<MoneyBottomBarTaskModel?> {
            if (it == null) {
                return@Observer
            }
            handleMoneyTaskModel(it)
        }
        private val tipsObserver = Observer<MoneyBottomBarTipsModel> {
            setTipsVisible(it.isShow)
        }

        /**
         * The observers are bound to the fragment as LifecycleOwner, so LiveData stops delivering
         * to them once it is destroyed.
         */
        fun observeLiveData(fragment: Fragment) {
            serviceImpl?.run {
                getQueryData().observe(fragment, entryInfoObserver)
                getTabIndexData().observe(fragment, maxProgressObserver)
                getPlayTimeData().observe(fragment, progressObserver)
                taskModelData.observe(fragment, taskModelObserver)
                tipsData.observe(fragment, tipsObserver)
            }
        }

        override fun setChecked(isChecked: Boolean) {
            super.setChecked(isChecked)
            icon.setActivated(isChecked)
            text.setActivated(isChecked)
        }

        /**
         * Cancels first, with listeners removed so no end callback fires, and then drops the
         * animator and PAG view references.
         */
        fun release() {
            cancelAnimations()
            swingAnimator = null
            textAnimatorSet = null
            progressFadeInAnimator = null
            completePagView = null
            completeAnimator = null
        }

        @SuppressLint("SetTextI18n")
        private fun setBadgeCount(count: Long) {
            LogUtil.g(TAG, "badge =  $count")
            if (count <= 0) {
                badge.isGone = true
            } else {
                badge.isVisible = true
                if (count > 999) {
                    badge.text = "999+"
                } else {
                    badge.text = count.toString()
                }
            }
        }

        private fun setMaxProgress(maxProgress: Int) {
            LogUtil.g(TAG, "maxProgress = $maxProgress")
            progressView.setMaxProgress(maxProgress)
        }

        private fun setMoneyTaskEntranceInfo(entranceInfo: QueryEntryInfoRsp?) {
            if (entranceInfo == null) {
                return
            }
            val entrance = entranceInfo.stTask
            if (entrance == null) {
                return
            }
            LogUtil.g(TAG, "setMoneyTaskEntranceInfo: status = ${entrance.uStatus}")
            // Only an entrance with uStatus 1 rebinds the icon and label. Any other status, or a
            // missing response or task, leaves the tab as it is.
            if (entrance.uStatus.toInt() != 1) {
                return
            }
            bindTaskEntrance(entrance)
        }

        private fun bindTaskEntrance(entrance: TaskEntrance?) {
            if (entrance != null) {
                icon.setImageSource(entrance.strIconUrl)
                // A null or empty description falls back to the default label.
                text.text = if (entrance.strDesc.isNullOrEmpty()) "赚金币" else entrance.strDesc
            }
        }

        private fun updateProgress(playTime: Int, maxProgress: Int) {
            // The max only grows here, never shrinks, and Int.MAX_VALUE is ignored. For example,
            // maxNum 600 with maxProgress 1000 raises the max to 1000.
            if (progressView.maxNum < maxProgress && maxProgress != Int.MAX_VALUE) {
                LogUtil.g(TAG, "setProgress: maxProgress = $maxProgress")
                progressView.setMaxProgress(maxProgress)
            }
            // progress starts at 10% of the max and never goes beyond 95%
            val endMaxValue = progressView.maxNum * 0.95f
            val startValue = progressView.maxNum * 0.1f
            // Worked example with maxNum 1000: the start is 100 and the cap 950. playTime 500
            // gives 100 + 425 = 525, and playTime 1200 gives 1120, which is capped to 950.
            // playTime is multiplied directly, not taken as a share of maxNum.
            val endValue = playTime * (0.95f - 0.1f)
            val progress = (startValue + endValue).coerceAtMost(endMaxValue).toInt()
            // The bar animates to the value only when the last state was TASK_DOING; in all other
            // states it jumps straight there.
            if (lastTaskState == MoneyBottomBarTaskState.TASK_DOING) {
                progressView.setProgress(progress, true)
            } else {
                progressView.setProgress(progress, false)
            }
        }

        fun handleMoneyTaskModel(moneyBottomBarTaskModel: MoneyBottomBarTaskModel) {
            this.taskModel = moneyBottomBarTaskModel
            LogUtil.g(TAG, "handleMoneyTaskModelLiveData: $moneyBottomBarTaskModel")
            // The handlers run before lastTaskState is updated below, so inside them lastTaskState
            // still holds the previous state.
            when (moneyBottomBarTaskModel.state) {
                MoneyBottomBarTaskState.TASK_TOAST -> {
                    handleTaskToast()
                }

                MoneyBottomBarTaskState.TASK_GUIDE -> {
                    handleTaskGuide(moneyBottomBarTaskModel)
                }

                MoneyBottomBarTaskState.TASK_DOING -> {
                    handleTaskDoing()
                }

                MoneyBottomBarTaskState.TASK_COMPLETE -> {
                    handleTaskComplete(moneyBottomBarTaskModel)
                }

                MoneyBottomBarTaskState.TASK_PAUSE -> {
                    handleTaskPause()
                }

                MoneyBottomBarTaskState.TASK_RESUME -> {
                    handleTaskResume()
                }

                else -> {
                    showDefaultState(
                        moneyBottomBarTaskModel.receivesCoinNum,
                        moneyBottomBarTaskModel.isUpdateReceivesCoinNum
                    )
                }
            }
            lastTaskState = moneyBottomBarTaskModel.state
        }

        /**
         * Animations are cancelled in both branches. When isUpdateCoinNum is true only the badge
         * changes and the rest of the tab keeps its look. Otherwise the tab is reset to the
         * default icon and label, with the tips, completion view and progress hidden.
         */
        private fun showDefaultState(coinNum: Long?, isUpdateCoinNum: Boolean) {
            cancelAnimations()
            if (isUpdateCoinNum) {
                if (coinNum != null) {
                    setBadgeCount(coinNum)
                }
                return
            }
            setTipsVisible(false)
            completeContainer.isGone = true
            progressView.isGone = true
            icon.isVisible = true
            icon.setImageSource(DrawableIds.root_bottom_bar_money_default)
            text.text = "赚金币"
            text.alpha = 1F
            if (coinNum != null) {
                setBadgeCount(coinNum)
            }
        }

        /**
         * Acts only when the previous state was TASK_PAUSE: it restarts the wave and swings
         * endlessly at 500 ms per swing. swingAnimator stays null unless a guide state has created
         * it.
         */
        private fun handleTaskResume() {
            if (lastTaskState == MoneyBottomBarTaskState.TASK_PAUSE) {
                LogUtil.g(TAG, "handleTaskResumeState")
                progressView.startAnimation()
                swingAnimator?.apply {
                    duration = 500L
                    repeatCount = ObjectAnimator.INFINITE
                    start()
                }
            }
        }

        /**
         * Pauses only when coming from DOING, RESUME or GUIDE; from any other state the call
         * changes nothing.
         */
        private fun handleTaskPause() {
            if (lastTaskState == MoneyBottomBarTaskState.TASK_DOING ||
                lastTaskState == MoneyBottomBarTaskState.TASK_RESUME ||
                lastTaskState == MoneyBottomBarTaskState.TASK_GUIDE
            ) {
                LogUtil.g(TAG, "handleTaskPauseState")
                progressView.stopAnimation()
                swingAnimator?.cancel()
            }
        }

        /**
         * cancelSwing cancels without removing listeners, so SwingListener still turns the icon
         * back. Its label swap reads lastTaskState when that 200 ms rotation ends, by which time
         * this dispatch has stored TASK_COMPLETE unless a newer state has arrived.
         */
        fun handleTaskComplete(moneyBottomBarTaskModel: MoneyBottomBarTaskModel) {
            setTipsVisible(false)
            cancelSwing()
            progressView.isGone = true
            progressView.reset()
            icon.isGone = true
            text.text = moneyBottomBarTaskModel.rewardText
            val rewardText = "+" + moneyBottomBarTaskModel.rewardNum
            playCompletePag(rewardText)
        }

        /**
         * Fades the progress in with isTaskDoing true, so the wave starts when the fade ends. A
         * running swing is cancelled, which marks its SwingListener cancelled and turns the icon
         * back, and is then restarted as an endless 500 ms swing.
         */
        private fun handleTaskDoing() {
            LogUtil.g(TAG, "handleTaskDoingState")
            completeContainer.isGone = true
            setTipsVisible(false)
            fadeInProgressView(true)
            swingAnimator?.apply {
                cancel()
                duration = 500L
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        }

        /**
         * Resets the tab to the guide look and creates a fresh swing that runs three 200 ms swings
         * (repeatCount 2), alternating direction. After that, SwingListener turns the icon back
         * and swaps the label to rewardText.
         */
        fun handleTaskGuide(moneyBottomBarTaskModel: MoneyBottomBarTaskModel) {
            LogUtil.g(TAG, "handleTaskGuideState")
            cancelAnimations()
            setTipsVisible(false)
            completeContainer.isGone = true
            // The progress is laid out but transparent; TaskTextFadeListener fades it in later.
            progressView.isVisible = true
            progressView.alpha = 0F
            progressView.stopAnimation()
            icon.isVisible = true
            badge.isGone = true
            icon.setImageSource(DrawableIds.root_bottom_bar_money_task)
            text.alpha = 1F
            text.text = moneyBottomBarTaskModel.conditionText
            val guideText = moneyBottomBarTaskModel.rewardText
            startSwingAnimator(guideText)
            swingAnimator?.apply {
                duration = 200L
                repeatCount = 2
                start()
            }
        }

        /**
         * Shows the tips background and a transparent progress view, and neither starts nor
         * cancels any animation.
         */
        private fun handleTaskToast() {
            setTipsVisible(true)
            completeContainer.isGone = true
            progressView.isVisible = true
            progressView.alpha = 0F
            icon.isVisible = true
            badge.isGone = true
            text.text = "赚金币"
        }

        private fun setTipsVisible(visible: Boolean) {
            tipsView.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        /**
         * The PAG view is created once and reused, but the file is loaded again on every call.
         * When playback ends, PagCompleteListener asks the presenter to show the award tips.
         */
        private fun playCompletePag(rewardText: String) {
            if (completePagView == null) {
                completePagView = PAGImageView(context).also {
                    completeContainer.addView(it)
                    it.addListener(PagCompleteListener(this@RootBottomBar))
                }
            }
            completeContainer.isVisible = true
            completePagFile =
                PAGFile.Load(AppContextHolder2.getContext(), "pag/root_task_complete.pag")
            completePagView?.setComposition(completePagFile)
            completePagView?.play()
        }

        /**
         * Each call starts a new 300 ms alpha animation and replaces the stored reference. When
         * the animation ends, ProgressFadeInListener decides whether the wave moves.
         */
        fun fadeInProgressView(isTaskDoing: Boolean) {
            LogUtil.g(TAG, "startProgressViewFadeInAnim: isTaskDoing = $isTaskDoing")
            val animator = ObjectAnimator.ofFloat(progressView, "alpha", 0f, 1f).apply {
                addListener(ProgressFadeInListener(isTaskDoing))
                duration = 300L
                start()
            }
            progressFadeInAnimator = animator
        }

        /**
         * Fades the label out over 500 ms, lets TaskTextFadeListener swap the text when the
         * fade-out ends, then fades back in over 500 ms, one second in all.
         */
        fun startTaskGuideText(rewardText: String) {
            LogUtil.g(TAG, "startTaskGuideTextAnimator: rewardText = $rewardText")
            textFadeOutAnimator = ObjectAnimator.ofFloat(text, "alpha", 1f, 0f).apply {
                duration = 500L
                addListener(TaskTextFadeListener(rewardText))
            }
            val textFadeInAnimator = ObjectAnimator.ofFloat(text, "alpha", 0f, 1f).apply {
                duration = 500L
            }
            textAnimatorSet = AnimatorSet().apply {
                playSequentially(textFadeOutAnimator, textFadeInAnimator)
                start()
            }
        }

        /**
         * Creates the animator but does not start it; callers set the duration and repeat count.
         * With no fragment, or a detached one, swingAnimator keeps its old value, which may be
         * null.
         */
        private fun startSwingAnimator(guideText: String?) {
            val fragment = fragment
            if (fragment == null || fragment.isDetached) {
                return
            }
            // REVERSE makes every other repeat run back from 15 to -15 degrees.
            swingAnimator = ObjectAnimator.ofFloat(icon, "rotation", -15f, 15f).apply {
                repeatMode = ObjectAnimator.REVERSE
                addListener(SwingListener(guideText))
            }
        }

        /**
         * Turns the icon from whatever its current angle is to 0. The started animator is returned
         * so the caller can keep it in completeAnimator, where cancelAnimations can stop it.
         */
        fun rotateIconBack(animatorListener: AnimatorListenerAdapter?): ObjectAnimator {
            val cancelAnimator = ObjectAnimator.ofFloat(icon, "rotation", icon.rotation, 0f)
            return cancelAnimator.apply {
                duration = 200L
                if (animatorListener != null) {
                    addListener(animatorListener)
                }
                start()
            }
        }

        private fun cancelSwing() {
            swingAnimator?.cancel()
        }

        /**
         * Listeners are removed before cancelling because cancel fires onAnimationCancel and
         * onAnimationEnd. Otherwise those callbacks would chain into the rotate-back, the text
         * swap and the wave start.
         */
        fun cancelAnimations() {
            swingAnimator?.removeAllListeners()
            textFadeOutAnimator?.removeAllListeners()
            textAnimatorSet?.removeAllListeners()
            progressFadeInAnimator?.removeAllListeners()
            completeAnimator?.removeAllListeners()
            swingAnimator?.cancel()
            textAnimatorSet?.cancel()
            textFadeOutAnimator?.cancel()
            progressFadeInAnimator?.cancel()
            completeAnimator?.cancel()
        }

        /**
         * Only the end event is used; the other callbacks must be present because the interface
         * declares them.
         */
        private inner class PagCompleteListener(private val bar: RootBottomBar) :
            PAGImageView.PAGImageViewListener {
            override fun onAnimationStart(pagView: PAGImageView?) {

            }

            override fun onAnimationEnd(pagView: PAGImageView?) {
                bar.serviceImpl?.presenterFor()?.showReceiveAwardTips()
            }

            override fun onAnimationCancel(pagView: PAGImageView?) {

            }

            override fun onAnimationRepeat(pagView: PAGImageView?) {

            }

            override fun onAnimationUpdate(pagView: PAGImageView?) {

            }
        }

        private inner class SwingListener(private val guideText: String?) :
            AnimatorListenerAdapter() {
            /**
             * Once set, this stays true for the life of this listener, including when the same
             * animator is restarted later.
             */
            private var cancelled = false
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                cancelled = true
            }

            /**
             * Runs both on a natural end and after cancel; an endless swing only gets here through
             * cancel. The rotate-back always happens, but the label swap needs a non-empty
             * guideText and either no cancel or a last state of DOING or GUIDE.
             */
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                LogUtil.g(TAG, "initSwingAnimator: onAnimationEnd")
                completeAnimator = rotateIconBack(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        val startTaskGuideTextAnimator =
                            !cancelled || lastTaskState == MoneyBottomBarTaskState.TASK_DOING ||
                                    lastTaskState == MoneyBottomBarTaskState.TASK_GUIDE
                        LogUtil.g(
                            TAG,
                            "resetRotation onAnimationEnd: startTaskGuideTextAnimator = $startTaskGuideTextAnimator,mLastMoneyBottomBarTaskState = $lastTaskState"
                        )
                        if (guideText != null && guideText.isNotEmpty() && startTaskGuideTextAnimator) {
                            startTaskGuideText(guideText)
                        }
                    }
                })
            }
        }

        private inner class TaskTextFadeListener(private val rewardText: String) :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                LogUtil.g(TAG, "startTaskGuideTextAnimator: onAnimationEnd")
                text.text = rewardText
                // When the model's taskState is RESUME the progress appears at once. Otherwise it
                // fades in with isTaskDoing false, which ends with the wave stopped.
                if (taskModel?.taskState != TaskState.RESUME) {
                    fadeInProgressView(false)
                } else {
                    progressView.alpha = 1.0f
                }
            }
        }

        private inner class ProgressFadeInListener(private val isTaskDoing: Boolean) :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                LogUtil.g(
                    TAG,
                    "startProgressViewFadeInAnim: onAnimationEnd, isTaskDoing = $isTaskDoing, mLastMoneyBottomBarTaskState = $lastTaskState"
                )
                // Starts the wave only for a DOING fade that was not paused. For example, a pause
                // arriving during the 300 ms fade leaves the wave stopped.
                if (isTaskDoing && lastTaskState != MoneyBottomBarTaskState.TASK_PAUSE) {
                    progressView.startAnimation()
                } else {
                    progressView.stopAnimation()
                }
            }
        }
    }

    companion object {
        private const val THEME_DEFAULT = 2
        private const val TAG = "RootBottomBar"
    }
}
