/*
 * Downloads a bsdiff patch for a project's bundle, applies it to the old bundle to produce the new
 * version, and reports a coded result back through the request's promise. A request passes through
 * downloadEvvivoPatch, which checks it and queues it, then downloadPatch on the job queue, then
 * the listener's onPatchResult, then processPatch (unzip, patch, verify) and finally reportResult.
 * The shared patchInfoMap holds the one current request per project name, and later steps check it
 * to drop superseded requests. Every queued job must call DownloadJobManager.endDownloadJob once,
 * either directly or through the listener.
 */
package com.tencent.kg.evvivo.loader.business

import app.archive.ZipUtils
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.common.HippyMap
import com.lordaren.lib_bspatch.BsPatchManager
import app.evvivo.EvvivoGlobal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.evvivo.update.EvvivoPatchInfo
import app.evvivo.update.PatchDownloadResultListener
import app.evvivo.update.PatchManagerListener
import evvivo.loader.util.FileUtil2
import evvivo.loader.util.EvvivoLogger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object EvvivoPatchManager {

    /**
     * Holds the latest accepted request per projectName; an entry is added only in
     * downloadEvvivoPatch and removed only in reportResult, and only when the reported request is
     * still the stored one.
     */
    private val patchInfoMap = ConcurrentHashMap<String, EvvivoPatchInfo>()

    /**
     * Receives the outcome of the storage download started in downloadPatch and decides between
     * patching, retrying or reporting failure.
     */
    private val evvivoPatchManagerListener = object : PatchManagerListener {
        override fun onPatchResult(isSuccess: Boolean, needRetry: Boolean, evvivoPatchInfo: EvvivoPatchInfo) {
            EvvivoLogger.debug("EvvivoPatchManager", "onDownloadResult ${evvivoPatchInfo.projectName}, isSuccess: $isSuccess, needRetry: $needRetry")
            // A newer request for the same project may have replaced this one while it downloaded,
            // so its zip is discarded instead of being patched.
            if (!isCurrentPatch(evvivoPatchInfo)) {
                deletePatchZip(evvivoPatchInfo)
                reportResult(evvivoPatchInfo, -201, "patch info invalid")
            } else {
                if (isSuccess) {
                    processPatch(evvivoPatchInfo)
                } else {
                    if (needRetry) {
                        // at most two download attempts per patch
                        evvivoPatchInfo.retryCount += 1
                        // Trace: retryCount 0 becomes 1 and the download is queued again; on the
                        // next retryable failure it becomes 2 and -204 is reported.
                        if (evvivoPatchInfo.retryCount >= 2) {
                            reportResult(
                                evvivoPatchInfo,
                                -204,
                                "patch download error"
                            )
                        } else {
                            // The retry is queued as a new job, while the current job is still
                            // ended below, so each job ends once.
                            DownloadJobManager.enqueue { downloadPatch(evvivoPatchInfo) }
                        }
                    } else {
                        reportResult(
                            evvivoPatchInfo,
                            -204,
                            "patch download error"
                        )
                    }
                }
            }
            EvvivoLogger.debug("EvvivoPatchManager", "patch download end, endDownloadJob")
            // Runs on every branch, including after processPatch has finished its synchronous
            // unzip and patch work.
            DownloadJobManager.endDownloadJob()
        }
    }

    private fun isCurrentPatch(evvivoPatchInfo: EvvivoPatchInfo): Boolean {
        val patchInfo = patchInfoMap[evvivoPatchInfo.projectName]
        // Compares with equals against the stored entry, so a request that is no longer in the
        // map, or was replaced, is not current.
        return patchInfo == evvivoPatchInfo
    }

    private fun isRedundant(evvivoPatchInfo: EvvivoPatchInfo): Boolean {
        val patchInfo = patchInfoMap[evvivoPatchInfo.projectName]
        // Uses isSamePatch rather than equality, so a repeat of the already-pending patch is
        // rejected even when it is a different object.
        return patchInfo != null && evvivoPatchInfo.isSamePatch(patchInfo)
    }

    private fun hasOldBundle(evvivoPatchInfo: EvvivoPatchInfo): Boolean {
        // For an asset source, the old bundle counts only if the configured version matches
        // oldVersion and an asset path exists; for a cache source, it counts only if the cached
        // bundle for oldVersion is valid.
        if (evvivoPatchInfo.oldBundleSource == "asset") {
            return (EvvivoHelper.getConfiguredVersion(evvivoPatchInfo.projectName) == evvivoPatchInfo.oldVersion
                    && EvvivoHelper.getAssetBundlePath(evvivoPatchInfo.projectName).isNotEmpty())
        } else if (evvivoPatchInfo.oldBundleSource == "cache") {
            return EvvivoHelper.isBundleValid(evvivoPatchInfo.projectName, evvivoPatchInfo.oldVersion)
        }
        // Any other oldBundleSource value is treated as having no base to patch, which leads to
        // -200.
        return false
    }

    /**
     * Checks run in a fixed order, so a request that fails several of them reports the first
     * failure's code: -200, then -202, then -203.
     */
    fun downloadEvvivoPatch(evvivoPatchInfo: EvvivoPatchInfo) {
        if (!hasOldBundle(evvivoPatchInfo)) {
            reportResult(evvivoPatchInfo, -200, "patch info old bundle not exist")
            return
        }
        if (isRedundant(evvivoPatchInfo)) {
            reportResult(evvivoPatchInfo, -202, "patch info redundant")
            return
        }

        if (EvvivoHelper.isBundleValid(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)) {
            reportResult(evvivoPatchInfo, -203, "new version exists, no need for patch")
            return
        }

        // Replaces any earlier request for this project, which makes that earlier request fail the
        // isCurrentPatch check later.
        patchInfoMap.put(evvivoPatchInfo.projectName, evvivoPatchInfo)
        DownloadJobManager.enqueue {
            downloadPatch(evvivoPatchInfo)
        }
    }

    private fun downloadPatch(evvivoPatchInfo: EvvivoPatchInfo) {
        // Checked again because time passes between queuing and running, and another path may have
        // produced the new version meanwhile.
        if (EvvivoHelper.isBundleValid(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)) {
            EvvivoLogger.debug("EvvivoPatchManager", "new version exists, no need for patch, endDownloadJob")
            reportResult(evvivoPatchInfo, -203, "new version exists, no need for patch")
            DownloadJobManager.endDownloadJob()
            return
        }

        // Each early return here ends the job itself, because no download is started and the
        // listener will not be called for it.
        if (!isCurrentPatch(evvivoPatchInfo)) {
            EvvivoLogger.debug("EvvivoPatchManager", "patchInfo invalid, endDownloadJob")
            reportResult(evvivoPatchInfo, -201, "patch info invalid")
            DownloadJobManager.endDownloadJob()
            return
        }

        // The zip is written to the same path that unzipPatch and deletePatchZip later compute
        // from projectName, oldVersion and newVersion.
        EvvivoGlobal.evvivoStorage.download(
            evvivoPatchInfo,
            EvvivoHelper.getPatchZipPath(
                evvivoPatchInfo.projectName,
                evvivoPatchInfo.oldVersion,
                evvivoPatchInfo.newVersion
            ),
            PatchDownloadResultListener(evvivoPatchInfo, evvivoPatchManagerListener)
        )
    }

    private fun processPatch(evvivoPatchInfo: EvvivoPatchInfo) {
        // Setting startTime here makes reportResult send a non-zero patchCostTime only for
        // requests that reached this step.
        evvivoPatchInfo.startTime = System.currentTimeMillis()
        if (unzipPatch(evvivoPatchInfo)) {
            // Copies an asset-sourced old bundle into the cache path, because doPatch reads the
            // old bundle only from the cache path for oldVersion.
            prepareAssetBundle(evvivoPatchInfo)
            if (doPatch(evvivoPatchInfo)) {
                checkPatchResult(evvivoPatchInfo)
            } else {
                reportResult(evvivoPatchInfo, -206, "patch error")
            }
        } else {
            reportResult(evvivoPatchInfo, -205, "unzip error")
        }
    }

    private fun unzipPatch(evvivoPatchInfo: EvvivoPatchInfo): Boolean {
        val patchZipFile = File(
            EvvivoHelper.getPatchZipPath(
                evvivoPatchInfo.projectName,
                evvivoPatchInfo.oldVersion,
                evvivoPatchInfo.newVersion
            )
        )
        // An empty or missing zip returns before the try block, so the finally step below does not
        // delete it.
        if (!(patchZipFile.exists() && patchZipFile.length() != 0L)) {
            EvvivoLogger.warn("EvvivoPatchManager", "patchZip empty: ${evvivoPatchInfo.projectName}")
            return false
        }

        try {
            // Unzips into the new version's directory, which must then contain both the patch file
            // and the signature file checked below.
            ZipUtils.safeUnzipFile(
                patchZipFile,
                File(EvvivoHelper.getVersionDir(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion))
            )
            val patchFile = File(
                EvvivoHelper.getPatchFilePath(
                    evvivoPatchInfo.projectName,
                    evvivoPatchInfo.oldVersion,
                    evvivoPatchInfo.newVersion
                )
            )
            val signatureFile =
                File(EvvivoHelper.getVersionSignaturePath(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion))
            if (!(patchFile.exists() && patchFile.length() != 0L)) {
                EvvivoLogger.warn("EvvivoPatchManager", "patchFile empty: ${evvivoPatchInfo.projectName}")
                return false
            }
            if (!(signatureFile.exists() && signatureFile.length() != 0L)) {
                EvvivoLogger.warn("EvvivoPatchManager", "signatureFile empty: ${evvivoPatchInfo.projectName}")
                return false
            }
            return true
        } catch (e: Exception) {
            EvvivoLogger.error("EvvivoPatchManager", "unzip error ${evvivoPatchInfo.projectName}", e)
            return false
        } finally {
            // The downloaded zip is removed whether unzipping succeeded, failed, or threw an
            // exception.
            patchZipFile.delete()
        }
    }

    private fun prepareAssetBundle(evvivoPatchInfo: EvvivoPatchInfo) {
        if (evvivoPatchInfo.oldBundleSource == "asset") {
            val assetBundlePath = EvvivoHelper.getAssetBundlePath(evvivoPatchInfo.projectName)
            val bundlePath =
                EvvivoHelper.getBusinessCachePath(evvivoPatchInfo.projectName, evvivoPatchInfo.oldVersion)
            FileUtil2.copyAssetToCache(EvvivoGlobal.context, assetBundlePath, bundlePath)
        }
    }

    private fun doPatch(evvivoPatchInfo: EvvivoPatchInfo): Boolean {
        val oldBundlePath =
            EvvivoHelper.getBusinessCachePath(evvivoPatchInfo.projectName, evvivoPatchInfo.oldVersion)
        val oldBundleFile = File(oldBundlePath)
        val patchPath = EvvivoHelper.getPatchFilePath(
            evvivoPatchInfo.projectName,
            evvivoPatchInfo.oldVersion,
            evvivoPatchInfo.newVersion
        )
        val patchFile = File(patchPath)
        val newBundlePath =
            EvvivoHelper.getBusinessCachePath(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)
        val newBundleFile = File(newBundlePath)

        EvvivoLogger.debug("EvvivoPatchManager", "doPatch oldBundlePath: $oldBundlePath, patchPath: $patchPath, newBundlePath, $newBundlePath")
        // Both patching and result default to failure: if any check below clears canPatch, result
        // stays -1 and the method returns false.
        var canPatch = 1
        var result = -1
        if (!(oldBundleFile.exists() && oldBundleFile.length() != 0L)) {
            EvvivoLogger.warn("EvvivoPatchManager", "oldBundleFile empty")
            canPatch = 0
        }
        if (!(patchFile.exists() && patchFile.length() != 0L)) {
            EvvivoLogger.warn("EvvivoPatchManager", "patchFile empty")
            canPatch = 0
        }
        // An already present new bundle also blocks patching, so BsPatchManager is never asked to
        // write over an existing file.
        if (newBundleFile.exists()) {
            EvvivoLogger.warn("EvvivoPatchManager", "newBundleFile already exists, don't need patch")
            canPatch = 0
        }
        if (canPatch == 1) {
            try {
                // The output file is created before BsPatchManager.doPatch is called, and a return
                // value of 0 from it is treated as success.
                newBundleFile.createNewFile()
                result = BsPatchManager.doPatch(oldBundlePath, newBundlePath, patchPath, null)
                EvvivoLogger.info("EvvivoPatchManager", "patch result: $result")
            } catch (e: Exception) {
                EvvivoLogger.error("EvvivoPatchManager", "patch error", e)
            }
        }
        // Removes the temporary copy made by prepareAssetBundle, while a cache-sourced old bundle
        // is kept.
        if (evvivoPatchInfo.oldBundleSource == "asset" && oldBundleFile.exists()) {
            oldBundleFile.delete()
        }
        if (patchFile.exists()) {
            patchFile.delete()
        }
        // Removes the output created above whenever patching did not return 0, including when it
        // threw an exception.
        if (result != 0 && newBundleFile.exists()) {
            newBundleFile.delete()
        }

        return result == 0
    }

    private fun checkPatchResult(evvivoPatchInfo: EvvivoPatchInfo) {
        // The output of BsPatchManager is trusted only if isBundleValid accepts it for newVersion;
        // otherwise the new bundle and its signature are removed and -207 is reported.
        if (EvvivoHelper.isBundleValid(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)) {
            EvvivoLogger.debug("EvvivoPatchManager", "patch bundle result success")
            PreDownloadEvvivoBundleManager.updateProjectVersion(
                evvivoPatchInfo.projectName,
                evvivoPatchInfo.newVersion
            )
            // When hasProjectVersion is true, the cleanup call runs 60000 ms (one minute) later in
            // a GlobalScope coroutine; otherwise it runs at once.
            if (EvvivoGlobal.hasProjectVersion(evvivoPatchInfo.projectName)) {
                GlobalScope.launch {
                    delay(60000L)
                    EvvivoLogger.debug("EvvivoPatchManager", "delay delete expired evvivo project ${evvivoPatchInfo.projectName} files")
                    EvvivoHelper.deleteBusinessCache(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)
                }
            } else {
                EvvivoHelper.deleteBusinessCache(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)
            }
            reportResult(evvivoPatchInfo, 0, "patch success")
        } else {
            EvvivoLogger.warn("EvvivoPatchManager", "patch bundle result error")
            deleteNewBundle(evvivoPatchInfo)
            deleteSignatureFile(evvivoPatchInfo)
            reportResult(evvivoPatchInfo, -207, "patch error")
        }
    }

    private fun deleteNewBundle(evvivoPatchInfo: EvvivoPatchInfo) {
        val newBundlePath =
            EvvivoHelper.getBusinessCachePath(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)
        val newBundleFile = File(newBundlePath)
        if (newBundleFile.exists()) {
            newBundleFile.delete()
        }
    }

    private fun deletePatchZip(evvivoPatchInfo: EvvivoPatchInfo) {
        val patchZipPath =
            EvvivoHelper.getPatchZipPath(
                evvivoPatchInfo.projectName,
                evvivoPatchInfo.oldVersion,
                evvivoPatchInfo.newVersion
            )
        val patchZipFile = File(patchZipPath)
        if (patchZipFile.exists()) {
            patchZipFile.delete()
        }
    }

    private fun deleteSignatureFile(evvivoPatchInfo: EvvivoPatchInfo) {
        val signatureFilePath =
            EvvivoHelper.getVersionSignaturePath(evvivoPatchInfo.projectName, evvivoPatchInfo.newVersion)
        val signatureFile = File(signatureFilePath)
        if (signatureFile.exists()) {
            signatureFile.delete()
        }
    }

    private fun reportResult(evvivoPatchInfo: EvvivoPatchInfo, code: Int, message: String) {
        // remove from patchInfoMap
        if (isCurrentPatch(evvivoPatchInfo)) {
            patchInfoMap.remove(evvivoPatchInfo.projectName)
        }

        val resultMap = HippyMap()
        val dataMap = HippyMap()
        var patchCostTime = 0L
        // patchCostTime stays 0 for requests that never reached processPatch, because their
        // startTime is not set there.
        if (evvivoPatchInfo.startTime > 0) {
            patchCostTime = System.currentTimeMillis() - evvivoPatchInfo.startTime
        }
        // The values are copied from evvivoPatchInfo under these keys as they stand, and each Long
        // is cut to Int by toInt.
        dataMap.pushInt("downloadHttpCode", evvivoPatchInfo.errorCode)
        dataMap.pushInt("downloadCostTime", evvivoPatchInfo.endTime.toInt())
        dataMap.pushInt("patchCostTime", patchCostTime.toInt())
        dataMap.pushInt("fileSize", evvivoPatchInfo.loadTime.toInt())

        resultMap.pushMap("data", dataMap)

        // Every outcome resolves the request's promise: 0 for success, -200 to -207 for the
        // failures found above.
        EvvivoHelper.resolveWithCode(evvivoPatchInfo.promise, code, message, resultMap)
    }
}
