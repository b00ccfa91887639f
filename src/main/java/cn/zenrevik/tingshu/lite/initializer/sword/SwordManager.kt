/*
 * Reconciles this app's installed Sword command patches with a delivered list of SwordPatchInfo.
 * applyPatches filters the list to this module id and, for each entry, removes the patch, confirms
 * it, loads a file already on disk, or downloads it first. SwordDownloadListener checks each
 * downloaded file's MD5 before handing it to CmdManager, and SwordCmdCallback receives
 * CmdManager's add and remove outcomes. Both paths write to two shared structures. patchStates
 * drives progress and completion calls to PatchListener objects, and statusMap holds per-version
 * codes that are appended to exception reports. initSword installs the callback, so add and remove
 * outcomes reach patchStates only after it has run.
 */
package cn.zenrevik.tingshu.lite.initializer.sword

import android.app.Application
import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.IDownloadEvent
import com.tencent.libunifydownload.TaskIdObj
import com.tencent.libunifydownload.TaskInfo
import com.tencent.libunifydownload.TaskParam
import com.tencent.qqmusic.sword.ISwordLog
import com.tencent.qqmusic.sword.SwordLog
import com.tencent.qqmusic.sword.cmd.CmdManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import app.digest.FileMd5Checker
import app.crashreport.CrashSampler
import app.patch.SwordEnvironment
import fenlero.SwordPatchInfo
import strutil.StringUtils

object SwordManager {

    private const val TAG = "SwordManager"

    private const val SWORD_ID = "YOUR_SWORD_ID"

    /**
     * These are the only two tags that SwordLogAdapter forwards; messages under any other tag are
     * dropped.
     */
    private const val SWORD_TAG_EXT = "Sword##CmdExtension"

    private const val SWORD_TAG_MANAGER = "Sword##CmdManager"

    /**
     * sword模块id为空
     */
    const val CALLBACK_STATUS_CODE_ID_BLANK = 2

    /**
     * 获取根空间失败
     */
    const val CALLBACK_STATUS_CODE_ROOT_NULL = 3

    /**
     * 加载某个补丁失败回调
     */
    const val CALLBACK_STATUS_CODE_CMD_ADD_FAILED = 7

    /**
     * 本地补丁加载完成回调
     */
    const val CALLBACK_STATUS_CODE_ALL_ADD_COMPLETE = 9

    /**
     * 本地补丁下载加载进度回调
     */
    const val CALLBACK_STATUS_CODE_PROGRESS = 10

    /**
     * 补丁开始下载回调
     */
    const val CALLBACK_STATUS_CODE_DOWNLOAD_START2 = 11

    /**
     * 这里建了一个数据结构用来维护Sword的补丁更新任务
     */
    private val patchStates: ArrayList<PatchStatus> = ArrayList()

    /**
     * Sword补丁加载状态监听器
     */
    private val listeners = ArrayList<PatchListener>()

