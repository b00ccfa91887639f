/*
 * Watches every activity of the application and, for pages that may proceed, their fragments,
 * through two lifecycle observers registered on construction: its own activity guard and the
 * page-launch monitor's activity callbacks. When an activity is created, the guard counts it,
 * keeps a weak reference to the newest root page, and may redirect to the main page and finish an
 * activity that opened too early. Pages that pass get the shared fragment observer, which forwards
 * fragment steps to the page-launch monitor. Each activity and fragment step is logged, and most
 * record the page's text on crash-report fields.
 */
package cn.zenrevik.tingshu.lite

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.crashreport.CrashReportUtility
import app.lifecycle2.ActivityLifecycleGuard
import cn.zenrevik.tingshu.sv.business.login.util.TeenManager
import cn.zenrevik.tingshu.sv.business.report.launch.PageLaunchMonitorImpl
import cn.zenrevik.tingshu.sv.common.app.SvActivity
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import mainpage.RootPageCallback
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Construction alone starts observing; each new instance registers another pair of observers with
 * the same application.
 */
class MainLifecycle(mApplication: MainApplication) {

    companion object {
        private const val TAG = "MainLifecycle"
    }

    // Root page that is currently alive; cleared when that page is destroyed
    private var topActivityRef: WeakReference<Activity>? = null

    val application = mApplication

    /**
     * Goes up once per created activity and down once per destroyed one, including activities that
     * are finished at once by the redirect check.
     */
    private val activeCount = AtomicInteger(0)

    /**
     * Yields null once the remembered root page is destroyed or garbage-collected, so callers must
     * handle a missing page.
     */
    val topActivity: Activity?
        get() = topActivityRef?.get()

    fun hasTopActivity(): Boolean {
        return topActivity != null
    }

