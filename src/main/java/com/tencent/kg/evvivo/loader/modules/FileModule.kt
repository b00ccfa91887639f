/*
 * Reads and writes project files under a per-project, per-version directory for Hippy scripts.
 * setChunkFile stores text under a file name, and getChunkFile loads such a file as a bundle into
 * a live root instance. Both take their arguments from a nested "data" map. Both pass the name
 * through resolveProjectFile, which rejects paths that resolve outside that directory.
 */
package com.tencent.kg.evvivo.loader.modules

import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import evvivo.loader.util.EvvivoLogger
import java.io.File
import java.nio.charset.Charset

@HippyNativeModule(name = "FileModule")
class FileModule(evvivoEngineContext: HippyEngineContext?) : HippyNativeModuleBase(evvivoEngineContext) {

    companion object {
        const val TAG = "FileModule"

        const val ProjectName = "projectName"
        const val Version = "projectVersion"
        const val FileName = "fileName"
        const val FileContent = "fileContent"
        const val ErrorCodeProjectEmpty = -1001;
    }


    /**
     * Same mapping as the dynamic-import listener: the status value, or -1, plus the message, or
     * empty, resolves the promise.
     */
    class FileModuleListener(
        private val promise: Promise
    ) :
        HippyEngine.ModuleListener {
        override fun onLoadCompleted(
            statusCode: HippyEngine.ModuleLoadStatus?, msg: String?, evvivoRootView: HippyRootView?
        ) {
            HippyMap().apply {
                pushInt("code", statusCode?.value() ?: -1)
                pushString("message", msg ?: "")
            }.apply {
                promise.resolve(this)
            }
        }

        override fun onJsException(exception: HippyJsException?): Boolean {
            EvvivoLogger.error(TAG, "onJsException", exception)
            return false
        }

    }
    @HippyMethod(name = "getChunkFile")
    fun getChunkFile(request: HippyMap, response: Promise) {
        EvvivoLogger.debug(TAG, "getChunkFile")
        // The file arguments sit under "data" while instanceId is top-level; a missing "data" map
        // makes all three null and ends in -102.
        val requestData = request.getMap("data")
        val fileName = requestData?.getString(FileName)
        val projectName = requestData?.getString(ProjectName)
        val version = requestData?.getString(Version)
        val instanceId = request.getInt("instanceId")

        val resp = HippyMap()

        EvvivoLogger.info(TAG, "getChunkFile fileName = $fileName, instanceId = $instanceId")
        // Only nulls are rejected here. An empty fileName still fails later: it resolves to the
        // base directory itself, which is not below it, so the result is also -102.
        if (fileName == null || projectName == null || version == null || instanceId == 0) {
            EvvivoLogger.debug(TAG, "parameter check fail")
            EvvivoHelper.resolveWithCode(response, -102, "parameter check fail")
            return
        }

        val file = resolveProjectFile(EvvivoHelper.getTypedVersionDir(projectName, version), fileName)
        if (file == null) {
            EvvivoLogger.debug(TAG, "parameter check fail")
            EvvivoHelper.resolveWithCode(response, -102, "parameter check fail")
            return
        }
        // Existence is checked before the root view, so a missing file reports -1001 even when the
        // instance id is invalid.
        if (!file.exists()) {
            EvvivoLogger.debug(TAG, "fileName is not exists")
            EvvivoHelper.resolveWithCode(response, -1001, "fileName is not exists")
            return
        }

        //获取rooView
        val evvivoRootView = mContext.getInstance(instanceId)
        if (evvivoRootView == null) {
            EvvivoLogger.info(TAG, "evvivoRootView is null")
            EvvivoHelper.resolveWithCode(response, -102, "evvivoRootView is null")
            return
        }

        // Any Throwable while building or starting the loader resolves code -100 with no message;
        // otherwise the listener resolves.
        try {
            val loader = HippyFileBundleLoader(file.absolutePath, true, fileName)
            mContext.bridgeManager.i(instanceId, loader, FileModuleListener(response), evvivoRootView)
        } catch (t: Throwable){
            resp.pushInt("code", -100)
            response.resolve(resp)
        }
    }

    @HippyMethod(name = "setChunkFile")
    fun setChunkFile(request: HippyMap, response: Promise) {
        EvvivoLogger.debug(TAG, "setChunkFile")
        val requestData = request.getMap("data")
        val fileName = requestData?.getString(FileName)
        val projectName = requestData?.getString(ProjectName)
        val version = requestData?.getString(Version)
        val fileContent = requestData?.getString(FileContent)

        val resp = HippyMap()
        // An empty fileContent is accepted and produces an empty file.
        if (fileName == null || fileContent == null || projectName == null || version == null) {
            EvvivoLogger.debug(TAG, "parameter check fail")
            resp.pushInt("code", -102)
            response?.resolve(resp)
            return
        }

        val file = resolveProjectFile(EvvivoHelper.getTypedVersionDir(projectName, version), fileName)
        if (file == null) {
            EvvivoLogger.debug(TAG, "parameter check fail")
            resp.pushInt("code", -102)
            response.resolve(resp)
            return
        }
        try {
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
            // Encoded with the platform default charset; existing content is truncated, not
            // appended to.
            file.writeText(fileContent, Charset.defaultCharset())
            resp.pushInt("code", 0)
            response.resolve(resp)
            // Returning here keeps the promise from being resolved a second time below.
            return
        } catch (e: Throwable) {
            resp.pushInt("code", -100)
        }
        response?.resolve(resp)
    }

    /**
     * Canonicalizes both paths, so ".." and symbolic links are resolved, and accepts only files
     * strictly below the base. Example: projectPath "/d/p/1.0/" with fileName "../x.js" resolves
     * to "/d/p/x.js", which lacks the prefix "/d/p/1.0/", so null is returned. Any exception from
     * canonicalization also yields null, which callers report as -102.
     */
    private fun resolveProjectFile(projectPath: String, fileName: String): File? {
        return try {
            val base = File(projectPath).canonicalFile
            val file = File(projectPath + fileName).canonicalFile
            if (file.path.startsWith(base.path + File.separator)) file else null
        } catch (e: Exception) {
            null
        }
    }
}
