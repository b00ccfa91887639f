/*
 * Shares resource zip downloads among callers and runs them through a priority queue with limited
 * concurrency. requestResource registers a request with its scene and asks the ResAdapter whether
 * a download is needed; if one is, startDownloadZip merges it into a task keyed by zip URL or
 * queues a new task. dispatchTasks moves tasks from waitingQueue to executingTasks and starts them
 * on the ZipDownloader. ZipDownloadCallback then removes the finished task, fills the freed slot,
 * unzips the archive and notifies every merged request. All queue, map and counter state is
 * guarded by one ReentrantReadWriteLock, and listeners are called while holding its read lock.
 */
package com.lordaren.modular.common.daltelix

import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.TaskParam
import com.lordaren.modular.common.base.util.StringUtil2
import app.archive.ZipUtils
import daltelix.ResAdapter
import daltelix.DalteLixExecutor
import daltelix.SceneManager
import com.lordaren.modular.common.daltelix.DalteLixTask as DalteLixRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

class DalteLixExecutorImpl constructor(private var zipDownloader: ZipDownloader, private val sceneManager: SceneManager) : DalteLixExecutor {
    companion object {
        private const val TAG = "__DalteLix_DalteLixExecutorImpl"
    }

    /**
     * Binds one caller's request to the zip URL, zip path, unpack path and per-request listener it
     * is waiting on.
     */
    data class DalteLixInfo constructor(
        val resKey: String,
        val zipUrl: String,
        val zipPath: String,
        val resPath: String,
        val request: DalteLixRequest,
        val listener: DownloadListener2
    )

    /**
     * One download shared by every request with the same zip URL; status moves from 0 to 1 when
     * dispatched, 2 during unzip, then 4 on completion or -1 on failure.
     */
    class DalteLixTask(req: DalteLixInfo) {
        val zipUrl: String
        val zipPath: String
        val resPath: String
        val resKey: String
        var priority: TaskParam.TaskPriority? = null
        val resRequests = LinkedList<DalteLixInfo>()
        var resPriority: DalteLixPriority
        var status = 0
        var retryCount = 0
        val maxRetry: Int

        /**
         * Returns true only when the new request raises the task's priority, which makes the
         * caller re-sort waitingQueue; a task stays in queuedTasks while downloading, so late
         * requests still join it and are notified on completion.
         */
        fun addRequest(request: DalteLixInfo): Boolean {
            LogUtil.i(TAG, "addResRequest, url=$zipUrl")
            resRequests.add(request)
            request.request.refCount.set(status)
            return if (request.request.priority > resPriority) {
                resPriority = request.request.priority
                true
            } else false
        }

        init {
            maxRetry = req.request.retryCount
            resPriority = req.request.priority
            zipUrl = req.zipUrl
            zipPath = req.zipPath
            resPath = req.resPath
            resKey = req.resKey
            resRequests.add(req)
        }
    }

    /**
     * Gets the zip downloader's outcome for one dispatched task and routes it back through the
     * shared lock.
     */
    inner class ZipDownloadCallback(val task: DalteLixTask) : ZipDownloader.ZipDownloadListener {
        override fun onDownloadProgress(url: String, totalSize: Long, progress: Float) {}
        override fun onDownloadSuccess(url: String) {
            LogUtil.i(TAG, "onDownloadSucceed :$url")
            GlobalScope.launch(context = Dispatchers.Default) {
                var taskInfo: DalteLixTask?
                // Downgrade to the read lock before the write lock is released
                writeLock.withLock {
                    taskInfo = removeExecutingTask(url)
                    readLock.lock()
                }
                try {
                    taskInfo?.apply { handleDownloadResult(this) }
                } finally {
                    readLock.unlock()
                }
            }
        }

        /**
         * Retries under the read lock until retryCount reaches maxRetry, which was taken from the
         * first request; after that, or if the URL is no longer executing, the task fails with
         * code 16.
         */
        override fun onDownloadFail(url: String) {
            LogUtil.i(TAG, "onDownloadFailed :$url")
            GlobalScope.launch(context = Dispatchers.Default) {
                readLock.withLock {
                    val taskInfo = executingTasks.get(url)
                    if (taskInfo != null &&
                        taskInfo.retryCount < taskInfo.maxRetry
                    ) {
                        taskInfo.retryCount += 1
                        LogUtil.i(TAG, "onDownloadFailed retry. cur=${taskInfo.retryCount} maxRetry=${taskInfo.maxRetry} url=$url")
                        zipDownloader.startDownload(
                            task.resKey, taskInfo.zipUrl,
                            taskInfo.zipPath,
                            taskInfo.priority ?: TaskParam.TaskPriority.TASK_PRIOTITY_NORMAL,
                            ZipDownloadCallback(taskInfo)
                        )
                        return@launch
                    }
                }
                // Runs after the read lock is released, because notifyTaskFailed takes the write
                // lock and a held read lock cannot be upgraded.
                notifyTaskFailed(url, 16)
            }
        }
    }

