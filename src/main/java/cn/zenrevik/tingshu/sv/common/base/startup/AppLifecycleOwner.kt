/*
 * Tracks whether the app as a whole is in the foreground across several processes and publishes
 * the main process's merged answer as LiveData. initProcess first derives package-scoped broadcast
 * actions, then builds a Main provider in the main process or a Sub provider elsewhere. Both kinds
 * of provider observe ProcessLifecycleOwner and register a receiver for their action. When the
 * main process leaves the foreground it clears the sub states, broadcasts a query with a new id
 * and collects Sub replies carrying pid, query id and state. A delayed check then marks the app in
 * front if any process is, and the result flows through setAppFront and onAppStateChanged into
 * postAppState.
 */
package cn.zenrevik.tingshu.sv.common.base.startup

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ProcessUtil
import java.util.concurrent.Future
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object AppLifecycleOwner {
    /**
     * Holds no value until postAppState first runs, which is why isFront maps null to false.
     */
    private val foregroundLiveData = MutableLiveData<Boolean>()

    val foregroundState: LiveData<Boolean>
        get() = foregroundLiveData

    /**
     * Reads the last delivered value. Because postAppState uses postValue, a state posted from a
     * background thread appears here only after the main thread processes it.
     */
    fun isFront(): Boolean {
        val swordSwitches: ByteArray? = SwordSwitches.switches1
        if (swordSwitches == null || swordSwitches[882].toInt() shr 6 and 1 <= 0) {
            val value = foregroundLiveData.value
            if (value == null) {
                return false
            }
            return value
        }
        val proxyResult = SwordProxy.proxyOneArg(null, this, 7063)
        return if (proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else {
            val value2 = foregroundLiveData.value
            if (value2 == null) {
                return false
            }
            value2
        }

    }
    /**
     * Main calls this with the merged state; postValue makes it usable from any thread, including
     * the pool thread that runs the delayed check.
     */
    fun postAppState(isFront: Boolean) {
        val switches: ByteArray? = SwordSwitches.switches1
        if (switches != null && switches[885].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(isFront, null, 7085).isSupported) {
            return
        }
        foregroundLiveData.postValue(isFront)
    }

    /**
     * Must run before any provider is built, because initActions sets the action strings that Main
     * and Sub pass to registerReceiver in their constructors. Main gets postAppState as its state
     * callback; Sub is given no callback.
     */
    fun initProcess(application: Application) {
        val swordSwitches: ByteArray? = SwordSwitches.switches1
        if (swordSwitches != null && swordSwitches[883].toInt() shr 4 and 1 > 0 && SwordProxy.proxyOneArg(application, this, 7069).isSupported) {
            return
        }
        initActions(application)
        val isMainProcess: Boolean = ProcessUtil.isMainProcess(application)
        if (isMainProcess) {
            ProcessLifecycleProvider.Main(application, this::postAppState)
        } else {
            ProcessLifecycleProvider.Sub(application)
        }
        LogUtil.info("AppLifecycleOwner", "init isMainProcess=" + isMainProcess)
    }

    /**
     * Unprefixed until initActions runs, after which it carries the package name in front.
     */
    private var mainQueryAction: String = "APP_LIFECYCLE_ACTION_MAIN_QUERY"

    private var subResponseAction: String = "APP_LIFECYCLE_ACTION_SUB_RESPONSE"

    /**
     * Prefixing with the package name gives each action the same value in every process of one
     * app, which lets Main's receiver match Sub's replies and the reverse. For example, for
     * package a.b the query action becomes a.b.APP_LIFECYCLE_ACTION_MAIN_QUERY.
     */
    fun initActions(application: Application) {
        val swordSwitches: ByteArray? = SwordSwitches.switches1
        if (swordSwitches == null || swordSwitches[884].toInt() shr 5 and 1 <= 0 || !SwordProxy.proxyOneArg(
                application,
                this,
                7078
            ).isSupported
        ) {
            val packageName: String = application.getPackageName()
            mainQueryAction = "$packageName.APP_LIFECYCLE_ACTION_MAIN_QUERY"
            subResponseAction = "$packageName.APP_LIFECYCLE_ACTION_SUB_RESPONSE"
            LogUtil.info(
                "AppLifecycleOwner",
                "init action: main=" + mainQueryAction + ", sub=" + subResponseAction
            )
        }
    }

    /**
     * Base for both process roles: it is a BroadcastReceiver for messages between processes and a
     * lifecycle observer for this process's own visibility. front holds this process's state,
     * while appFrontState holds the merged app state set through setAppFront.
     */
    abstract class ProcessLifecycleProvider(val context: Context) : BroadcastReceiver(),
        LifecycleEventObserver {
        val pid: Int = Process.myPid()
        @Volatile
        private var front = false
        private var appFrontState = false

        abstract fun onFrontChanged(isFront: Boolean)
        abstract fun onAction(
            action: String,
            context: Context,
            intent: Intent
        )

        /**
         * Registering from init means each provider starts observing as soon as it is constructed;
         * a subclass's receiver registration runs only after this block.
         */
        init {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        }

        val isFront: Boolean
            get() = this.front

        val appFront: Boolean
            get() = this.appFrontState

        /**
         * Invoked only when appFrontState actually flips. The base only logs; Main also forwards
         * the value to its callback.
         */
        open fun onAppStateChanged(isFront: Boolean) {
            val swordSwitches: ByteArray? = SwordSwitches.switches1
            if (swordSwitches == null || swordSwitches[886].toInt() shr 1 and 1 <= 0 || !SwordProxy.proxyOneArg(
                    isFront,
                    this,
                    7090
                ).isSupported
            ) {
                LogUtil.info("AppLifecycleOwner", "[" + this + "]onAppStateChanged: isFront=" + isFront)
            }
        }

        /**
         * Derives visibility from the owner's current state rather than from the event, counting
         * STARTED or RESUMED as front. For example, ON_START then ON_RESUME yields true twice, so
         * onFrontChanged fires once; ON_STOP drops to CREATED and fires it with false.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            val switches: ByteArray? = SwordSwitches.switches1
            if (switches == null || switches[884].toInt() shr 3 and 1 <= 0 || !SwordProxy.proxyMoreArgs(
                    arrayOf(source, event),
                    this,
                    7076
                ).isSupported
            ) {
                val isFront: Boolean = source.lifecycle.currentState
                    .isAtLeast(Lifecycle.State.STARTED)
                if (isFront != this.front) {
                    this.front = isFront
                    LogUtil.info(
                        "AppLifecycleOwner",
                        "[" + this + "]onProcessStateChanged: isFront=" + isFront
                    )
                    onFrontChanged(isFront)
                }
            }
        }

        /**
         * Hands any intent that has an action to onAction, where each subclass filters for the
         * single action it registered.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val switches: ByteArray? = SwordSwitches.switches1
            if (switches == null || switches[885].toInt() shr 2 and 1 <= 0 || !SwordProxy.proxyMoreArgs(
                    arrayOf(context, intent),
                    this,
                    7083
                ).isSupported
            ) {
                val action: String? = intent.getAction()
                if (action == null) {
                    LogUtil.info(
                        "AppLifecycleOwner",
                        ""
                    )
                } else {
                    onAction(action, context, intent)
                }
            }
        }

        /**
         * Repeated calls with the same value do nothing, so onAppStateChanged and Main's callback
         * see only transitions. Since the state starts false, an initial false is never reported.
         */
        fun setAppFront(isFront: Boolean) {
            val swordSwitches: ByteArray? = SwordSwitches.switches1
            if (swordSwitches == null || swordSwitches[884].toInt() shr 0 and 1 <= 0 || !SwordProxy.proxyOneArg(
                    isFront,
                    this,
                    7073
                ).isSupported
            ) {
                if (isFront != this.appFrontState) {
                    this.appFrontState = isFront
                    onAppStateChanged(isFront)
                }
            }
        }

        /**
         * Gives log lines a role and pid tag such as "Main[1234]".
         */
        override fun toString(): String {
            val swordSwitches: ByteArray? = SwordSwitches.switches1
            if (swordSwitches != null && swordSwitches[886].toInt() shr 7 and 1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    7096
                )
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return if (this is Main) {
                "Main[$pid]"
            } else {
                "Sub[$pid]"
            }
        }

        // Main process: asks the sub processes for their state and merges it with its own.
        class Main(context: Context, private val stateCallback: (Boolean) -> Unit) :
            ProcessLifecycleProvider(context) {
            /**
             * Id of the current query round; replies carrying any other id are dropped.
             */
            private val queryId = AtomicLong(0)
            /**
             * Latest reported state per sub-process pid, reset at the start of each new query.
             */
            private val subStates = ConcurrentHashMap<Int, Boolean>()
            /**
             * Pending delayed check, cancelled and replaced by every postCheck so that only the
             * most recent schedule runs.
             */
            private var checkFuture: Future<*>? = null
            /**
             * Posted to the thread pool by postCheck; it runs checkAppState on this instance.
             */
            private val checkTask = Runnable {
                runCheck(this)
            }

            /**
             * Uses subResponseAction as set by initActions at construction time.
             */
            init {
                context.registerReceiver(this, IntentFilter(subResponseAction))
            }

            /**
             * Main's app state is the merged one, so each transition also goes to stateCallback,
             * which is postAppState when the provider is built by initProcess.
             */
            override fun onAppStateChanged(isFront: Boolean) {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[889].toInt() shr 5 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        isFront,
                        this,
                        7118
                    ).isSupported
                ) {
                    super.onAppStateChanged(isFront)
                    stateCallback(isFront)
                }
            }

            /**
             * A reply is stored only if it names a pid and answers the current query id. Each
             * accepted reply pushes the pending check back by the default 600 ms, so the check
             * waits until replies stop arriving. For example, with queryId 3, a reply with qid 2
             * is ignored, while one with pid 5678 and qid 3 sets subStates[5678].
             */
            override fun onAction(action: String, context: Context, intent: Intent) {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[884].toInt() shr 6 and 1 <= 0 || !SwordProxy.proxyMoreArgs(
                        arrayOf(action, context, intent),
                        this,
                        7079
                    ).isSupported
                ) {
                    if (action == subResponseAction) {
                        // Missing extras fall back to -1, so a reply without a pid fails the check
                        // below.
                        val pid: Int = intent.getIntExtra("DATA_PROCESS_ID", -1)
                        val qid: Long = intent.getLongExtra("DATA_QUERY_ID", -1)
                        val isFront: Boolean = intent.getBooleanExtra("DATA_IS_FRONT", false)
                        // Only answers to the latest query count.
                        if (pid != -1 && qid == queryId.get()) {
                            LogUtil.info(
                                "AppLifecycleOwner",
                                "[" + this + "]onReceive RESPONSE: pid=" + pid + ", qid=" + qid + ", isFront=" + isFront
                            )
                            subStates.put(pid, isFront)
                            postCheck()
                        }
                    }
                }
            }

            /**
             * Going to the background starts a new round: old sub states are dropped and the id is
             * bumped (say 2 to 3). A query then goes out, and a check is scheduled 600 ms later so
             * replies can arrive first. Coming to the front needs no query; postCheck(0) checks at
             * once, and because this process is front, the app becomes front.
             */
            public override fun onFrontChanged(isFront: Boolean) {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[883].toInt() shr 5 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        isFront,
                        this,
                        7070
                    ).isSupported
                ) {
                    if (!isFront) {
                        subStates.clear()
                        val qid: Long = queryId.incrementAndGet()
                        val intent = Intent(mainQueryAction)
                        intent.putExtra("DATA_QUERY_ID", qid)
                        context.sendBroadcast(intent)
                        postCheck()
                    } else {
                        postCheck(0)
                    }
                }
            }

            /**
             * Synchronized so that checks from the pool thread and from postCheck(0) on the
             * caller's thread cannot run at the same time. Clearing checkFuture records that no
             * check is pending.
             */
            @Synchronized
            fun checkAppState() {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[887].toInt() shr 6 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        null,
                        this,
                        7103
                    ).isSupported
                ) {
                    LogUtil.info(
                        "AppLifecycleOwner",
                        "[" + this + "]checkAppState: Process=" + this.isFront + ", App=" + this.appFront + ", Sub=" + subStates.size
                    )
                    checkFuture = null
                    // For example, with this process in the background and subStates {5678=false,
                    // 5679=true}, the result is front; an empty map gives background.
                    val isFront: Boolean = this.isFront
                    // The app is in front if this process or any sub process is.
                    if (isFront || subStates.entries.find {
                            it.value
                        } != null) {
                        setAppFront(true)
                    } else {
                        setAppFront(false)
                    }
                }
            }

            /**
             * A positive timeout cancels any pending check and schedules a new one. Zero or less
             * runs the check synchronously on the calling thread and leaves no future pending. The
             * cancel passes false, so a check that is already running is not interrupted.
             */
            fun postCheck(timeoutMillis: Long = 600L) {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[886].toInt() shr 3 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        timeoutMillis,
                        this,
                        7092
                    ).isSupported
                ) {
                    LogUtil.info(
                        "AppLifecycleOwner",
                        "[" + this + "]postDelayCheck: timeout=" + timeoutMillis
                    )
                    checkFuture?.cancel(false)
                    val future =
                        if (timeoutMillis > 0) {
                            ThreadPoolHelper.postDelayed(checkTask, timeoutMillis)
                        } else {
                            checkTask.run()
                            null
                        }
                    checkFuture = future
                }
            }

            companion object {
                /**
                 * Static entry point used by checkTask; it forwards to checkAppState unless the
                 * proxy handles the call.
                 */
                private fun runCheck(main: Main) {
                    val swordSwitches: ByteArray? = SwordSwitches.switches1
                    if (swordSwitches == null || swordSwitches[890].toInt() shr 1 and 1 <= 0 || !SwordProxy.proxyOneArg(
                            main,
                            null,
                            7122
                        ).isSupported
                    ) {
                        main.checkAppState()
                    }
                }

            }
        }

        // Sub process: answers the main process's queries with its own state.
        class Sub(context: Context) : ProcessLifecycleProvider(context) {
            /**
             * -1 until the first query arrives; replies echo the stored id so that Main can match
             * them to its round.
             */
            private var queryId: Long = -1

            /**
             * Listens for mainQueryAction as set by initActions before construction.
             */
            init {
                context.registerReceiver(this, IntentFilter(mainQueryAction))
            }

            /**
             * A Sub has no other processes to merge, so its app state is just its own. It also
             * pushes each change to Main, which accepts it as long as Main's query id has not
             * moved on.
             */
            public override fun onFrontChanged(isFront: Boolean) {
                val swordSwitches: ByteArray? = SwordSwitches.switches1
                if (swordSwitches == null || swordSwitches[880].toInt() shr 5 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        isFront,
                        this,
                        7046
                    ).isSupported
                ) {
                    setAppFront(isFront)
                    sendProcessState()
                }
            }

            /**
             * Stores the query id and replies immediately, even when this process's state has not
             * changed.
             */
            override fun onAction(action: String, context: Context, intent: Intent) {
                val switches: ByteArray? = SwordSwitches.switches1
                if (switches == null || switches[881].toInt() shr 6 and 1 <= 0 || !SwordProxy.proxyMoreArgs(
                        arrayOf(action, context, intent),
                        this,
                        7055
                    ).isSupported
                ) {
                    if (action == mainQueryAction) {
                        queryId = intent.getLongExtra("DATA_QUERY_ID", -1)
                        sendProcessState()
                    }
                }
            }

            /**
             * Broadcasts this process's pid, the last query id and its front flag on
             * subResponseAction, where Main's onAction receives them.
             */
            fun sendProcessState() {
                val swordSwitches: ByteArray? = SwordSwitches.switches1
                if (swordSwitches == null || swordSwitches[882].toInt() shr 2 and 1 <= 0 || !SwordProxy.proxyOneArg(
                        null,
                        this,
                        7059
                    ).isSupported
                ) {
                    // Nothing to answer until the main process has queried once.
                    if (queryId != -1L) {
                        LogUtil.info(
                            "AppLifecycleOwner",
                            "[" + this + "]sendProcessStateInfo: qid=" + queryId + ", isFront=" + isFront
                        )
                        val intent = Intent(subResponseAction)
                        intent.putExtra("DATA_PROCESS_ID", this.pid)
                        intent.putExtra("DATA_QUERY_ID", queryId)
                        intent.putExtra("DATA_IS_FRONT", this.isFront)
                        context.sendBroadcast(intent)
                    }
                }
            }
        }
    }
}
