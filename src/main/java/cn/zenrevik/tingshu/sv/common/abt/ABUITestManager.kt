/*
 * Keeps the current UI A/B test assignments in memory and refreshes them by polling a server
 * through the `AbTestRequester` set in `init`. Data flows from local storage (at construction) or
 * a server response, through `setTestInfo`, into `testInfo`. It is then saved back to storage, and
 * observers are notified. A per-channel string map is built from `testInfo` off the main thread,
 * because building it is slow. Polling runs as one coroutine on the shared scope, started by
 * `scheduleInterval` or `setInterval` and stopped by `stopInterval`.
 */
package cn.zenrevik.tingshu.sv.common.abt

import android.app.Application
import android.database.Observable
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import app.core.AppContextHolder2
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ProcessUtil
import data.observers.DataChangeListener
import listener.AppLifecycleListener
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import telvaVan.AbtestRspItem
import telvaVan.UiABTestRequestReq
import telvaVan.UiABTestResponseRsp
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class ABUITestManager(
    private val mChannelId: String,
    private val mModuleId: String
) : Observable<DataChangeListener>(), AbTestRequester.AbTestListener, AppLifecycleListener {

    /**
     * Sent unchanged as the business id in every request built by `requestAbTest`.
     */
    private val businessId: String = "34"

    //当前定时器在进行中
    @Volatile
    private var intervalStarted = false

    /**
     * Holds the `elapsedRealtime` milliseconds when the last request was sent; 0 means none has
     * been sent yet.
     */
    @Volatile
    private var lastRequestTime = 0L

    /**
     * Cleared while the app is in the background; the polling loop keeps running, but
     * `requestAbTest` returns without sending.
     */
    @Volatile
    private var enabled = true

    /**
     * Milliseconds between polls; the default of 300000 is five minutes.
     */
    @Volatile
    private var interval = 300000L

    /**
     * Assignments keyed by module id; null means there is no data.
     */
    @Volatile
    private var testInfo: Map<String, AbtestRspItem>? = null

    //轮询的Job
    @Volatile
    private var intervalJob: Job? = null

    // 构建结果较耗时，会造成UI卡顿，故将其缓存到此处，由子线程提前构建。
    // emptyMap表示尚未构建。
    @Volatile
    private var resultCache: HashMap<String, String>? = emptyMap

    override fun onApplicationEnterBackground(application: Application) {
        enabled = false
    }

    override fun onApplicationEnterForeground(application: Application) {
        enabled = true
    }

    /**
     * Holds the one shared instance, which has empty channel and module ids.
     */
    object Holder {
        private val defaultManager = ABUITestManager("", "")

        fun getInstance(): ABUITestManager {
            return defaultManager
        }
    }

    /**
     * Restores the stored assignments before any request is made. If `init` has not run, scope is
     * null and observers are not notified here.
     */
    init {
        if (!isInitialized()) {
            LogUtil.e(TAG, "请先调用“ABUITestManager.init”初始化!")
        }
        val cacheResult = ABUiTestStorage.getCache()
        setTestInfo(cacheResult.map)
        scope?.async {
            notifyObservers()
            AbTestConfig.onInitialized(cacheResult)
        }
    }

    /**
     * 停止轮询，重置AB Test数据、轮询间隔和请求时间，保存并通知观察者。
     */
    fun reset() {
        stopInterval()
        interval = 300000L
        lastRequestTime = 0L
        setTestInfo(null)
        saveToStorage()
        notifyObservers()
    }

    /**
     * 设置轮询间隔时间
     */
    private fun setInterval(newValue: Long) {
        // Equal values are ignored. Otherwise polling restarts, and the new interval is also used
        // as the first delay.
        val old = interval
        if (old == newValue) return

        interval = newValue
        AbTestConfig.logDebug { "setIntervalSelf: from=$old, to=$newValue" }
        stopInterval()
        startIntervalInternal(newValue)
    }

    /**
     * 控制AB Test的定时请求，进行中时不会重复启动。
     * 结束请调用[stopInterval]
     *
     * @param minDelay 最小延迟时间
     */
    fun scheduleInterval(minDelay: Long) {
        AbTestConfig.logDebug { "startInterval: minDelay=$minDelay" }
        // 距上次请求至少间隔MIN_INTERVAL_TIME
        startIntervalInternal(maxOf(MIN_INTERVAL_TIME - (SystemClock.elapsedRealtime() - lastRequestTime), minDelay))
    }

    private fun startIntervalInternal(delayedTime: Long) {
        AbTestConfig.logDebug { "startIntervalInternal: isStartInterval=$intervalStarted, interval=$interval, delay=$delayedTime" }
        // Without a uid, this returns before setting the flag, so a later call can still start
        // polling.
        if (!intervalStarted && ProcessUtil.isMainProcess(AppContextHolder2.getContext())) {
            if (TextUtils.isEmpty(AccountService.instance.uid)) return

            intervalStarted = true
            intervalJob = scope?.async {
                delay(delayedTime)

                // `stopInterval` nulls `intervalJob` and cancels it, which ends the loop;
                // cancellation also ends a pending delay.
                while (intervalJob != null) {
                    requestAbTest()
                    delay(interval)
                }
            }
        }
    }

    fun stopInterval() {
        AbTestConfig.logDebug { "stopInterval: isStartInterval=$intervalStarted" }
        // Does nothing when polling was never started.
        if (!intervalStarted) return

        intervalStarted = false

        // 取消轮询Job
        val job = intervalJob
        if (job != null) {
            intervalJob = null
            job.cancel()
        }
    }

    fun saveToStorage() {
        testInfo.let {
            // A null `testInfo` clears the stored copy rather than saving an empty one.
            if (it == null) ABUiTestStorage.clearCache()
            else ABUiTestStorage.saveCache(it)
        }
    }

    override fun onGetAbResponseError(localCode: Int, remoteCode: Int, errMsg: String) {
        // These remote codes stop polling; every error, whatever its code, is only logged.
        when (remoteCode) {
            1941 -> {
                instance.stopInterval()
            }
            1950,
            1951,
            1952,
            1953,
            1954 -> {
                instance.stopInterval()
            }
        }
        LogUtil.e(
            TAG,
            "onGetAbResponseErrorMessage: local=$localCode, remote=$remoteCode, msg=$errMsg"
        )
    }

    override fun onGetAbResponse(response: UiABTestResponseRsp) {
        val intervalSecond = response.interval
        // The server gives seconds, for example 60 becomes 60000 ms; zero or a negative value
        // falls back to the five-minute default.
        val interval = if (intervalSecond > 0) {
            intervalSecond * 1000L
        } else 300000L
        val mapTestinfo = response.mapTestinfo
        LogUtil.i(TAG, "onGetABUITestRequestRsp: interval=$intervalSecond, size=${mapTestinfo?.size ?: 0}")
        // The interval is applied before the new data is stored, saved, announced to observers and
        // reported.
        setInterval(interval)
        setTestInfo(mapTestinfo)
        saveToStorage()
        notifyObservers()
        reportAbTest()
    }

    private fun setTestInfo(info: Map<String, AbtestRspItem>?) {
        testInfo = info
        // Marks the result map as not built. Reading `resultMap` on a worker thread builds it
        // inline; on the main thread the read returns the marker, so a background build is
        // launched.
        resultCache = emptyMap
        // 子线程提前构建好Map，以供主线程获取时不需要构建，以免卡顿
        if (resultMap === emptyMap) {
            scope?.async { resultMap }
        }
    }

    /**
     * 构建并返回cacheValue
     */
    private fun buildResultMap(testInfo: Map<String, AbtestRspItem>): HashMap<String, String>? {
        // Groups module ids by channel. For example, m1 (channel c, test t1) and m2 (channel c,
        // test t2) give {"c": "m1|t1#m2|t2"}. Entries with an empty channel, test or module id are
        // skipped.
        val cacheItem = HashMap<String, ArrayList<Pair<String, String>>>(128)

        testInfo.forEach { (moduleId, item) ->
            val channelId = item.strChannelId
            val testId = item.testId
            if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(testId) && !TextUtils.isEmpty(moduleId)) {
                val itemList = cacheItem.getOrPut(channelId!!) { ArrayList() }
                val pair = Pair(moduleId, testId!!)
                itemList.add(pair)
            }
        }

        if (cacheItem.isEmpty()) {
            // With no usable entries the result is null, not an empty map.
            return null
        }
        val sb = StringBuilder(1280)
        // Sized so that no rehash happens: 3 channels give 3 / 0.85 + 1, which truncates to 4.
        val initialCapacity = (cacheItem.size / 0.85f + 1f).toInt()
        return HashMap<String, String>(initialCapacity, 0.85f).apply {
            cacheItem.forEach { entry ->
                val items = entry.value
                if (items.isEmpty()) return@forEach
                // One builder is reused for every channel, so it must be cleared first.
                sb.setLength(0)
                var isFirst = true
                for (pair in items) {
                    if (!isFirst) {
                        sb.append("#")
                    }
                    sb.append(pair.first).append("|").append(pair.second)
                    isFirst = false
                }
                put(entry.key, sb.toString())
            }
        }
    }

    private val resultMap: HashMap<String, String>?
        get() {
            val cache = resultCache
            // Compares by identity with the marker; null is a real built result meaning there are
            // no entries.
            if (cache !== emptyMap) {
                return cache
            }

            // The main thread never builds the map; callers there get the marker until a
            // background build finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // TODO: 避免主线程阻塞，如果出现“ABUITestManager#resultMap”走此分支，请及时关注
                return cache
            }

            // Checks again under the lock, so that concurrent readers build the map only once per
            // `testInfo`.
            synchronized(this) {
                var newCache = resultCache
                if (newCache === emptyMap) {
                    newCache = testInfo?.let {
                        if (it.isEmpty()) null
                        else buildResultMap(it)
                    }
                    resultCache = newCache
                }
                return newCache
            }
        }

    fun getAbTestItem(moduleId: String): AbtestRspItem? {
        // Each lookup, hit or miss, is passed to `AbTestConfig`.
        return testInfo?.get(moduleId).also {
            AbTestConfig.onModuleItem(moduleId, it)
        }
    }

    fun getCachedItem(moduleId: String): AbtestRspItem? {
        // Remembers each module's lookup, so later calls skip `getAbTestItem`; a miss is stored as
        // `emptyItem` and returned as null.
        synchronized(itemCache) {
            val cached = itemCache[moduleId]
            if (cached != null || itemCache.containsKey(moduleId)) {
                return if (cached == emptyItem) null else cached
            }
            val item = getAbTestItem(moduleId)
            // 空结果以emptyItem占位
            itemCache[moduleId] = item ?: emptyItem
            return item
        }
    }

    private fun notifyObservers() {
        // Holds the `Observable` list's lock while calling listeners, so a listener that
        // unregisters itself here would modify the list during iteration.
        synchronized(mObservers) {
            for (observer in mObservers) {
                observer.onDataChanged()
            }
        }
    }

    private suspend fun requestAbTest() {
        // Without `init` there is no requester and nothing is sent.
        val requester = requester ?: return
        val uid = AccountService.instance.uid
        AbTestConfig.logDebug { "GetAbTestRunnable execute: uid=$uid" }
        if (!enabled || uid.isNullOrBlank()) return
        // Recorded before sending, so the 30-second spacing counts from the send and not from the
        // reply.
        lastRequestTime = SystemClock.elapsedRealtime()
        val req = UiABTestRequestReq(uid, businessId, mChannelId, mModuleId)
        LogUtil.i(TAG, "requestAbTest: uid=$uid, businessId=$businessId")
        // The reply arrives through `onGetAbResponse` or `onGetAbResponseError` on this object.
        requester.request(req, this)
    }

    fun reportAbTest() {
        AbTestConfig.reset()
    }

    companion object {
        private const val TAG = "ABUITestManager"
        /**
         * 30 seconds, the minimum gap `scheduleInterval` keeps after the last request.
         */
        private const val MIN_INTERVAL_TIME = 1000L * 30

        /**
         * Both are set once by `init`; while either is null, async work and requests are skipped.
         */
        private var scope: CoroutineScope? = null
        private var requester: AbTestRequester? = null

        // 表示结果Map尚未构建
        private val emptyMap = HashMap<String, String>(0)

        // 表示moduleId无对应的AB Test项
        private val emptyItem = AbtestRspItem()

        // 按moduleId缓存查询结果
        private val itemCache = ConcurrentHashMap<String, AbtestRspItem>()

        /**
         * This should run before `instance` is first read, because the instance's constructor only
         * logs when `init` has not run.
         */
        fun init(scope: CoroutineScope, requester: AbTestRequester) {
            if (isInitialized()) {
                LogUtil.w(TAG, "请不要重复初始化ABUITestManager!")
                return
            }
            Companion.scope = scope
            Companion.requester = requester
        }

        val instance: ABUITestManager
            get() = Holder.getInstance()

        private fun isInitialized(): Boolean {
            return scope != null && requester != null
        }
    }

}
