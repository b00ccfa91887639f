/*
 * Drives a hot-patch engine from a server-sent patch list: applyPatchConfig compares each entry
 * for this sword id against the versions CmdManager reports as installed. It removes withdrawn
 * patches, loads files already on disk and downloads missing ones. A finished download goes to
 * SwordDownloadListener, which checks the MD5 before handing the file to CmdManager, and
 * CmdManager reports load and remove results back through CmdCallback. Those results feed two
 * shared tables: statusMap holds a status string per version for crash reports, and patchStates
 * tracks which usable patches are installed so progress and completion reach the listeners. init
 * wires the context, logger and callback into CmdManager, and these result paths rely on that.
 */
package app.patch

import android.app.Application
import app.crashreport.CrashSampler
import app.digest.FileMd5Checker
import cn.zenrevik.tingshu.lite.initializer.sword.SwordRepository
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
import fenlero.SwordPatchInfo

/**
 * A single shared instance whose tables are plain fields, so state left by one applyPatchConfig
 * call carries into the next call and into the engine callbacks.
 */
object SwordManager {

    /** 状态表 */
    private val statusMap = ConcurrentHashMap<String, String>()

    /** 补丁队列状态 */
    private val patchStates = ArrayList<PatchState>()

    /** 状态监听器 */
    private val listeners = ArrayList<SwordListener>()

    /**
     * 函数职责：应用 sword 补丁配置（拉取 / 加载 / 卸载）。
     *
     * request
     * - vecSwordPatch: List<SwordPatchInfo> 补丁下发列表
     *
     * return
     * - Unit 无返回值
     */
    fun applyPatchConfig(vecSwordPatch: List<SwordPatchInfo>) {
        if ("YOUR_SWORD_ID".isBlank()) {
            LogUtil.b("SwordManager", "SwordId为空")
            notifyListeners(2, null)
            return
        }

        // Without a root directory no patch path can be built or checked, so the call stops before
        // touching patchStates and sends code 3 to onStatusCode.
        val swordDir = SwordEnvironment.getSwordDir() ?: run {
            LogUtil.b("SwordManager", "根空间获取失败")
            notifyListeners(3, null)
            return
        }

        // May be null, which blocks only entries that need a file path; withdrawals and
        // already-installed entries are still handled in the loop.
        val envVersion = SwordEnvironment.getVersionCode()

        LogUtil.g("SwordManager", "====== 开始sword修复流程 ======")
        // Runs before the loop so that updatePatchState below counts against the current config
        // list.
        syncPatchStates(vecSwordPatch)

        // 本地已加载的补丁列表
        val loadedPatchVersionList = ArrayList<String>().apply {
            // Working copy: each version matched by a config entry is removed from it, so whatever
            // remains after the loop is installed but no longer sent.
            addAll(CmdManager.getInstance().getAllInstalledCmdVersion())
        }

        LogUtil.g(
            "SwordManager",
            "applyPatchConfig SWORD_ID=YOUR_SWORD_ID, APP_VERSION=$envVersion"
        )

        vecSwordPatch.forEach { curSwordPatch ->
            if ("YOUR_SWORD_ID" == curSwordPatch.swordId) {
                // usable == 0 means withdrawn; the engine is asked to remove the version only if
                // it is currently installed.
                if (curSwordPatch.usable == 0) {
                    // 下线补丁：若本地已加载则移除
                    if (loadedPatchVersionList.contains(curSwordPatch.patchVersion)) {
                        LogUtil.g("SwordManager", "卸载补丁(version=${curSwordPatch.patchVersion})")
                        CmdManager.getInstance().removeCmdFile(curSwordPatch.patchVersion)
                    } else {
                        LogUtil.g("SwordManager", "补丁已经卸载(version=${curSwordPatch.patchVersion})")
                    }
                } else {
                    // Already installed: no addCmdFile call happens, so no notifyAddCmd will
                    // arrive, and the state is marked installed here before the version leaves the
                    // working copy.
                    if (loadedPatchVersionList.contains(curSwordPatch.patchVersion)) {
                        LogUtil.g("SwordManager", "补丁已经加载(version=${curSwordPatch.patchVersion})")
                        updatePatchState(curSwordPatch.patchVersion!!, true)
                        loadedPatchVersionList.remove(curSwordPatch.patchVersion)
                        return@forEach
                    }
                    if (envVersion == null) {
                        LogUtil.b("SwordManager", "获取客户端版本号失败")
                        return@forEach
                    }
                    // Layout under swordDir is <app version>/<patchVersion>/<fileName>, e.g.
                    // 100/v2/patch.jar, giving each app version its own patch tree.
                    val patchDir = envVersion + File.separator +
                        curSwordPatch.patchVersion + File.separator +
                        curSwordPatch.fileName
                    val patchFile = File(swordDir.absolutePath, patchDir)
                    // patchVersion and fileName come from the config list, and a value such as
                    // "../x" could resolve outside swordDir; such entries are skipped with nothing
                    // downloaded or loaded.
                    if (!isInsideDir(swordDir, patchFile)) {
                        LogUtil.b("SwordManager", "补丁路径不在根空间内(version=${curSwordPatch.patchVersion})")
                        return@forEach
                    }
                    // An existing file goes straight to CmdManager, and the result returns through
                    // CmdCallback.notifyAddCmd.
                    if (patchFile.exists()) {
                        // 文件已下载，直接加载
                        LogUtil.g("SwordManager", "加载补丁(version=${curSwordPatch.patchVersion})")
                        CmdManager.getInstance().addCmdFile(
                            patchFile.absolutePath,
                            curSwordPatch.patchVersion
                        )
                    } else {
                        // 下载补丁文件
                        val downloadPath = patchFile.absolutePath
                        // Completion is handled by SwordDownloadListener, which verifies and loads
                        // the file; ret is only logged here.
                        val ret = DownloadInterface.beginDownload(
                            TaskParam.Builder()
                                .url(curSwordPatch.downloadUrl)
                                .taskTag("SwordManager")
                                .filePath(patchFile.absolutePath)
                                .priority(TaskParam.TaskPriority.TASK_PRIOTITY_HIGH)
                                .build(),
                            SwordDownloadListener(curSwordPatch, downloadPath),
                            TaskIdObj()
                        )
                        LogUtil.g(
                            "SwordManager",
                            "下载补丁(version=${curSwordPatch.patchVersion}, url=${curSwordPatch.downloadUrl}, ret=$ret)"
                        )
                        // Code 11 reaches onPatchDownloading with the target path and the config
                        // entry, whatever ret was.
                        notifyListeners(11, arrayOf<Any?>(
                            patchFile.absolutePath,
                            curSwordPatch
                        ))
                    }
                }
                // Reached for withdrawn entries and for loads or download starts alike, so none of
                // them count as leftovers below.
                loadedPatchVersionList.remove(curSwordPatch.patchVersion)
            }
        }

        // 服务端不下发但本地还在的补丁，清理掉
        if (loadedPatchVersionList.isNotEmpty()) {
            // Example: installed [v1, v3] and a config sending only v1 leave v3 here, so it is
            // removed; the result comes back through notifyRemoveCmd.
            loadedPatchVersionList.forEach { patchVersion ->
                LogUtil.g("SwordManager", "补丁(version=$patchVersion)不在下发配置里，做兜底下线处理")
                CmdManager.getInstance().removeCmdFile(patchVersion)
            }
        }
    }

