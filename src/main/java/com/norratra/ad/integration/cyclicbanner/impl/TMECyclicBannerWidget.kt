/*
 * A FrameLayout that shows a swipeable pager of native ad assets, with either a line-style or an
 * icon page indicator. The constructor inflates the layout, puts a pager from ViewPagerFactory
 * into its container and places the line indicator, but no ads appear until resetAdapter runs.
 * resetAdapter builds a CyclicAdapter from adList, attaches it and the chosen indicator to the
 * pager, and selects the starting page. Adapter callbacks pass through bannerAdListener to the
 * optional outer listener, and a closed ad makes resetAdapter run again while keeping the existing
 * item list. onShow, onPause and setViewPagerDuration control the auto-scroll timer and video
 * playback, and release detaches the callbacks and drops the adapter and the pager.
 */
package com.norratra.ad.integration.cyclicbanner.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.config.AdSdkConfig
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerADListener
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerAdConfig
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.banner.cyclic.adapter.CyclicAdItem
import com.norratra.ad.banner.cyclic.adapter.CyclicAdapter
import com.norratra.ad.banner.cyclic.adapter.CyclicAdapterV1
import com.norratra.ad.banner.cyclic.adapter.CyclicAdapterV2
import com.norratra.ad.banner.cyclic.adapter.InnerCyclicBannerListener
import com.norratra.ad.banner.cyclic.adapter.ViewPagerFactory
import com.norratra.ad.widget.pager.PageChangeListener
import com.norratra.ad.tmead.cyclicbanner.CyclicPageIndicator
import com.norratra.ad.tmead.cyclicbanner.IViewPager
import com.norratra.ad.tmead.cyclicbanner.IconPageIndicator

import res.IdRes
import res.LayoutRes

/**
 * 循环banner自闭环视图容器
 */
