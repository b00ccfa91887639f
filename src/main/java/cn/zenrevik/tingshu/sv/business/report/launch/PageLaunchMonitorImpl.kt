/*
 * Tracks page launch timing by keeping one PageLaunchRecorder per page id in a four-entry LRU
 * cache and turning lifecycle callbacks and explicit mark calls into recorder calls. A launch or
 * preload creates or reuses a recorder. Fragment callbacks, keyed by a BaseFragment's pageName,
 * and the mark and set methods look that recorder up and forward to it. reportPage takes its
 * beacon data, removes it and hands the data to ReportService. Every entry point first asks the
 * proxy whether it takes over the call and returns early if so, and calls for an id with no cached
 * recorder do nothing.
 */
package cn.zenrevik.tingshu.sv.business.report.launch

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.collection.LruCache
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseFragment
import monitor.PageLaunchMonitor
import app.lifecycle2.ActivityLifecycleGuard
import page.launch.PageLaunchRecorder

/**
 * Keeps a launch recorder per page id and reports the collected launch data.
 */
internal object PageLaunchMonitorImpl : PageLaunchMonitor {

    /**
     * Holds at most four recorders; putting a fifth evicts the least recently used one, and get
     * also counts as a use. Example: launch A, B, C and D, then E, and A is dropped, so a later
     * markPageDrawn("A") or reportPage("A") finds nothing.
     */
    private val cache = LruCache<String, PageLaunchRecorder>(4)

