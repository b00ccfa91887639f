/*
 * Hosts the novel reading screen. It reads the entry parameters on attach and builds a
 * NovelReaderPresenter from them in onCreate. Once the root view exists, it wires the page
 * container, title bar, setting panel and guide to that presenter. The settings controller pushes
 * typography, panel visibility and brightness through LiveData into the repository, title view and
 * window, and page turns are marked as user behaviour on the presenter's locator and dispatcher.
 * Exposure is reported on first visibility and reading duration on every pause, and both back
 * paths first ask the presenter whether to show a collect guide.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import reader.brightness.ReaderBrightnessDrawable
import cn.zenrevik.tingshu.sv.business.novel.NovelConstants
import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.core.NovelRepositoryFactory
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.NovelReaderSectionContainerLayout
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.NovelReaderSettingContainerLayout
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.helper.NovelReaderGuideHelper
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.reader.widget.ReaderScreenOnRootLayout
import cn.zenrevik.tingshu.sv.business.reader.widget.ReaderTitleView
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.MoneyHangingCornerService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import app.progress.formatIndex
import app.progress.formatRatio
import app.progress.getKey
import app.progress.getStateCode
import resources.R
import setting.ReaderSettingController

/**
 * @description: 阅读器页面
 */
@Route(path = "/business_novel/reader/fragment")
class NovelReaderFragment : NovelContextFragment() {
    /**
     * Set in onAttach; when parsing leaves it null, onCreate finishes the page and every later
     * step returns early.
     */
    private var enterParam: NovelRouter.NovelReaderEnterParam? = null
    /**
     * Created in onCreate only when enterParam exists; onRootViewCreated2 skips all view setup
     * while it is null.
     */
    private var presenter: NovelReaderPresenter? = null
    private var titleView: ReaderTitleView? = null
    private var sectionContainer: NovelReaderSectionContainerLayout? = null
    private var settingContainer: NovelReaderSettingContainerLayout? = null
    private var guideHelper: NovelReaderGuideHelper? = null

    /**
     * Taken from the setting container in initViews, so observeViewModels must run after initViews
     * or it returns without binding anything.
     */
    private var settingController: ReaderSettingController? = null

    /**
     * Resolved on first access with the novel id from enterParam; a read before onAttach would
     * pass a null id, and the lazy value keeps that first result.
     */
    val repository by lazy {
        NovelRepositoryFactory.getRepository(enterParam?.getNovelId(), ReaderScene.Novel)
    }

    private val sectionCallback = object : NovelReaderSectionContainerLayout.Callback2 {

        // Runs on each page turn and records it as user behaviour on both the page locator and the
        // current dispatcher.
        override fun onFlip() {
            presenter?.let {
                it.pageLocator.markUserBehavior()
                it.currentDispatcher.markUserBehavior()
            }
        }

        // Does nothing until initViews has assigned the controller.
        override fun onSettingRequested() {
            settingController?.open()
        }
    }

    private fun createPresenter(): NovelReaderPresenter {
        // onCreate only calls this after checking enterParam, so the throw guards direct calls
        // made without parameters.
        val params = enterParam ?: throw IllegalStateException("参数异常")
        return NovelReaderPresenter(
            params.getChapterId(),
            this,
            repository
        )
    }

    private fun observeViewModels() {
        // Both guards return silently, so an early call leaves the settings, guide and chapter
        // observers unbound.
        val target = presenter ?: return
        val controller = settingController ?: return
        settingContainer?.scene = ReaderScene.Novel
        controller.bind(this, repository, target)
        controller.typography().observe(this, target.repository.settingObserver)
        // The !! means a null emission from the visibility LiveData throws here.
        controller.panelVisible().observe(this) { titleView?.setVisible(it!!) }
        controller.brightness().observe(this) { value ->
            view?.post {
                val window = activity?.window
                ReaderBrightnessDrawable.applyToWindow(window, value!!)
            }
        }
        guideHelper?.bind(this, target)
        // Only a chapter id that is neither null nor empty hides the setting panel; other
        // emissions are ignored.
        repository.chapterIdLiveData.observe(this) {
            if (!it.isNullOrEmpty()) {
                controller.hide()
            }
        }
    }