    /**
     * 注册Sword补丁加载状态监听器
     */
    fun addListener(listener: PatchListener) {
        // Duplicate registrations are ignored, so each listener receives a given notification
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Sword补丁状态汇总
     */
    private val statusMap = ConcurrentHashMap<String, String>()

    /**
     * 将需要加载的Sword补丁下发给Sword模块
     * @param vecSwordPatch 补丁的内容
     */
    fun applyPatches(vecSwordPatch: List<SwordPatchInfo>) {
        // A blank module id stops the run before any state is synced or any patch is touched, and
        // listeners get status 2 through onStatusChanged.
        if (StringUtils.isBlank(SWORD_ID)) {
            LogUtil.e(TAG, "SwordId为空")
            notifyListeners(CALLBACK_STATUS_CODE_ID_BLANK, null)
            return
        }
        // Patch files are placed under this directory as appVersion/patchVersion/fileName. Without
        // it nothing can be placed, so listeners get status 3 and the run stops.
        val appRootDir = SwordEnvironment.getSwordDir()
        if (appRootDir == null) {
            LogUtil.e(TAG, "根空间获取失败")
            notifyListeners(CALLBACK_STATUS_CODE_ROOT_NULL, null)
            return
        }
        // May be null. Only the load-or-download branch needs it, so removals and
        // already-installed confirmations still go ahead without it.
        val appVersion = SwordEnvironment.getVersionCode()

        LogUtil.v(TAG, "====== 开始sword修复流程 ======")
        // 加载前的任务维护
        syncPatchStates(vecSwordPatch)
        // 获取本地已经加载的补丁信息
        val curLocalCmdLst = mutableListOf<String>()
        // A mutable copy. Each delivered version is taken out of it at the end of its iteration,
        // so after the loop it holds only installed versions that this delivery did not mention.
        curLocalCmdLst.addAll(CmdManager.getInstance().getAllInstalledCmdVersion())

        LogUtil.v(
            TAG,
            "applyPatchConfig SWORD_ID=$SWORD_ID, APP_VERSION=$appVersion"
        )
        for (swordPatchInfo in vecSwordPatch) {
            // Entries with another module id skip the removal at the bottom of the loop. A locally
            // installed version that appears only under another id is therefore treated as
            // undelivered and removed afterwards.
            if (SWORD_ID != swordPatchInfo.swordId) {
                continue
            }
            // A usable value of 0 means withdraw the patch; any other value means it should be
            // present.
            if (swordPatchInfo.usable == 0) {
                // 非可用：卸载补丁
                if (curLocalCmdLst.contains(swordPatchInfo.patchVersion)) {
                    LogUtil.v(TAG, "卸载补丁(version=${swordPatchInfo.patchVersion})")
                    CmdManager.getInstance().removeCmdFile(swordPatchInfo.patchVersion)
                } else {
                    LogUtil.v(TAG, "补丁已经卸载(version=${swordPatchInfo.patchVersion})")
                }
            } else {
                if (curLocalCmdLst.contains(swordPatchInfo.patchVersion)) {
                    // 之前已经加载过该补丁
                    LogUtil.v(TAG, "补丁已经加载(version=${swordPatchInfo.patchVersion})")
                    // No add is issued here, so the state is marked installed directly instead of
                    // waiting for notifyAddCmd.
                    updatePatchState(swordPatchInfo.patchVersion!!, true)
                } else {
                    if (appVersion == null) {
                        LogUtil.e(TAG, "获取客户端版本号失败")
                        // 如果获取不到版本号，直接不加载该补丁了
                        continue
                    }
                    // 加载补丁，如果本地有补丁文件，那么则直接加载本地的补丁文件，否则进行补丁文件下载，下载完成后再加载
                    val swordPatchFileName = appVersion + File.separator +
                        swordPatchInfo.patchVersion + File.separator + swordPatchInfo.fileName
                    // For example, appVersion 120, patchVersion 3 and fileName p.jar give
                    // root/120/3/p.jar.
                    var swordPatchFile = File(appRootDir.absolutePath, swordPatchFileName)
                    // The path is built from delivered values, so a version or file name
                    // containing .. segments could resolve outside the root. Such entries are
                    // skipped and stay uninstalled in patchStates.
                    if (!isInsideDir(appRootDir, swordPatchFile)) {
                        LogUtil.e(TAG, "补丁路径无效(version=${swordPatchInfo.patchVersion})")
                        continue
                    }
                    // A file that already exists is loaded without an MD5 check; only freshly
                    // downloaded files are verified, in SwordDownloadListener.
                    if (swordPatchFile.exists()) {
                        LogUtil.v(TAG, "加载补丁(version=${swordPatchInfo.patchVersion})")
                        CmdManager.getInstance()
                            .addCmdFile(swordPatchFile.absolutePath, swordPatchInfo.patchVersion)
                    } else {
                        val taskParam = TaskParam.Builder()
                            .url(swordPatchInfo.downloadUrl) // 补丁下载地址
                            .taskTag("SwordManager") // 任务标签
                            .filePath(swordPatchFile.absolutePath) // 补丁保存地址
                            .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH) // 优先级 HIGH
                            .build()
                        // The return code is only logged. The outcome arrives later in
                        // SwordDownloadListener, which loads the file only after it passes
                        // verification.
                        val errCode = DownloadInterface.beginDownload(
                            taskParam,
                            SwordDownloadListener(swordPatchInfo, swordPatchFile.absolutePath),
                            TaskIdObj()
                        )
                        LogUtil.v(
                            TAG,
                            "下载补丁(version=${swordPatchInfo.patchVersion}, url=${swordPatchInfo.downloadUrl}, ret=$errCode)"
                        )
                        // Listeners get the target path and the patch info as soon as the request
                        // is issued, before the download finishes.
                        notifyListeners(
                            CALLBACK_STATUS_CODE_DOWNLOAD_START2,
                            arrayOf(swordPatchFile.absolutePath, swordPatchInfo)
                        )
                    }
                }
            }
            curLocalCmdLst.remove(swordPatchInfo.patchVersion)
        } // for

        // 对于那些没有在下发配置里的本地补丁，直接做下线处理
        if (curLocalCmdLst.isNotEmpty()) {
            // These removals go through CmdManager, whose notifyRemoveCmd callback marks the
            // version uninstalled in patchStates.
            for (v in curLocalCmdLst) {
                LogUtil.v(TAG, "补丁(version=${v})不在下发配置里，做兜底下线处理")
                CmdManager.getInstance().removeCmdFile(v)
            }
        }
    }

