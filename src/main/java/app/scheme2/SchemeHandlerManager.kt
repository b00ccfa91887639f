/*
 * Accepts only "qmdj" links with authority "link.example", sends their query to the handler
 * registered for its "action" and, on success, stores the decoded "backScheme". Every accepted
 * link also queues its "innerScheme", and appendSchemeArguments attaches the next queued item to
 * an opening activity's intent. Once registerLifecycle has run, a created or re-intented
 * BaseActivity has that inner scheme read and marked consumed. After 1000 ms it is handled as a
 * link again: at once if its activity is the resumed one, else when that activity's window gains
 * focus.
 */
package app.scheme2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import cn.zenrevik.tingshu.sv.business.scheme.handler.base.SchemeHandlerEnum
import cn.zenrevik.tingshu.sv.business.scheme.provider.SchemeServiceImpl
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.component.framework.ui.BaseActivity
import handler.SchemeHandler
import adapter.ActivityLifecycleAdapter
import app.runtime.LifecycleDispatcher
import app.util.url.UrlParamParser
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object SchemeHandlerManager {
    /**
     * A URI with no scheme gives null, which is not in this list, so handleScheme returns false.
     */
    private val schemes = arrayListOf("qmdj")
    private val authorities = arrayListOf("link.example")
    /**
     * Filled once in init, one handler per non-empty, unique action; read by handlePageScheme.
     */
    private val handlers = ConcurrentHashMap<String, SchemeHandler>()
    private val lifecycleCallbacks: SchemeLifecycleCallbacks
    private var pendingScheme: String? = null

    /**
     * An empty or repeated action throws, so a bad enum entry makes the first access of this
     * object fail instead of one handler replacing another.
     */
    init {
        val list = SchemeHandlerEnum.all()
        for (handler in list) {
            val action = handler.handler().getScheme()
            if (action.isEmpty()) {
                throw RuntimeException("action is empty。handler = $handler")
            }
            if (handlers.containsKey(action)) {
                throw RuntimeException("$action already register")
            }
            handlers[action] = handler.handler()
            LogUtil.info("SchemeHandlerManager", "register action = $action")
        }
        lifecycleCallbacks = SchemeLifecycleCallbacks()
    }

    /**
     * Returns false when nothing is stored; otherwise clears the stored link before handling it,
     * so it is handled at most once.
     */
    fun handleTempScheme(): Boolean {
        return pendingScheme?.let { url ->
            LogUtil.info("SchemeHandlerManager", "handleTempScheme url=$url")
            pendingScheme = null
            handleScheme(url)
        } ?: false
    }

    fun setTempScheme(scheme: String?) {
        pendingScheme = scheme
    }

    fun handleScheme(schemeURL: String): Boolean {
        LogUtil.info("SchemeHandlerManager", "handleScheme url=$schemeURL")
        val url = try {
            Uri.parse(schemeURL)
        } catch (t: Exception) {
            LogUtil.exception("SchemeHandlerManager", "parse url error", t)
            null
        }

        if (url == null) {
            LogUtil.error("SchemeHandlerManager", "schemeURI is null")
            return false
        }
        if (!schemes.contains(url.scheme)) {
            LogUtil.error("SchemeHandlerManager", "not support scheme! scheme = ${url.scheme}")
            return false
        }
        if (!authorities.contains(url.authority)) {
            LogUtil.error(
                "SchemeHandlerManager", "not support authority! authority = ${url.authority}")
            return false
        }

        val params = UrlParamParser.parseQuery(url.encodedQuery)
        // Runs before the action check, so every accepted link queues a source, even one with no
        // innerScheme or no matching handler.
        SchemeSource.postInnerScheme(params)
        return handlePageScheme(params)
    }

    private fun handlePageScheme(params: Map<String, String>): Boolean {
        val action = params["action"]

        LogUtil.info("SchemeHandlerManager", "handlePageScheme start action=$action")
        // A missing or blank action returns false without touching the stored back scheme.
        if (action.isNullOrBlank()) {
            return false
        }
        val handler = handlers[action]
        // An action with no registered handler gives null, which becomes false below but is still
        // passed to handleBackScheme.
        val result = handler?.handle(params)

        val videoId = params["videoId"]
        LogUtil.info("SchemeHandlerManager", "handlePageScheme result = $result, videoId = $videoId")

        handleBackScheme(result, params)
        return result ?: false
    }

    /**
     * Stores the decoded backScheme only after a successful handler; a failed or unknown action, a
     * blank value or any exception stores null instead.
     */
    private fun handleBackScheme(result: Boolean?, params: Map<String, String>) {
        try {
            val backScheme = if (result == true) params["backScheme"] else null
            val scheme = if (backScheme.isNullOrBlank()) null else Uri.decode(backScheme)
            LogUtil.info("SchemeHandlerManager", "handleBackScheme scheme=$scheme")
            SchemeServiceImpl.settings.updateBackScheme(scheme)
        } catch (e: Exception) {
            LogUtil.warn("SchemeHandlerManager", "handleBackScheme error", e)
            SchemeServiceImpl.settings.updateBackScheme(null)
        }
    }

    private fun runJumpInnerScheme(runnable: JumpInnerSchemeRunnable) {
        lifecycleCallbacks.dispatchInnerScheme(runnable)
    }

    /**
     * Tracks the resumed activity and holds at most one inner-scheme jump until that activity's
     * window has focus; it gets events only after registerLifecycle.
     */
    private class SchemeLifecycleCallbacks : ActivityLifecycleAdapter() {
        private val emptyActivityRef = WeakReference<Activity>(null)

        private var pendingFocus = false
        /**
         * Latest jump waiting for its activity to become the resumed one with focus;
         * dispatchPendingScheme retries it once.
         */
        private var pendingRunnable: JumpInnerSchemeRunnable? = null
        private var topResumeActivityRef = emptyActivityRef

        fun getTopActivity(): Activity? {
            return topResumeActivityRef.get()
        }

        /**
         * Returns true when the runnable's activity is the resumed one and the run goes to
         * runOnUiThread; if that activity is gone the jump is dropped, otherwise it is stored to
         * wait.
         */
        fun dispatchInnerScheme(runnable: JumpInnerSchemeRunnable): Boolean {
            var dispatchImmediately = false

            // 每次都清空，最后跳转的才是最终的跳转
            pendingRunnable = null

            val activity = runnable.activityRef.get()
            if (activity == null) {
                LogUtil.info(
                    "SchemeHandlerManager",
                    "SchemeActivityLifecycleCallbacks#dispatcherOpenInnerScheme cancel"
                )
                // ignore
            } else {
                val topActivity = getTopActivity()
                // The resumed activity is null between a pause and the next resume, so jumps made
                // then always wait.
                if (topActivity == activity) {
                    LogUtil.info(
                        "SchemeHandlerManager",
                        "SchemeActivityLifecycleCallbacks#dispatcherOpenInnerScheme post"
                    )
                    dispatchImmediately = true
                    (topActivity as? BaseActivity)?.runOnUiThread(runnable)
                } else {
                    LogUtil.info(
                        "SchemeHandlerManager",
                        "SchemeActivityLifecycleCallbacks#dispatcherOpenInnerScheme delay"
                    )
                    // 需要等窗口焦点
                    pendingRunnable = runnable
                }
            }
            return dispatchImmediately
        }

        /**
         * Retries the waiting jump once; if it still cannot run at once it is discarded rather
         * than kept for a later focus change.
         */
        fun dispatchPendingScheme() {
            pendingRunnable?.let {
                LogUtil.info(
                    "SchemeHandlerManager",
                    "SchemeActivityLifecycleCallbacks#onAcquiredFocus"
                )
                if (!dispatchInnerScheme(it)) {
                    pendingRunnable = null
                    LogUtil.info(
                        "SchemeHandlerManager",
                        "SchemeActivityLifecycleCallbacks#onAcquiredFocus clear"
                    )
                }
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            super.onActivityResumed(activity)
            topResumeActivityRef = WeakReference<Activity>(activity)
            pendingFocus = false
        }

        /**
         * Cleared before delegating, so no jump runs immediately while nothing is resumed.
         */
        override fun onActivityPaused(activity: Activity?) {
            topResumeActivityRef = emptyActivityRef
            pendingFocus = false
            super.onActivityPaused(activity)
        }

        override fun onActivityWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
            super.onActivityWindowFocusChanged(activity, hasFocus)
            LogUtil.info("SchemeHandlerManager",
                "onWindowFocusChanged hasFocus $hasFocus " +
                        "activity $activity " +
                        "mTopResumeActivityRef.get() ${topResumeActivityRef.get()}")

            if (hasFocus) {
                // Identity check: only focus gained by the currently resumed activity releases a
                // waiting jump; losing focus does nothing.
                if (activity === topResumeActivityRef.get()) {
                    pendingFocus = true
                    // 可以执行跳转
                    dispatchPendingScheme()
                }
            }
        }


        /**
         * Only BaseActivity instances are checked for a scheme source, on creation here and on
         * each new intent below.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is BaseActivity) {
                tryJumpInnerScheme(activity, activity.intent)
            }
        }

        override fun onActivityNewIntent(activity: Activity?, intent: Intent?) {
            if (activity is BaseActivity) {
                tryJumpInnerScheme(activity, intent)
            }
        }
    }

    /**
     * Holds its activity weakly, so a jump delayed past the activity's end does nothing when run.
     */
    private class JumpInnerSchemeRunnable(
        activity: BaseActivity,
        val innerScheme: String
    ) : Runnable {
        val activityRef = WeakReference<BaseActivity>(activity)

        override fun run() {
            val activity = activityRef.get()
            activity?.let {
                LogUtil.info("SchemeHandlerManager",
                    "JumpInnerSchemeRunnable run: act=$activity, scheme=$innerScheme")
                // Handled as a full link again, so the inner scheme must itself use an accepted
                // scheme and authority.
                handleScheme(innerScheme)
            }
        }
    }

    /**
     * Must run before the activities that should receive inner-scheme jumps are created; until
     * then the callbacks get no events.
     */
    fun registerLifecycle() {
        LifecycleDispatcher.getInstance().addActivityCallback(lifecycleCallbacks)
    }

    /**
     * Moves one queued source, if take yields one, into the target intent; a null intent still
     * uses up the taken source.
     */
    fun appendSchemeArguments(act: Activity, intent: Intent?) {
        val sourceIntent = SchemeSource.getQueue().take()
        if (sourceIntent == null) {
            return
        }

        LogUtil.info("SchemeHandlerManager", "appendSchemeArguments: act=$act")
        intent?.putExtra(SchemeSource.KEY_SCHEME_SOURCE, sourceIntent.intent)
    }

    /**
     * Returns early when the activity, intent or attached source is missing, when innerScheme is
     * empty or when the source is marked consumed; any exception is logged, not thrown.
     */
    private fun tryJumpInnerScheme(activity: BaseActivity?, intent: Intent?) {
        if (activity == null || intent == null) {
            return
        }
        try {
            val sourceIntent = intent.getParcelableExtra<Intent>(
                SchemeSource.KEY_SCHEME_SOURCE
            ) ?: return

            LogUtil.info("SchemeHandlerManager", "tryJumpInnerScheme schemeIntent $sourceIntent")
            val emptyInnerScheme =
                TextUtils.isEmpty(sourceIntent.getStringExtra(SchemeSource.KEY_INNER_SCHEME))
            LogUtil.info(
                "SchemeHandlerManager",
                "tryJumpInnerScheme emptyInnerScheme $emptyInnerScheme"
            )
            if (emptyInnerScheme) {
                // 没有待跳转外部参数，直接忽略
                return
            }

            val innerSchemeConsumed =
                sourceIntent.getBooleanExtra(SchemeSource.KEY_INNER_SCHEME_CONSUMED, false)
            if (innerSchemeConsumed) {
                // 已经消耗了，不再重复消耗
                return
            }

            val innerScheme = sourceIntent.getStringExtra(SchemeSource.KEY_INNER_SCHEME)
            if (TextUtils.isEmpty(innerScheme)) {
                return
            }

            // 标记为消费
            sourceIntent.putExtra(SchemeSource.KEY_INNER_SCHEME_CONSUMED, true)

            val decodeInnerScheme = Uri.decode(innerScheme)
            LogUtil.info(
                "SchemeHandlerManager",
                "tryJumpInnerScheme: act=$activity, scheme=${innerScheme} decode ${decodeInnerScheme}}"
            )
            val runnable = JumpInnerSchemeRunnable(activity, decodeInnerScheme)
            ThreadPoolHelper.defaultHandler.postDelayed(
                {
                    runJumpInnerScheme(runnable)
                }, 1000
            )
        } catch (e: Exception) {
            LogUtil.warn("SchemeHandlerManager", "tryJumpInnerScheme error", e)
        }
    }

    /**
     * Wraps an Intent carrying one innerScheme extra; instances come only from postInnerScheme and
     * reach activities through the shared queue.
     */
    private class SchemeSource private constructor(val intent: Intent) {
        companion object {
            const val KEY_SCHEME_SOURCE = "key_scheme_source"
            const val KEY_INNER_SCHEME = "innerScheme"
            const val KEY_INNER_SCHEME_CONSUMED = "inner_scheme_consumed"

            private val queue = DelayedQueue<SchemeSource>()
            fun getQueue(): DelayedQueue<SchemeSource> {
                return queue
            }

            fun postInnerScheme(map: Map<String, String>) {
                val innerScheme = map[KEY_INNER_SCHEME]
                val intent = Intent()
                // May store null when the link has no innerScheme; tryJumpInnerScheme later skips
                // such sources as empty.
                intent.putExtra(KEY_INNER_SCHEME, innerScheme)
                val source = SchemeSource(intent)
                getQueue().put(10000, source)
            }
        }
    }
}
