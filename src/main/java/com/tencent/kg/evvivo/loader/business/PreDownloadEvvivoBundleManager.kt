/*
 * Queues downloads of project bundles and reports each outcome back to whoever asked.
 * startPreDownload and preDownloadEvvivoBundle record the version in preferences, put the request
 * in pendingDownloads under its project, and queue a job on DownloadJobManager. When the job runs,
 * startDownloadNextBundle either settles the request at once or starts an HTTP download with a
 * PreDownloadResultListener attached. That listener reports back through
 * preDownloadProjectCallback, which retries or settles the request. resolveDownloadResult removes
 * the request from pendingDownloads and answers its promise, and each finished job calls
 * DownloadJobManager.endDownloadJob.
 */
package com.tencent.kg.evvivo.loader.business

import evvivo.bridge.EvvivoBundleUpdate
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.kg.evvivo.loader.util.SharedPreferenceUtil
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import app.evvivo.EvvivoGlobal
import app.evvivo.update.DownloadListener2
import app.evvivo.update.EvvivoDownloadInfo
import evvivo.loader.util.EvvivoEvents
import evvivo.loader.util.EvvivoLogger
import java.util.concurrent.ConcurrentHashMap

object PreDownloadEvvivoBundleManager {
    val tag = PreDownloadEvvivoBundleManager::class.java.simpleName

    /**
     * Replaced each time a download starts; it is only used as the listener argument to
     * startDownload.
     */
    private var downloadResultListener: PreDownloadResultListener? = null

    /**
     * Holds one download per project name; a newer request for the same project replaces the
     * entry, so the older queued job no longer matches it.
     */
    private val pendingDownloads = ConcurrentHashMap<String, EvvivoDownloadInfo>()

    /**
     * Answers the promise with code 0 on success or -100 on failure; on success it also dispatches
     * an HPMUpdateBundle event with the project and version.
     */
    private fun resolveDownloadResult(isSuccess: Boolean, evvivoDownloadInfo: EvvivoDownloadInfo) {
        // The entry is removed only if it is still this request, so settling an outdated request
        // leaves a newer one for the same project pending.
        if (pendingDownloads[evvivoDownloadInfo.project] == evvivoDownloadInfo) {
            pendingDownloads.remove(evvivoDownloadInfo.project)
        }
        // Requests from preDownloadEvvivoBundle carry no promise, so for them only the pending
        // entry is cleared and no event is sent.
        evvivoDownloadInfo.promise?.let { promise ->
            val evvivoMap = HippyMap()
            if (isSuccess) {
                EvvivoEvents.dispatch(
                    "HPMUpdateBundle",
                    EvvivoBundleUpdate(evvivoDownloadInfo.project, evvivoDownloadInfo.version)
                )
                evvivoMap.pushInt("code", 0)
            } else {
                evvivoMap.pushInt("code", -100)
            }
            promise.resolve(evvivoMap)
        }
    }

    /**
     * URLs that ZenroDorBundleInfo.createFromUrlOnly cannot parse (null result) are skipped, so
     * the list can be shorter than the input or empty.
     */
    private fun createDownloadInfos(urlList: ArrayList<String>): ArrayList<EvvivoDownloadInfo> {
        val downloadInfoList = ArrayList<EvvivoDownloadInfo>()
        if (urlList.isEmpty()) {
            EvvivoLogger.info(tag, "urlList is empty")
            return downloadInfoList
        }

        for (url in urlList) {
            val businessBundleInfo = ZenroDorBundleInfo.createFromUrlOnly(url) ?: continue
            val evvivoDownloadInfo = EvvivoDownloadInfo(
                businessBundleInfo.url,
                businessBundleInfo.projectName,
                businessBundleInfo.version,
                "evvivo",
                0,
                null
            )
            downloadInfoList.add(evvivoDownloadInfo)
        }
        return downloadInfoList
    }

    /**
     * Unlike preDownloadEvvivoBundle, this does not check needUpgradeVersion first, so a bundle
     * that is already valid is answered with success when its job runs.
     */
    fun startPreDownload(
        url: String,
        projectName: String,
        projectVersion: String,
        type: String,
        wifiOnly: Boolean?,
        needSpeedLimit: Boolean?,
        promise: Promise?
    ) {
        val evvivoDownloadInfo =
            EvvivoDownloadInfo(
                url,
                projectName,
                projectVersion,
                type,
                0,
                promise,
                wifiOnly,
                needSpeedLimit
            )

        EvvivoLogger.info(tag, "download zip projectname = $projectName")
        // This replaces any earlier request for the project, so the earlier queued job will fail
        // with code -100 when it runs.
        pendingDownloads[projectName] = evvivoDownloadInfo

        updateProjectVersion(projectName, projectVersion)

        // A null wifiOnly is treated as false, both here and when the download is started.
        DownloadJobManager.enqueueWifiOnly(wifiOnly ?: false) {
            startDownloadNextBundle(evvivoDownloadInfo)
        }
    }

