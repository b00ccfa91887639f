/*
 * Hosts the root screen: tab pages are placed in a child container by a navigator presenter, and a
 * bottom bar plus a money task tips view sit over them. onCreateView inflates the binding.
 * onViewCreated then runs initView, which wires the bar and the money service, and after it
 * initData, which feeds entry params to the presenter and starts the observers. Bar taps go
 * through bottomBarCallback to the presenter and are reported by index. Later entry params arrive
 * through the update-time LiveData, and the nav bar dark mode LiveData sets the theme of the bar
 * and the tips.
 */
package cn.zenrevik.tingshu.sv.business.root

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.resources3.ViewIds
import app.root.tab.RootPageNavigator
import app.root.tab.RootTabConfigFactory
import app.roottab.RootEnteredParamsHolder
import app.runtime.AppConfig
import app.startup.StartupTrackerHolder
import app.tabs.TabState
import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarServiceImpl
import cn.zenrevik.tingshu.sv.business.root.databinding.RootFragmentBinding
import cn.zenrevik.tingshu.sv.business.root.widget.RootBottomBar
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainBaseFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import page.moment.PageMoment

@Route(path = "/business_root/root/fragment")
class RootFragment : MainBaseFragment() {

    /**
     * Created on its first use, which is bindBottomBar on first visibility; its interactive
     * timestamp goes to the startup tracker.
     */
    private val bottomBarPresenterLazy = lazy {
        BottomBarPresenterImpl(this)
    }

    /**
     * Built on first access by whichever call comes first: state restore or save, back press,
     * initData or a tab tap. Tab pages go into ViewIds.root_container.
     */
    private val mainPresenterLazy = lazy {
        RootTabConfigFactory.createTabConfig(this, childFragmentManager, ViewIds.root_container)
    }

    /**
     * Both paths report the same click event for the index; a new selection navigates, a
     * reselection asks the presenter to refresh that tab.
     */
    private val bottomBarCallback = object : RootBottomBar.TabListener {
        override fun onTabSelected(index: Int) {
            presenterOf().navigateToIndex(index)
            reportBarClick(index)
        }

        override fun onTabReselected(index: Int) {
            presenterOf().onTabRefresh(index)
            reportBarClick(index)
        }
    }
    private fun getMainPresenter() = mainPresenterLazy.value
    private fun getBottomBarPresenter() = bottomBarPresenterLazy.value
    /**
     * Set in onCreateView; methods that use it return early or do nothing while it is null.
     */
    private var binding: RootFragmentBinding? = null


    /**
     * Non-null only when the registered service is this implementation; otherwise every
     * money-related call below is skipped.
     */
    private var moneyBottomBarService: MoneyBottomBarServiceImpl? = null

    override fun getPageName(): String {
        return "RootFragment"
    }


    override fun onRestoreViewState(savedViewState: Bundle?) {
        super.onRestoreViewState(savedViewState)
        // A null saved bundle leaves the presenter's state untouched.
        savedViewState?.let {
            getMainPresenter().onRestoreViewState(it)
        }
    }