    /**
     * Keeps the patch info and destination path of one download, so the asynchronous result can be
     * matched to its version and file.
     */
    private class SwordDownloadListener(
        private val detail: SwordPatchInfo,
        private val downloadPath: String
    ) : IDownloadEvent {
        override fun onDownloadFail(p0: Long, p1: TaskInfo?, p2: Int) {
            // The status entry takes the form 5:p0:p2; the TaskInfo argument is not used.
            LogUtil.e(TAG, "补丁下载失败(version=" + detail.patchVersion + ", p1=" + p0 + ", p2=" + p2 + ")")
            putStatus(detail.patchVersion, "5:$p0:$p2")
        }

        override fun onDownloadSuccess(p0: Long, p1: TaskInfo?) {
            LogUtil.v(TAG, "补丁下载成功(version=" + detail.patchVersion + ")")
            // check file md5
            val file = File(downloadPath)
            // The comparison is exact string equality, so the hex digest must match the delivered
            // md5 character for character, case included.
            if (FileMd5Checker.md5FileHex(file) == detail.md5) {
                putStatus(detail.patchVersion, "6")
                LogUtil.v(TAG, "加载补丁(version=" + detail.patchVersion + ")")
                CmdManager.getInstance().addCmdFile(downloadPath, detail.patchVersion)
            } else {
                // 校验失败，那么直接删除文件
                if (file.exists()) {
                    file.delete()
                }
                // No add is issued, so the version stays uninstalled in patchStates. Because the
                // file was deleted, the next applyPatches downloads it again.
                putStatus(detail.patchVersion, "14")
            }
        }
    }

    /**
     * Both paths are resolved canonically, so .. segments and symbolic links are followed before
     * the comparison. The trailing separator keeps a sibling such as /data/sword2 from matching
     * the base /data/sword. The base itself does not count as inside, and an IOException during
     * resolution counts as outside.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(prefix)
        } catch (e: java.io.IOException) {
            false
        }
    }

    /**
     * Sets installed on every entry that matches version, then recounts the whole list. For
     * example, 4 states with 1 unusable and 2 installed give localCount 3, and listeners receive
     * progress 0.75.
     */
    private fun updatePatchState(version: String, installed: Boolean) {
        var localCount = 0
        val size = patchStates.size

        for (status in patchStates) {
            if (status.version == version) {
                status.installed = installed
            }
            LogUtil.v(TAG, "补丁状态($status)")
            if (status.usable == 1 && status.installed) {
                localCount++
            } else if (status.usable == 0) {
                localCount++
            }
        }
        LogUtil.v(TAG, "补丁队列加载成功count=$localCount, allSize=$size")
        // Unusable entries always count, and usable ones count once installed. With 3 states, 2
        // usable and installed and 1 unusable, 3 == 3 reports complete. With no states nothing is
        // reported.
        if (size == 0) {
            return
        }
        // At completion, listeners get onAllLoaded first and then a progress of 1.0.
        if (localCount == size) {
            LogUtil.v(TAG, "补丁全部加载成功")
            notifyListeners(
                CALLBACK_STATUS_CODE_ALL_ADD_COMPLETE,
                null
            )
        }
        notifyListeners(
            CALLBACK_STATUS_CODE_PROGRESS, arrayOf<Any>(
                localCount * 1.0f / size
            )
        )
    }

    /**
     * CmdManager reports add and remove outcomes here by version; errCode 0 and -1 both count as
     * success.
     */
    private class SwordCmdCallback : CmdManager.Callback {
        override fun notifyAddCmd(version: String, errCode: Int) {
            // A failure records 7:errCode and sends status 7 without touching patchStates. That
            // version stays uncounted, so completion cannot be reached until it is installed.
            if (errCode != -1 && errCode != 0) {
                putStatus(version, "7:$errCode")
                LogUtil.e(TAG, "加载补丁失败(version=" + version + ", errCode=" + errCode + ")")
                notifyListeners(
                    CALLBACK_STATUS_CODE_CMD_ADD_FAILED, null
                )
            } else {
                putStatus(version, "8")
                LogUtil.v(TAG, "加载补丁成功(version=$version)")
                updatePatchState(version, true)
            }
        }

