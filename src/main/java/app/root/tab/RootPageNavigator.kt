/*
 * Switches between root tabs inside one fragment container, on top of FragmentNavigator. A tab is
 * resolved to a Destination through destMap. navigateTo moves to the main thread if needed, then
 * calls FragmentNavigator.navigate with a guard lambda. The lambda runs the tab's interceptor and,
 * unless it blocks, every preparation handler. When the base class calls instantiateFragment or
 * attachArguments, the overrides let a per-tab ParameterBuilder fill the Bundle before creation,
 * adjust the new fragment after it, or update a reused one. After each attempt every post handler
 * hears of success or failure, each followed by onCurrentReady, and the current tab is read back
 * from the shown MainRootSubFragment, with its index saved under SAVE_KEY_TAB for parseParams.
 */
package app.root.tab

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.roottab.RootEnteredParams
import app.roottab.RootTabIndex2
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import cn.zenrevik.tingshu.sv.component.service.root.RootTabIndex
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainRootSubFragment
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.threadpool.ThreadPoolHelper
import fragment.navigation.Destination
import fragment.navigation.FragmentNavigator
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * Every map and list comes in through the constructor and is never changed here. Handlers in each
 * list run in list order, and the maps are looked up by RootTab, one entry per tab at most.
 */
class RootPageNavigator(
    context: Context,
    fragmentManager: FragmentManager,
    containerId: Int,
    defaultTab: RootTab,
    destMap: Map<RootTab, Destination>,
    interceptors: Map<RootTab, Interceptor2>,
    preparationHandlers: List<PreparationHandler>,
    parameterBuilders: Map<RootTab, ParameterBuilder>,
    postHandlers: List<PostHandler>
) : FragmentNavigator(context, fragmentManager, containerId) {

    interface Interceptor2 {
        /**
         * Returning true blocks the switch to tab: the guard lambda then returns false,
         * preparation handlers are skipped and post handlers get onNavigateFailed.
         */
        fun intercept(tab: RootTab, navigator: RootPageNavigator): Boolean
    }


    /**
     * 跳转准备
     */
    interface PreparationHandler {
        /**
         * Called for each handler only after the tab's interceptor let the switch through, from
         * inside the guard lambda that navigateTo hands to navigate.
         */
        fun onPrepare(tab: RootTab, dest: Destination)
    }

    /**
     * 参数构造器
     */
    interface ParameterBuilder {
        /**
         * Gets the same Bundle that is then passed to the base instantiateFragment, so keys put
         * here are present when the fragment is created.
         */
        fun onBeforeGenerate(index: RootTab, dest: Destination, bundle: Bundle) {
        }

        /**
         * Called with the freshly created fragment and the bundle it was built from, before
         * instantiateFragment returns it.
         */
        fun onAfterGenerate(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
        }

        /**
         * Called after the base attachArguments has applied the bundle to an already existing
         * fragment.
         */
        fun onReuse(index: RootTab, dest: Destination, fragment: Fragment, bundle: Bundle) {
        }
    }

    /**
     * 跳转完成后的回调
     */
    interface PostHandler {
        /**
         * 在currentFragment页面被初始化的时候调用、可能是重新创建（生成）或者重用
         *
         * 只能在前面有发生导航启动（包括未成功）的情况下被调用，（不可能单独的被调用）
         */
        fun onCurrentReady(currentIndex: RootTab, currentFragment: MainRootSubFragment) {
            // no-op
        }

        /**
         * 跳转失败后的回调
         */
        fun onNavigateFailed(currentIndex: RootTab, currentFragment: MainRootSubFragment) {}

        /**
         * 切换成功后的回调
         */
        fun onTabSwitched(
            beforeIndex: RootTab,
            currentIndex: RootTab,
            currentFragment: MainRootSubFragment
        ) {
        }
    }

    private val defaultTab = defaultTab
    private val destMap = destMap
    private val interceptors = interceptors
    private val preparationHandlers = preparationHandlers
    private val parameterBuilders = parameterBuilders
    private val postHandlers = postHandlers
    /**
     * Time of the previous back press in ms, updated on every press. Starting at 0 makes the first
     * press always show the hint.
     */
    private var lastBackPressTime = 0L

    fun getDest(tab: RootTab): Destination {
        // When this flag bit in SwordSwitches.switches1 is set and SwordProxy reports the call
        // supported, the proxy's result replaces the whole body. The same check opens every method
        // below, and otherwise the body runs as written.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[492].toInt() shr 7 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(tab, this, 3944)
            if (sProxyManager.isSupported) return sProxyManager.result as Destination
        }

        val dest = destMap[tab]
        if (dest != null) return dest

        // A tab missing from destMap throws IllegalArgumentException from require unless it is
        // INVALID. INVALID falls back to the default tab, e.g. getDest(INVALID) returns
        // getDest(defaultTab) when INVALID has no entry.
        require(tab == RootTab.INVALID) { "Not found dest, tab = $tab" }
        return getDest(defaultTab)
    }

    fun onRestoreViewState(inState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[504].toInt() shr 0 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(inState, this, 4033)
            if (sProxyManager.isSupported) return
        }

        // Only logs the current tab and fragment count; inState is not read.
        val tab = currentTab
        val size = fragmentManager.fragments.size
        LogUtil.i(TAG, "onRestoreViewState: tab=$tab, size=$size")
    }

    fun onSaveViewState(outState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 7 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(outState, this, 4032)
            if (sProxyManager.isSupported) return
        }

        val tab = currentTab
        val size = fragmentManager.fragments.size
        LogUtil.i(TAG, "onSaveViewState: tab=$tab, size=$size")
    }

    fun onSaveInstanceState(outState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[503].toInt() shr 3 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(outState, this, 4028)
            if (sProxyManager.isSupported) return
        }

        val tabIndex = currentTabIndex
        // Stores the numeric index of the shown tab, or INVALID's mValue when no
        // MainRootSubFragment is shown; parseParams reads it back under the same key.
        outState.putInt(SAVE_KEY_TAB, tabIndex)
        LogUtil.i(TAG, "onSaveInstanceState: tabIndex=$tabIndex")
    }

    fun parseParams(params: RootEnteredParams, bundle: Bundle? = null) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[501].toInt() shr 7 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(params, bundle), this, 4016)
            if (sProxyManager.isSupported) return
        }

        LogUtil.i(TAG, "parseParams params=$params")

        val tab = params.mTab
        // A valid tab always navigates, even when a fragment is already shown.
        if (tab != RootTab.INVALID) {
            navigateTo(tab)
        } else if (getCurrentFragment() == null) {
            // 无效值、修正到默认
            var tabIndex = RootEnteredParams.getDefault().mTab.mValue
            // An invalid tab navigates only when nothing is shown yet. Then an index saved by
            // onSaveInstanceState takes precedence over the default tab, so a recreated screen
            // returns to the tab it had.
            if (bundle != null) {
                tabIndex = bundle.getInt(SAVE_KEY_TAB, tabIndex)
            }
            LogUtil.i(TAG, "parseParams override to index=$tabIndex")
            navigateToIndex(tabIndex)
        }
    }

    // <editor-fold desc="外部调用">
    /**
     * 通过Tab Index 导航
     */
    fun navigateToIndex(index: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[501].toInt() shr 4 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(index, this, 4013)
            if (sProxyManager.isSupported) return
        }

        LogUtil.i(TAG, "navigate index = $index")
        // Converts through RootTabIndex, so index-based and tab-based calls end in the same
        // navigateTo logic.
        navigateTo(RootTabIndex.Companion.toRootTab(index))
    }

    /**
     * 通过Tab 导航
     */
    fun navigateTo(tab: RootTab) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[501].toInt() shr 1 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(tab, this, 4010)
            if (sProxyManager.isSupported) return
        }

        // 自动跳转到主线程=> 避免在子线程中调用导航
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.w(TAG, "navigate with sub thread -> jump, tab = $tab")
            ThreadPoolHelper.instance.runOnMainThread {
                navigateOnMainThread(this, tab)
            }
            return
        }
        LogUtil.i(TAG, "navigate tab = $tab")

        val dest = getDest(tab)
        val destArgs = createBundle(dest)
        // Captured before navigate so the success handlers can report the tab being left.
        val before = rootSubFragment
        // The target tab is registered before navigate and the outcome passed to fixExpectedValue
        // after it, so the two calls pair up around every navigation done on the main thread.
        RootTabIndex2.setExpectedValue(tab)
        // The lambda returns false when the interceptor blocks; navigated is whatever navigate
        // reports for this attempt.
        val navigated = navigate(dest, destArgs, {
            navigateIfNotIntercepted(
                this,
                tab,
                dest
            )
        })
        RootTabIndex2.fixExpectedValue(navigated)
        if (navigated) {
            LogUtil.i(TAG, "navigate completed, current=$dest, before=$before")
            executePostSucceededHandlers(before)
        } else {
            LogUtil.e(TAG, "navigate failed, current=$dest, before=$before")
            executePostFailedHandlers()
        }
    }

    fun onTabRefresh(index: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[502].toInt() shr 3 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(index, this, 4020)
            if (sProxyManager.isSupported) return
        }

        val current = currentTabIndex
        LogUtil.i(TAG, "onTabRefresh index = $index, currentTabIndex=$current")

        // Only a tap on the tab already shown refreshes it; any other index does nothing here.
        if (current == index) {
            rootSubFragment?.refresh()
        }
    }

    fun onBackPressed(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[502].toInt() shr 5 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(null, this, 4022)
            if (sProxyManager.isSupported) return sProxyManager.result as Boolean
        }

        // 再按一次返回退出程序
        val now = System.currentTimeMillis()
        // Example: presses at 10000 and 11500 ms give between 1500, under 2000, so the task moves
        // to the back. A third press at 14000 gives 2500 and only shows the hint again.
        val between = now - lastBackPressTime
        lastBackPressTime = now
        if (between < EXPIRED_DURATION) {
            ((context as? Activity))?.moveTaskToBack(true)
        } else {
            ToastUtil.show("再按一次返回键退出程序", true)
        }
        // Always returns true, whichever branch ran.
        return true
    }

    // </editor-fold>

    // <editor-fold desc="内部实现">
    /**
     * 两次点击间隔、单位(ms)
     */
    private val EXPIRED_DURATION get() = 2 * 1000

    /**
     * Bundle key shared by onSaveInstanceState and parseParams.
     */
    private val SAVE_KEY_TAB = "SAVE_KEY_TAB"

    /**
     * 返回值表示还能不能继续走FragmentNavigator逻辑
     */
    fun executeInterceptor(tab: RootTab): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[494].toInt() shr 5 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(tab, this, 3958)
            if (sProxyManager.isSupported) return sProxyManager.result as Boolean
        }

        // No interceptor for the tab gives false, so navigation continues; otherwise the
        // interceptor's own answer is returned, with true blocking the switch.
        val interceptor = getInterceptor(tab) ?: return false
        LogUtil.i(TAG, "executeInterceptor tab=$tab, interceptor=$interceptor")
        return interceptor.intercept(tab, this)
    }

    /**
     * 执行预处理切换事件
     */
    fun executePrepareHandlers(tab: RootTab, dest: Destination) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[495].toInt() shr 0 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(tab, dest), this, 3961)
            if (sProxyManager.isSupported) return
        }

        // Runs every preparation handler in list order; an empty list does nothing.
        if (preparationHandlers.isNotEmpty()) {
            LogUtil.i(TAG, "executePrepare size=${preparationHandlers.size}")
            preparationHandlers.forEach {
                it.onPrepare(tab, dest)
            }
        }
    }

    /**
     * 切换事件执行后事件
     * fragment 是导航操作前的那个fragment实例
     */
    fun executePostSucceededHandlers(fragment: MainRootSubFragment?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[497].toInt() shr 3 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(fragment, this, 3980)
            if (sProxyManager.isSupported) return
        }

        // If the shown fragment is not a MainRootSubFragment, no handler is called.
        val f = rootSubFragment ?: return
        // current tab -> 当前tab
        // before tab -> 之前的tab
        // current fragment -> 当前tab下的fragment
        val currentTab = f.getRootTab()
        // beforeTab is INVALID when nothing was shown before, as on the very first navigation.
        val beforeTab = fragment?.getRootTab() ?: RootTab.INVALID
        if (postHandlers.isNotEmpty()) {
            LogUtil.i(TAG, "executePostSucceededHandler size=${postHandlers.size}")
            // Each handler gets onTabSwitched and then onCurrentReady before the next handler
            // runs.
            postHandlers.forEach {
                it.onTabSwitched(beforeTab, currentTab, f)
                it.onCurrentReady(currentTab, f)
            }
        }
    }

    /**
     * 切换异常情况下的后执行事件
     */
    fun executePostFailedHandlers() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[498].toInt() shr 5 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(null, this, 3990)
            if (sProxyManager.isSupported) return
        }

        // Reports against the fragment still shown after the failed attempt, if it is a
        // MainRootSubFragment; otherwise no handler is called.
        val f = rootSubFragment ?: return
        val currentTab = f.getRootTab()
        if (postHandlers.isNotEmpty()) {
            LogUtil.i(TAG, "executePostFailedHandler size=${postHandlers.size}")
            // Each handler gets onNavigateFailed and then onCurrentReady, mirroring the order used
            // on success.
            postHandlers.forEach {
                it.onNavigateFailed(currentTab, f)
                it.onCurrentReady(currentTab, f)
            }
        }
    }

    /**
     * 为创建fragment准备的bundle
     */
    private fun createBundle(dest: Destination): Bundle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[493].toInt() shr 7 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(dest, this, 3952)
            if (sProxyManager.isSupported) return sProxyManager.result as Bundle
        }

        // A new empty Bundle per call, so builders never share a bundle between navigations.
        return Bundle()
    }

    private fun getInterceptor(tab: RootTab): Interceptor2? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[493].toInt() shr 2 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(tab, this, 3947)
            if (sProxyManager.isSupported) return sProxyManager.result as Interceptor2?
        }

        // null when no interceptor is registered for the tab; executeInterceptor then returns
        // false.
        return interceptors[tab]
    }

    private fun getParameterBuilder(tab: RootTab): ParameterBuilder? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[493].toInt() shr 6 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(tab, this, 3951)
            if (sProxyManager.isSupported) return sProxyManager.result as ParameterBuilder?
        }

        // null when no builder is registered for the tab; the executeParams methods then return
        // without doing anything.
        return parameterBuilders[tab]
    }

    override fun instantiateFragment(dest: Destination, args: Bundle?): Fragment {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[499].toInt() shr 1 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(dest, args), this, 3994)
            if (sProxyManager.isSupported) return sProxyManager.result as Fragment
        }

        // A null args is replaced by a new Bundle, and that one bundle flows through the before
        // hook, the base creation and the after hook in that order.
        val bundle = args ?: createBundle(dest)
        executeParamsBeforeGenerate(dest, bundle)
        val fragment = super.instantiateFragment(dest, bundle)
        executeParamsAfterGenerate(dest, bundle, fragment)
        LogUtil.i(TAG, "generateFragment dest=$dest, f=$fragment")
        return fragment
    }

    override fun attachArguments(dest: Destination, args: Bundle?, fragment: Fragment) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[499].toInt() shr 6 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(dest, args, fragment), this, 3999)
            if (sProxyManager.isSupported) return
        }

        // Reuse path: the builder's onReuse runs only after the base class has attached the
        // bundle, so it sees the fragment with its arguments applied.
        val bundle = args ?: createBundle(dest)
        super.attachArguments(dest, bundle, fragment)
        LogUtil.i(TAG, "reuseFragment dest=$dest, f=$fragment")
        executeParamsForReuse(dest, bundle, fragment)
    }

    /**
     * @param dest 此参数仅用来传递业务参数
     *             例如：指定数据类型为RootTab即可来获取到实例Fragment的数据实体
     */
    private fun executeParamsBeforeGenerate(dest: Destination, bundle: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[495].toInt() shr 5 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(dest, bundle), this, 3966)
            if (sProxyManager.isSupported) return
        }

        // Only destinations whose argument is a RootTab and that have a registered builder are
        // handled; anything else returns silently.
        val tab = dest.argument as? RootTab ?: return
        val builder = getParameterBuilder(tab) ?: return
        LogUtil.i(TAG, "executeParameterForGenerateBefore dest=$dest, builder=$builder")
        builder.onBeforeGenerate(tab, dest, bundle)
    }

    /**
     * @param dest 此参数仅用来传递业务参数
     *             例如：指定数据类型为RootTab即可来获取到实例Fragment的数据实体
     */
    private fun executeParamsAfterGenerate(
        dest: Destination,
        bundle: Bundle,
        fragment: Fragment
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[496].toInt() shr 1 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(dest, bundle, fragment), this, 3970)
            if (sProxyManager.isSupported) return
        }

        // Same guard as the before hook: a non-RootTab argument or a missing builder skips the
        // call.
        val tab = dest.argument as? RootTab ?: return
        val builder = getParameterBuilder(tab) ?: return
        LogUtil.i(TAG, "executeParameterForGenerateAfter dest=$dest, f=$fragment, builder=$builder")
        // 此处处理fragment获得的实例状态
        builder.onAfterGenerate(tab, dest, fragment, bundle)
    }

    /**
     * 重用
     *
     * @param dest 此参数仅用来传递业务参数
     *             例如：指定数据类型为RootTab即可来获取到实例Fragment的数据实体
     */
    private fun executeParamsForReuse(
        dest: Destination,
        bundle: Bundle,
        fragment: Fragment
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[496].toInt() shr 5 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(dest, bundle, fragment), this, 3974)
            if (sProxyManager.isSupported) return
        }

        // Same guard again: a non-RootTab argument or a missing builder skips onReuse.
        val tab = dest.argument as? RootTab ?: return
        val builder = getParameterBuilder(tab) ?: return
        LogUtil.i(TAG, "executeParameterForReuse dest=$dest, f=$fragment, builder=$builder")
        builder.onReuse(tab, dest, fragment, bundle)
    }

    companion object {
        private const val TAG = "RootPageNavigator"

        private fun navigateIfNotIntercepted(
            navigator: RootPageNavigator,
            tab: RootTab,
            dest: Destination
        ): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[504].toInt() shr 7 and 1) > 0) {
                val sProxyManager =
                    SwordProxy.proxyMoreArgs(arrayOf(navigator, tab, dest), null, 4040)
                if (sProxyManager.isSupported) return sProxyManager.result as Boolean
            }

            // The interceptor runs first; preparation handlers run only when it did not block, and
            // then the lambda returns true.
            if (navigator.executeInterceptor(tab)) {
                LogUtil.w(TAG, "navigate cancel with intercept, tab = $tab")
                return false
            }
            navigator.executePrepareHandlers(tab, dest)
            return true
        }

        private fun navigateOnMainThread(navigator: RootPageNavigator, tab: RootTab) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[504].toInt() shr 4 and 1) > 0) {
                val sProxyManager = SwordProxy.proxyMoreArgs(arrayOf(navigator, tab), null, 4037)
                if (sProxyManager.isSupported) return
            }

            // Runs on the main thread, so navigateTo passes its thread check this time and
            // performs the navigation.
            navigator.navigateTo(tab)
        }
    }

    // </editor-fold>

    override fun getCurrentFragment(): Fragment? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[500].toInt() shr 0 and 1) > 0) {
                val sProxyManager = SwordProxy.proxyOneArg(null, this, 4001)
                if (sProxyManager.isSupported) return sProxyManager.result as Fragment?
            }

            return super.getCurrentFragment()
        }

    val rootSubFragment: MainRootSubFragment?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[494].toInt() shr 3 and 1) > 0) {
                val sProxyManager = SwordProxy.proxyOneArg(null, this, 3956)
                if (sProxyManager.isSupported) return sProxyManager.result as MainRootSubFragment?
            }

            // null when nothing is shown or the shown fragment is not a MainRootSubFragment.
            return getCurrentFragment() as? MainRootSubFragment
        }

    val currentTab: RootTab get() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[500].toInt() shr 4 and 1) > 0) {
            val sProxyManager: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 4005)
            if(sProxyManager.isSupported) return sProxyManager.result as RootTab
        }

        // INVALID when no MainRootSubFragment is shown, which parseParams and the post handlers
        // rely on.
        return rootSubFragment?.getRootTab() ?: RootTab.INVALID
    }

    val currentTabIndex : Int get(){
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[500].toInt() shr 5 and 1) > 0) {
            val sProxyManager = SwordProxy.proxyOneArg(null, this, 4006)
            if(sProxyManager.isSupported) return sProxyManager.result as Int
        }

        // The index form of currentTab, so it is INVALID's mValue when no MainRootSubFragment is
        // shown.
        return currentTab.mValue
    }

}
