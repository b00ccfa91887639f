/*
 * Shows a floating coin corner widget for a money task: an idle prompt, a task guide with an
 * expanding hint, an in-progress wave meter, and a PAG reward animation on completion. bind links
 * three presenter streams to the view: max progress goes to setMaxProgress, play-time updates go
 * to updateProgress, and task models go to updateTaskState. updateTaskState picks a display method
 * from the model's state and only afterwards stores that state in taskState. The guide flow runs
 * the scale, shake and expand animations together. Moving to the doing state collapses the hint
 * and then fades in the coin text, followed by the wave meter.
 */
package cn.zenrevik.tingshu.sv.business.money.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import app.core.AppContextHolder2
import app.money.task.MoneyTaskModel
import app.resources4.LayoutIds
import app.resources4.ViewIds
import cn.zenrevik.tingshu.sv.business.money.data.MoneyTaskState
import cn.zenrevik.tingshu.sv.business.money.hangingcorner.MoneyTaskPresenter
import cn.zenrevik.tingshu.sv.common.view.WaveProgressView
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.KKImageView
import kk.design.KKTextView
import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImageView
import taskmodel.TaskPlayTimeModel

/**
 * Inflates its own content and stays hidden until updateTaskState receives the first model.
 */
class CoinHangingCornerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called from onCloseClick and cleared in onDetachedFromWindow, so it must be set again if the
     * view is attached again.
     */
    var mCloseClickListener: OnClickListener? = null
    /**
     * Called from onContainerClick and cleared in onDetachedFromWindow, the same as the close
     * listener.
     */
    var mContainerClickListener: OnClickListener? = null
    private val contentLayout: ConstraintLayout
    private val closeIv: KKImageView
    private val defaultBg: KKImageView
    private val circleHelpArea: View
    private val taskLayout: ConstraintLayout
    private var taskExpandLayout: ConstraintLayout
    private val taskExpandRightBg: View
    /**
     * Its width is driven by updateListener: it grows in startTaskGuideExpandAnimation, shrinks in
     * collapseTaskExpand and goes back to WRAP_CONTENT in resetTaskExpand.
     */
    private lateinit var mTaskExpandLeftTextLayout: View
    private val taskExpandConditionTv: KKTextView
    private val taskExpandRewardTv: KKTextView
    private val coinDescTv: KKTextView
    private val waveProgress: WaveProgressView
    private var completePagContainer: FrameLayout
    /**
     * Created by playCompletePag the first time it runs, then reused for every later completion.
     */
    private var pagImageView: PAGImageView? = null
    /**
     * Loaded again from assets on each playCompletePag call.
     */
    private var pagFile: PAGFile? = null
    /**
     * bind appends the scene to it, so log lines from different scenes can be told apart.
     */
    private var logTag = "CoinHangingCornerView"
    /**
     * Set to the model's jumpUrl in updateTaskState.
     */
    var taskText = ""
    /**
     * Holds the state from the previous updateTaskState call while the display methods run,
     * because it is assigned only after the when block.
     */
    var taskState: MoneyTaskState = MoneyTaskState.DEFAULT
    /**
     * Set by bind. NovelDetail turns off interpolated progress in updateProgress.
     */
    var scene: HangingCornerScene = HangingCornerScene.UNKNOWN

    /**
     * Shared by the expand and collapse animators, so both drive the same layout width through
     * onExpandWidthUpdate.
     */
    private var updateListener = ValueAnimator.AnimatorUpdateListener {
        onExpandWidthUpdate(it)
    }

    init {
        // Inflates with this view as the parent, so the views looked up below are its descendants.
        inflate(context, LayoutIds.layout_coin_hanging_corner, this)
        contentLayout = findViewById(ViewIds.contentLayout)
        closeIv = findViewById(ViewIds.closeIv)
        defaultBg = findViewById(ViewIds.defaultBg)
        circleHelpArea = findViewById(ViewIds.circle_help_area)
        taskLayout = findViewById(ViewIds.layout_coin_hanging_corner_task)
        taskExpandLayout = findViewById(ViewIds.task_expand_left_layout)
        taskExpandRightBg = findViewById(ViewIds.task_expand_right_bg)
        mTaskExpandLeftTextLayout = findViewById(ViewIds.task_expand_left_task_layout)
        taskExpandConditionTv = findViewById(ViewIds.task_expand_condition_tv)
        taskExpandRewardTv = findViewById(ViewIds.task_expand_reward_tv)
        coinDescTv = findViewById(ViewIds.coinDescTv)
        // Loads a bold font file from assets for the reward number. setPagText registers the same
        // file for the PAG text layer.
        coinDescTv.typeface = Typeface.createFromAsset(AppContextHolder2.assets(), "fonts/DINPro-Bold.ttf")
        waveProgress = findViewById(ViewIds.wave_progress)
        completePagContainer = findViewById(ViewIds.complete_pag_container)
        // Clipping is turned off so the scaled and rotated defaultBg and the expanded hint can
        // draw past their own bounds.
        clipChildren = false
        clipToPadding = false
        // Stays hidden until updateTaskState sets the view to VISIBLE.
        visibility = View.GONE
        setOnClickListener(::onContainerClick)
        closeIv.setOnClickListener(::onCloseClick)
    }

    /**
     * 运行入场动画（缩放、旋转、展开）
     *
     * @see playScalePulse 缩放脉冲动画
     * @see playRotateShake 旋转抖动动画
     * @see startTaskGuideExpandAnimation 任务指引展开动画
     */
    private fun runIntroAnimations() {
        // If the switch bit is set and SwordProxy reports the call as supported, the body is
        // skipped. The same guard opens most methods and animator callbacks below.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[593].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyOneArg(this, null, 4746).isSupported) {
                return
            }
        }
        // The 200 ms pulse and the expand animation start at once. The shake waits 200 ms, so it
        // begins as the pulse ends.
        playScalePulse()
        playRotateShake()
        startTaskGuideExpandAnimation()
    }

    /**
     * Receives the progress stream from bind. setMaxProgress also sets the current progress back
     * to 0.
     */
    private fun onMaxProgressChanged(maxProgress: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[592].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(this, maxProgress), null, 4738).isSupported) {
                return
            }
        }
        setMaxProgress(maxProgress)
    }

    private fun onProgressChanged(taskPlayTimeModel: TaskPlayTimeModel) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[592].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(this, taskPlayTimeModel), null, 4740).isSupported) {
                return
            }
        }
        // Passes the local play time and the current node's maximum to updateProgress, which may
        // raise the meter's maximum.
        updateProgress(taskPlayTimeModel.curLocalPlayTime, taskPlayTimeModel.curNodeMaxPlayTime)
    }

    private fun onTaskInfoChanged(model: MoneyTaskModel) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[592].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(this, model), null, 4743).isSupported) {
                return
            }
        }
        updateTaskState(model)
    }

    private fun onExpandWidthUpdate(animation: ValueAnimator) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[591].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(this, animation), null, 4732).isSupported) {
                return
            }
        }
        // The value is an Int because both expand and collapse use ValueAnimator.ofInt.
        val taskExpandWidth = animation.animatedValue as Int
        // Assigning the layout params again applies the new width on the next layout pass.
        mTaskExpandLeftTextLayout.layoutParams = mTaskExpandLeftTextLayout.layoutParams?.apply {
            width = taskExpandWidth
        }
    }

    /**
     * Hides the task layout, background and coin text, then plays the PAG with a signed count; for
     * example, coinCount 30 becomes "+30".
     */
    fun showComplete(coinCount: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[588].toInt() shr 7) and 1) > 0) {
            if (SwordProxy.proxyOneArg(coinCount, this, 4712).isSupported) {
                return
            }
        }
        taskLayout.visibility = View.GONE
        defaultBg.visibility = View.GONE
        coinDescTv.visibility = View.GONE
        playCompletePag("+$coinCount")
    }

    /**
     * Shows the task layout again and collapses the hint. When the collapse ends, the coin text
     * fades in, followed by the wave meter.
     */
    fun showTaskProgress(rewardNum: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[588].toInt() shr 4) and 1) > 0) {
            if (SwordProxy.proxyOneArg(rewardNum, this, 4709).isSupported) {
                return
            }
        }
        taskLayout.visibility = View.VISIBLE
        defaultBg.visibility = View.VISIBLE
        coinDescTv.text = "+$rewardNum"
        collapseTaskExpand()
    }

    /**
     * Sets up the guide layout with the wave meter and coin text fully transparent. They become
     * visible again only through the fades that collapseTaskExpand chains. The hint and right
     * background start at alpha 0 so the expand animation can reveal them.
     */
    private fun showTaskGuide(
        conditionText: SpannableString?,
        rewardText: SpannableString?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[587].toInt() shr 5) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(conditionText, rewardText), this, 4702).isSupported) {
                return
            }
        }
        // Clears the start constraint that showIdleState connected.
        updateCircleHelpConstraint(false)
        completePagContainer.visibility = View.GONE
        waveProgress.visibility = View.VISIBLE
        waveProgress.alpha = 0f
        coinDescTv.alpha = 0f
        defaultBg.visibility = View.VISIBLE
        taskLayout.visibility = View.VISIBLE
        mTaskExpandLeftTextLayout.visibility = View.VISIBLE
        mTaskExpandLeftTextLayout.alpha = 0f
        taskExpandRightBg.alpha = 0f
        taskExpandLayout.visibility = View.VISIBLE
        taskExpandConditionTv.text = conditionText
        taskExpandRewardTv.text = rewardText
        // Posting delays the intro animations, so the hint width read in
        // startTaskGuideExpandAnimation is taken after these text changes instead of immediately.
        taskExpandRewardTv.post(::runIntroAnimations)
    }

    fun handleTaskPauseState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[588].toInt() shr 5) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4710).isSupported) {
                return
            }
        }
        // taskState still holds the previous state here, so the meter stops only when the task was
        // running. Two pauses in a row therefore stop it once.
        if (taskState == MoneyTaskState.TASK_DOING || taskState == MoneyTaskState.TASK_RESUME) {
            waveProgress.stopAnimation()
        }
    }

    fun handleTaskResumeState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[588].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4711).isSupported) {
                return
            }
        }
        // Restarts the meter only when coming from TASK_PAUSE. For example, PAUSE then RESUME
        // restarts it, but a second RESUME does nothing because taskState is already RESUME.
        if (taskState == MoneyTaskState.TASK_PAUSE) {
            LogUtil.g(logTag, "handleTaskResumeState")
            waveProgress.startAnimation()
        }
    }

    fun bind(fragment: Fragment, currentData: MoneyTaskPresenter?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[586].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(fragment, currentData), this, 4690).isSupported) {
                return
            }
        }
        // With a null presenter the scene becomes UNKNOWN and no streams are observed.
        scene = currentData?.getCornerScene() ?: HangingCornerScene.UNKNOWN
        logTag += "_$scene"
        currentData?.run {
            // The fragment acts as the lifecycle owner, so the three callbacks follow the
            // fragment's lifecycle.
            getProgressData().observe(fragment, ::onMaxProgressChanged)
            getFloatViewData().observe(fragment, ::onProgressChanged)
            getCornerModelData().observe(fragment, ::onTaskInfoChanged)
        }
    }

    /**
     * Replaces one text layer's content and applies the bold font registered from assets. It
     * returns early when the file or view is null, when the file has no text layers, or when the
     * index is negative.
     */
    private fun setPagText(pagFile: PAGFile?, pagImageView: PAGImageView?, textIndex: Int, text: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[590].toInt() shr 5) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(pagFile, pagImageView, textIndex, text), this, 4726).isSupported) {
                return
            }
        }
        if (pagFile == null || pagImageView == null) return
        val numTexts = pagFile.numTexts()
        if (numTexts <= 0 || textIndex < 0) return
        val pagText = pagFile.getTextData(textIndex)
        pagText.text = text
        val pagFont = PAGFont.RegisterFont(AppContextHolder2.assets(), "fonts/DINPro-Bold.ttf")
        pagText.fontFamily = pagFont.fontFamily
        pagText.fontStyle = pagFont.fontStyle
        pagFile.replaceText(textIndex, pagText)
    }

    /**
     * Restores WRAP_CONTENT after a collapse has left the width at 0, so the next expand can read
     * the hint's natural width.
     */
    private fun resetTaskExpand() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[588].toInt() shr 2) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4707).isSupported) {
                return
            }
        }
        taskExpandConditionTv.scaleX = 1f
        taskExpandRewardTv.scaleX = 1f
        mTaskExpandLeftTextLayout.layoutParams = mTaskExpandLeftTextLayout.layoutParams?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Extension on a nullable PAGFile that marks one text layer as bold. It has the same early
     * returns as setPagText, except it does not check the view.
     */
    private fun PAGFile?.setPagTextBold(textIndex: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[590].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(this, textIndex), this@CoinHangingCornerView, 4727).isSupported) {
                return
            }
        }
        if (this == null) return
        val numTexts = numTexts()
        if (numTexts <= 0 || textIndex < 0) return
        val pagText = getTextData(textIndex)
        pagText.fontStyle = "bold"
        replaceText(textIndex, pagText)
    }

    /**
     * 更新任务进度
     *
     * @param progress 当前进度值
     * @param maxProgress 最大进度值
     * @see setMaxProgress 设置最大进度
     */
    fun updateProgress(progress: Int, maxProgress: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[586].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf(progress, maxProgress), this, 4692).isSupported) {
                return
            }
        }
        // Paused and completed states leave the meter value unchanged, although the check below
        // can still raise the maximum.
        if (taskState == MoneyTaskState.TASK_GUIDE || taskState == MoneyTaskState.TASK_DOING || taskState == MoneyTaskState.TASK_RESUME) {
            // 计算大进度数值，最多只能到达最大进度的 95%
            val maxPercentageLimit = waveProgress.maxNum * 0.95f
            val maxNumName = (progress * 0.84999996f + waveProgress.maxNum * 0.1f)
                .coerceAtMost(maxPercentageLimit).toInt()
            // Only TASK_DOING animates. GUIDE and RESUME jump straight to the value.
            val animate = taskState == MoneyTaskState.TASK_DOING && !isNovelDetail()   // 小说详情场景不做插值动画
            waveProgress.setProgress(maxNumName, animate)
        }
        // The maximum is only ever raised here, and Int.MAX_VALUE is ignored. The value above was
        // computed against the old maxNum.
        if (waveProgress.maxNum < maxProgress && maxProgress != Int.MAX_VALUE) {
            LogUtil.g(logTag, "setProgress: maxProgress = $maxProgress")
            waveProgress.setMaxProgress(maxProgress)
        }
    }

    /**
     * 淡入金币描述文本
     *
     * @note 淡入动画完成后会触发水波进度条的淡入效果
     * @see fadeInWaveProgress 淡入波纹进度条
     */
    private fun fadeInCoinDesc() {
        // Fades in over 400 ms. The end callback starts the 300 ms wave meter fade, so the two run
        // one after the other.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[590].toInt() shr 1) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4722).isSupported) {
                return
            }
        }
        coinDescTv.visibility = View.VISIBLE
        coinDescTv.alpha = 0f
        val alphaAnimator = ObjectAnimator.ofFloat(coinDescTv, "alpha", 0f, 1f)
        alphaAnimator.duration = 400
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[578].toInt() shr 4) and 1) > 0) {
                    if (SwordProxy.proxyOneArg(animation, this, 4629).isSupported) {
                        return
                    }
                }
                super.onAnimationEnd(animation)
                fadeInWaveProgress()
            }
        })
        alphaAnimator.start()
    }

    /**
     * Plays the completion PAG with the given text on layer 1 and layer 0 made bold.
     */
    private fun playCompletePag(text: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[590].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(text, this, 4724).isSupported) {
                return
            }
        }
        // The view is created and added to the container only once; later calls reuse it together
        // with its listener.
        if (pagImageView == null) {
            pagImageView = PAGImageView(context).also {
                completePagContainer.addView(it)
                it.addListener(PagAnimationListener())
            }
        }
        completePagContainer.visibility = View.VISIBLE
        // Reloading the asset each time means the text edits start from the file's original
        // layers, not from the previous reward.
        pagFile = PAGFile.Load(AppContextHolder2.assets(), "pag/hanging_corner_task_complete.pag")
        pagFile.setPagTextBold(0) // 文本图层 0 加粗
        setPagText(pagFile, pagImageView, 1, text) // 文本图层 1 替换为奖励文本
        pagImageView?.setComposition(pagFile)
        pagImageView?.play()
    }

    /**
     * 淡入波纹进度条
     *
     * @note 在金币描述文本淡入完成后调用，实现平滑的视觉过渡
     * @see fadeInCoinDesc 淡入金币描述文本
     */
    fun fadeInWaveProgress() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[590].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4721).isSupported) {
                return
            }
        }
        // Always starts from alpha 0, whatever the meter's current alpha is.
        val alphaAnimator = ObjectAnimator.ofFloat(waveProgress, "alpha", 0f, 1f)
        alphaAnimator.duration = 300
        alphaAnimator.start()
    }

    /**
     * 播放缩放脉冲动画
     *
     * @note 动画会同时缩放X和Y轴到0.66的比例
     * @see playRotateShake 旋转抖动动画
     */
    fun playScalePulse() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[588].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4705).isSupported) {
                return
            }
        }
        // Shrinks defaultBg to 0.66 and leaves it there. showIdleState sets the scale back to 1.
        val scaleXAnimator = ObjectAnimator.ofFloat(defaultBg, "scaleX", 1f, 0.66f)
        val scaleYAnimator = ObjectAnimator.ofFloat(defaultBg, "scaleY", 1f, 0.66f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = 200
        animatorSet.start()
    }

    /**
     * 播放旋转抖动动画
     *
     * @note 动画会执行：0° → -24° → 24° → -24° → 0° 的旋转序列
     * @note 动画开始前会有200ms延迟
     * @see playScalePulse 缩放脉冲动画
     */
    fun playRotateShake() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[589].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4713).isSupported) {
                return
            }
        }
        // Four 200 ms steps after a 200 ms delay, so the shake finishes 1000 ms after the call.
        val rotateAnim1 = ObjectAnimator.ofFloat(defaultBg, "rotation", 0f, -24f).apply {
            duration = 200 // 执行动画所需时间
        }
        val rotateAnim2 = ObjectAnimator.ofFloat(defaultBg, "rotation", -24f, 24f).apply {
            duration = 200
        }
        val rotateAnim3 = ObjectAnimator.ofFloat(defaultBg, "rotation", 24f, -24f).apply {
            duration = 200
        }
        val rotateAnim4 = ObjectAnimator.ofFloat(defaultBg, "rotation", -24f, 0f).apply {
            duration = 200
        }
        AnimatorSet().run {
            playSequentially(rotateAnim1, rotateAnim2, rotateAnim3, rotateAnim4)
            startDelay = 200
            start()
        }
    }

    /**
     * 开始任务提示展开动画
     *
     * @note 展开过程：1) 右侧背景淡入 2) 左侧任务布局显示并展开宽度
     * @see collapseTaskExpand 收缩任务提示
     */
    fun startTaskGuideExpandAnimation() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[589].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4716).isSupported) {
                return
            }
        }
        // Uses the laid-out width at call time. If the hint has not been measured yet, this is 0
        // and the animation runs from 0 to 0.
        val taskExpandWidth = mTaskExpandLeftTextLayout.width
        LogUtil.a(logTag, "startTaskGuideExpandAnimation: taskExpandWidth = $taskExpandWidth")
        val expandTaskGuideAnim = ValueAnimator.ofInt(0, taskExpandWidth)
        expandTaskGuideAnim.apply {
            duration = 200L // 执行动画所需时间
            addUpdateListener(updateListener)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && ((switches1[579].toInt() shr 7) and 1) > 0) {
                        if (SwordProxy.proxyOneArg(animation, this, 4640).isSupported) {
                            return
                        }
                    }
                    super.onAnimationStart(animation)
                    // showTaskGuide set this alpha to 0, so the hint becomes visible only once the
                    // width starts growing.
                    mTaskExpandLeftTextLayout.alpha = 1f
                }
            })
        }
        val expandBgAnim = ObjectAnimator.ofFloat(taskExpandRightBg, "alpha", 0f, 1f)
        expandBgAnim.apply {
            duration = 50L
        }
        AnimatorSet().apply {
            // The right background fades in over 50 ms, then the hint width grows over 200 ms.
            playSequentially(expandBgAnim, expandTaskGuideAnim)
            start()
        }
    }

    /**
     * 收缩任务提示
     *
     * @note 宽度收缩与透明度淡出同时进行，结束后隐藏展开布局、淡入金币描述并恢复默认状态
     * @see startTaskGuideExpandAnimation 展开任务提示
     * @see resetTaskExpand 重置展开状态
     */
    fun collapseTaskExpand() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[589].toInt() shr 4) and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4717).isSupported) {
                return
            }
        }
        // Starts from the current width, so a hint that is only partly expanded collapses from
        // where it is.
        val expandTaskGuideAnim = ValueAnimator.ofInt(
            mTaskExpandLeftTextLayout.width, // 当前宽度
            0 // 收缩到0宽度
        )
        expandTaskGuideAnim.addUpdateListener(updateListener)
        val taskExpandTaskGuideHideAnim = ObjectAnimator.ofFloat(
            mTaskExpandLeftTextLayout, "alpha",
            1f, 0f
        )
        val taskExpandRightBgHideAnim = ObjectAnimator.ofFloat(
            taskExpandRightBg, "alpha",
            1f, 0f
        )
        AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val switches1 = SwordSwitches.switches1
                    if (switches1 != null && (switches1[580].toInt() and 1) > 0) {
                        if (SwordProxy.proxyOneArg(animation, this, 4641).isSupported) {
                            return
                        }
                    }
                    super.onAnimationEnd(animation)
                    // Order at the end: hide the layout, start the coin text fade (which leads to
                    // the meter fade), then restore the hint's scale and WRAP_CONTENT width while
                    // it is hidden.
                    taskExpandLayout.visibility = View.GONE
                    // 结束后直接显示金币描述
                    fadeInCoinDesc()
                    resetTaskExpand()
                }
            })
            playTogether(expandTaskGuideAnim, taskExpandTaskGuideHideAnim, taskExpandRightBgHideAnim)
            // The set's duration is applied to all three children, so width and alpha finish
            // together after 400 ms.
            duration = 400L // 执行动画所需时间
            start()
        }
    }

    /**
     * Copies contentLayout's current constraints and changes only the start edge of the circle
     * help area. Idle connects it to the parent and the guide clears it.
     */
    private fun updateCircleHelpConstraint(isMove: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[587].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyOneArg(isMove, this, 4700).isSupported) {
                return
            }
        }
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)
        if (isMove) {
            // 将圆形帮助区域的起始边约束到父布局起始边
            constraintSet.connect(
                ViewIds.circle_help_area, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
            )
        } else {
            // 清除圆形帮助区域的起始边约束
            constraintSet.clear(ViewIds.circle_help_area, ConstraintSet.START)
        }
        constraintSet.applyTo(contentLayout)
    }

    override fun onDetachedFromWindow() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[591].toInt() and 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 4729).isSupported) {
                return
            }
        }
        super.onDetachedFromWindow()
        // Clearing both listeners means clicks after detaching do nothing until new listeners are
        // set.
        mCloseClickListener = null
        mContainerClickListener = null
    }

    fun setMaxProgress(maxProgress: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[586].toInt() shr 2) and 1) > 0) {
            if (SwordProxy.proxyOneArg(maxProgress, this, 4691).isSupported) {
                return
            }
        }
        LogUtil.g(logTag, "setProgress: maxProgress = $maxProgress")
        // Unlike updateProgress, this sets the progress back to 0 and accepts any maximum,
        // including a smaller one.
        waveProgress.setProgress(0)
        waveProgress.setMaxProgress(maxProgress)
    }

    fun showIdleState(guideText: String?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[586].toInt() shr 7) and 1) > 0) {
            if (SwordProxy.proxyOneArg(guideText, this, 4696).isSupported) {
                return
            }
        }
        taskLayout.visibility = View.GONE
        completePagContainer.visibility = View.GONE
        defaultBg.visibility = View.VISIBLE
        defaultBg.scaleX = 1f
        defaultBg.scaleY = 1f
        // Logged-out users always see the login prompt. Logged-in users see guideText, or the
        // default text when it is null.
        if (!AccountService.instance.isLoggedIn) {
            coinDescTv.text = "登录赚钱"
        } else {
            coinDescTv.text = guideText ?: "刷剧赚钱"
        }
        coinDescTv.visibility = View.VISIBLE
        // Connects the circle help area's start edge to the parent, which showTaskGuide clears
        // again.
        updateCircleHelpConstraint(true)
    }

    /**
     * 更新任务状态并根据状态切换UI
     *
     * @param model 任务数据模型
     * @note 根据任务状态显示相应的UI效果，包括引导、执行中、完成等状态
     */
    private fun updateTaskState(model: MoneyTaskModel) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[586].toInt() shr 5) and 1) > 0) {
            if (SwordProxy.proxyOneArg(model, this, 4694).isSupported) {
                return
            }
        }
        // Any model makes the widget visible, including one in the paused or resumed state.
        visibility = View.VISIBLE
        taskText = model.jumpUrl
        when (model.state) {
            MoneyTaskState.TASK_COMPLETE -> showComplete(model.rewardNum)

            MoneyTaskState.TASK_DOING -> showTaskProgress(model.rewardNum)

            MoneyTaskState.TASK_GUIDE -> showTaskGuide(model.conditionText, model.rewardText)

            // RESUME and PAUSE only restart or stop the meter animation and leave the layout as it
            // is.
            MoneyTaskState.TASK_RESUME -> handleTaskResumeState()

            MoneyTaskState.TASK_PAUSE -> handleTaskPauseState()

            else -> showIdleState(model.guideText)
        }
        // Assigned after the branch so the pause and resume handlers can compare against the
        // previous state.
        taskState = model.state
    }

    private fun onContainerClick(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[591].toInt() shr 6) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 4735).isSupported) {
                return
            }
        }
        // The click is ignored while no listener is set.
        mContainerClickListener?.onClick(view)
    }

    private fun onCloseClick(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[592].toInt() and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 4737).isSupported) {
                return
            }
        }
        mCloseClickListener?.onClick(view)
    }

    companion object

    private fun isNovelDetail() = scene == HangingCornerScene.NovelDetail
}