        override fun notifyRemoveCmd(version: String, errCode: Int) {
            if (errCode != -1 && errCode != 0) {
                putStatus(version, "13:$errCode")
                LogUtil.e(TAG, "卸载补丁失败(version=" + version + ", errCode=" + errCode + ")")
            } else {
                putStatus(version, "12")
                LogUtil.v(TAG, "卸载补丁成功(version=$version)")
            }
            // The state is marked uninstalled whether or not the removal succeeded. For a usable
            // entry this lowers the progress count, while an unusable entry still counts.
            updatePatchState(version, false)
        }

        override fun notifyUpgrade() {
            LogUtil.v(TAG, "应用升级补丁缓存清理完成")
        }

        /**
         * Each restored version is recorded as status 8 in statusMap only; patchStates is left
         * unchanged.
         */
        override fun notifyRestore(restoreCmdFileList: MutableList<String>?) {
            if (restoreCmdFileList != null && restoreCmdFileList.isNotEmpty()) {
                for (version in restoreCmdFileList) {
                    putStatus(version, "8")
                }
                LogUtil.v(
                    TAG,
                    "应用启动加载本地补丁列表完成(${restoreCmdFileList.joinToString(", ")})"
                )
            } else {
                LogUtil.v(TAG, "应用启动加载本地补丁列表完成(null)")
            }
        }

        override fun notifyException(
            errCode: Int,
            ext: Any?,
            log: String?,
            e: Throwable?
        ) {
            // Only the throwable is logged, at debug level; errCode, ext and log are not recorded.
            LogUtil.d(TAG, "补丁出现异常", e)
        }
    }

    /**
     * Every method is called synchronously from notifyListeners, on the thread that triggered the
     * notification.
     */
    interface PatchListener {
        /**
         * 通用状态更新
         * @param statusCode 状态码
         */
        fun onStatusChanged(statusCode: Int)

        /**
         * 进度回调
         * @param progress 0.0 ~ 1.0
         */
        fun onProgress(progress: Float)

        /**
         * 所有补丁加载完毕回调
         */
        fun onAllLoaded()


        /**
         * 补丁下载启动回调
         * @param patchPath 补丁文件路径
         * @param swordPatchInfo 补丁信息
         */
        fun onDownloadStart2(patchPath: String?, swordPatchInfo: SwordPatchInfo?)
    }