    /** 判断 file 规范化后是否位于 dir 目录之下。 */
    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // Canonical paths resolve ".." segments and symlinks before the comparison; an
            // IOException while resolving counts as outside.
            val basePath = dir.canonicalPath
            // The trailing separator stops a base of /data/sword from matching /data/swordX/p.jar.
            val base = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(base)
        } catch (e: java.io.IOException) {
            false
        }
    }

    /** 更新单个补丁在队列中的状态，并在全部完成时回调。 */
    private fun updatePatchState(patchVersion: String, isInstall: Boolean) {
        val size = patchStates.size
        var sum = 0
        patchStates.forEach {
            // An unknown version changes no state but still runs the count and the callbacks.
            if (it.version == patchVersion) it.installed = isInstall
            LogUtil.g("SwordManager", "补丁状态($it)")
            // A state counts as done when it is usable and installed, or when it is withdrawn
            // (usable == 0).
            if ((it.usable == 1 && it.installed) || it.usable == 0) sum++
        }
        LogUtil.g("SwordManager", "补丁队列加载成功count=$sum, allSize=$size")
        // Example: two usable installed states plus one withdrawn give sum 3 == size, so
        // onAllLoaded fires and then progress 1.0; with one usable state not yet installed, sum 2
        // gives progress about 0.667.
        if (sum == size) {
            LogUtil.g("SwordManager", "补丁全部加载成功")
            notifyListeners(9, null)
        }
        // Skipped when size is 0, where 0f / 0 would be NaN, although an empty queue still passes
        // the 0 == 0 check above.
        if (size > 0) notifyListeners(10, arrayOf<Any?>(sum * 1f / size))
    }

    /** 把当前状态表拼成上报用字符串。 */
    private fun getStatusSummary(): String {
        if (statusMap.isEmpty()) return ""
        // Entries follow ConcurrentHashMap iteration order, not write order, e.g. "[v1=8, v2=14]".
        return statusMap.entries.joinToString(", ", "[", "]") {
            "${it.key}=${it.value}"
        }
    }

    /** 初始化 sword 引擎。 */
    fun init(application: Application) {
        // Context, debug flag, logger and callback are all set on CmdManager before its init call
        // with the sword id, and SwordRepository.registerListener runs last.
        CmdManager.getInstance().setContext(application)
        CmdManager.getInstance().setDebugger(true)
        SwordLog.getInstance().setILog(SwordLogger())
        CmdManager.getInstance().setCallback(CmdCallback())
        CmdManager.getInstance().init("YOUR_SWORD_ID")
        SwordRepository.registerListener()
        LogUtil.b("SwordManager", "init SWORD_ID=YOUR_SWORD_ID")
    }

    /**
     * syncPatchStates changes usable in place, so the installed flag survives a resend of the same
     * version.
     */
    class PatchState(
        var version: String,
        var usable: Int,
        var installed: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PatchState) return false
            if (version != other.version) return false
            if (usable != other.usable) return false
            return installed == other.installed
        }

        override fun hashCode(): Int {
            var result = version.hashCode()
            result = 31 * result + usable
            result = 31 * result + installed.hashCode()
            return result
        }

        override fun toString(): String {
            return "version=$version, usable=$usable, installed=$installed"
        }
    }

    /** 同步补丁初始状态（首次调用时填充，之后按 version 去重，并移除本次未下发的版本）。 */
    private fun syncPatchStates(vecSwordPatch: List<SwordPatchInfo>) {
        // First fill: entries without a version or for another sword id are dropped, and a version
        // repeated in the list gets one entry per occurrence.
        if (patchStates.isEmpty()) {
            vecSwordPatch.forEach {
                val version = it.patchVersion ?: return@forEach
                if ("YOUR_SWORD_ID" != it.swordId) return@forEach
                patchStates.add(PatchState(version, it.usable))
            }
        } else {
            // Drops states whose version no longer appears for this sword id, e.g. states [v1, v2]
            // with config [v2, v3] leave [v2], and v3 is appended below.
            patchStates.removeAll { state ->
                vecSwordPatch.none { "YOUR_SWORD_ID" == it.swordId && it.patchVersion == state.version }
            }
            vecSwordPatch.forEach {
                val version = it.patchVersion ?: return@forEach
                if ("YOUR_SWORD_ID" != it.swordId) return@forEach
                var hasExist = false
                // Matches by version and updates only the first hit, leaving its installed flag as
                // it is.
                for (i in patchStates.indices) {
                    val item = patchStates[i]
                    if (item.version == it.patchVersion) {
                        hasExist = true
                        // 同一个补丁重新下发后可能 usable 变化，更新
                        item.usable = it.usable
                        break
                    }
                }
                if (!hasExist) {
                    patchStates.add(PatchState(version, it.usable))
                }
            }
        }
    }

    // ---------------- 状态回调 ----------------

    // 9：全部加载完成；10：加载进度；11：补丁下载中；其余按状态码回调
    private fun notifyListeners(code: Int, args: Array<Any?>?) {
        listeners.forEach { listener ->
            when (code) {
                9 -> listener.onAllLoaded()
                10 -> {
                    // A missing or non-Float argument becomes progress 0.
                    val progress = (args?.get(0) as? Float) ?: 0f
                    listener.onProgress(progress)
                }
                11 -> {
                    listener.onPatchDownloading(
                        args?.get(0) as? String,
                        args?.get(1) as? SwordPatchInfo
                    )
                }
                else -> listener.onStatusCode(code)
            }
        }
    }

    /** 关键异常上报到 CrashSampler。 */
    private fun reportError(t: Throwable, scene: String) {
        // The status table is appended to the scene, e.g. "cmd_execute_error; status=[v1=8]".
        CrashSampler.reportException(t, "$scene; status=${getStatusSummary()}")
    }

    /** 写入补丁状态表。 */
    private fun putStatus(version: String?, status: String) {
        // Null versions are ignored because ConcurrentHashMap rejects null keys.
        if (version == null) return
        statusMap[version] = status
    }

    /** Sword 补丁状态监听。 */
    interface SwordListener {
        fun onStatusCode(code: Int)
        fun onPatchDownloading(sourcePath: String?, module: SwordPatchInfo?)
        fun onProgress(progress: Float)
        fun onAllLoaded()
    }

    /** sword 内置 logger，把日志转到 LogUtil + CrashSampler 上报。 */
    class SwordLogger : ISwordLog {
        private var logCount = 0

        override fun logI(tag: String, msg: String) {
            if ("Sword##CmdExtension" == tag) {
                // Passes four CmdExtension info lines (counts 0 to 3) and drops later ones; info
                // lines with any tag other than the two listed are dropped.
                if (logCount > 3) return
                logCount++
                LogUtil.g(tag, msg)
            } else if ("Sword##CmdManager" == tag) {
                LogUtil.g(tag, msg)
            }
        }

        override fun logE(tag: String, msg: String) {
            // Errors with any other tag are dropped.
            if ("Sword##CmdExtension" == tag || "Sword##CmdManager" == tag) {
                LogUtil.b(tag, msg)
            }
        }

        override fun logE(tag: String, msg: String, t: Throwable) {
            if ("Sword##CmdExtension" == tag || "Sword##CmdManager" == tag) {
                LogUtil.c(tag, msg, t)
                // Only the exact message "cmd_execute_error" is also sent to CrashSampler together
                // with the status table.
                if ("cmd_execute_error" == msg) {
                    reportError(t, msg)
                }
            }
        }
    }

    /** sword cmd 加载/卸载结果回调，写入状态表并触发通知。 */
    class CmdCallback : CmdManager.Callback {
        override fun notifyAddCmd(cmdVersion: String, errCode: Int) {
            // errCode 0 and -1 both count as success: status "8" is set and the patch is marked
            // installed, which may fire onAllLoaded; other codes record "7:<errCode>" and send
            // code 7 to onStatusCode without touching patchStates.
            if (-1 == errCode || 0 == errCode) {
                putStatus(cmdVersion, "8")
                LogUtil.g("SwordManager", "加载补丁成功(version=$cmdVersion)")
                updatePatchState(cmdVersion, true)
            } else {
                putStatus(cmdVersion, "7:$errCode")
                LogUtil.b("SwordManager", "加载补丁失败(version=$cmdVersion, errCode=$errCode)")
                notifyListeners(7, null)
            }
        }

        override fun notifyRemoveCmd(cmdVersion: String, errCode: Int) {
            if (-1 == errCode || 0 == errCode) {
                putStatus(cmdVersion, "12")
                LogUtil.g("SwordManager", "卸载补丁成功(version=$cmdVersion)")
            } else {
                putStatus(cmdVersion, "13:$errCode")
                LogUtil.b("SwordManager", "卸载补丁失败(version=$cmdVersion, errCode=$errCode)")
            }
            // Runs on success and on failure, so a failed removal still marks the version not
            // installed.
            updatePatchState(cmdVersion, false)
        }

        // 应用启动时本地补丁列表加载完成
        override fun notifyRestore(cmdVersionList: List<String>?) {
            if (null == cmdVersionList || cmdVersionList.isEmpty()) {
                LogUtil.g("SwordManager", "应用启动加载本地补丁列表完成(null)")
            } else {
                // Restored versions get status "8" but patchStates is untouched here;
                // applyPatchConfig marks them installed when it finds them in the installed list.
                cmdVersionList.forEach { version -> putStatus(version, "8") }
                LogUtil.g(
                    "SwordManager",
                    "应用启动加载本地补丁列表完成(${cmdVersionList.joinToString(", ")})"
                )
            }
        }

        override fun notifyException(i: Int, msg: Any?, msg2: String?, t: Throwable?) {
            // Only the throwable is logged; the code and the two messages are unused.
            LogUtil.c("SwordManager", "补丁出现异常", t)
        }

        override fun notifyUpgrade() {
            LogUtil.g("SwordManager", "应用升级补丁缓存清理完成")
        }
    }

    /** 单个补丁的下载回调，下完 MD5 校验后再交给 sword 引擎加载。 */
    class SwordDownloadListener(
        val patchInfo: SwordPatchInfo,
        val downloadPath: String
    ) : IDownloadEvent {

        override fun onDownloadSuccess(taskId: Long, taskInfo: TaskInfo?) {
            LogUtil.g("SwordManager", "补丁下载成功(version=${patchInfo.patchVersion})")
            val downloadFile = File(downloadPath)
            val safeMd5 = FileMd5Checker.md5FileHex(downloadFile)
            // Exact, case-sensitive string comparison with the configured md5; on a match, status
            // "6" marks a verified download until notifyAddCmd overwrites it.
            if (safeMd5 == patchInfo.md5) {
                putStatus(patchInfo.patchVersion, "6")
                LogUtil.g("SwordManager", "加载补丁(version=${patchInfo.patchVersion})")
                CmdManager.getInstance().addCmdFile(downloadPath, patchInfo.patchVersion)
            } else {
                // Deleting the rejected file makes patchFile.exists() false on the next
                // applyPatchConfig, so that call downloads it again; status "14" records the
                // mismatch.
                if (downloadFile.exists()) downloadFile.delete()
                putStatus(patchInfo.patchVersion, "14")
            }
        }

        override fun onDownloadFail(taskId: Long, taskInfo: TaskInfo?, errType: Int) {
            LogUtil.b(
                "SwordManager",
                "补丁下载失败(version=${patchInfo.patchVersion}, p1=$taskId, p2=$errType)"
            )
            // The failure is only recorded in statusMap, and the patch's state stays not
            // installed.
            putStatus(patchInfo.patchVersion, "5:$taskId:$errType")
        }
    }
}