    /**
     * Orders tasks by descending resPriority; sortWith is stable, so tasks of equal priority keep
     * their arrival order.
     */
    class WaitingQueueComparator : Comparator<DalteLixTask> {
        override fun compare(t1: DalteLixTask, t2: DalteLixTask): Int {
            return t2.resPriority.compareTo(t1.resPriority)
        }
    }

    /**
     * Zip-level callback for one request; loadRes turns it into the caller's resource callback.
     */
    abstract class DownloadListener2 {
        abstract fun onSucceed(resKey: String?, resPath: String)
        abstract fun onFailed(resKey: String?, errorCode: Int)
    }

    private val readWriteLock = ReentrantReadWriteLock()
    private val readLock = readWriteLock.readLock()
    private val writeLock = readWriteLock.writeLock()
    /**
     * Holds a task from insertion until its download ends, including while it runs; executingTasks
     * holds only running tasks.
     */
    private val queuedTasks = HashMap<String, DalteLixTask>()//zipUrl
    private val executingTasks = HashMap<String, DalteLixTask>()//zipUrl
    /**
     * Running downloads per downloader priority, capped by dispatchTasks at 2 normal and 1 low.
     */
    var normalRunningCount = 0
    var lowRunningCount = 0
    private var waitingQueue = LinkedList<DalteLixTask>()

    /**
     * The request is registered with its scene first, so every exit path below must remove it
     * again, either through markResState or the listener.
     */
    override fun requestResource(request: DalteLixRequest) {
        GlobalScope.launch(context = Dispatchers.Default) {
            writeLock.withLock {
                sceneManager.getScene(request.sceneName).addRequest(request)
            }
            val resEntity = request.adapter
            if (resEntity == null) {
                LogUtil.i(TAG, "startDownLoad, resKey = $request error unknown_res_id")
                markResState(request)
                request.callback?.onResError(14)
                return@launch
            }
            loadRes(resEntity, request)
        }
    }

    private fun loadRes(adapter: ResAdapter, request: DalteLixRequest) {
        val resKey = request.resId
        var callBack = request.callback
        LogUtil.i(TAG, "loadRes, resKey=$request scene=${request.sceneName}")
        // Only when isExpired returns true does loading continue; otherwise the request leaves its
        // scene with error 14.
        if (!adapter.isExpired(resKey)) {
            LogUtil.i(TAG, "startDownLoad, resKey = $request error unknown_res_id")
            markResState(request)
            callBack?.onResError(14)
            return
        }
        // When isDownloaded returns false, the adapter's URL is reported as available and nothing
        // is downloaded.
        if (!adapter.isDownloaded(resKey)) {
            LogUtil.i(TAG, "startDownLoad, resKey = $request available already")
            markResState(request)
            callBack?.onResAvailable(adapter.getUrl(resKey)!!)
            return
        }
        if ((!checkParams(adapter, resKey))) {
            LogUtil.i(TAG, "startDownLoad, resKey = $request error download_param_error")
            markResState(request)
            callBack?.onResError(11)
            return
        }

        // checkParams has just confirmed that both version and URL are non-empty.
        val versionStr = adapter.getVersion(resKey)!!
        val resPath = adapter.getResPath(resKey)
        val resUrl = adapter.getUrl(resKey)!!
        startDownloadZip(request, adapter, versionStr, resPath, resUrl, object : DownloadListener2() {
            override fun onSucceed(url: String?, resPath: String) {
                LogUtil.i(TAG, "startDownLoad onZipDownloadSucc, url = $url")
                sceneManager.removeRequest(request.sceneName, request)
                adapter.download(request)
                callBack?.onResAvailable(resPath)
            }

            // Every zip-level failure code (11, 15 or 16) reaches the caller as 12.
            override fun onFailed(url: String?, errorCode: Int) {
                LogUtil.i(TAG, "startDownLoad onZipDownloadFail, resKey = $request")
                sceneManager.removeRequest(request.sceneName, request)
                callBack?.onResError(12)
            }
        })
    }

