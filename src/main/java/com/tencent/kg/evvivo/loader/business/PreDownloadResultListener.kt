/*
 * Handles the result of one bundle download and maps it onto the manager's retry rules. On success
 * it unzips the archive from the project's cache folder into the typed version folder, deletes the
 * archive and checks that the bundle is valid. It then tidies up according to the request's type:
 * h5 and common remove other versions, and every other type removes the business cache, right away
 * or after a minute. A failed check or an exception reports a failure that asks for a retry. A
 * failed HTTP download reports a failure without one, which the manager settles right away.
 */
package com.tencent.kg.evvivo.loader.business

import app.archive.ZipUtils
import evvivo.download.DownloadResultListener
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import app.evvivo.EvvivoGlobal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.evvivo.update.DownloadListener2
import app.evvivo.update.EvvivoDownloadInfo
import evvivo.loader.util.EvvivoLogger
import java.io.File

/**
 * One instance is made for each download attempt and carries the request, so the callback gets the
 * same EvvivoDownloadInfo object back.
 */
class PreDownloadResultListener constructor(
    private val evvivoDownloadInfo: EvvivoDownloadInfo,
    private val preDownloadProjectBundleListener: DownloadListener2
) : DownloadResultListener {

    override fun onDownloadSucceed() {
        EvvivoLogger.info(PreDownloadEvvivoBundleManager.tag, "onDownloadSucceed project = ${evvivoDownloadInfo.project}")

        try {
            // The downloaded archive sits at the folder path passed to startDownload, and that
            // path is read here as a single file.
            val dataFile = File(EvvivoHelper.getBusinessCacheFolder(evvivoDownloadInfo.project, evvivoDownloadInfo.type))
            if (dataFile.exists() && dataFile.length() > 0) {
                try {
                    // An unzip error is only logged; the validity check below then decides the
                    // result.
                    ZipUtils.safeUnzipFile(
                        dataFile,
                        File(
                            EvvivoHelper.getTypedVersionDir(
                                evvivoDownloadInfo.project,
                                evvivoDownloadInfo.version,
                                evvivoDownloadInfo.type
                            )
                        )
                    )
                } catch (e: Exception) {
                    EvvivoLogger.error(PreDownloadEvvivoBundleManager.tag, "unzip error", e)
                }
                // The archive is deleted whether or not unzipping worked, so a retry downloads it
                // again.
                dataFile.delete()
            }
            // If this check fails, the result is a failure that asks for a retry, which the
            // manager allows once.
            if (EvvivoHelper.isBundleValid(evvivoDownloadInfo.project, evvivoDownloadInfo.version, evvivoDownloadInfo.type)) {
                when (evvivoDownloadInfo.type) {
                    // 保存h5离线包
                    "h5" -> {
                        // For h5 the unpacked bundle file must also exist and be non-empty.
                        if (isBundleFileReady().not()) {
                            EvvivoLogger.warn(
                                PreDownloadEvvivoBundleManager.tag,
                                "project bundle unzip failed"
                            )
                            notifyListener(false, true)
                            return
                        }

                        // Success is reported before the other h5 versions are deleted.
                        preDownloadProjectBundleListener.onDownloadResult(true, false, evvivoDownloadInfo)
                        EvvivoHelper.deleteOtherVersions(evvivoDownloadInfo.project, evvivoDownloadInfo.version, "h5")
                    }
                    // 保存common源
                    "common" -> {
                        if (EvvivoHelper.isBundleValid(
                                evvivoDownloadInfo.project,
                                evvivoDownloadInfo.version,
                                evvivoDownloadInfo.type
                            )
                        ) {
                            preDownloadProjectBundleListener.onDownloadResult(true, false, evvivoDownloadInfo)
                            EvvivoLogger.info(PreDownloadEvvivoBundleManager.tag, "download common source success")
                            EvvivoHelper.deleteOtherVersions(evvivoDownloadInfo.project, evvivoDownloadInfo.version, "common")
                        } else {
                            EvvivoLogger.info(PreDownloadEvvivoBundleManager.tag, "download common source error")
                            notifyListener(false, true)
                            return
                        }
                    }
                    // 下载后立即更新的版本
                    else -> {
                        if (EvvivoHelper.isBundleValid(
                                evvivoDownloadInfo.project,
                                evvivoDownloadInfo.version,
                                evvivoDownloadInfo.type
                            )
                        ) {
                            // 用旧实例加载，1分钟后删除
                            if (EvvivoGlobal.hasProjectVersion(evvivoDownloadInfo.project)) {
                                // delay is 1 × 60 × 1000 = 60000 ms, and the deletion runs in
                                // GlobalScope, so it goes on after this listener is done.
                                GlobalScope.launch {
                                    delay(1 * 60 * 1000L)
                                    EvvivoLogger.info(
                                        PreDownloadEvvivoBundleManager.tag,
                                        "delay delete expired evvivo project ${evvivoDownloadInfo.project} files"
                                    )
                                    EvvivoHelper.deleteBusinessCache(evvivoDownloadInfo.project, evvivoDownloadInfo.version)
                                }
                            } else {
                                EvvivoHelper.deleteBusinessCache(evvivoDownloadInfo.project, evvivoDownloadInfo.version)
                            }

                            EvvivoLogger.info(PreDownloadEvvivoBundleManager.tag, "save success")
                            // Success is reported only after the deletion is either scheduled or
                            // done.
                            preDownloadProjectBundleListener.onDownloadResult(true, false, evvivoDownloadInfo)
                        } else {
                            EvvivoLogger.warn(
                                PreDownloadEvvivoBundleManager.tag,
                                "project bundle check failed"
                            )
                            notifyListener(false, true)
                            return
                        }
                    }
                }
            } else {
                EvvivoLogger.warn(PreDownloadEvvivoBundleManager.tag, "can not use this version")
                notifyListener(false, true)
                return
            }
        } catch (e: Exception) {
            EvvivoLogger.error(PreDownloadEvvivoBundleManager.tag, "", e)
            notifyListener(false, true)
        }
    }

    override fun onDownloadFailed(code: Int?, message: String?) {
        EvvivoLogger.info(PreDownloadEvvivoBundleManager.tag, "onDownloadFailed project = ${evvivoDownloadInfo.project}, code = $code, message = $message")

        // needRetry is false, so the manager settles the request as failed without trying again.
        notifyListener(false, false)
    }

    /**
     * 验证版本包文件是否存在且非空
     */
    private fun isBundleFileReady() : Boolean {
        // Checks the path from getBusinessCachePath for this project, version and type, not the
        // folder the archive was downloaded to.
        val bundleFile = File(
            EvvivoHelper.getBusinessCachePath(
                evvivoDownloadInfo.project,
                evvivoDownloadInfo.version,
                evvivoDownloadInfo.type
            )
        )
        if (bundleFile.exists() && bundleFile.length() > 0) {
            return true
        }
        return false
    }

    /**
     * 通知listener下载结果
     */
    private fun notifyListener(isSuccess: Boolean, needRetry: Boolean) {
        // The arguments go to the callback unchanged. (false, true) uses one of the manager's
        // retries, and (false, false) ends the request.
        preDownloadProjectBundleListener.onDownloadResult(isSuccess, needRetry, evvivoDownloadInfo)
    }
}