    /**
     * Has an effect only once registered with a FragmentManager. Each callback acts only for
     * BaseFragment instances whose pageName matches a cached recorder, so fragments of pages never
     * launched or preloaded are ignored.
     */
    val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                // Hotfix hook: a patch may take over this call.
                val switches1 = SwordSwitches.switches1
                // The switch byte is shifted and masked to test a single bit, here bit 0 of entry
                // 519. The proxy is asked only when the array exists and that bit is set, and
                // isSupported true means the proxy handled the call, so the local work is skipped.
                if (switches1 != null && (switches1[519].toInt() shr 0 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f, savedInstanceState), this, 4153).isSupported
                ) {
                    return
                }
                if (f is BaseFragment) {
                    // Looking a recorder up by pageName also moves that entry to most recently
                    // used, which changes which page the cache evicts next.
                    cache[f.pageName]?.markLoadStart()
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[521].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f), this, 4171).isSupported
                ) {
                    return
                }
                if (f is BaseFragment) {
                    // Resume forwards to markRenderStart; the recorder receives these fragment
                    // marks in whatever order the FragmentManager dispatches them.
                    cache[f.pageName]?.markRenderStart()
                }
            }

            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[520].toInt() shr 3 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f), this, 4164).isSupported
                ) {
                    return
                }
                if (f is BaseFragment) {
                    cache[f.pageName]?.markRenderEnd()
                }
            }

            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[519].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f, v, savedInstanceState), this, 4159).isSupported
                ) {
                    return
                }
                if (f is BaseFragment) {
                    // The view-created callback forwards to markInteractive through the same
                    // pageName lookup, so it is ignored for pages without a recorder.
                    cache[f.pageName]?.markInteractive()
                }
            }
        }

    /**
     * Each override here runs only the proxy check and has no other body, so registering this
     * guard records no activity timing by itself.
     */
    val activityCallbacks: ActivityLifecycleGuard =
        object : ActivityLifecycleGuard() {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[518].toInt() shr 0 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, savedInstanceState), this, 4145).isSupported
                ) {
                    return
                }
            }

            override fun onActivityResumed(activity: Activity) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[518].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(activity, this, 4150).isSupported
                ) {
                    return
                }
            }

            override fun onActivityStarted(activity: Activity) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[518].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyOneArg(activity, this, 4147).isSupported
                ) {
                    return
                }
            }
        }

    override fun launchPage(targetPage: String, fromPage: String, video: Boolean, wrapper: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[526].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(targetPage, fromPage, video, wrapper), this, 4215).isSupported
        ) {
            return
        }
        // The log line is written before any cache change, so it also appears for relaunches that
        // reuse an existing recorder.
        LogUtil.info("PageLaunchMonitor","launch: ID=$targetPage, FROM=$fromPage, V=$video, H=$wrapper")
        val record = cache.get(targetPage)
        // A fresh id gets a new recorder carrying the launch context. A known id, including one
        // that was only preloaded, keeps its recorder object, which is restarted with the new
        // fromPage, video and wrapper values.
        if (record == null) {
            cache.put(targetPage, PageLaunchRecorder(targetPage, fromPage, video, wrapper))
        } else {
            record.restart(fromPage, video, wrapper)
        }
    }

    override fun preloadPage(targetPage: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[525].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(targetPage, this, 4202).isSupported
        ) {
            return
        }
        // Preload never overwrites an entry. If a recorder already exists, whether launched or
        // preloaded, it is left untouched and only a warning is logged. A new recorder is flagged
        // isPreload, so a later launchPage restarts it instead of creating another.
        if (cache.get(targetPage) == null) {
            LogUtil.info("PageLaunchMonitor","preload: ID=$targetPage")
            cache.put(targetPage, PageLaunchRecorder(targetPage, isPreload = true))
        } else {
            LogUtil.warn("PageLaunchMonitor","preload: ID=$targetPage canceled")
        }
    }

    internal fun reportPage(pageId: String) {
        val switches1 = SwordSwitches.switches1
        // Example of the bit test: if entry 542 held 0x40, shr 6 gives 1 and masking with 1 keeps
        // 1, so the proxy is consulted; 0x3F gives 0 and the proxy is skipped.
        if (switches1 != null && (switches1[542].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4343).isSupported
        ) {
            return
        }
        // Nothing happens when the id is not cached or getBeaconData returns null; in that case
        // the recorder stays in the cache for a later attempt.
        cache[pageId]?.getBeaconData()?.let {
            // Removal comes before the report call, so the entry is gone even if reporting throws,
            // and a repeated reportPage for the same id does nothing until the next launch or
            // preload.
            cache.remove(pageId)
            ReportService.getService().report("page_launch_report", it)
            LogUtil.info("PageLaunchMonitor","Reported: $it")
        }
    }

    override fun markPageVisible(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[535].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4288).isSupported
        ) {
            return
        }
        // Forwards to markFrameEnd; like every mark and set method below, it does nothing for an
        // id that was never cached, was already reported or was evicted.
        cache[pageId]?.markFrameEnd()
    }

    override fun markPageHidden(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[536].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4292).isSupported
        ) {
            return
        }
        // Hidden forwards to markDataStart on the cached recorder.
        cache[pageId]?.markDataStart()
    }

    override fun markPageRendered(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[531].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4256).isSupported
        ) {
            return
        }
        // Rendered forwards to markLayoutStart on the cached recorder.
        cache[pageId]?.markLayoutStart()
    }

    override fun markPageInteractive(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[535].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4286).isSupported
        ) {
            return
        }
        // Interactive forwards to markFrameStart on the cached recorder.
        cache[pageId]?.markFrameStart()
    }

    override fun markPageDrawn(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[534].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4276).isSupported
        ) {
            return
        }
        // Drawn forwards to onPageEnd on the cached recorder.
        cache[pageId]?.onPageEnd()
    }

    override fun setPageValue(pageId: String, value: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[539].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(pageId, value), this, 4317).isSupported
        ) {
            return
        }
        // The value string is passed on as the recorder's page type without any check here.
        cache[pageId]?.setPageType(value)
    }

    override fun setPageCode(pageId: String, code: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[542].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(pageId, code), this, 4337).isSupported
        ) {
            return
        }
        // The integer code is passed on unchanged as the recorder's page stage.
        cache[pageId]?.setPageStage(code)
    }

    override fun bindPageView(pageId: String, view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[530].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(pageId, view), this, 4248).isSupported
        ) {
            return
        }
        // The view may be null and is passed through as is; when no recorder exists, the view is
        // not held anywhere by this object.
        cache[pageId]?.bindTargetView(view)
    }

    override fun markPageError(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[532].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4262).isSupported
        ) {
            return
        }
        // An error mark forwards to onPageCreate on the cached recorder.
        cache[pageId]?.onPageCreate()
    }

    override fun setPageProgress(pageId: String, progress: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[541].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(pageId, progress), this, 4333).isSupported
        ) {
            return
        }
        // Progress is passed on as the page level with no range check here, so negative or very
        // large values reach the recorder unchanged.
        cache[pageId]?.setPageLevel(progress)
    }

    override fun markPageFinished(pageId: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[536].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(pageId, this, 4295).isSupported
        ) {
            return
        }
        // Finished forwards to markDataEnd on the cached recorder.
        cache[pageId]?.markDataEnd()
    }
}