    private fun initViews(root: View, p: NovelReaderPresenter) {
        if (root is ReaderScreenOnRootLayout) root.setup(this)
        titleView = root.findViewById<ReaderTitleView>(R.id.reader_title).apply {
            setNavigationClickListener {
                // Page state is read at click time; with no presenter the model is null, and a
                // missing novel id is reported as "-1".
                ReportUtils.reportEvent("novel_reader#return#null#click#0") {
                    val model = presenter?.currentDispatcher?.getPageState()
                    it.mStr7 = enterParam?.getNovelId() ?: "-1"
                    it.mStr11 = getKey(model)
                    it.mInt1 = getStateCode(model)
                    it.mStr9 = formatRatio(model)
                    it.mStr12 = formatIndex(model)
                }
                // While the presenter shows the collect guide the page stays open; onBackPressed
                // applies the same check.
                if (presenter?.shouldShowCollectGuide() == true) return@setNavigationClickListener
                finish()
            }
        }

        val sectionContainerView = root.findViewById<NovelReaderSectionContainerLayout>(R.id.reader_section_container)
        sectionContainerView.setCallback(sectionCallback)
        // initEvent receives the adapter returned by attachAdapter, so attaching has to happen
        // first.
        val pagerAdapter = sectionContainerView.attachAdapter(this, p.adapter)
        p.initEvent(pagerAdapter)
        // Page size changes measured by the container feed the repository's size observer.
        sectionContainerView.getPageSizeLiveData().observe(this, p.repository.sizeObserver)
        sectionContainer = sectionContainerView
        settingContainer = root.findViewById(R.id.reader_setting_container)
        settingController = settingContainer?.controller

        val guideStub = root.findViewById<ViewStub>(R.id.novel_reader_guide_view_stub)
        // The !! makes a layout without the guide stub fail here instead of later.
        guideHelper = NovelReaderGuideHelper(guideStub!!)
    }

    private fun reportReadingDuration() {
        val params = enterParam ?: return
        ReportUtils.reportEvent("novel_reader#all_module#null#write_reading_duration#0") {
            // A blank novel id is reported as "-1".
            it.mStr2 = params.getNovelId().ifBlank { "-1" }
            it.mStr1 = params.getFromPageOrDefault()
            // Sent on each pause, so a visit that pauses several times produces several duration
            // reports.
            it.mActTimes = this@NovelReaderFragment.getExposureSeconds()
        }
    }

    private fun reportExposure() {
        val params = enterParam ?: return
        val target = presenter ?: return
        // Read once, on first visibility, so the exposure carries the page state shown when the
        // reader first appears.
        val current = target.currentDispatcher.getPageState()
        ReportUtils.reportEvent("novel_reader#reads_all_module#null#exposure#0") {
            it.mInt1 = getStateCode(current)
            it.mStr2 = formatRatio(current)
            it.mStr7 = params.getNovelId()
            it.mStr11 = getKey(current)
            it.mStr12 = formatIndex(current)
        }
    }

    companion object

    /**
     * 展示挂角
     */
    private fun showHangingCorner() {
        val service = MoneyHangingCornerService.getMoneyHangingCornerService()
        service.showHangingCorner(
            this,
            HangingCornerScene.NovelReader
        )
    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.novel_reader_fragment, container, false)
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        // With no presenter, onCreate has already called finish, so no view is wired.
        val target = presenter ?: return
        initViews(view, target)
        // Must follow initViews, which assigns the setting controller, setting container and guide
        // helper this step binds.
        observeViewModels()
        showHangingCorner()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enterParam was assigned in onAttach, which runs before onCreate.
        val params = enterParam
        if (params == null) {
            LogUtil.b("NovelReaderFragment", "onCreate params error")
            finish()
            return
        }
        presenter = createPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        enterParam = with(NovelRouter) { parseReaderParam() }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        reportExposure()
    }

    override fun onPause() {
        super.onPause()
        reportReadingDuration()
    }

    override fun getPageName(): String {
        return NovelConstants.PageId.READER.id
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press while the presenter shows the collect guide.
        if (presenter?.shouldShowCollectGuide() == true) return true
        return super.onBackPressed()
    }
}