    /**
     * One instance is shared by the fragment managers of all observed activities. Each override
     * calls super, logs, forwards the same arguments to the page-launch monitor, and then stores
     * the fragment's text for crash reports.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(manager: FragmentManager, fragment: Fragment, context: Context) {
            super.onFragmentAttached(manager, fragment, context)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentAttached")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentAttached(manager, fragment, context)
            CrashReportUtility.fragAttachedInfo = fragment.toString()
        }

        override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, fragment, savedInstanceState)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentCreated")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentCreated(fm, fragment, savedInstanceState)
            CrashReportUtility.fragCreatedInfo = fragment.toString()
        }

        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentDestroyed(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentDestroyed")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentDestroyed(fm, fragment)
            CrashReportUtility.fragDestroyedInfo = fragment.toString()
        }

        override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentDetached(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentDetached")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentDetached(fm, fragment)
            CrashReportUtility.fragDetachedInfo = fragment.toString()
        }

        override fun onFragmentPaused(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentPaused(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentPaused")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentPaused(fm, fragment)
            CrashReportUtility.fragPausedInfo = fragment.toString()
            // Paired with recordFragment on resume, so a fragment is dropped from the crash-report
            // record as soon as it leaves the resumed state.
            CrashReportUtility.removeFragment(fragment)
        }

        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentResumed")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentResumed(fm, fragment)
            CrashReportUtility.fragResumedInfo = fragment.toString()
            CrashReportUtility.recordFragment(fragment)
        }

        override fun onFragmentStarted(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentStarted(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentStarted")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentStarted(fm, fragment)
            CrashReportUtility.fragStartedInfo = fragment.toString()
        }

        override fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentStopped(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentStopped")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentStopped(fm, fragment)
            CrashReportUtility.fragStoppedInfo = fragment.toString()
        }

        // The view callbacks are only logged and forwarded and leave the crash-report fields
        // unchanged.
        override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, fragment, v, savedInstanceState)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentViewCreated")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentViewCreated(fm, fragment, v, savedInstanceState)
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentViewDestroyed(fm, fragment)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvFragment.describe(fragment)}] onFragmentViewDestroyed")
            PageLaunchMonitorImpl.fragmentCallbacks.onFragmentViewDestroyed(fm, fragment)
        }
    }

    /**
     * Every override calls the guard's own handler first and only then adds its own work.
     */
    private val activityCallbacks = object : ActivityLifecycleGuard() {

        // Counting runs before the state check, so an activity that is redirected and finished is
        // still counted, and onActivityDestroyed balances it later. Fragment callbacks are
        // attached only if the page may continue, while teen mode is checked either way.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvActivity.describe(activity)}] onActivityCreated")
            trackActivityCreated(activity)
            if (checkPageStateOnCreate(activity)) {
                registerFragmentCallbacks(activity)
            }
            applyTeenMode(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvActivity.describe(activity)}] onActivityStarted")
            // Each of these fields holds only the most recent activity to reach that stage, and
            // the next one overwrites it.
            CrashReportUtility.startPage = activity.toString()
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvActivity.describe(activity)}] onActivityResumed")
            CrashReportUtility.resumePage = activity.toString()
        }

        override fun onActivityPaused(activity: Activity) {
            super.onActivityPaused(activity)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvActivity.describe(activity)}] onActivityPaused")
            CrashReportUtility.pausePage = activity.toString()
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvActivity.describe(activity)}] onActivityStopped")
            CrashReportUtility.stopPage = activity.toString()
        }

        // Runs for redirected activities as well, so unregistering may be asked for callbacks that
        // were never attached.
        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            com.tencent.component.utils.LogUtil.g(TAG, "[${SvActivity.describe(activity)}] onActivityDestroyed")
            trackActivityDestroyed(activity)
            unregisterFragmentCallbacks(activity)
        }

        // Root pages always pass, even before initialization. Any other page opened before the
        // application is initialized is sent to the main page with "INIT_ENV". If the application
        // is initialized but sub-pages are not allowed, an IntentHandleActivity is sent there with
        // "GENERATE". In both cases the activity is finished and false is returned. For example, a
        // scheme page opened while isAllowLaunchSubpages() is false finishes, and no fragment
        // callbacks are attached to it.
        private fun checkPageStateOnCreate(activity: Activity): Boolean {
            if (activity is RootPageCallback) {
                return true
            }
            if (!application.isInitialized()) {
                com.tencent.component.utils.LogUtil.l(TAG, "checkPageStateOnCreate->NotInitEnv")
                AppService.get().jumpToMainPage(activity, "INIT_ENV")
                activity.finish()
                return false
            }
            if (activity is cn.zenrevik.tingshu.sv.business.scheme.IntentHandleActivity && !application.isAllowLaunchSubpages()) {
                com.tencent.component.utils.LogUtil.l(TAG, "checkPageStateOnCreate->ForceLaunchMainPage")
                AppService.get().jumpToMainPage(activity, "GENERATE")
                activity.finish()
                return false
            }
            return true
        }

        // Acts only when both conditions hold, so other activities and MainActivity with teen mode
        // off are left unchanged.
        private fun applyTeenMode(activity: Activity) {
            val teenManager = TeenManager
            if (teenManager.isTeenModeOn() && activity is MainActivity) {
                teenManager.onMainActivityCreated(activity)
            }
        }

        // The last root page created wins. If root page A is created and then B, the reference
        // points to B, and destroying A later leaves it on B.
        private fun trackActivityCreated(activity: Activity) {
            activeCount.incrementAndGet()
            if (activity is RootPageCallback) {
                topActivityRef = WeakReference(activity)
            }
        }

        // Compares by identity, so destroying a page other than the remembered one, such as an
        // older root page, keeps the reference.
        private fun trackActivityDestroyed(activity: Activity) {
            activeCount.decrementAndGet()
            if (topActivityRef?.get() === activity) {
                topActivityRef = null
            }
        }

        // The true flag also delivers callbacks for child fragments nested inside this activity's
        // fragments, not only its top-level ones.
        private fun registerFragmentCallbacks(activity: Activity) {
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
        }

        private fun unregisterFragmentCallbacks(activity: Activity) {
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            }
        }
    }

    /**
     * The two registrations are separate, so the page-launch monitor gets activity events from the
     * application directly, while fragment events reach it only through fragmentCallbacks above.
     */
    init {
        application.registerActivityLifecycleCallbacks(activityCallbacks)
        application.registerActivityLifecycleCallbacks(PageLaunchMonitorImpl.activityCallbacks)
    }
}
