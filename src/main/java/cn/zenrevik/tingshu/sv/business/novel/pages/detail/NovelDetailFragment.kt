/*
 * Shows a novel's detail page: the header, rank, tags, counts and introduction sit in a scroll
 * view, with the chapter catalog as a bottom-sheet child fragment and a bottom bar. onCreate
 * builds a NovelDetailPresenter from the serialized EXTRA_DATA argument, and every later data call
 * goes through it. After the root view exists, findViews, initBottomSheet, observeData and
 * initEvent run in that order; initEvent can only add its sheet callback once initBottomSheet has
 * fetched the behavior. Detail LiveData fills the header. Repository load states switch between
 * the empty/loading view and the content, and onStart refreshes the repository.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import anim.ViewAnimHelper
import cn.zenrevik.tingshu.sv.business.novel.NovelConstants
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog.NovelCatalogLayoutHelper
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog.NovelDetailCatalogFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget.NovelDetailBottomView
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget.NovelDetailScrollView
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget.NovelDetailTopTitleView
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget.NovelEmptyView
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.MoneyHangingCornerService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.component.utils.LogUtil
import app.listing.LoadStates
import kk.design.KKImageView
import kk.design.KKTextView
import kk.design.compose.KKTagBar
import kk.design.contact.Tag
import novel.NovelDetail
import obtavex.RankInfo
import obtavex.TagItem
import res.R
import report4.ReportData
import app.progress.getProgressScale
import app.progress.getSizeLimit
import com.lordaren.modular.common.base.util.DensityUtil

@Route(path = "/business_novel/detail/fragment")
open class NovelDetailFragment : NovelContextFragment() {

    /**
     * Stays null when there are no arguments or no NovelDetailEnterParam under EXTRA_DATA; every
     * use is a safe call, so observing, refreshing and reporting are then skipped.
     */
    private var presenter: NovelDetailPresenter? = null

    private var emptyView: NovelEmptyView? = null
    private var catalogContainer: View? = null
    private var bottomView: NovelDetailBottomView? = null
    private var scrollView: NovelDetailScrollView? = null
    private var contentLayout: ViewGroup? = null

    private var titleLayout: View? = null
    private var titleText: KKTextView? = null
    private var coverImage: KKImageView? = null

    private var authorText: KKTextView? = null
    private var classifyText: KKTextView? = null
    private var tagBar: KKTagBar? = null
    private var introductionText: KKTextView? = null

    private var rankLayout: View? = null
    private var rankNumText: KKTextView? = null
    private var rankNameText: KKTextView? = null
    private var rankLayoutLine: View? = null
    private var playCountText: KKTextView? = null
    private var playCountUnitText: KKTextView? = null
    private var wordCountText: KKTextView? = null
    private var wordCountUnitText: KKTextView? = null
    private var statusText: KKTextView? = null

    /**
     * Internal so BottomHelperLayoutListener can read its last height and write its new layout
     * params.
     */
    internal var bottomHelperLayout: View? = null

    /**
     * Taken from the presenter in initBottomSheet; if it is still null there, initEvent registers
     * no sheet callback.
     */
    private var catalogBehavior: BottomSheetBehavior<View>? = null

    private var topTitleView: NovelDetailTopTitleView? = null
    /**
     * Tracks whether the top title content is shown, so scrolling animates only when scrollY
     * crosses the threshold.
     */
    private var topTitleVisible = false

    /**
     * Keeps repeated showContent(false) calls from opening the catalog fragment again until it has
     * been closed.
     */
    private var catalogShown = false

    /**
     * Each tag gets a fresh appearance: text in the solid color, background the same RGB with a
     * low alpha, in the rounded padded shape.
     */
    private fun createTagStyle(): Tag.TagAppearance {
        val textColor = Color.parseColor("#FF5454")
        val backgroundColor = Color.parseColor("#1AFF5454")
        return Tag.TagAppearance(
            ColorStateList.valueOf(textColor),
            // 背景
            createRoundedBackground(backgroundColor)
        )
    }

    private fun initBottomSheet() {
        catalogBehavior = presenter?.getCatalogBehavior()
        catalogBehavior?.run {
            // Starts half expanded, with a peek height equal to the catalog's collapsed height,
            // the same value BottomHelperLayoutListener subtracts from the visible height.
            setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            setPeekHeight(NovelDetailCatalogFragment.getCollapsedHeight())
        }
    }

    private fun observeData() {
        emptyView?.bind(this, presenter)
        topTitleView?.bindPresenter(this, presenter)
        bottomView?.bindPresenter(this, presenter)

        presenter?.getDetailLiveData()?.observe(this) { novel ->
            bindNovelInfo(novel)
        }

        // Load-state observation starts in a later main-thread message posted to the root view,
        // not directly during view setup.
        getRootView()?.post {
            presenter?.getRepository()?.loadStates?.observe(this) { state ->
                updateLoadState(state)
            }
        }
    }

    private fun findViews(view: View) {
        emptyView = view.findViewById(R.id.empty_view)
        catalogContainer = view.findViewById(R.id.catalog_fragment_container)
        bottomView = view.findViewById(R.id.bottom_layout)

        scrollView = view.findViewById(R.id.novel_detail_content_scroll)
        topTitleView = view.findViewById(R.id.novel_detail_top_bar_layout)
        bottomHelperLayout = view.findViewById(R.id.novel_detail_scroll_content_bottom_help_layout)
        contentLayout = view.findViewById(R.id.novel_detail_scroll_content_layout)

        titleLayout = view.findViewById(R.id.title_layout)
        titleText = view.findViewById(R.id.novel_detail_title)
        coverImage = view.findViewById(R.id.novel_detail_cover)

        authorText = view.findViewById(R.id.novel_detail_author)
        classifyText = view.findViewById(R.id.novel_detail_classify)
        tagBar = view.findViewById(R.id.novel_detail_tags)
        introductionText = view.findViewById(R.id.novel_detail_introduction_content)

        rankLayout = view.findViewById(R.id.rank_layout)
        rankNumText = view.findViewById(R.id.rank_num)
        rankNameText = view.findViewById(R.id.rank_name)
        rankLayoutLine = view.findViewById(R.id.rank_layout_line)
        playCountText = view.findViewById(R.id.play_count)
        playCountUnitText = view.findViewById(R.id.play_count_unit)
        wordCountText = view.findViewById(R.id.word_count)
        wordCountUnitText = view.findViewById(R.id.word_count_unit)
        statusText = view.findViewById(R.id.novel_status)

        // Pushes the title below the catalog's title bar height plus 18dp.
        updateTitleMargin()
        // The page opens in the loading state: empty view with loading text and no reload button,
        // content hidden and catalog closed.
        showContent(true, true)
        showHangingCorner()
    }

    private fun initEvent() {
        topTitleView?.setNavigationClickListener {
            finish()
        }

        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->

            presenter?.getCatalogBehavior()?.run {
                // Only at the very top can the sheet be dragged again.
                if (scrollY == 0) {
                    setSheetDraggable(true)
                }
                // Collapses the sheet on the first scroll step away from the top only, not on
                // every later scroll.
                if (oldScrollY == 0 && scrollY > 0) {
                    setState(BottomSheetBehavior.STATE_COLLAPSED)
                }

                // E.g. a 600px cover with 18dp as 54px gives 654px: scrollY 700 shows the top
                // title, 600 hides it, and exactly 654 changes nothing.
                val threshold = (coverImage?.measuredHeight ?: 0) + DensityUtil.dpToPx(18)
                // 显示 topTitle
                if (scrollY > threshold && !topTitleVisible) {
                    topTitleView?.animateContentVisible(true)
                    topTitleVisible = true
                } else if (scrollY < threshold && topTitleVisible) {
                    // 回到阈值以内，隐藏topTitle
                    topTitleView?.animateContentVisible(false)
                    topTitleVisible = false

                }

                // scrollY小于最大值说明未到底，收起
                val scrollMax = v.getChildAt(0).height - v.height
                if (scrollY < scrollMax) {
                    toggleBottomView(false)
                } else {
                    toggleBottomView(true)
                }
            }
        })

        titleText?.setOnClickListener { }

        catalogBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Dragging or collapsing hides the bottom bar; the title content is hidden
                    // only if scrolling has not already shown it.
                    BottomSheetBehavior.STATE_DRAGGING,
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        toggleBottomView(false)
                        if (!topTitleVisible) {
                            topTitleView?.animateContentVisible(false)
                        }

                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        val contentLayoutHeightFilled =
                            NovelCatalogLayoutHelper.INSTANCE.isViewHeightMatched(catalogContainer)
                        if (!contentLayoutHeightFilled) { // 列表高度未填满，不显示底部栏
                            return
                        }
                        // 展开显示bottomView
                        toggleBottomView(true)
                        topTitleView?.animateContentVisible(true)
                    }

                    else -> {
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

    }

    private fun bindNovelInfo(novel: NovelDetail?) {
        // A null detail is ignored, so previously bound values stay on screen.
        if (novel == null) {
            return
        }
        titleText?.text = novel.title
        coverImage?.setImageSource(novel.cover)

        authorText?.text = novel.author

        if (!novel.classifyItems.isNullOrEmpty()) {
            // Only the first classify item is shown; an empty list leaves the old text.
            classifyText?.text = novel.classifyItems[0].StrClassifyName
        }

        introductionText?.text = novel.description

        showRankInfo(novel.rank)

        bindTags(novel.tagItems)

        setCountText(novel.readCnt, playCountText, playCountUnitText)
        setCountText(novel.totalWords, wordCountText, wordCountUnitText, "字")

        statusText?.text = novel.status
    }

    private fun showRankInfo(info: RankInfo?) {
        // The rank row and its divider show only when both the rank name and the jump URL are
        // non-blank.
        if (info == null || info.StrRankName.isNullOrBlank() || info.StrJumpUrl.isNullOrBlank()) {
            rankLayoutLine?.visibility = View.GONE
            rankLayout?.visibility = View.GONE
        } else {
            // A non-positive rank is shown as 999+, e.g. IRank 0 gives "NO.999+" and IRank 12
            // gives "NO.12".
            val rank = if (info.IRank > 0) {
                info.IRank
            } else {
                "999+"
            }
            rankLayoutLine?.visibility = View.VISIBLE
            rankLayout?.visibility = View.VISIBLE
            rankNumText?.text = "NO.$rank"
            rankNameText?.text = info.StrRankName

            rankLayout?.setOnClickListener {
                reportRankEntranceClick()
                jumpToRank(info.StrJumpUrl)
            }
        }
    }

    private fun bindTags(tags: List<TagItem>?) {
        // Shows the tag bar when tags exist but never hides it here; old tags are cleared, then at
        // most three are added, with a null name added as empty text.
        if (!tags.isNullOrEmpty()) {
            tagBar?.visibility = View.VISIBLE
        }
        tagBar?.clearTags()
        tags?.take(3)?.forEach { item ->
            tagBar?.addTag(
                item.StrTagName ?: "",
                null,
                createTagStyle()
            )
        }
    }

    /**
     * Splits a count into a number and a unit suffix: values below 10000 stay raw, larger ones are
     * divided by getProgressScale or getSizeLimit and formatted to one decimal in the default
     * locale, e.g. 9999 words gives "9999" and "字".
     */
    private fun setCountText(
        count: Long,
        countTv: KKTextView?,
        unitTv: KKTextView?,
        unit: String = ""
    ) {
        val countTxt: String
        val unitTxt: String
        when {
            count < 10000 -> {
                countTxt = "$count"
                unitTxt = ""
            }

            count < getSizeLimit() -> {
                countTxt = String.format("%.1f", count * 1.0 / getProgressScale())
                unitTxt = "万"
            }

            else -> {
                countTxt = String.format("%.1f", count * 1.0 / getSizeLimit())
                unitTxt = "亿"
            }
        }
        countTv?.text = countTxt
        unitTv?.text = unitTxt + unit
    }

    private fun updateLoadState(loadState: LoadStates) {
        val novel = presenter?.getRepository()?.chapterData

        // Once loading ends, no chapter data means the failure state with a reload button,
        // otherwise the content; while loading, the loading state replaces the content only when
        // there is still no data.
        if (!loadState.isLoading()) {
            if (novel == null) {
                showContent(true, false)
            } else {
                showContent(false)

                // Each finished load with data adds a one-shot listener that resizes the
                // placeholder after the next layout.
                updateBottomHelperLayout()
            }
        } else if (novel == null) {
            showContent(true, true)
        }
    }

    /**
     * Does nothing unless both the bottom bar and the catalog container exist.
     */
    private fun toggleBottomView(show: Boolean) {
        bottomView?.also { v ->
            catalogContainer?.also { c ->
                if (show) {
                    // 显示
                    if (v.isVisible) {
                        // Already visible, so no repeat animation.
                        return
                    }

                    // The bar only shows at the end when the catalog list fills its container.
                    val containerHeightFilled = NovelCatalogLayoutHelper.INSTANCE.isViewHeightMatched(c)

                    // 列表高度填满才到末尾
                    if (!containerHeightFilled) {
                        return
                    }
                    ViewAnimHelper.show(v)
                } else if (!v.isInvisible) {
                    // 隐藏
                    ViewAnimHelper.hide(v)
                }
            }
        }
    }

    /**
     * Switches between the empty view and the content: scroll view, bottom bar and catalog
     * fragment are hidden or shown together, and isLoading picks the empty view's text.
     */
    private fun showContent(showEmpty: Boolean, isLoading: Boolean = false) {
        showLoadState(isLoading)
        if (showEmpty) {
            // 隐藏所有内容页，显示Empty
            emptyView?.setContentVisible(true)
            scrollView?.isVisible = false
            bottomView?.isVisible = false
            showCatalogFragment(false)
        } else {
            // 显示内容页，隐藏Empty
            emptyView?.setContentVisible(false)
            scrollView?.isVisible = true
            bottomView?.isVisible = true
            showCatalogFragment(true)
        }
    }

    private fun showLoadState(isLoading: Boolean) {
        // Loading shows progress text without a reload button; otherwise the failure text with
        // reload.
        if (isLoading) {
            emptyView?.setEmptyDesc("内容加载中...")
            emptyView?.setReloadVisible(false)
        } else {
            emptyView?.setEmptyDesc("内容加载失败")
            emptyView?.setReloadVisible(true)
        }
    }

    private fun reportReadingDuration() {
        // Sent on every pause with the exposure seconds; nothing is sent when the presenter is
        // null.
        val ctx = presenter ?: return
        ReportUtils.reportEvent("novel_detail#all_module#null#write_reading_duration#0") {
            it.fillReadingDurationParams(ctx)
        }
    }

    private fun ReportData.fillReadingDurationParams(ctx: NovelDetailPresenter) {
        // A blank novel id is reported as "-1".
        val d = ctx.getNovelId().ifBlank { "-1" }
        mStr2 = d
        mStr1 = ctx.mParam.getFromPageOrDefault()
        mActTimes = getExposureSeconds()
    }

    private fun reportExposure() {
        // Sent once, on the first visible callback.
        val ctx = presenter ?: return
        ReportUtils.reportEvent("novel_detail#reads_all_module#null#exposure#0") {
            it.fillExposureParams(ctx)
        }
    }

    private fun ReportData.fillExposureParams(ctx: NovelDetailPresenter) {
        val d = ctx.getNovelId().ifBlank { "-1" }
        mStr7 = d
    }

    private fun reportRankEntranceClick() {
        ReportUtils.reportEvent("novel_detail#list_entrances#null#click#0") {
            it.fillEntranceClickParams()
        }
    }

    private fun ReportData.fillEntranceClickParams() {
        // A missing presenter or an empty id is reported as "-1".
        val v = (presenter?.getNovelId() ?: "-1").ifEmpty { "-1" }
        mStr7 = v
    }

    private fun showCatalogFragment(show: Boolean) {
        LogUtil.i(TAG, "showCatalogFragment: show = $show")
        // The child fragment manager is not used once the fragment is detached.
        if (isDetached) return

        val manager = childFragmentManager
        if (show) {
            if (catalogShown) return
            catalogShown = true
            // Passes the root view height, 0 if there is no root view yet.
            NovelDetailCatalogFragment.openCatalogFragment(
                manager,
                presenter,
                getRootView()?.height ?: 0,
                R.id.catalog_fragment_container,
            )
        } else {

            // Closing always runs and resets the flag, even if the catalog was never opened.
            catalogShown = false
            NovelDetailCatalogFragment.closeCatalogFragment(manager)
        }

    }

    private fun showHangingCorner() {
        MoneyHangingCornerService.getMoneyHangingCornerService()
            .showHangingCorner(this, HangingCornerScene.NovelDetail)
    }

    private fun jumpToRank(url: String?) {
        LogUtil.i(TAG, "showRank: jumpUrl = $url")
        // A null or empty URL opens nothing.
        if (url.isNullOrEmpty()) {
            return
        }
        SchemeService.get().startWeb(activity, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments ?: return
        // Without arguments or a matching param, presenter stays null.
        val params = arguments.getSerializable("EXTRA_DATA") as? NovelRouter.NovelDetailEnterParam
        LogUtil.i(TAG, "onCreate params=$params")

        if (params != null) {
            presenter = NovelDetailPresenter(this, params)
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes each time the fragment starts, not just once, so returning to the page reloads
        // data through the load-state observer.
        presenter?.getRepository()?.refresh()
    }

    override fun onPause() {
        super.onPause()
        reportReadingDuration()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        reportExposure()
    }

    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.novel_detail_fragment, container, false)
    }

    override fun onRootViewCreated2(rootView: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(rootView, savedInstanceState)
        // Order matters: views are found, the sheet behavior is fetched, data is bound, then
        // listeners are added.
        findViews(rootView)
        initBottomSheet()
        observeData()
        initEvent()
    }

    override fun getPageName(): String {
        return NovelConstants.PageId.DETAIL.id
    }

    private fun updateTitleMargin() {
        (titleLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = NovelDetailCatalogFragment.getTitleBarHeight() + DensityUtil.dpToPx(18)
            titleLayout?.layoutParams = params
        }
    }

    private fun updateBottomHelperLayout() {
        // Adds a new one-shot BottomHelperLayoutListener each call; it removes itself after the
        // first layout it sees.
        val scrollView = scrollView ?: return
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(
            BottomHelperLayoutListener(scrollView, this@NovelDetailFragment)
        )
    }

    companion object {
        internal const val TAG = "NovelDetailFragment"

        /**
         * Builds a rounded fill with a 4dp radius on all eight values (an x and y radius for each
         * of four corners), padded by the radius in whole pixels vertically and by 5dp
         * horizontally.
         */
        fun createRoundedBackground(@ColorInt backgroundColor: Int): Drawable {
            val radius = DensityUtil.dpToPx(4).toFloat()
            val outerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            )

            return ShapeDrawable(RoundRectShape(outerRadii, null, null)).apply {
                paint.color = backgroundColor
                val verticalPadding = radius.toInt()
                val horizontalPadding = DensityUtil.dpToPx(5)
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
        }
    }
}
