/*
 * Hosts the app's two top-level screens in one activity: a splash fragment and a root fragment,
 * each in its own container and found again by a fixed tag, so that recreated or re-delivered
 * launches reuse instances already present. Every launch intent, from onCreate or onNewIntent,
 * goes through parseIntentParams. That method picks one of four outcomes: show the splash, re-run
 * the scheme dispatch on an existing root, do nothing, or show the root page. The root can be
 * preloaded with its lifecycle capped at STARTED and later shown capped at RESUMED, which also
 * removes the splash and dispatches the scheme through rootPageRunnable once the transaction runs.
 * Each method first tests one SwordSwitches bit and returns early when SwordProxy reports the call
 * as supported.
 */
package cn.zenrevik.tingshu.lite

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentCompat
import androidx.lifecycle.Lifecycle

import cn.zenrevik.tingshu.lite.databinding.MainActivityBinding
import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.lite.splash.SplashFragment
import cn.zenrevik.tingshu.sv.common.app.SvActivity
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import mainpage.MainContainerCallback
import mainpage.RootPageCallback

import app.launch.AppLaunchChecks
import play.report.FirstCardPlayReporter
import router.Router
import app.startup.StartupTrackerHolder

@Route(path = "/app/main/activity")
class MainActivity : SvActivity(), MainContainerCallback, RootPageCallback {
    /**
     * Inflated in onCreate and null before then, which is why setContentView unwraps it with !!.
     */
    private var binding: MainActivityBinding? = null
    /**
     * Called directly from parseIntentParams, and through runOnCommit once showRootPage's
     * transaction is executed.
     */
    private val rootPageRunnable = Runnable {
        val switches1 = SwordSwitches.switches1
        // The test (byte shr 5 and 1) isolates one bit: a byte of 0b0010_0000 gives 1, while
        // 0b0001_0000 gives 0, so the proxy is consulted only when that bit is set.
        if (switches1 != null && (switches1[23].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(this, null, 190).isSupported) {
            return@Runnable
        }
        LogUtil.g(TAG, "[$mName]showRootPage commit")
        dispatchScheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[0].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 7).isSupported) {
            return
        }
        // The tracker calls bracket setup: onMainActivityCreate runs before super.onCreate, and
        // onMainActivityInit runs only after the layout has been inflated and attached.
        val tracker = StartupTrackerHolder
        tracker.getTracker().onMainActivityCreate()
        // Set before any content view exists, so this white background is what the window shows
        // until the layout draws.
        window.setBackgroundDrawableResource(R.color.kk_color_white)
        super.onCreate(savedInstanceState)
        LogUtil.g(TAG, "[$mName]onCreate: savedInstanceState=${savedInstanceState != null}")
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        tracker.getTracker().onMainActivityInit()
        // A fresh start forces the splash via isInit=true; after recreation, false lets
        // parseIntentParams reuse fragments still registered under their tags.
        if (savedInstanceState == null) {
            parseIntentParams(intent, true)
        } else {
            parseIntentParams(intent, false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[7].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(intent, this, 63).isSupported) {
            return
        }
        super.onNewIntent(intent)
        LogUtil.g(TAG, "[$mName]onNewIntent")
        if (intent != null) {
            // Replacing the stored intent makes later getIntent calls see this one rather than the
            // original launch intent.
            setIntent(intent)
            parseIntentParams(intent, false)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[10].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 84).isSupported) {
            return
        }
        super.onRestoreInstanceState(savedInstanceState)
        LogUtil.g(TAG, "[$mName]onRestoreInstanceState")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[8].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(outState, this, 72).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
        LogUtil.g(TAG, "[$mName]onSaveInstanceState")
        // Runs after super.onSaveInstanceState has filled the bundle, and logs only when the call
        // returns true.
        if (FragmentCompat.removeSaveBundle(outState)) {
            LogUtil.g(TAG, "[$mName]onSaveInstanceState: removed")
        }
    }

    override fun preloadRootPage() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[11].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 92).isSupported) {
            return
        }
        LogUtil.g(TAG, "[$mName]preloadRootPage start")
        val fragment = ensureRootFragment()
        // The STARTED cap creates and starts the root without resuming it until showRootPage
        // raises the cap; commitAllowingStateLoss lets this run even after state is saved, and any
        // throwable is logged, not rethrown.
        try {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_root_container, fragment, TAG_ROOT)
                .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                .commitAllowingStateLoss()
        } catch (e: Throwable) {
            LogUtil.c(TAG, "[$mName]preloadRootPage error", e)
        }
    }

    private fun parseIntentParams(intent: Intent, isInit: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[17].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any>(intent, isInit), this, 141).isSupported) {
            return
        }
        // May be null when the extra is absent; null matches neither "INIT_ENV" nor "GENERATE".
        val behavior = intent.getStringExtra("BEHAVIOR")
        LogUtil.g(TAG, "[$mName]parseIntentParams isInit=$isInit, behavior=$behavior")
        // 首次创建、初始化环境或应用未初始化时显示闪屏
        if (isInit || behavior == "INIT_ENV" || !AppLaunchChecks.isInitialized(application)) {
            // Example: a first launch with no BEHAVIOR gives isShowAd=true, while onNewIntent
            // carrying "INIT_ENV" shows the splash with isShowAd=false.
            val isShowAd = behavior != "INIT_ENV"
            showSplashPage(isShowAd)
            return
        }
        // Re-runs the scheme dispatch directly on the existing root, without a new fragment
        // transaction.
        if (behavior == "GENERATE" && hasRootFragment()) {
            rootPageRunnable.run()
            return
        }
        // Either fragment already present means nothing is replaced, so a repeated intent does not
        // rebuild the screen.
        if (hasRootFragment() || hasSplashFragment()) {
            return
        }
        showRootPage()
    }

    private fun showSplashPage(isShowAd: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[15].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(isShowAd, this, 125).isSupported) {
            return
        }
        LogUtil.g(TAG, "[$mName]showSplashPage isShowAd=$isShowAd")
        // A reused splash keeps the SPLASH_SHOW_AD value it was built with; isShowAd only affects
        // a newly created one.
        var fragment = supportFragmentManager.findFragmentByTag(TAG_SPLASH)
        if (fragment == null) {
            LogUtil.g(TAG, "[$mName]showSplashPage create it")
            fragment = (Router.getInstance().build("/app/splash/fragment").withBoolean("SPLASH_SHOW_AD", isShowAd).navigation() as Fragment)
        }
        try {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_splash_container, fragment, TAG_SPLASH)
                .runOnCommit {
                    val commitSwitches = SwordSwitches.switches1
                    if (commitSwitches != null && (commitSwitches[24].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(this, null, 198).isSupported) {
                        return@runOnCommit
                    }
                    LogUtil.g(TAG, "[$mName]showSplashPage commit")
                }
                .commitAllowingStateLoss()
        } catch (e : Throwable) {
            LogUtil.c(TAG, "[$mName]showSplashPage error", e)
        }
    }

    override fun setBottomBarVisible(visible: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[17].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(visible, this, 139).isSupported) {
            return
        }
        LogUtil.g(TAG, "[$mName]setBottomBarVisible visible=$visible")
        // The safe cast yields null when no fragment has the tag or it is not a RootFragment; the
        // call is then silently dropped.
        val rootFragment = supportFragmentManager.findFragmentByTag(TAG_ROOT)
                as? RootFragment ?: return
        rootFragment.setBottomBarVisible(visible)
    }

    override fun showRootPage() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[12].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 103).isSupported) {
            return
        }
        LogUtil.g(TAG, "[$mName]showRootPage start")
        FirstCardPlayReporter.startFirstCardEvent("CF_PLAYER_PlayingTime")
        val fragment = ensureRootFragment()
        val splashFragment = supportFragmentManager.findFragmentByTag(TAG_SPLASH)
        try {
            // A single reordered transaction removes any splash, places the root, lifts its cap to
            // RESUMED and makes it the primary navigation fragment; runOnCommit fires
            // rootPageRunnable after the transaction executes, wherever it sits in the chain.
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .apply { if (splashFragment != null) remove(splashFragment) }
                .runOnCommit(rootPageRunnable)
                .replace(R.id.main_root_container, fragment, TAG_ROOT)
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .setPrimaryNavigationFragment(fragment)
                .commitAllowingStateLoss()
        } catch (e: Throwable) {
            LogUtil.c(TAG, "[$mName]showRootPage error", e)
        }
    }

    private fun ensureRootFragment(): Fragment {
        val switches1 = SwordSwitches.switches1
        // Unlike the void methods, a supported proxy here also supplies the returned fragment.
        if (switches1 != null && (switches1[21].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 176)
            if (proxy.isSupported) {
                return proxy.result as Fragment
            }
        }
        // Looks up the existing root by tag and builds one through the router only when none
        // exists, so preloadRootPage and showRootPage act on the same instance.
        var fragment = supportFragmentManager.findFragmentByTag(TAG_ROOT) as? RootFragment
        if (fragment == null) {
            LogUtil.g(TAG, "[$mName]ensureRootFragment create it")
            fragment = Router.getInstance().build("/business_root/root/fragment").navigation() as RootFragment
        }
        return fragment
    }

    private fun hasRootFragment(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[19].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 157)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The type check means a fragment of another class under TAG_ROOT counts as absent.
        return (supportFragmentManager.findFragmentByTag(TAG_ROOT) as? RootFragment) != null
    }

    private fun hasSplashFragment(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[18].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 152)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Same rule for the splash: only a SplashFragment under TAG_SPLASH counts.
        return (supportFragmentManager.findFragmentByTag(TAG_SPLASH) as? SplashFragment) != null
    }

    private fun dispatchScheme() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[20].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 167).isSupported) {
            return
        }
        SchemeService.get().isAvailable()
    }

    companion object {
        /**
         * These tags are shared by every find and replace call, tying lookups to the fragments
         * placed earlier.
         */
        private const val TAG = "MainActivity"
        private const val TAG_ROOT = "TAG_ROOT"
        private const val TAG_SPLASH = "TAG_SPLASH"
    }
}
