/*
 * Runs a story reading page on top of the novel reader's presenter, section container and setting
 * container, with the repository picked by the story id from the entry parameters. onAttach reads
 * the parameters; onCreate closes the page if they are missing, otherwise it builds the presenter,
 * which also triggers the lazy repository. onRootViewCreated2 then binds views, then observers,
 * then the hanging corner. onResume and onPause send start and end reports, the current-chapter
 * LiveData sends a single read-all exposure, and onDestroy clears the repository factory cache.
 */
package cn.zenrevik.tingshu.sv.business.story.page.reader

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import reader.brightness.ReaderBrightnessDrawable
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.NovelReaderSectionContainerLayout
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.NovelReaderSettingContainerLayout
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.helper.NovelReaderGuideHelper
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.reader.widget.ReaderScreenOnRootLayout
import cn.zenrevik.tingshu.sv.business.reader.widget.ReaderTitleView
import cn.zenrevik.tingshu.sv.business.story.StoryConstants
import cn.zenrevik.tingshu.sv.business.story.StoryRepositoryFactory
import cn.zenrevik.tingshu.sv.business.story.StoryRouter
import cn.zenrevik.tingshu.sv.business.story.core.ui.StoryContextFragment
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.MoneyHangingCornerService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import app.reader.model.ReaderModel
import app.progress.formatPercent
import app.progress.formatRatio
import app.progress.getKey
import app.progress.getStateCode
import report4.ReportData
import novel.reader.NovelReader
import resources.R
import setting.ReaderSettingController

/**
 * 故事阅读页：复用小说阅读器的 presenter 与控件。
 */
@Route(path = "/business_story/reader/fragment")
class StoryReaderFragment : StoryContextFragment() {

    /** 启动参数。 */
    private var enterParam: StoryRouter.StoryReaderEnterParam? = null
    /** reader presenter。 */
    private var presenter: NovelReaderPresenter? = null
    /** 顶部标题区。 */
    private var titleView: ReaderTitleView? = null
    /** 阅读正文容器。 */
    private var sectionContainer: NovelReaderSectionContainerLayout? = null
    /** 设置容器。 */
    private var settingContainer: NovelReaderSettingContainerLayout? = null
    /** 首次进入指引。 */
    private var guideHelper: NovelReaderGuideHelper? = null
    /** 设置控制器。 */
    private var settingController: ReaderSettingController? = null
    /** 当前仓库。 */
    private val repository: NovelReader by lazy { createRepository() }
    /** 是否已上报读完模块曝光。 */
    private var hasReportedReadAll: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so the value already exists when onCreate checks it.
        enterParam = StoryRouter.getReaderEnterParam(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without parameters the page finishes and presenter stays null, so view binding,
        // observers and every report below return early.
        if (enterParam == null) {
            LogUtil.b("StoryReaderFragment", "onCreate params error")
            finish()
            return
        }
        // Passing repository into the presenter forces the lazy createRepository, which uses the
        // same storyId.
        presenter = createPresenter()
    }

    override fun onPause() {
        super.onPause()
        // Each resume and pause pair gives one start report and one end report, each built from
        // the page state at that moment.
        reportReadEnd()
    }

    override fun onResume() {
        super.onResume()
        reportReadStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, even when onCreate finished early and no presenter was built.
        StoryRepositoryFactory.clearCache()
    }