    /**
     * 解析下载信息，并将下载信息添加到下载队列
     *
     * @param urlList 下载地址列表
     */
    fun preDownloadEvvivoBundle(urlList: ArrayList<String>) {
        EvvivoLogger.info(tag, "preDownloadEvvivoBundle urlList size = ${urlList.size}")

        // Every request built here has type "evvivo" and a null promise.
        val downloadInfoList = createDownloadInfos(urlList)
        for (evvivoDownloadInfo in downloadInfoList) {
            // 版本需要升级
            if (EvvivoHelper.needUpgradeVersion(evvivoDownloadInfo.project, evvivoDownloadInfo.version)) {
                EvvivoLogger.info(tag, "download zip projectname = ${evvivoDownloadInfo.project}")
                pendingDownloads[evvivoDownloadInfo.project] = evvivoDownloadInfo

                updateProjectVersion(evvivoDownloadInfo.project, evvivoDownloadInfo.version)

                DownloadJobManager.enqueue {
                    startDownloadNextBundle(evvivoDownloadInfo)
                }

            } else {
                EvvivoLogger.info(tag, "dont need download zip project name = ${evvivoDownloadInfo.project}")
            }
        }
    }

    /**
     * An empty version is ignored, and a version is never written over a saved one that
     * compareVersions ranks higher (a positive result).
     */
    fun updateProjectVersion(project: String, version: String) {
        if (version.isEmpty()) {
            EvvivoLogger.warn(tag, "project $project, version config is empty")
            return
        }

        // 已保存的版本和下载的版本对比，已保存的新则不覆盖
        var savedVersion: String? = EvvivoHelper.getConfiguredVersion(project)
        if (!savedVersion.isNullOrEmpty()) {
            if (EvvivoHelper.compareVersions(savedVersion, version) > 0) {
                EvvivoLogger.warn(tag, "$project config version too old! assetVersion = $savedVersion, config version = $version")
                return
            }
        }

        EvvivoLogger.info(tag, "update evvivo project:$project version:$version")
        SharedPreferenceUtil.putCacheVersion(project, version)
    }

    /**
     * needRetry matters only on failure; a failure without retry is settled at once.
     */
    private val preDownloadProjectCallback = object : DownloadListener2 {
        override fun onDownloadResult(isSuccess: Boolean, needRetry: Boolean, evvivoDownloadInfo: EvvivoDownloadInfo) {
            EvvivoLogger.info(tag, "onDownloadResult isSuccess = $isSuccess, needRetry = $needRetry, projectname = ${evvivoDownloadInfo.project}")
            if (isSuccess || !needRetry) {
                resolveDownloadResult(isSuccess, evvivoDownloadInfo)
            } else {
                // 下载失败并需要重试
                if (needRetry) {
                    ++evvivoDownloadInfo.downloadErrorTimes
                    // downloadErrorTimes starts at 0, so the first retryable failure makes it 1
                    // and queues the job again, and the second makes it 2 and fails the request.
                    if (evvivoDownloadInfo.downloadErrorTimes >= 2) { // 累计失败2次后不再重试
                        resolveDownloadResult(false, evvivoDownloadInfo)
                    } else {
                        DownloadJobManager.enqueue { startDownloadNextBundle(evvivoDownloadInfo) }
                    }
                }
            }

            // Runs after every result, including after a retry has been queued, so the current job
            // always ends here once startDownload was called.
            DownloadJobManager.endDownloadJob()
        }
    }

    /**
     * 开始执行下载任务
     *
     * @param evvivoDownloadInfo 下载任务信息
     */
    private fun startDownloadNextBundle(evvivoDownloadInfo: EvvivoDownloadInfo) {
        // The request was replaced or already settled after this job was queued.
        if (pendingDownloads[evvivoDownloadInfo.project] != evvivoDownloadInfo) {
            EvvivoLogger.info(tag, "download bundle not exist")
            resolveDownloadResult(false, evvivoDownloadInfo)
            DownloadJobManager.endDownloadJob()
            return
        }

        // Uses the two-argument isBundleValid, which does not take the type.
        if (EvvivoHelper.isBundleValid(evvivoDownloadInfo.project, evvivoDownloadInfo.version)) {
            // 版本包已经存在并且可用，则不需要下载
            EvvivoLogger.info(tag, "download bundle already exist ${evvivoDownloadInfo.project}")
            resolveDownloadResult(true, evvivoDownloadInfo)
            DownloadJobManager.endDownloadJob()
            return
        }

        EvvivoLogger.info(tag, "startDownloadNextBundle start download ${evvivoDownloadInfo.project}")
        // The listener keeps this request, so its result is matched to the right entry even if
        // pendingDownloads has since changed.
        downloadResultListener = PreDownloadResultListener(evvivoDownloadInfo, preDownloadProjectCallback)

        val evvivoBundleInfo = ZenroDorBundleInfo().apply {
            projectName = evvivoDownloadInfo.project
            version = evvivoDownloadInfo.version
            path = evvivoDownloadInfo.url
            framework = evvivoDownloadInfo.type
        }
        // The archive goes to the project's cache folder. PreDownloadResultListener unzips it from
        // that same path.
        EvvivoGlobal.evvivoHttpClient.startDownload(
            evvivoBundleInfo,
            EvvivoHelper.getBusinessCacheFolder(evvivoDownloadInfo.project, evvivoDownloadInfo.type),
            downloadResultListener!!,
            evvivoDownloadInfo.wifiOnly ?: false,
            evvivoDownloadInfo.needSpeedLimit ?: false
        )
    }

    /**
     * 获取已保存的bundle包版本号
     */
    fun getProjectVersion(project: String): String? {
        // Reads the same preference that updateProjectVersion writes, so the version may be
        // recorded before its bundle has finished downloading.
        return SharedPreferenceUtil.getCacheVersion(project)
    }
}
