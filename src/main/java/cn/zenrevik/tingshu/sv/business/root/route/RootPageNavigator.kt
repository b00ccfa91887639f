/*
 * Switches the root screen between tab fragments, turning a RootTab or an int index into a
 * navigation destination and delegating the fragment transaction to FragmentNavigator. A navigate
 * call runs on the main thread and asks the per-tab interceptor whether to cancel. If the tab is
 * not intercepted, it runs every prepare handler and then lets the base class create or reuse the
 * fragment, where per-tab parameter builders can edit the argument Bundle. After the switch, every
 * post handler gets a success or failure callback followed by onFinished. The current tab survives
 * process recreation through the instance-state Bundle read back in parseParams.
 */
package cn.zenrevik.tingshu.sv.business.root.route

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.zenrevik.tingshu.sv.component.service.root.RootEnteredParams
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import cn.zenrevik.tingshu.sv.component.service.root.RootTabIndex
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainRootSubFragment
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import app.roottab.RootTabIndex2
import fragment.navigation.FragmentNavigator
import fragment.navigation.Destination as NavigationDestination
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * Constructor maps are looked up by RootTab, so a tab without an interceptor or parameter builder
 * simply skips that step, and preparation and post handlers apply to every tab.
 */
class RootPageNavigator(
    context: Context,
    fragmentManager: FragmentManager,
    containerId: Int,
    private val defaultTab: RootTab,
    private val destMap: Map<RootTab, NavigationDestination>,
    private val interceptors: Map<RootTab, Interceptor2>,
    private val preparationHandlers: List<PrepareHandler>,
    private val parameterBuilders: Map<RootTab, ParameterBuilder>,
    private val postHandlers: List<PostHandler>,
) : FragmentNavigator(context, fragmentManager, containerId) {

    /**
     * Starts at zero, so the first back press always gives a huge interval and shows the toast
     * instead of leaving.
     */
    private var lastBackPressTime: Long = 0

    fun interface PrepareHandler {
        fun prepare(into: RootTab, dest: NavigationDestination)
    }

    interface PostHandler {
        fun onSucceeded(beforeIndex: RootTab, currentIndex: RootTab, currentFragment: MainRootSubFragment) {}

        fun onFailed(currentIndex: RootTab, currentFragment: MainRootSubFragment) {}

        fun onFinished(currentIndex: RootTab, currentFragment: MainRootSubFragment) {}
    }

    /**
     * Null when nothing is shown yet or the shown fragment is not a MainRootSubFragment;
     * currentTab then reports RootTab.INVALID.
     */
    val currentRootFragment: MainRootSubFragment?
        get() = getCurrentFragment() as? MainRootSubFragment

    val currentTab: RootTab
        get() = currentRootFragment?.rootTab ?: RootTab.INVALID

    val currentTabIndex: Int
        get() = currentTab.mValue

    override fun getCurrentFragment(): Fragment? {
        return super.getCurrentFragment()
    }

    fun navigateToIndex(index: Int) {
        LogUtil.i(TAG, "navigate index = $index")
        navigate(RootTabIndex.Companion.toRootTab(index))
    }

    /**
     * When called off the main thread this reposts itself and returns at once, so the switch
     * happens later and the caller cannot observe its result.
     */
    fun navigate(targetTab: RootTab) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.w(TAG, "navigate with sub thread -> jump, tab = $targetTab")
            ThreadPoolHelper.instance.runOnMainThread { navigate(targetTab) }
            return
        }
        LogUtil.i(TAG, "navigate tab = $targetTab")
        val dest = findDest(targetTab)
        val args = createArgs(dest)
        val beforeRootFragment = currentRootFragment
        // The expected tab is recorded before the switch and then settled with the outcome, so
        // this pair brackets the base navigate call.
        val navigationTracker = RootTabIndex2
        navigationTracker.setExpectedValue(targetTab)
        // The block decides whether the switch may proceed: returning false cancels it, and
        // prepare handlers run only for tabs their interceptor did not claim.
        val result = navigate(dest, args, {
            if (!intercept(targetTab)) {
                executePrepare(targetTab, dest)
                true
            } else {
                LogUtil.w(TAG, "navigate cancel with intercept, tab = $targetTab")
                false
            }
        })
        navigationTracker.fixExpectedValue(result)
        if(result) {
            LogUtil.i(TAG, "navigate completed, current=$dest, before=$beforeRootFragment")
            executePostSucceededHandler(beforeRootFragment)
        } else {
            LogUtil.e(TAG, "navigate failed, current=$dest, before=$beforeRootFragment")
            executePostFailedHandler()
        }
    }

    /**
     * Always returns true, so the caller treats back as consumed. For example, presses at 10000 ms
     * and 11500 ms give dt = 1500, which sends the task to the background; a second press at 12500
     * ms instead would give 2500 and only show the toast again.
     */
    fun onBackPressed(): Boolean {
        val time = System.currentTimeMillis()
        val dt = time - lastBackPressTime
        lastBackPressTime = time
        // A second press within two seconds moves the app to the background
        if (dt < 2000L) {
            val context = this.context
            if (context is Activity) {
                context.moveTaskToBack(true)
            }
        } else {
            ToastUtil.show("再按一次返回键退出程序", true)
        }
        return true
    }

    /**
     * Refreshes only when the tapped index is already the visible tab; tapping a different tab
     * does nothing here.
     */
    fun onTabRefresh(index: Int) {
        val currentTabIndex = currentTabIndex
        LogUtil.i(TAG, "onTabRefresh index = " + index + ", " + "currentTabIndex=" + currentTabIndex)
        if (currentTabIndex == index) {
            currentRootFragment?.refresh()
        }
    }

    /**
     * An explicit tab always navigates. INVALID navigates only when no fragment is shown yet,
     * using the saved index if one exists and the default entry tab otherwise, so recreating over
     * an existing fragment keeps it.
     */
    fun parseParams(params: RootEnteredParams, savedInstanceState: Bundle? = null) {
        LogUtil.i(TAG, "parseParams params=$params")
        val tab = params.mTab
        if (tab == RootTab.INVALID) {
            if (getCurrentFragment() == null) {
                var tabIndex = RootEnteredParams.DEFAULT.mTab.mValue
                if (savedInstanceState != null) {
                    tabIndex = savedInstanceState.getInt(SAVE_KEY_TAB, tabIndex)
                }
                LogUtil.i(TAG, "parseParams override to index=$tabIndex")
                navigateToIndex(tabIndex)
            }
        } else {
            navigate(tab)
        }
    }

    /**
     * Only logs the tab and fragment count; the tab index is persisted by onSaveInstanceState.
     */
    fun onSaveViewState(outState: Bundle) {
        val tab = currentTab
        val size = fragmentManager.fragments.size
        LogUtil.i(TAG, "onSaveViewState: tab=$tab, size=$size")
    }

    fun onRestoreViewState(inState: Bundle) {
        val tab = currentTab
        val size = fragmentManager.fragments.size
        LogUtil.i(TAG, "onRestoreViewState: tab=$tab, size=$size")
    }

    /**
     * Writes the index that parseParams reads back under the same key; with no root fragment this
     * is RootTab.INVALID's value.
     */
    fun onSaveInstanceState(outState: Bundle) {
        val tabIndex = currentTabIndex
        outState.putInt(SAVE_KEY_TAB, tabIndex)
        LogUtil.i(TAG, "onSaveInstanceState: tabIndex=$tabIndex")
    }

    /**
     * The builder sees the Bundle before the fragment exists and can add arguments, then sees the
     * created fragment with the same Bundle.
     */
    override fun instantiateFragment(dest: NavigationDestination, args: Bundle?): Fragment {
        val bundle = if (args == null) createArgs(dest) else args
        executeParameterForGenerateBefore(dest, bundle)
        val f = super.instantiateFragment(dest, bundle)
        executeParameterForGenerateAfter(dest, bundle, f)
        LogUtil.i(TAG, "generateFragment dest=$dest, f=$f")
        return f
    }

    /**
     * Reuse path: the base class attaches the arguments first, so onReuse runs on a fragment that
     * already holds them.
     */
    override fun attachArguments(dest: NavigationDestination, args: Bundle?, fragment: Fragment) {
        val bundle = if (args == null) createArgs(dest) else args
        super.attachArguments(dest, bundle, fragment)
        LogUtil.i(TAG, "reuseFragment dest=$dest, f=$fragment")
        executeParameterForReuse(dest, bundle, fragment)
    }

    private fun executePrepare(into: RootTab, dest: NavigationDestination) {
        if (preparationHandlers.isNotEmpty()) {
            LogUtil.i(TAG, "executePrepare size=${preparationHandlers.size}")
            preparationHandlers.forEach { it.prepare(into, dest) }
        }
    }

    /**
     * Destinations whose argument is not a RootTab, or tabs without a builder, skip the builder
     * silently.
     */
    private fun executeParameterForGenerateBefore(dest: NavigationDestination, args: Bundle) {
        val tab = dest.argument as? RootTab ?: return
        val builder = findParameterBuilder(tab) ?: return
        LogUtil.i(TAG, "executeParameterForGenerateBefore dest=$dest, builder=$builder")
        builder.beforeGenerate(tab, dest, args)
    }

    private fun executeParameterForGenerateAfter(dest: NavigationDestination, args: Bundle, f: Fragment) {
        val tab = dest.argument as? RootTab ?: return
        val builder = findParameterBuilder(tab) ?: return
        LogUtil.i(TAG, "executeParameterForGenerateAfter dest=$dest, f=$f, builder=$builder")
        builder.afterGenerate(tab, dest, f, args)
    }

    private fun executeParameterForReuse(dest: NavigationDestination, args: Bundle, f: Fragment) {
        val tab = dest.argument as? RootTab ?: return
        val builder = findParameterBuilder(tab) ?: return
        LogUtil.i(TAG, "executeParameterForReuse dest=$dest, f=$f, builder=$builder")
        builder.onReuse(tab, dest, f, args)
    }

    /**
     * Handlers receive the fragment shown after the switch; if none is shown, no handler is
     * called. Each handler gets onSucceeded and then onFinished before the next handler starts.
     */
    private fun executePostSucceededHandler(before: MainRootSubFragment?) {
        val current = currentRootFragment ?: return
        val beforeTab = before?.rootTab ?: RootTab.INVALID
        val currentTab = current.rootTab
        if (postHandlers.isNotEmpty()) {
            LogUtil.i(TAG, "executePostSucceededHandler size=${postHandlers.size}")
            postHandlers.forEach {
                it.onSucceeded(beforeTab, currentTab, current)
                it.onFinished(currentTab, current)
            }
        }
    }

    /**
     * Reports the fragment that stayed visible because the switch did not happen, and does nothing
     * if no root fragment exists.
     */
    private fun executePostFailedHandler() {
        val current = currentRootFragment ?: return
        val tab = current.rootTab
        if (postHandlers.isNotEmpty()) {
            LogUtil.i(TAG, "executePostFailedHandler size=${postHandlers.size}")
            postHandlers.forEach {
                it.onFailed(tab, current)
                it.onFinished(tab, current)
            }
        }
    }

    private fun intercept(tab: RootTab): Boolean {
        val interceptor = findInterceptor(tab) ?: return false
        LogUtil.i(TAG, "executeInterceptor tab=$tab, interceptor=$interceptor")
        return interceptor.intercept(tab, this)
    }

    /**
     * A missing entry is an error for a real tab, but INVALID falls back to defaultTab's
     * destination.
     */
    private fun findDest(tab: RootTab): NavigationDestination {
        val dest = destMap[tab]
        if (dest == null ) {
            if (tab !== RootTab.INVALID) {
                throw IllegalArgumentException("Not found dest, tab = $tab")
            }
            return findDest(defaultTab)
        } else {
            return dest
        }
    }

    private fun findInterceptor(tab: RootTab): Interceptor2? {
        return interceptors[tab]
    }

    private fun findParameterBuilder(tab: RootTab): ParameterBuilder? {
        return parameterBuilders[tab]
    }

    /**
     * Returns a new empty Bundle on each call, so arguments come only from parameter builders.
     */
    private fun createArgs(dest: NavigationDestination): Bundle {
        return Bundle()
    }

    interface ParameterBuilder {
        fun afterGenerate(index: RootTab, dest: NavigationDestination, fragment: Fragment, bundle: Bundle) {}
        fun beforeGenerate(index: RootTab, dest: NavigationDestination, bundle: Bundle) {}
        fun onReuse(index: RootTab, dest: NavigationDestination, fragment: Fragment, bundle: Bundle) {}
    }

    /**
     * Returning true cancels navigation to target; the navigator is passed so the interceptor can
     * start another navigation itself.
     */
    interface Interceptor2 {
        fun intercept(target: RootTab, navigator: RootPageNavigator): Boolean
    }

    companion object {
        private const val TAG = "RootPageNavigator"
        private const val SAVE_KEY_TAB = "SAVE_KEY_TAB"
    }
}