    /**
     * presenter 消费返回事件时不再向上传递。
     */
    override fun onBackPressed(): Boolean {
        // When shouldShowCollectGuide returns true the back event is consumed and the page stays;
        // the navigation button applies the same check.
        if (presenter?.shouldShowCollectGuide() == true) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * 返回故事阅读页页面 ID。
     */
    override fun getPageName(): String {
        return StoryConstants.PageId.READER.id
    }

    /**
     * 创建故事阅读页根视图。
     */
    override fun createRootView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.story_reader_fragment, container, false)
    }

    /**
     * 绑定布局、观察者并展示挂角。
     */
    override fun onRootViewCreated2(root: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(root, savedInstanceState)
        // presenter is null only after the early finish in onCreate; in that case nothing is bound
        // and no hanging corner is shown.
        val currentPresenter = presenter ?: return
        // Order matters: bindObservers returns early unless settingController is set, and
        // bindViews is what assigns it.
        bindViews(root, currentPresenter)
        bindObservers()
        showHangingCorner()
    }

    /**
     * 创建 presenter。
     */
    private fun createPresenter(): NovelReaderPresenter {
        // onCreate calls this only after its null check, so the exception is not expected on that
        // path.
        val param = enterParam ?: throw IllegalStateException("参数异常")
        return NovelReaderPresenter(param.storyId, this, repository)
    }

    /**
     * 创建当前仓库实例。
     */
    private fun createRepository(): NovelReader {
        // storyId is null when enterParam is null and is passed to the factory as is.
        val storyId = enterParam?.storyId
        return StoryRepositoryFactory.getRepository(storyId)
    }

    /**
     * 绑定 reader 页面与 presenter 依赖。
     */
    private fun bindViews(root: View, currentPresenter: NovelReaderPresenter) {
        (root as? ReaderScreenOnRootLayout)?.setup(this)

        val currentTitleView = root.findViewById<ReaderTitleView>(R.id.reader_title)
        currentTitleView.setNavigationClickListener { onNavigationClick(it) }
        titleView = currentTitleView

        val currentSectionContainer = root.findViewById<NovelReaderSectionContainerLayout>(R.id.reader_section_container)
        // A flip marks user behaviour on both the page locator and the dispatcher; a settings
        // request does nothing until bindViews has set settingController.
        currentSectionContainer.setCallback(object : NovelReaderSectionContainerLayout.Callback2 {
            override fun onFlip() {
                // Reads the presenter field at flip time rather than the captured parameter.
                presenter?.let { presenter ->
                    presenter.pageLocator.markUserBehavior()
                    presenter.currentDispatcher.markUserBehavior()
                }
            }

            override fun onSettingRequested() {
                settingController?.open()
            }
        })
        // The adapter returned by attachAdapter is what the presenter's event setup is given.
        currentPresenter.initEvent(currentSectionContainer.attachAdapter(this, currentPresenter.adapter))
        // Page size changes go to the presenter repository's size observer for as long as the
        // fragment lifecycle is active.
        currentSectionContainer.getPageSizeLiveData().observe(this, currentPresenter.repository.sizeObserver)
        sectionContainer = currentSectionContainer

        settingContainer = root.findViewById(R.id.reader_setting_container)
        // Stays null when the setting container is missing, which later makes bindObservers skip
        // all its wiring.
        settingController = settingContainer?.controller
        guideHelper = NovelReaderGuideHelper(root.findViewById(R.id.novel_reader_guide_view_stub))
    }

    /**
     * 绑定 presenter 与设置控制器的 UI 观察者。
     */
    private fun bindObservers() {
        val currentPresenter = presenter ?: return
        val currentSettingController = settingController ?: return
        // The scene is set before bind so the controller starts in the Story scene.
        settingContainer?.scene = ReaderScene.Story
        currentSettingController.bind(this, repository, currentPresenter)
        // Typography changes feed the presenter repository, the panel state toggles the title, and
        // brightness goes to the window.
        currentSettingController.typography().observe(this, currentPresenter.repository.settingObserver)
        currentSettingController.panelVisible().observe(this, ::applyTitleVisible)
        currentSettingController.brightness().observe(this, ::onBrightnessChanged)
        guideHelper?.bind(this, currentPresenter)
        // Each emitted chapter is checked by onStoryChanged for the read-all exposure.
        currentPresenter.hostRepository.currentChapterLiveData.observe(this, ::onStoryChanged)
    }

    /**
     * 点击返回按钮：上报点击，presenter 未消费时关闭页面。
     */
    private fun onNavigationClick(view: View) {
        // The click is reported before the guide check, so it is counted even when the page stays
        // open.
        ReportUtils.reportEvent(STORY_RETURN_REPORTER_BIZ) { fillReturnReport(it) }
        if (presenter?.shouldShowCollectGuide() == true) {
            return
        }
        finish()
    }

    /**
     * 返回按钮点击打点。
     */
    private fun fillReturnReport(data: ReportData): Unit {
        val currentEntity = presenter?.currentDispatcher?.getCurrentModel()
        // Every field falls back to "-1" when there is no current model or chapter.
        data.mStr10 = currentEntity?.mChapter?.chapterId ?: "-1"
        // "0" means the default view type; "1" covers every other case, including a null model.
        data.mStr1 = if (currentEntity?.isDefaultViewType() == true) "0" else "1"
        data.mStr2 = currentEntity?.mChapter?.let { formatRatio(it) } ?: "-1"
    }

    /**
     * 读完模块曝光打点。
     */
    private fun fillReadAllReport(pageState: ReaderModel?, data: ReportData): Unit {
        // Takes state code, ratio and key from the same page state; all three helpers accept null.
        data.mStr1 = getStateCode(pageState).toString()
        data.mStr2 = formatRatio(pageState)
        data.mStr10 = getKey(pageState)
    }

    /**
     * 根据标题显隐状态变化同步标题区。
     */
    private fun applyTitleVisible(visible: Boolean) {
        titleView?.setVisible(visible)
    }

    /**
     * 根据亮度变化同步窗口亮度。
     */
    private fun onBrightnessChanged(brightness: Float) {
        // Posting defers the window change until the view's queue runs it; with no view nothing is
        // applied.
        view?.post { applyWindowBrightness(brightness) }
    }

    /**
     * 应用亮度变化。
     */
    private fun applyWindowBrightness(brightness: Float) {
        // The activity may be detached, so the window is passed as nullable.
        ReaderBrightnessDrawable.applyToWindow(activity?.window, brightness)
    }

    /** 页面进入模块：进入上报。 */
    private fun reportReadStart() {
        val currentParam = enterParam ?: return
        val currentPresenter = presenter ?: return
        // The page state is captured at resume time, before the report lambda runs.
        val currentEntity = currentPresenter.currentDispatcher.getPageState()
        LogUtil.g("StoryReaderFragment", "reportReadStart: $currentEntity" )
        ReportUtils.reportEvent(READ_START_REPORTER_BIZ) { fillReadStartReport(currentParam, currentEntity, it) }
    }

    /** 页面离开模块：离开上报。 */
    private fun reportReadEnd() {
        val currentParam = enterParam ?: return
        val currentPresenter = presenter ?: return
        val currentEntity = currentPresenter.currentDispatcher.getPageState()
        ReportUtils.reportEvent(USER_TIME_REPORTER_BIZ) {
            fillReadEndReport(currentParam, this@StoryReaderFragment, currentEntity, it)
        }
    }

    /** 读完模块曝光：内容加载完成时上报。 */
    private fun onStoryChanged(pageState: ReaderModel?) {
        // A null chapter state is ignored; only a loaded one can trigger the exposure.
        pageState?:return
        if (pageState.isContentLoaded){
            reportReadAll()
        }
    }

    /** 读完模块曝光上报，只上报一次。 */
    private fun reportReadAll(){
        // The flag is never reset, so later chapters loading in the same fragment do not report
        // again.
        if (hasReportedReadAll) {
            return
        }
        val currentPresenter = presenter?:return
        // Reports the dispatcher's page state rather than the state the LiveData just emitted.
        val pageState = currentPresenter.currentDispatcher.getPageState()
        // Set before sending, so a second call during reporting still returns early.
        hasReportedReadAll = true
        ReportUtils.reportEvent(STORY_READ_ALL_REPORTER_BIZ) { fillReadAllReport(pageState, it) }
    }

    /** 页面进入模块：填充进入上报数据。 */
    private fun fillReadStartReport(param: StoryRouter.StoryReaderEnterParam, pageState: ReaderModel?, data: ReportData): Unit {
        // Blank ids such as "" or "  " are reported as "-1".
        data.mStr10 = param.storyId.ifBlank { "-1" }
        data.mStr1 = param.fromPage
        // Progress is sent only for loaded content; for example, while loading the field is "-1".
        data.mStr2 = if (pageState?.isContentLoaded == true) {
            pageState.getProgressPercent().toString()
        } else {
            "-1"
        }
    }

    /** 页面离开模块：填充离开上报数据。 */
    private fun fillReadEndReport(param: StoryRouter.StoryReaderEnterParam, fragment: StoryReaderFragment, pageState: ReaderModel?, data: ReportData): Unit {
        data.mStr10 = param.storyId.ifBlank { "-1" }
        data.mStr1 = param.fromPage
        // Exposure seconds go out twice, as a number in mActTimes and as text in mStr3.
        data.mActTimes = fragment.getExposureSeconds()
        data.mStr3 = fragment.getExposureSeconds().toString()
        data.mStr2 = formatPercent(pageState)
        data.mStr4 = formatRatio(pageState)
    }

    /**
     * 故事阅读页商业化挂角场景。
     */
    private fun showHangingCorner(){
        // Asks the service for the corner in the StoryReader scene.
        MoneyHangingCornerService.getMoneyHangingCornerService().showHangingCorner(this, HangingCornerScene.StoryReader)
    }



    /**
     * Each constant is the event key passed to ReportUtils.reportEvent: start and end use the
     * all_page keys, while return and read-all use story_reader keys.
     */
    companion object {
        /** 返回按钮点击打点参数。 */
        private const val STORY_RETURN_REPORTER_BIZ: String = "story_reader#return#null#click#0"

        /**
         * 页面进入打点参数。
         */
        private const val READ_START_REPORTER_BIZ: String = "all_page#all_module#null#write_read_story_start#0"

        /**
         * 页面离开打点参数。
         */
        private const val USER_TIME_REPORTER_BIZ: String = "all_page#all_module#null#write_read_story_end#0"

        /**
         * 读完模块曝光打点参数。
         */
        private const val STORY_READ_ALL_REPORTER_BIZ: String = "story_reader#reads_all_module#null#exposure#0"
    }
}
