/*
 * A banner that swaps one of three inflated layouts in and out of itself according to how far a
 * video has played. Progress enters through updateProgress, which picks a MovieState and lets
 * setMovieState build the matching ViewHolder. setMovieState binds the current Params and click
 * Listener to the new holder, then has the old holder detach before the new one attaches. The
 * banner keeps the current holder, the params, the listener and a showing flag, and every holder
 * created later is bound from them, so setParams and setMovieBannerClickListener may be called
 * before or after progress updates. A separate callback tells an outside view whether it may show;
 * it is told to hide only while the card layout is current and the banner is visible.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import com.tencent.component.utils.LogUtil
import kk.design.KKImageView
import kk.design.KKTextView
import movie.res.MovieIds
import movie.res.MovieLayouts
import utils.StringUtils

class MovieBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Last params given to setParams, starting as empty defaults; every new holder is bound with
     * these before it is attached.
     */
    private var params = Params()
    private var clickListener: Listener? = null
    /**
     * True whenever the current holder's state is not NormalState; it is passed as showing to
     * MovieState.matches, where CardState treats it as a match regardless of progress, and
     * setParams resets it to false.
     */
    private var movieShowing = false

    /**
     * Starts as the normal layout and is replaced only inside setMovieState; it is created before
     * init runs, so init can attach it.
     */
    private var currentHolder: ViewHolder = NormalHolder(this)
    /**
     * Receives true when the outside view may show and false when it must hide; the default
     * ignores the value until setExclusiveViewVisibleCallback replaces it.
     */
    private var callback: (Boolean) -> Unit = ::defaultVisibilityCallback

    init {
        clipChildren = false
        clipToPadding = false
        currentHolder.attach()
    }

    private fun defaultVisibilityCallback(expect: Boolean) {
        // do nothing
    }

    private fun updateExclusiveVisibility() {
        // Reports false only for the card state while the banner itself is VISIBLE; any other
        // state, or an invisible or gone banner, reports true.
        if (currentHolder.getState() == MovieState.CardState && visibility == View.VISIBLE) {
            // 存在互斥情况，隐藏对应视图
            callback(false)
        } else {
            // 不存在互斥情况，可以显示相应的视图
            callback(true)
        }
    }

    /**
     * 返回是否切换到了新状态
     */
    private fun setMovieState(state: MovieState): Boolean {
        // The old holder is kept so it can run its transition after the new holder has already
        // become current.
        val holder = currentHolder
        // Requesting the current state builds nothing and returns false, which tells setParams it
        // must rebind the existing holder.
        if (state == holder.getState()) return false
        LogUtil.g(TAG, "setMovieState new=$state, current=$holder")

        val newHolder: ViewHolder = when (state) {
            MovieState.CountdownState -> CountdownHolder(this)
            MovieState.CardState -> ActiveCardHolder(this)
            else -> NormalHolder(this)
        }
        // Params and listener are bound before attach so the new layout appears filled in; a
        // CountdownHolder also posts onCountdownEnd when it receives the listener.
        newHolder.bindParams(params)
        clickListener?.also { newHolder.bindListener(it) }
        currentHolder = newHolder
        movieShowing = newHolder.getState() != MovieState.NormalState

        // The base transition detaches the old view and then attaches the new one synchronously;
        // detaching a CountdownHolder also cancels its pending automatic click.
        holder.transition(state) { newHolder.attach() }
        // Runs after the swap so the callback sees the new state.
        updateExclusiveVisibility()
        return true
    }

    fun updateProgress(currentPosition: Int, totalDuration: Int) {
        // Only CountdownState is tested. With a total of 60000 ms and position 56000, 4000 ms
        // remain, which is under the 5000 ms limit, so the countdown shows; at position 55000
        // exactly 5000 ms remain and the banner falls back to NormalState.
        val state = defaultState.takeIf { it.matches(movieShowing, currentPosition, totalDuration) }
            ?: MovieState.NormalState
        setMovieState(state)
        // The state switch happens first, so the progress tick goes to whichever holder is current
        // after it; that tick drives the countdown text.
        currentHolder.onProgress(currentPosition, totalDuration)
    }

    /**
     * Evaluates immediately, so a newly set callback learns the current answer without waiting for
     * a state change.
     */
    fun setExclusiveViewVisibleCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
        updateExclusiveVisibility()
    }

    fun setMovieBannerClickListener(clickListener: Listener) {
        this.clickListener = clickListener
        // Later holders get this listener from setMovieState; the current one is rebound here, and
        // for a CountdownHolder that posts onCountdownEnd once more.
        currentHolder.bindListener(clickListener)
    }

    fun setParams(params: Params) {
        this.params = params
        // Clearing the flag and forcing NormalState makes new content start from the normal
        // layout; if the banner was already normal, no holder is built, so the params are bound to
        // the existing one.
        movieShowing = false
        if (!setMovieState(MovieState.NormalState)) {
            currentHolder.bindParams(params)
        }
    }

    override fun setVisibility(visibility: Int) {
        // Only becoming VISIBLE re-evaluates the exclusive callback; hiding the banner sends
        // nothing.
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            updateExclusiveVisibility()
        }
    }

    /**
     * onBannerClick comes from the normal layout and the card's button container, onBannerClose
     * from a tap or the automatic click on the countdown layout, and onCountdownEnd is posted
     * whenever the countdown layout receives a listener.
     */
    interface Listener {
        /**
         * 点击Banner
         */
        fun onBannerClick()

        /**
         * Countdown结束了
         */
        fun onCountdownEnd() {
            // do nothing
        }
        fun onBannerClose() {}
    }

    /**
     * Each state decides from the showing flag and from position and duration in milliseconds
     * whether it applies.
     */
    abstract class MovieState {
        abstract fun matches(showing: Boolean, currentPosition: Int, totalDuration: Int): Boolean

        data object CountdownState : MovieState() {
            private const val countdownLimitMs = 5 * 1000

            override fun matches(showing: Boolean, currentPosition: Int, totalDuration: Int): Boolean {
                // Needs a video longer than 5 s with less than 5 s left, so a 4000 ms video never
                // counts down.
                return totalDuration > countdownLimitMs && totalDuration - currentPosition < countdownLimitMs
            }

            override fun toString() = "COUNTDOWN"
        }

        data object CardState : MovieState() {
            private const val cardThreshold = 0.3

            override fun matches(showing: Boolean, currentPosition: Int, totalDuration: Int): Boolean {
                // Float division keeps ratios below 1 from truncating to 0. For example, 30000 of
                // 100000 ms gives exactly 0.3, which matches.
                return showing || currentPosition / totalDuration.toFloat() >= cardThreshold
            }

            override fun toString() = "CARD"
        }

        data object NormalState : MovieState() {
            override fun matches(showing: Boolean, currentPosition: Int, totalDuration: Int) = true

            override fun toString() = "NORMAL"
        }
    }

    /**
     * Base holder that inflates its layout once at construction and adds or removes that root in
     * the parent on attach and detach; subclasses hook binding and progress, and the defaults do
     * nothing.
     */
    abstract class ViewHolder(
        private val mParentView: ViewGroup,
        layoutId: Int,
        private val mState: MovieState
    ) {
        /**
         * Inflated with attachToRoot false, so the view enters the parent only through attach.
         */
        private val rootView: ViewGroup = LayoutInflater.from(mParentView.context).inflate(
            layoutId, mParentView, false
        ) as ViewGroup

        fun <T : View> findView(id: Int) = rootView.findViewById<T>(id)
        fun getRootView() = rootView
        fun getState() = mState

        /**
         * The default transition ignores the target state and swaps at once; onTransitionEnd is
         * where setMovieState attaches the new holder, so an override that delays it also delays
         * the new view.
         */
        open fun transition(newState: MovieState, onTransitionEnd: () -> Unit) {
            detach()
            onTransitionEnd()
        }

        open fun attach() {
            mParentView.addView(rootView)
        }

        open fun detach() {
            mParentView.removeView(rootView)
        }

        open fun bindListener(listener: Listener) {
        }

        open fun bindParams(params: Params) {
        }

        open fun onProgress(currentPosition: Int, totalDuration: Int) {
        }
    }

    inner class NormalHolder(parent: ViewGroup) : ViewHolder(
        parent, MovieLayouts.movie_banner_normal_layout, MovieState.NormalState
    ) {
        private val titleTv = findView<TextView>(MovieIds.tv_title)

        override fun bindListener(listener: Listener) {
            super.bindListener(listener)
            // The whole normal layout is one click target bound to this listener.
            getRootView().setOnClickListener(::onNormalClick.curried(listener))
        }

        override fun bindParams(params: Params) {
            super.bindParams(params)
            titleTv.text = params.getDisplayTitle()
        }

        private fun onNormalClick(listener: Listener, @Suppress("UNUSED_PARAMETER") v: View) {
            listener.onBannerClick()
        }
    }

    inner class CountdownHolder(parent: ViewGroup) : ViewHolder(
        parent, MovieLayouts.movie_banner_active_countdown_layout, MovieState.CountdownState
    ) {
        private val countdownView = findView<KKTextView>(MovieIds.txt_countdown)

        private fun onGroupClick(
            listener: Listener, banner: MovieBanner, @Suppress("UNUSED_PARAMETER") view: View
        ) {
            cancelDelayJob() // 取消自动点击的延迟任务
            // User taps and the automatic performClick both take this path, so each one closes the
            // countdown and returns to the normal layout.
            listener.onBannerClose()
            banner.setMovieState(MovieState.NormalState)
        }

        override fun detach() {
            super.detach()
            // A detached countdown must not fire its automatic click later.
            cancelDelayJob()
        }

        override fun bindListener(listener: Listener) {
            super.bindListener(listener)
            getRootView().setOnClickListener(::onGroupClick.curried(listener, this@MovieBanner))
            // Posted, so onCountdownEnd runs later on the view's thread rather than inside
            // bindListener.
            getRootView().post { notifyFinished(listener) }
        }

        @SuppressLint("SetTextI18n")
        override fun onProgress(currentPosition: Int, totalDuration: Int) {
            super.onProgress(currentPosition, totalDuration)
            val distance = totalDuration - currentPosition
            // Remaining time is rounded up to whole seconds: 4001 ms left gives (4001 + 999) /
            // 1000 = 5, shown as 5s, and 1000 ms left gives 1s.
            val surplus = (distance + 999) / 1000
            countdownView.text = "${surplus}s"
            // In the last second, one click is scheduled for exactly the time left; 800 ms left,
            // for example, fires it after 800 ms. A pending task is not rescheduled, and a tick
            // with more than 1000 ms left, or with none left, cancels it.
            if (distance in 1..1000) {
                if (delayTask == null) scheduleDelayJob(distance.toLong())
            } else {
                cancelDelayJob() // 把可能存在的自动点击任务取消掉
            }
        }

        /**
         * Registers itself as the holder's pending task when it is constructed; run fires only
         * while it is still that task, so a runnable that was cancelled or replaced does nothing
         * if it runs anyway.
         */
        inner class CountdownRunnable(private val delegate: CountdownHolder) : Runnable {
            init {
                this.delegate.delayTask = this
            }

            override fun run() {
                if (this !== delegate.delayTask) return
                delegate.delayTask = null
                LogUtil.g(TAG, "CountdownViewHolder run Runnable")
                // Simulates the user's tap, which routes into onGroupClick and returns the banner
                // to the normal state.
                delegate.getRootView().performClick()
            }
        }

        /**
         * Non-null exactly while an automatic click is scheduled and has not yet run or been
         * cancelled.
         */
        private var delayTask: Runnable? = null

        fun scheduleDelayJob(gap: Long) {
            val task = CountdownRunnable(this)
            getRootView().postDelayed(task, gap)
            LogUtil.g(TAG, "CountdownViewHolder registerDelayJob")
        }

        /**
         * Clears the field before removing the callback; with nothing pending it does nothing.
         */
        fun cancelDelayJob() {
            delayTask?.also {
                delayTask = null
                getRootView().removeCallbacks(it)
                LogUtil.g(TAG, "CountdownViewHolder unregisterDelayJob")
            }
        }

        private fun notifyFinished(listener: Listener) = listener.onCountdownEnd()
    }

    inner class ActiveCardHolder(parentView: ViewGroup) : ViewHolder(
        parentView, MovieLayouts.movie_banner_active_card_layout, MovieState.CardState
    ) {
        private val coverImgView = findView<KKImageView>(MovieIds.iv_cover)
        private val closeBtn = findView<View>(MovieIds.iv_close)
        private val titleView = findView<KKTextView>(MovieIds.tv_title)
        private val descView = findView<KKTextView>(MovieIds.tv_desc)
        private val bottomGroup = findView<View>(MovieIds.btn_container)
        private val btnText: TextView = findView(MovieIds.tv_btn_text)

        init {
            btnText.text = "追剧"
        }

        override fun attach() {
            super.attach()
            // Each attach starts a 200 ms alpha animation on the card root.
            getRootView().animate().alpha(1F).alphaBy(0F).setDuration(200).start()
        }

        private fun onContainerClick(listener: Listener, @Suppress("UNUSED_PARAMETER") v: View) {
            listener.onBannerClick()
        }

        private fun onCloseClick(banner: MovieBanner, @Suppress("UNUSED_PARAMETER") view: View) {
            // Closing the card only switches to the normal layout; unlike the countdown, it calls
            // no listener method.
            banner.setMovieState(MovieState.NormalState)
        }

        override fun bindListener(listener: Listener) {
            super.bindListener(listener)
            // Only the button container opens the content; no other part of the card gets a click
            // handler here.
            bottomGroup.setOnClickListener(::onContainerClick.curried(listener))
            closeBtn.setOnClickListener(::onCloseClick.curried(this@MovieBanner))
        }

        override fun bindParams(params: Params) {
            super.bindParams(params)
            coverImgView.setImageSource(params.getCoverUrl())
            titleView.text = params.getTitle()
            // The description is passed to StringUtils.replace with the two-character sequence
            // backslash-n and a newline, so escaped line breaks in the text can show as real
            // breaks.
            descView.text = StringUtils.replace(params.getDesc(), "\\n", "\n")
        }
    }

    /**
     * Equality, hashing and toString cover all seven fields, including mCurrentSetNum, which no
     * getter exposes.
     */
    class Params(
        private val mName: String = "",
        private val mDesc: String = "",
        private val mCoverUrl: String = "",
        private val mCurrentSetNum: Int = 0,
        private val mAllSetNum: Long = 0,
        private val mIsEnd: Boolean = false,
        private val mTitlePrefix: String = "全剧免费看",
    ) {
        fun getCoverUrl(): String = mCoverUrl
        fun getDesc(): String = mDesc
        fun getTitle(): String = mName

        /**
         * Prefix 全剧免费看 with 80 episodes and mIsEnd true yields 全剧免费看 | 80集全; when mAllSetNum is 0,
         * only the prefix shows.
         */
        fun getDisplayTitle(): String {
            val setInfo = getSetInfo()
            return if (setInfo.isNotBlank()) "$mTitlePrefix | $setInfo" else mTitlePrefix
        }

        private fun getSetInfo(): String {
            return when {
                // A total of zero means no episode info; otherwise the finished flag chooses
                // between the complete wording and the updated-to wording.
                mAllSetNum == 0L -> ""
                mIsEnd -> "${mAllSetNum}集全"
                else -> "更新至${mAllSetNum}集"
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            return mName == other.mName &&
                mDesc == other.mDesc &&
                mCoverUrl == other.mCoverUrl &&
                mCurrentSetNum == other.mCurrentSetNum &&
                mAllSetNum == other.mAllSetNum &&
                mIsEnd == other.mIsEnd &&
                mTitlePrefix == other.mTitlePrefix
        }

        override fun hashCode(): Int {
            // Combines the same fields that equals compares, with a multiplier of 31, so equal
            // Params hash alike.
            var result = mName.hashCode()
            result = result * 31 + mDesc.hashCode()
            result = result * 31 + mCoverUrl.hashCode()
            result = result * 31 + mCurrentSetNum
            result = result * 31 + mAllSetNum.hashCode()
            result = result * 31 + mIsEnd.hashCode()
            result = result * 31 + mTitlePrefix.hashCode()
            return result
        }

        override fun toString(): String = "Params(mName=$mName, mDesc=$mDesc, mCoverUrl=$mCoverUrl, mCurrentSetNum=$mCurrentSetNum, mAllSetNum=$mAllSetNum, mIsEnd=$mIsEnd, mTitlePrefix=$mTitlePrefix)"

        companion object {

            /**
             * Returns null when the feed has no album detail. Missing strings become empty, a
             * missing cell video gives set number 0, and the prefix is the explicit one or is
             * chosen by whether the feed is paid.
             */
            fun fromFeedData(feedData: FeedData, titlePrefix: String? = null): Params? {
                val info = feedData.getAlbumDetail() ?: return null
                val set = feedData.getCellVideoDetail()
                return Params(
                    info.strTitle ?: "",
                    info.strDesc ?: "",
                    info.strCoverUrl ?: "",
                    set?.nLocation ?: 0,
                    info.uTotal,
                    info.bEnd,
                    titlePrefix ?: if (feedData.isPaid()) "查看完整内容" else "全剧免费看",
                )
            }
        }

    }

    companion object {

        private const val TAG = "MovieBanner"
        /**
         * updateProgress tests only this state before falling back to NormalState.
         */
        private val defaultState = MovieState.CountdownState

        /**
         * These overloads fix the leading arguments of a method reference and return a (View) ->
         * Unit for setOnClickListener; Kotlin picks the overload from the reference's parameter
         * types.
         */
        private fun ((MovieBanner, View) -> Unit).curried(owner: MovieBanner) = {
            view: View -> this(owner, view)
        }

        private fun ((Listener, MovieBanner, View) -> Unit).curried(
            listener: Listener,
            banner: MovieBanner
        ) = { view: View -> this(listener, banner, view) }

        private fun ((Listener, View) -> Unit).curried(listener: Listener) =
            { view: View -> this(listener, view) }
    }
}