class TMECyclicBannerWidget(
    context: Context,
    // 广告列表
    val adList: List<TMENativeAdAsset>,
    // 广告回调
    val cyclicADListener: TMECyclicBannerADListener? = null
) : FrameLayout(context) {

    companion object {
        const val TAG = "TMECyclicalBannerWidget"
        /**
         * Set to true on the first construction in the process, so only that widget schedules
         * PreloadTask.
         */
        @JvmField
        var hasPreloadClass = false

        const val MUSIC_HALL_TYPE_MAGAZINE_STYLE = 0
        const val MUSIC_HALL_TYPE_BANNER_STYLE = 2

        /**
         * Compared with bannerConfig.smallBannerIndicatorStyle. INDICATOR_STYLE_NONE and any
         * unknown value reach the else branches, which show no indicator.
         */
        const val INDICATOR_STYLE_NONE = 0
        const val INDICATOR_STYLE_CYCLIC = 1
        const val INDICATOR_STYLE_ICON = 2

        const val ANIMATION_LOOP_TIME = 6000L
        /**
         * Matches the pager's idle scroll state, as reported through onPageScrollStateChanged.
         * onPause pauses at once only while the state equals this value.
         */
        const val SCROLL_STATE_IDLE = 0

        /**
         * In infinite mode the start page is list size * INFINITE_RATIO / 2. This is always a
         * multiple of the list size, so it folds back to ad 0. For example, 5 ads give 5 * 400 / 2
         * = 1000, and 1000 % 5 = 0.
         */
        const val INFINITE_RATIO = 400
        /**
         * Compared with bannerConfig.cyclicMode. With MODE_INFINITE, pager indices are virtual and
         * resolve to ads by modulo, and setAdapter receives true.
         */
        const val MODE_DEFAULT = 0
        const val MODE_INFINITE = 1
    }

    // 自闭环广告配置项
    private var bannerConfig = TMECyclicBannerAdConfig()

    //是否显示
    private var isShow: Boolean? = null
    // 组件内viewpager
    var viewPager: IViewPager? = null
        /**
         * Outside code can read the pager but not replace it. It becomes null after release.
         */
        private set
    // 线性指示器
    private var indicatorLayout: RelativeLayout? = null
    private var cyclicIndicator: CyclicPageIndicator? = null
    private var iconIndicator: IconPageIndicator? = null
    // 自闭环Adapter
    var adapter: CyclicAdapter? = null
        /**
         * Replaced on each resetAdapter call that does not restore the position, and set to null
         * by release.
         */
        private set
    // 是否已计算指示器位置
    private var hasCalculateIndicatorY = false

    /**
     * The last scroll state the pager reported. It starts as idle, so onPause before any scrolling
     * pauses immediately.
     */
    private var currentPagerState: Int = SCROLL_STATE_IDLE
    /**
     * The pager index of the last selected page, which is virtual in infinite mode. resetAdapter
     * reads it to return to the same page.
     */
    private var lastPosition = 0

    /**
     * Read each time the adapter calls the wrapper built in resetAdapter, so it takes effect even
     * when set after resetAdapter.
     */
    private var innerCyclicBannerListener: InnerCyclicBannerListener? = null
    // 广告回调
    private val bannerAdListener = object : TMECyclicBannerADListener {
        override fun onAdError(errorMsg: String) {
            cyclicADListener?.onAdError(errorMsg)
        }

        override fun onAdLoaded(list: List<TMENativeAdAsset>, isCached: Boolean) {
            cyclicADListener?.onAdLoaded(list, isCached)
        }

        override fun onAdClick() {
            cyclicADListener?.onAdClick()
        }

        override fun onCloseAd(tmeNativeAdAsset: TMENativeAdAsset) {
            cyclicADListener?.onCloseAd(tmeNativeAdAsset)
            // The restore path keeps the current adapter and its items, rather than releasing and
            // rebuilding them from adList, and then jumps back to the last page.
            resetAdapter(restoreToLastPosition = true)
        }

        override fun onVideoVolumeChanged(isSilence: Boolean) {
            cyclicADListener?.onVideoVolumeChanged(isSilence)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
            nativeAdAsset: TMENativeAdAsset?
        ) {
            cyclicADListener?.onPageScrolled(
                position, positionOffset,
                positionOffsetPixels, nativeAdAsset
            )
        }

        override fun onPageSelected(position: Int, tmeNativeAdAsset: TMENativeAdAsset) {
            cyclicADListener?.onPageSelected(position, tmeNativeAdAsset)
        }

        override fun showRelatedAd(tmeNativeAdAsset: TMENativeAdAsset) {
            cyclicADListener?.showRelatedAd(tmeNativeAdAsset)
        }
    }

    /**
     * Registered on the pager at the end of resetAdapter and unregistered in release.
     */
    private val onPageChangeListener = object : PageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            currentPagerState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Reports the ad that getCurrentAd resolves from the pager's current item, not an ad
            // looked up by the scrolled position.
            cyclicADListener?.onPageScrolled(position, positionOffset, positionOffsetPixels, getCurrentAd())
        }

        override fun onPageSelected(position: Int) {
            Logger.info(TAG, "[onPageChangeListener->onPageSelected] $position")
            // Recorded before the adapter is told, so a later restoring reset returns to this
            // page.
            lastPosition = position
            adapter?.onSelected(position)
            adapter?.checkStatus()
        }
    }

    init {
        // 开启预加载
        if (!hasPreloadClass) {
            hasPreloadClass = true
            // PreloadTask runs on the IO executor, so the main thread does not wait for this first
            // pager construction.
            ExecutorUtils.execute2(ExecutorType.IO, PreloadTask(context))
        }
        // Inflated with a null root. The view gets its MATCH_PARENT layout params only when it is
        // added to this widget below.
        val layoutView =
            LayoutInflater.from(context).inflate(LayoutRes.tme_ad_cyclic_banner, null) as View
        viewPager = ViewPagerFactory.createPager(context)
        // The placeholder container is emptied and the factory-made pager view is inserted to fill
        // it.
        layoutView.findViewById<LinearLayout>(IdRes.tme_ad_view_pager_ll).apply {
            removeAllViews()
            viewPager?.getView()?.let {
                addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        indicatorLayout = layoutView.findViewById(IdRes.tme_ad_indicator_layout)
        cyclicIndicator = layoutView.findViewById(IdRes.tme_ad_cyclic_indicator)
        iconIndicator = layoutView.findViewById(IdRes.tme_ad_icon_page_indicator)

        viewPager?.setVisibility(View.VISIBLE)
        // 获取线段式指示器默认宽度
        bannerConfig.cyclicIndicatorDefaultWidth = cyclicIndicator?.defaultWidth ?: 0

        // 调整指示器位置
        val cyclicIndicatorParam = cyclicIndicator?.layoutParams as? RelativeLayout.LayoutParams
        // This placement runs only here, during construction, using the direction from the default
        // config. Each branch adds one horizontal rule and removes the other two, so exactly one
        // applies. Any other value leaves the params unchanged.
        when (bannerConfig.indicatorLayoutDirection) {
            RelativeLayout.ALIGN_PARENT_START -> {
                cyclicIndicatorParam?.let {
                    it.addRule(RelativeLayout.ALIGN_PARENT_START)
                    it.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    it.removeRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
            RelativeLayout.CENTER_IN_PARENT -> {
                cyclicIndicatorParam?.let {
                    it.addRule(RelativeLayout.CENTER_IN_PARENT)
                    it.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    it.removeRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }
            RelativeLayout.ALIGN_PARENT_END -> {
                cyclicIndicatorParam?.let {
                    it.addRule(RelativeLayout.ALIGN_PARENT_END)
                    it.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    it.removeRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
        }

        // ViewUtils.removeFromParent ensures layoutView has no parent, because addView throws when
        // the child already has one.
        removeAllViews()
        ViewUtils.removeFromParent(layoutView)
        addView(layoutView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 重置自闭环视图
     * @param config: 需要替换的config
     * @param restoreToLastPosition: 是否跳到上次位置
     */
    fun resetAdapter(config: TMECyclicBannerAdConfig? = null, restoreToLastPosition: Boolean = false) {
        // When a config is given it is applied through bannerConfig.copy. With null, the current
        // settings stay.
        config?.let {
            bannerConfig.copy(it)
        }
        Logger.info(TAG, "resetAdapter, BuildConfig.USE_VIEWPAGER2 = true, userViewPager2 = ${AdSdkConfig.useViewPager2}")
        var currentList: ArrayList<CyclicAdItem>? = null
        // Without restoring, every old asset is released and the old list is emptied. With
        // restoring, the list is kept. In both cases currentList ends up pointing to the old
        // adapter's list, or stays null when there is no adapter.
        adapter?.let {
            // 只有在非跳转状态下才需要重置
            if (!restoreToLastPosition) {
                it.getCurrentAdList().forEach {
                    it.asset.release()
                }
                it.getCurrentAdList().clear()
            }
            currentList = it.getCurrentAdList()
        }

        // 广告列表为1要退化为默认
        if (adList.size == 1) {
            // A single ad forces default mode, disables swiping, stops the timer and hides the
            // indicator. An empty adList skips this block and only hides the indicator further
            // down.
            bannerConfig.cyclicMode = MODE_DEFAULT
            viewPager?.setSwipeEnable(false)
            // 关闭定时器
            viewPager?.resetViewPagerDuration()
            hideIndicator()
            Logger.info(TAG, "resetAdapter, list size is 1, use default mode")
        }

        if (restoreToLastPosition) {
            currentList?.let {
                // Restoring puts the old list back into the same adapter. If no adapter exists
                // yet, nothing is rebuilt.
                adapter?.setCurrentAdList(it)
            }
        } else {
            // 广告适配器
            adapter = if (AdSdkConfig.useViewPager2) CyclicAdapterV2(context, bannerConfig, bannerAdListener) else CyclicAdapterV1(context, bannerConfig, bannerAdListener)
            adapter?.setViewPager(viewPager)
            // 初始化广告列表，广告对象创建在这里
            for (item in adList) {
                // Each asset is wrapped in adList order, so list index i is ad i.
                adapter?.getCurrentAdList()?.add(CyclicAdItem(item, null, null, true, null, false, null, null, null, null))
            }

            // 外界接口回调
            adapter?.setInnerCyclicBannerListener(object : InnerCyclicBannerListener {
                override fun shouldIntercept(innerAsset: TMENativeAdAsset): Boolean {
                    return innerCyclicBannerListener?.shouldIntercept(innerAsset) ?: false
                }

                override fun onIndicatorShow() {
                    innerCyclicBannerListener?.onIndicatorShow()
                    showIndicator()
                }

                override fun onIndicatorHide() {
                    innerCyclicBannerListener?.onIndicatorHide()
                    hideIndicator()
                }
            })
        }

        // 大屏调整
        adapter?.let {
            if (it.isLargeScreen()) {
                viewPager?.adjustLargeScreen(bannerConfig.bannerWidth)
            }
        }

        // The second argument is true only in infinite mode.
        if (AdSdkConfig.useViewPager2) {
            adapter?.obtainRAdapter()?.let {
                viewPager?.setAdapter(it, bannerConfig.cyclicMode == MODE_INFINITE)
            }
        } else {
            adapter?.obtainAdapter()?.let {
                viewPager?.setAdapter(it, bannerConfig.cyclicMode == MODE_INFINITE)
            }
        }

        // 默认设置成1
        viewPager?.offscreenPageLimit(1)

        // 只有一条数据时不显示指示器
        if (adList.size <= 1) {
            hideIndicator()
        } else {
            showIndicator()
            // The big style always uses the line indicator, set to the current cyclic mode,
            // whatever smallBannerIndicatorStyle says.
            if (bannerConfig.isBigStyle) {
                cyclicIndicator?.mode = bannerConfig.cyclicMode
                cyclicIndicator?.setViewPager(viewPager)
            } else {
                Logger.debug(TAG, "smallBannerIndicatorStyle = ${bannerConfig.smallBannerIndicatorStyle}")
                when (bannerConfig.smallBannerIndicatorStyle) {
                    INDICATOR_STYLE_CYCLIC -> {
                        // 设置循环模式
                        cyclicIndicator?.mode = bannerConfig.cyclicMode
                        cyclicIndicator?.setViewPager(viewPager)
                        // 设置指示器相对文本有margin
                        adjustSmallBannerCyclicIndicatorMargin()
                    }
                    INDICATOR_STYLE_ICON -> {
                        iconIndicator?.setViewPager(viewPager)
                    }
                    else -> {
                    }
                }
            }
        }

        // 恢复到上次位置
        if (restoreToLastPosition) {
            // In default mode an index past the end is reset to 0. For example, if the list
            // shrinks from 4 to 3 ads while lastPosition is 3, the pager returns to index 0.
            if (bannerConfig.cyclicMode == MODE_DEFAULT) {
                if (lastPosition >= (adapter?.getCurrentAdList()?.size ?: 0)) {
                    lastPosition = 0
                }
            } else {
                // In infinite mode, the restored position is the adapter's last real index shifted
                // by the current list size * INFINITE_RATIO / 2. That shift is a multiple of the list size,
                // so the page maps back to the same ad. For example, with 3 ads and real index 2
                // this gives 2 + 600 = 602, and 602 % 3 = 2.
                lastPosition = ((adapter?.getLastRealPosition() ?: 0) + (((adapter?.getCurrentAdList()?.size ?: 0) * INFINITE_RATIO) / 2))
            }
            Logger.debug(TAG, "restoreToLastPosition, lastPosition = $lastPosition")
            adapter?.onSelected(lastPosition)
            viewPager?.setCurrentItem(lastPosition, false)
        } else {
            // A fresh infinite start jumps to the middle offset, for example 3 ads give 600, which
            // folds to ad 0. Default mode only tells the adapter that page 0 is selected and does
            // not move the pager.
            if (bannerConfig.cyclicMode == MODE_INFINITE) {
                lastPosition = (adList.size * INFINITE_RATIO) / 2
                adapter?.onSelected(lastPosition)
                viewPager?.setCurrentItem(lastPosition, false)
                Logger.debug(TAG, "resetAdapter, lastPosition = $lastPosition")
            } else {
                adapter?.onSelected(0)
            }
        }

        Logger.debug(TAG, "cyclicMode = ${config?.cyclicMode}")
        // Runs on every reset, including the restoring resets triggered by closed ads.
        viewPager?.registerOnPageChangeCallback(onPageChangeListener)
    }

    /**
     * 重置轮播时长
     */
    private fun resetViewPagerDuration() {
        viewPager?.resetViewPagerDuration()
    }

    /**
     * 恢复轮播定时器
     */
    fun resumeViewPagerDuration() {
        adapter?.resumeViewPagerDuration()
    }

    /**
     * duration为0时重置轮播时长并暂停视频广告，否则恢复轮播定时器并继续播放视频广告
     * @param duration: 轮播时长
     */
    fun setViewPagerDuration(duration: Long) {
        // Nothing happens when there is no adapter or the list is empty. The duration value is
        // only compared with 0: any non-zero value resumes the timer and is not passed on.
        adapter?.getCurrentAdList()?.let {
            if (it.isEmpty()) {
                return
            }
            val nativeAdAsset = getCurrentAd()
            if (duration == 0L) {
                resetViewPagerDuration()
                // Only a video ad, as judged by the adapter, is paused or resumed. Other ads only
                // have their timer reset or resumed.
                if (nativeAdAsset != null && adapter?.isVideoAd(nativeAdAsset) == true) {
                    nativeAdAsset.pauseVideo()
                }
            } else {
                adapter?.resumeViewPagerDuration()

                if (nativeAdAsset != null && adapter?.isVideoAd(nativeAdAsset) == true) {
                    nativeAdAsset.resumeVideo()
                }
            }
        }
    }

    /**
     * 设置内部回调
     */
    fun setInnerCyclicBannerListener(innerCyclicBannerListener: InnerCyclicBannerListener) {
        this.innerCyclicBannerListener = innerCyclicBannerListener
    }

    /**
     * Applies a 10dp right margin and a 10dp end margin. Assigning the params again makes the
     * change take effect.
     */
    private fun adjustSmallBannerCyclicIndicatorMargin() {
        val params = cyclicIndicator?.layoutParams as? RelativeLayout.LayoutParams
        params?.rightMargin = DisplayUtils2.dipToPx(context, 10f)
        params?.setMarginEnd(DisplayUtils2.dipToPx(context, 10f))
        cyclicIndicator?.layoutParams = params
    }

    fun showIndicator() {
        // Hides instead when the adapter is missing or has at most one ad, even if the caller
        // asked to show.
        if ((adapter?.getCurrentAdList()?.size ?: 0) <= 1) {
            hideIndicator()
            return
        }

        if (bannerConfig.isBigStyle) {
            indicatorLayout?.visibility = View.VISIBLE
            iconIndicator?.visibility = View.GONE
        } else {
            when (bannerConfig.smallBannerIndicatorStyle) {
                INDICATOR_STYLE_CYCLIC -> {
                    indicatorLayout?.visibility = View.VISIBLE
                    iconIndicator?.visibility = View.GONE
                }
                INDICATOR_STYLE_ICON -> {
                    indicatorLayout?.visibility = View.GONE
                    iconIndicator?.visibility = View.VISIBLE
                }
                else -> {
                    indicatorLayout?.visibility = View.GONE
                    iconIndicator?.visibility = View.GONE
                }
            }
        }

        // 调整指示器位置，使其与底部视图垂直居中对齐
        if (!hasCalculateIndicatorY && indicatorLayout?.visibility == View.VISIBLE) {
            ExecutorUtils.postDelayed(
                Runnable {
                    val bottomViewMargin = adapter?.getBottomViewMargin()
                    val bottomHeight = adapter?.getBottomViewHeight() ?: 0
                    val indicatorHeight = indicatorLayout?.height ?: 0
                    if (bottomHeight != 0 && indicatorHeight != 0) {
                        indicatorLayout?.layoutParams?.let {
                            // 非MarginLayoutParams时不标记为已计算
                            if (it !is ViewGroup.MarginLayoutParams) {
                                return@Runnable
                            }
                            it.bottomMargin = (
                                    bottomViewMargin
                                        ?: DisplayUtils2.dipToPx(context, 11f)
                                    ) +
                                    (bottomHeight / 2) - (indicatorHeight / 2)
                        }
                        hasCalculateIndicatorY = true
                    }
                },
                200
            )
        }
    }

    /**
     * Hides both indicator containers whatever the configured style.
     */
    fun hideIndicator() {
        indicatorLayout?.visibility = View.GONE
        iconIndicator?.visibility = View.GONE
    }

    /**
     * 获取当前广告
     */
    private fun getCurrentAd(): TMENativeAdAsset? {
        // In default mode the pager index is the list index. In both modes the range check below
        // returns null instead of throwing.
        val currentItem = when {
            // In infinite mode the pager index is virtual and is folded back to a list index by
            // modulo. The ?: 1 only covers a missing adapter, list or empty list. Out-of-range results return
            // null below.
            bannerConfig.cyclicMode == MODE_INFINITE -> (viewPager?.getCurrentItem() ?: 0) % (adapter?.getCurrentAdList()?.size?.takeIf { it > 0 } ?: 1)
            else -> viewPager?.getCurrentItem() ?: 0
        }
        Logger.debug(TAG, "getCurrentAd, currentItem = $currentItem")
        return if (currentItem >= 0 && currentItem < (adapter?.getCurrentAdList()?.size ?: 0)) {
                adapter?.getCurrentAdList()?.get(currentItem)?.asset
        } else {
            null
        }
    }

    /**
     * 页面显示时调用，上报repeatable_expo
     * @param showType: 0表示回到前台，其他表示滑动到可见
     */
    fun onShow(showType: Int) {
        // Marked as shown before anything else, so a delayed pause scheduled by onPause sees the
        // change and skips.
        isShow = true
        adapter?.handleCurrentItemOnShow()
        // A showType of 0 reports the cause enter_foreground; any other value reports
        // scroll_to_show. The event is sent only when a current ad resolves.
        val action = if (showType == 0) "enter_foreground" else "scroll_to_show"
        // 通知前后台状态变化为前台，上报repeatable_expo
        getCurrentAd()?.onMadEvent(
            MadReportEvent(
                action = "repeatable_expo",
                cause = action,
                debug = true
            )
        )


    }

    /**
     * 页面隐藏时调用
     */
    fun onPause() {
        // Set before any pause logic so the delayed task below can tell whether onShow ran in
        // between.
        isShow = false
        adapter?.handleCurrentItemOnHide()
        // When the pager is idle, the timer stops and the video pauses immediately. During a drag
        // or settle, the same work waits 3000 ms.
        if (currentPagerState == SCROLL_STATE_IDLE) {
            // 切到后台，重置轮播时长并暂停视频
            resetViewPagerDuration()
            val currentAd = getCurrentAd()
            Logger.debug(TAG, "onHide, currentAd = $currentAd, adId = ${currentAd?.getAdId()}")
            currentAd?.pauseVideo()
        } else {
            // 滑动尚未停止时，延迟3s再重置轮播时长并暂停视频
            Logger.warn(
                TAG, "[onHide] currentPagerState == $currentPagerState, " +
                        "delay stop animation"
            )
            ExecutorUtils.postDelayed(
                {
                    // The delayed stop runs only if the widget is still hidden. isShow stays null
                    // only until the first onShow or onPause call.
                    if (isShow != null && isShow == false) {
                        // 仍处于隐藏状态时才停止轮播
                        resetViewPagerDuration()
                        getCurrentAd()?.pauseVideo()
                        Logger.warn(
                            TAG,
                            "[onHide] animation stopped, currentPagerState == $currentPagerState"
                        )
                    } else {
                        Logger.warn(
                            TAG,
                            "[onHide] isShow is unexpected, skip. " +
                                    "isShow == $isShow"
                        )
                    }
                },
                3000L
            )
        }



    }

    /**
     * 资源释放
     */
    fun release() {
        // Clears bitmaps from image items and drops their bitmap references. Assets are not
        // released here.
        adapter?.let {
            it.getCurrentAdList()?.forEach {
                if (it.adImage is ImageView) {
                    (it.adImage as ImageView).setImageBitmap(null)
                }
                it.bitmap = null
            }
        }
        adapter?.getCurrentAdList()?.clear()
        // Unregisters this widget's own page listener and every page callback the two indicators
        // registered, and empties the icon indicator's callback list.
        viewPager?.unregisterOnPageChangeCallback(onPageChangeListener)
        cyclicIndicator?.apply {
            pageChangeHandler?.let {
                viewPager?.unregisterOnPageChangeCallback(it)
            }
        }
        iconIndicator?.apply {
            pageCallbacks?.let {
                it.forEach {
                    viewPager?.unregisterOnPageChangeCallback(it)
                }
                it.clear()
            }
        }
        // Stops the timer and releases the pager before both references are set to null, since
        // nothing can reach them afterwards.
        resetViewPagerDuration()
        viewPager?.release()
        adapter = null
        viewPager = null

        removeAllViews()
    }

    // 预加载Task
    class PreloadTask(private val context: Context) : Runnable {
        override fun run() {
            ViewPagerFactory.createPager(context)
        }
    }
}