    /**
     * Removes the request from its scene under the write lock, for the paths that end without a
     * download.
     */
    private fun markResState(request: DalteLixRequest) {
        writeLock.withLock {
            sceneManager.removeRequest(request.sceneName, request)
        }
    }

    /**
     * The version string becomes the queue key and the URL given to the downloader; both it and
     * the zip path must be non-empty, or the listener fails at once with 11.
     */
    private fun startDownloadZip(request: DalteLixRequest, adapter: ResAdapter, versionStr: String, zipPath: String, resPath: String, listener: DownloadListener2) {
        LogUtil.i(TAG, "startDownLoad res zip, url=$versionStr, resPath=$resPath")
        if (StringUtil2.isEmpty(versionStr) || StringUtil2.isEmpty(zipPath)) {
            LogUtil.e(TAG, "startDownLoad failed!! zipUrl=$versionStr, zipPath=$zipPath")
            listener.onFailed(versionStr, 11)
            return
        }
        writeLock.withLock {
            var task = queuedTasks[versionStr]
            var priorityChange = false
            val addedReq = DalteLixInfo(request.resId, versionStr, zipPath, resPath, request, listener)
            if (task != null) {
                val result = task.addRequest(addedReq)
                if (result) {
                    priorityChange = true
                }
            } else {
                // The return value of exists is not used here.
                adapter.exists(request.resId)
                task = DalteLixTask(addedReq)
                insertToDownloadQueue(task)
            }
            if (priorityChange) {
                updateTaskOrder()
            }
            dispatchTasks()
        }
    }

    /**
     * Takes the write lock again; this is legal because the write lock is reentrant and the caller
     * already holds it.
     */
    private fun updateTaskOrder() {
        LogUtil.i(TAG, "updateTaskOrder")
        writeLock.withLock {
            if (waitingQueue.size <= 1) {
                return
            }
            waitingQueue.sortWith(WaitingQueueComparator())
        }
    }

    /**
     * Keeps the queue sorted by descending priority: with priorities A > B > C queued and a new B
     * task, the first lower entry is C, so the task lands after the existing B.
     */
    private fun insertToDownloadQueue(task: DalteLixTask) {
        LogUtil.i(TAG, "insertToDownloadQueue task.zipUrl=${task.zipUrl}, task.priority=${task.resPriority}")
        // Insert before the first task with a lower priority, or append at the end
        val index = waitingQueue.indexOfFirst {
            (it.resPriority < task.resPriority)
        }
        val actual = if (index != -1) index else waitingQueue.size
        waitingQueue.add(actual, task)
        queuedTasks[task.zipUrl] = task
    }

    /**
     * Free slots are 2 minus running normal tasks for anything above LOW, and 1 minus running low
     * tasks for LOW; e.g. one normal download running leaves one normal slot.
     */
    private fun dispatchTasks() {
        LogUtil.i(TAG, "executeDownloadTaskIfNecessary waitingCount=${waitingQueue.size} normal=$normalRunningCount low=$lowRunningCount")
        printQueue()
        findTaskAndExecute(2 - normalRunningCount) { (it.resPriority.value > DalteLixPriority.LOW.value) }
        findTaskAndExecute(1 - lowRunningCount) { (it.resPriority.value == DalteLixPriority.LOW.value) }
        printQueue()
    }

    /**
     * Walks the queue in priority order and starts up to count matching tasks, removing each from
     * waitingQueue and recording it in executingTasks.
     */
    private fun findTaskAndExecute(count: Int, condition: (DalteLixTask) -> Boolean) {
        if (count <= 0 || waitingQueue.isEmpty()) {
            return
        }
        LogUtil.i(TAG, "findTaskAndExecute")
        var curCount = 0
        var it = waitingQueue.iterator()
        while (it.hasNext()) {
            val task = it.next()
            if (condition(task)) {
                it.remove()
                // The downloader priority picked here is what removeExecutingTask later uses to
                // decide which counter to decrement.
                val speed = toTaskPriority(task.resPriority)
                task.priority = speed
                task.status = 1
                LogUtil.i(TAG, "findTaskAndExecute run task:${task.zipUrl} speed=$speed")
                zipDownloader.startDownload(task.resKey, task.zipUrl, task.zipPath, speed, ZipDownloadCallback(task))
                if (speed == TaskParam.TaskPriority.TASK_PRIOTITY_LOW) {
                    lowRunningCount++
                } else {
                    normalRunningCount++
                }
                executingTasks[task.zipUrl] = task
                curCount++
                if (curCount >= count) {
                    return
                }
            }
        }
        LogUtil.i(TAG, "findTaskAndExecute no task need run")
    }