    override fun onSaveViewState(outState: Bundle?) {
        super.onSaveViewState(outState)
        outState?.let {
            getMainPresenter().onSaveViewState(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Always forwarded, because this bundle is non-null, unlike the view-state bundles.
        getMainPresenter().onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = RootFragmentBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView must run first so the bar and the service are bound before params and observers
        // can drive them.
        initData(savedInstanceState)
    }

    override fun onBackPressed(): Boolean {
        return getMainPresenter().onBackPressed()
    }

    private fun initView() {
        LogUtil.g(TAG, "[$fragmentTag]initView")
        val service = MoneyBottomBarService.getService()
        // A safe cast: a service of another type leaves the field null.
        moneyBottomBarService = service as? MoneyBottomBarServiceImpl
        moneyBottomBarService?.bindFragment(this)
        // Exposure event for the task centre entry; each field falls back to -1 when the service,
        // its presenter or the value is missing, e.g. a null taskId gives mInt4 = -1.
        ReportUtils.reportEvent("first_bar#task_center_entry#null#exposure#0") {
            it.mInt1 = (moneyBottomBarService?.presenterFor()?.taskStatusCode ?: -1).toLong()
            it.mInt2 = (moneyBottomBarService?.presenterFor()?.receivesNum ?: -1).toLong()
            it.mInt3 = (moneyBottomBarService?.presenterFor()?.taskStateCode ?: -1).toLong()
            it.mInt4 = (moneyBottomBarService?.presenterFor()?.taskId ?: -1).toLong()
        }
        binding?.run {
            this.rootBottomBar.setCallback(bottomBarCallback)
            rootBottomBar.bindFragment(this@RootFragment, moneyBottomBarService)
            moneyTaskTips.bindFragment(this@RootFragment, moneyBottomBarService)
        }
    }


    private fun initData(savedInstanceState: Bundle?) {
        LogUtil.g(TAG, "[$fragmentTag]initData")
        val presenter = getMainPresenter()
        // Takes the pending entry params and passes the saved bundle as well, so the presenter can
        // decide the starting tab from either.
        presenter.parseParams(RootEnteredParamsHolder.takeParams(), savedInstanceState)
        RootEnteredParamsHolder.getUpdateTime().observe(viewLifecycleOwner, timeObserver)
        // With no host callback, nav bar theme changes are not observed.
        hostActivityCallback?.observerNavBarMode()
            ?.observe(viewLifecycleOwner, navBarModeObserver)
        observeEnterType()
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        StartupTrackerHolder.getTracker().onSplashExposure()
        // Runs only once the fragment is first visible, after startup exposure is recorded.
        bindBottomBar()
    }

    private fun bindBottomBar() {
        binding?.rootBottomBar?.let {
            getBottomBarPresenter().onDataReady(it)
        }
    }

    /**
     * Index 0 keeps the current status and nav bar modes, and any other index sets both to false.
     * Index 1 hides the tips only if they are showing. The service is told the index every time.
     */
    fun applySelectedTab(index: Int) {
        val binding = binding ?: return
        binding.rootBottomBar.setSelectIndex(index)
        if (index != 0) {
            applyStatusBarMode(false)
            applyNavBarMode(false)
        }
        if (index == 1
            && binding.moneyTaskTips.isVisible
        ) {
            moneyBottomBarService?.presenterFor()?.hideTips(true, false)
        }
        moneyBottomBarService?.sendRootTabIndex(index)
    }

    private fun reportTabClick(index: Int) {
        when (index) {
            0 -> {
                ReportUtils.reportEvent("first_bar#main_page#null#click#0")
            }

            1 -> {
                ReportUtils.reportEvent("first_bar#task_center_entry#null#click#0") {
                    it.mInt1 = (moneyBottomBarService?.presenterFor()?.taskStatusCode ?: -1).toLong()
                    it.mInt2 = (moneyBottomBarService?.presenterFor()?.receivesNum ?: -1).toLong()
                    it.mInt3 = (moneyBottomBarService?.presenterFor()?.taskStateCode ?: -1).toLong()
                    it.mInt4 = (moneyBottomBarService?.presenterFor()?.taskId ?: -1).toLong()
                }
            }

            2 -> {
                ReportUtils.reportEvent("first_bar#my#null#click#0")
            }

            else -> {}
        }
    }

    private fun applyThemeMode(darkMode: Boolean) {
        val binding = binding ?: return
        // 2 selects the dark theme, 1 the light one
        val mode = if (darkMode) 2 else 1
        binding.rootBottomBar.setThemeMode(mode)
        binding.moneyTaskTips.setThemeMode(mode)
    }

    fun setBottomBarVisible(visible: Boolean) {
        val binding = binding ?: return
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        binding.rootBottomBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private val timeObserver: Observer<Long> = Observer { ts -> handleEnteredParams(ts) }
    private val navBarModeObserver: Observer<Boolean> =
        Observer { isDarkMode -> onNavBarModeChanged(isDarkMode) }

    private fun handleEnteredParams(ts: Long?) {
        // A timestamp of exactly 0 is ignored, and null is let through; nothing happens if no
        // params are pending.
        if (ts != null && ts == 0L) return
        LogUtil.g(TAG, "[$fragmentTag]EnteredParams ts=$ts")
        val params = RootEnteredParamsHolder.takeParamsOrNull() ?: return
        getMainPresenter().parseParams(params)
    }

    private fun onNavBarModeChanged(isDarkMode: Boolean) {
        LogUtil.g(TAG, "[$fragmentTag]NavBar isDarkMode=$isDarkMode")
        applyThemeMode(isDarkMode)
    }

    @SuppressLint("SetTextI18n")
    private fun observeEnterType() {
        // Only debug channels show the enter type, and the label stays hidden until the first
        // value arrives.
        if (!AppConfig.isDebugChannel()) return
        val binding = binding ?: return
        TabState.tabTypeLive2.observe(viewLifecycleOwner) { type ->
            binding.rootDebugInfo.text = "EnterType=$type"
            binding.rootDebugInfo.isVisible = true
        }
    }

    /**
     * Ties the page-moment timing to this fragment and adds the startup root-view-draw report on
     * top of the base handling.
     */
    class BottomBarPresenterImpl(fragment: RootFragment) : PageMoment(fragment) {
        override fun onInteractiveDispatched(timestamp: Long) {
            super.onInteractiveDispatched(timestamp)
            StartupTrackerHolder.getTracker().reportRootViewDraw(timestamp)
        }
    }

    companion object {

        private const val TAG = "RootFragment"

        /**
         * Extension helpers used by bottomBarCallback to reach the fragment's private members.
         */
        private fun RootFragment.presenterOf(): RootPageNavigator = getMainPresenter()

        private fun RootFragment.reportBarClick(index: Int) {
            reportTabClick(index)
        }

    }
}