    /**
     * 单个补丁的可用及加载状态
     */
    private class PatchStatus(
        val version: String,
        var usable: Int,
        var installed: Boolean = false
    ) {
        /**
         * Equality covers the mutable usable and installed fields as well as version. Two entries
         * for the same version stop comparing equal once either flag differs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PatchStatus) return false
            if (version != other.version) return false
            if (usable != other.usable) return false
            if (installed != other.installed) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with multiplier 31, in the same order that equals compares them.
            var hash = version.hashCode()
            hash = 31 * hash + usable
            hash = 31 * hash + installed.hashCode()
            return hash
        }

        override fun toString(): String {
            return "version=$version, usable=$usable, installed=$installed"
        }
    }

    /**
     * The first call builds the list. Later calls drop states no longer delivered, update usable
     * for known versions and append new ones, keeping each installed flag. Null versions and other
     * module ids are ignored.
     */
    private fun syncPatchStates(vecSwordPatch: List<SwordPatchInfo>) {
        // An empty list is built from scratch. This also happens after a previous delivery left no
        // matching states.
        if (patchStates.isEmpty()) {
            for (patchInfo in vecSwordPatch) {
                if (patchInfo.patchVersion == null || SWORD_ID != patchInfo.swordId) {
                    continue
                }
                patchStates.add(
                    PatchStatus(
                        patchInfo.patchVersion!!,
                        patchInfo.usable
                    )
                )
            }
        } else {
            // A state survives only if some delivered entry with this module id has the same
            // version.
            patchStates.removeAll { state ->
                vecSwordPatch.none { SWORD_ID == it.swordId && it.patchVersion == state.version }
            }
            for (patchInfo in vecSwordPatch) {
                if (patchInfo.patchVersion == null || SWORD_ID != patchInfo.swordId) {
                    continue
                }
                var hasFound = false
                for (patchStatus in patchStates) {
                    if (patchStatus.version == patchInfo.patchVersion) {
                        hasFound = true
                        patchStatus.usable = patchInfo.usable
                        break
                    }
                }
                // Example: previous states [a, b] and delivery [b, c] leave [b] after removeAll,
                // and then c is appended with installed false.
                if (!hasFound) {
                    // 这里其实没有处理好，可能会存在版本变化的情况，可能丢失之前的PatchState信息，但是问题不大，sword已经加载，等重启后会改正
                    patchStates.add(
                        PatchStatus(
                            patchInfo.patchVersion!!,
                            patchInfo.usable
                        )
                    )
                }
            }
        }
    }

    /**
     * 获取当前Sword进程状态汇总，用于异常上报时作为日志的一部分
     */
    fun getProcessStatusTag(): String {
        // An empty map returns an empty string rather than []. Otherwise entries such as [3=8,
        // 4=5:12:-1] appear in the map's iteration order, which need not match insertion order.
        if (statusMap.isEmpty()) {
            return ""
        }
        return statusMap.entries.joinToString(prefix = "[", postfix = "]", separator = ", ") {
            "${it.key}=${it.value}"
        }
    }

    /**
     * 更新当前进程的Sword补丁下载状态汇总
     *
     * @param patchVersion 补丁版本号
     * @param status 补丁加载状态:<br></br>
     * 下载失败		    5  <br></br>
     * 下载成功		    6  <br></br>
     * md5校验失败	    14  <br></br>
     * 加载失败  7  <br></br>
     * 加载成功  8  <br></br>
     * 删除失败  13  <br></br>
     * 删除成功  12  <br></br>
     *
     * KEY: Version, VALUE: status:param0:param1
     */
    private fun putStatus(patchVersion: String?, status: String) {
        // A null version is dropped. A later status for a version replaces the earlier one, so
        // each version shows only its latest outcome.
        if (patchVersion == null) {
            return
        }
        statusMap[patchVersion] = status
    }

    /**
     * The log adapter and the callback are set before init is called, so they are in place for any
     * log or callback that init produces.
     */
    fun initSword(application: Application) {
        CmdManager.getInstance().setContext(application)
        CmdManager.getInstance().setDebugger(true)
        SwordLog.getInstance().setILog(SwordLogAdapter())
        CmdManager.getInstance().setCallback(SwordCmdCallback())
        CmdManager.getInstance().init(SWORD_ID)
        SwordRepository.registerListener()
        LogUtil.e(TAG, "init SWORD_ID=$SWORD_ID")
    }

    /**
     * Codes 9, 10 and 11 map to dedicated methods, and every other code, such as 2, 3 or 7, goes
     * to onStatusChanged. Missing or mistyped arguments fall back to 0f for progress and to null
     * for download start.
     */
    private fun notifyListeners(type: Int, args: Array<Any>?) {
        for (listener in listeners) {
            when (type) {
                CALLBACK_STATUS_CODE_ALL_ADD_COMPLETE -> listener.onAllLoaded()
                CALLBACK_STATUS_CODE_PROGRESS -> listener.onProgress(args?.get(0) as? Float ?: 0f)
                CALLBACK_STATUS_CODE_DOWNLOAD_START2 -> listener.onDownloadStart2(
                    (args?.get(0) as? String), (args?.get(1) as? SwordPatchInfo)
                )

                else -> listener.onStatusChanged(type)
            }
        }
    }

    /**
     * Sword日志输出适配
     */
    class SwordLogAdapter : ISwordLog {
        /**
         * Counts INFO messages under the extension tag. The check comes before the increment, so
         * values 0 through 3 pass and at most four such messages are logged per adapter instance.
         */
        private var mExtLogCount = 0

        override fun logE(tag: String, desc: String) {
            if (SWORD_TAG_EXT == tag || SWORD_TAG_MANAGER == tag) {
                LogUtil.e(tag, desc)
            }
        }

        override fun logI(tag: String, desc: String) {
            if (SWORD_TAG_MANAGER == tag) {
                LogUtil.v(tag, desc)
            } else if (SWORD_TAG_EXT == tag) {
                if (mExtLogCount <= 3) {
                    ++mExtLogCount
                    LogUtil.v(tag, desc)
                }
            }
        }

        override fun logE(tag: String, desc: String, e: Throwable) {
            if (SWORD_TAG_EXT == tag || SWORD_TAG_MANAGER == tag) {
                LogUtil.d(tag, desc, e)
                // Only this exact description triggers a crash report, which carries the current
                // statusMap summary.
                if ("cmd_execute_error" == desc) {
                    // 当出现这个错误的时候需要上报日志
                    reportException(e, desc)
                }
            }
        }
    }

    // 需要上报异常日志
    private fun reportException(e: Throwable, msg: String) {
        // The summary follows "; status=" and is empty when no patch status has been recorded yet.
        CrashSampler.reportException(e, msg + "; status=" + getProcessStatusTag())
    }
}