    /**
     * Every priority other than LOW is mapped to the normal downloader priority.
     */
    private fun toTaskPriority(priority: DalteLixPriority) = when (priority) {
        DalteLixPriority.LOW -> TaskParam.TaskPriority.TASK_PRIOTITY_LOW
        else -> TaskParam.TaskPriority.TASK_PRIOTITY_NORMAL
    }

    /**
     * Logs the queue as entries like "{ url:u ,priority:p [id1,id2] }", listing the resIds merged
     * into each task.
     */
    private fun printQueue() {
        val buffer = StringBuilder()
        buffer.append("QueueSize: ${waitingQueue.size} ")
        var index = 0
        val it = waitingQueue.iterator()
        while (it.hasNext()) {
            val task = it.next()
            if (index != 0) {
                buffer.append(",")
            }
            buffer.append("{ url:")
            buffer.append(task.zipUrl)
            buffer.append(" ,priority:")
            buffer.append(task.resPriority)
            buffer.append(" [")
            var innerIndex = 0
            val innerIt = task.resRequests.iterator()
            while (innerIt.hasNext()) {
                val req = innerIt.next()
                if (innerIndex != 0) {
                    buffer.append(",")
                }
                buffer.append(req.request.resId)
                innerIndex++
            }
            buffer.append("]")
            buffer.append(" }")
            index++
        }
        LogUtil.i(TAG, buffer.toString())
    }

    /**
     * Called under the read lock; every merged request gets the same outcome, with refCount 4 and
     * onSucceed, or refCount -1 and failure code 15.
     */
    private fun handleDownloadResult(task: DalteLixTask) {
        task.status = 2
        val result = unzipResource(task.zipPath, task.resPath)
        if (result) {
            LogUtil.i(TAG, "onDownloadSucceed, unzip succeed:${task.zipUrl} path=${task.resPath}")
            val it = task.resRequests.iterator()
            while (it.hasNext()) {
                val req = it.next()
                req.request.refCount.set(4)
                req.listener.onSucceed(task.zipUrl, task.resPath)
            }
        } else {
            LogUtil.e(TAG, "onDownloadFail, unzip fail:\$${task.zipUrl}")
            val it = task.resRequests.iterator()
            while (it.hasNext()) {
                val req = it.next()
                req.request.refCount.set(-1)
                req.listener.onFailed(task.zipUrl, 15)
            }
        }
        task.status = 4
    }

    /**
     * Must be called with the write lock held; it drops the task from both maps, decrements the
     * counter matching its downloader priority (never below 0), and dispatches waiting tasks
     * before the finished task's listeners run.
     */
    private fun removeExecutingTask(url: String): DalteLixTask? {
        LogUtil.i(TAG, "removeExecutingTask :$url")
        queuedTasks.remove(url)
        val task = executingTasks.remove(url)
        when (task?.priority) {
            TaskParam.TaskPriority.TASK_PRIOTITY_NORMAL -> normalRunningCount = Math.max(0, normalRunningCount - 1)
            TaskParam.TaskPriority.TASK_PRIOTITY_LOW -> lowRunningCount = Math.max(0, lowRunningCount - 1)
            else -> {}
        }
        dispatchTasks()
        return task
    }

    /**
     * Returns the boolean outcome that handleDownloadResult uses to choose success or code 15.
     */
    private fun unzipResource(zipPath: String, resPath: String) = ZipUtils.safeUnzipFile(File(zipPath), File(resPath))


    /**
     * Uses the same write-to-read downgrade as a successful download; the task is marked -1 and
     * every merged request gets errorCode, but refCount is not changed on this path.
     */
    fun notifyTaskFailed(url: String, errorCode: Int) {
        var taskInfo: DalteLixTask?
        // Downgrade to the read lock before the write lock is released
        writeLock.withLock {
            taskInfo = removeExecutingTask(url)
            readLock.lock()
        }
        try {
            taskInfo?.run {
                this.status = -1
                val iterator = this.resRequests.iterator()
                while (iterator.hasNext()) {
                    val req = iterator.next()
                    req.listener.onFailed(url, errorCode)
                }
            }
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Requires a non-empty version and URL for the resource, since those become the task key and
     * download address.
     */
    private fun checkParams(adapter: ResAdapter, resKey: String): Boolean {
        if (StringUtil2.isEmpty(adapter.getVersion(resKey))) {
            return false
        }
        if (StringUtil2.isEmpty(adapter.getUrl(resKey))) {
            return false
        }
        return true
    }

}
