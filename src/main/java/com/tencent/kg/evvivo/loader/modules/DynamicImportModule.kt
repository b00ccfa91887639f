/*
 * Serves code-split JavaScript chunks to Hippy. getChunkContentRequest returns a chunk's source
 * text, and loadChunk runs the chunk inside an existing root instance. Both methods pick the same
 * source. They use the packaged asset only when its file name parses to exactly the requested
 * version, and otherwise the on-disk cache. Both check a signature before any chunk byte is used.
 * Every outcome reaches the caller as a map with a numeric code: 0 success, -102 bad parameters or
 * missing instance, -1001 unreadable content, -1002 missing files, -1003 signature failure.
 */
package com.tencent.kg.evvivo.loader.modules

import app.archive.FileUtils2
import app.evvivo.EvvivoGlobal
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyEngine
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.bridge.bundleloader.HippyAssetBundleLoader
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader
import com.tencent.mtt.hippy.common.HippyJsException
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import evvivo.loader.util.EvvivoLogger
import java.io.File

@HippyNativeModule(name = "DynamicImportModule")
class DynamicImportModule(evvivoEngineContext: HippyEngineContext) :
    HippyNativeModuleBase(evvivoEngineContext) {

    /**
     * Turns a load result into the promise's payload: code is the status value, or -1 when no
     * status is given; message is the text, or empty.
     */
    class DynamicImportModuleListener(
        private val promise: Promise,
        private val module: DynamicImportModule
    ) :
        HippyEngine.ModuleListener {
        override fun onLoadCompleted(
            statusCode: HippyEngine.ModuleLoadStatus?,
            msg: String?,
            evvivoRootView: HippyRootView?
        ) {
            HippyMap().apply {
                pushInt("code", statusCode?.value() ?: -1)
                pushString("message", msg ?: "")
            }.apply {
                promise.resolve(this)
            }
        }

        /**
         * Only logs, through the owning module's TAG; the promise is not resolved on this path.
         */
        override fun onJsException(exception: HippyJsException?): Boolean {
            EvvivoLogger.error(module.TAG, "onJsException", exception)
            return false
        }

    }

    /**
     * An instance property rather than a constant, which is why the listener keeps a reference to
     * its module.
     */
    val TAG = "DynamicImportModule"

    /**
     * Resolves with code 0 and the chunk text under "content", or with an error code and message;
     * it never loads the code into an engine.
     */
    @HippyMethod(name = "getChunkContentRequest")
    fun getChunkContentRequest(request: HippyMap, promise: Promise) {
        val projectName = request.getString("projectName")
        val projectVersion = request.getString("projectVersion")
        val chunkName = request.getString("chunkName")

        EvvivoLogger.info(
            TAG,
            "getChunkContentRequest projectName = $projectName, projectVersion = $projectVersion, chunkName = $chunkName"
        )

        // Empty strings fail the check as well as missing keys.
        if (projectName.isNullOrEmpty() || projectVersion.isNullOrEmpty() || chunkName.isNullOrEmpty()) {
            EvvivoHelper.resolveWithCode(promise, -102, "parameter check fail")
            return
        }

        val assetBundleFileNameFull = EvvivoHelper.getAssetBundlePath(projectName)
        // Example: the request asks for "1.2.0" but the asset file name parses to "1.1.0", so the
        // cache branch runs even though an asset exists. An empty asset path also sends the
        // request to the cache.
        if(assetBundleFileNameFull.isNotEmpty() && EvvivoHelper.parseVersionFromJsFileName(assetBundleFileNameFull) == projectVersion){
            // serve asset chunk
            EvvivoLogger.debug(TAG, "load asset chunk")
            // Asset-relative paths: the bundle and its signature live side by side under
            // jsbundle/<projectName>/.
            val bundlePath =
                "jsbundle" + File.separator + projectName + File.separator + EvvivoHelper.getBundleFileName(chunkName, projectVersion)
            val signPath =
                "jsbundle" + File.separator + projectName + File.separator + EvvivoHelper.getSignatureFileName(chunkName, projectVersion)
            if(EvvivoHelper.verifyAssetSignature(bundlePath, signPath)){
                // Whatever string this returns is sent back as the chunk text; null or empty is
                // reported as -1001.
                val content = EvvivoHelper.getChunkAssetPath(projectName, projectVersion, chunkName)
                if(content.isNullOrEmpty()){
                    EvvivoHelper.resolveWithCode(promise, -1001, "read js file error")
                }else{
                    HippyMap().apply {
                        pushInt("code", 0)
                        pushString("content", content)
                    }.apply {
                        promise.resolve(this)
                    }
                }
            }else{
                EvvivoHelper.resolveWithCode(promise, -1003, "check signature fail!")
            }
        } else {
            // serve cache
            EvvivoLogger.debug(TAG, "load cache chunk")
            val chunkPath = EvvivoHelper.getChunkCacheBundlePath(
                projectName,
                projectVersion,
                chunkName
            )
            val file = File(chunkPath)
            val chunkSignPath = EvvivoHelper.getChunkSignaturePath(
                projectName,
                projectVersion,
                chunkName
            )
            val chunkSignFile = File(chunkSignPath)

            // The three-way split: both files present and verified gives the content; both present
            // but unverified gives -1003; either missing gives -1002.
            if (file.exists() && chunkSignFile.exists() && EvvivoHelper.verifySignature(
                    chunkSignFile,
                    file
                )
            ) {
                // A file that reads back as empty is treated like a read failure rather than as an
                // empty chunk.
                FileUtils2.readString(file).let {
                    if (!it.isNullOrEmpty()) {
                        HippyMap().apply {
                            pushInt("code", 0)
                            pushString("content", it)
                        }.apply {
                            promise.resolve(this)
                        }
                    } else {
                        EvvivoHelper.resolveWithCode(
                            promise,
                            -1001,
                            "read js file error"
                        )
                    }
                }
            } else if (file.exists() && chunkSignFile.exists()) {
                EvvivoHelper.resolveWithCode(
                    promise, -1003,
                    "check signature fail!"
                )
            } else {
                EvvivoHelper.resolveWithCode(
                    promise, -1002,
                    "file not exist!"
                )
            }
        }
    }

    /**
     * Like getChunkContentRequest, but it runs the verified chunk in the root view identified by
     * instanceId instead of returning its text. An instanceId of 0 counts as missing.
     */
    @HippyMethod(name = "loadChunk")
    fun loadChunk(request: HippyMap, promise: Promise) {
        val projectName = request.getString("projectName")
        val projectVersion = request.getString("projectVersion")
        val chunkName = request.getString("chunkName")
        val instanceId = request.getInt("instanceId")

        EvvivoLogger.info(
            TAG,
            "getChunkContentRequest projectName = $projectName, projectVersion = $projectVersion, chunkName = $chunkName, instanceId = $instanceId"
        )

        if (projectName.isNullOrEmpty() || projectVersion.isNullOrEmpty() || chunkName.isNullOrEmpty() || instanceId == 0) {
            EvvivoHelper.resolveWithCode(promise, -102, "parameter check fail")
            return
        }

        //获取rooView
        val evvivoRootView = mContext.getInstance(instanceId)
        // A stale or unknown instance id reuses -102, the same code as a parameter failure.
        if (evvivoRootView == null) {
            EvvivoLogger.info(TAG, "evvivoRootView is null")
            EvvivoHelper.resolveWithCode(promise, -102, "evvivoRootView is null")
            return
        }

        val assetBundleFileNameFull = EvvivoHelper.getAssetBundlePath(projectName)

        // Built before branching but only handed on in the two verified-success paths; the error
        // paths resolve the promise directly.
        val dynamicImportModuleListener = DynamicImportModuleListener(promise, this)
        if(assetBundleFileNameFull.isNotEmpty() && EvvivoHelper.parseVersionFromJsFileName(assetBundleFileNameFull) == projectVersion){
            // serve asset chunk
            EvvivoLogger.debug(TAG, "run asset chunk")
            val bundlePath =
                "jsbundle" + File.separator + projectName + File.separator + EvvivoHelper.getBundleFileName(chunkName, projectVersion)
            val signPath =
                "jsbundle" + File.separator + projectName + File.separator + EvvivoHelper.getSignatureFileName(chunkName, projectVersion)
            if(EvvivoHelper.verifyAssetSignature(bundlePath, signPath)){
                val loader = HippyAssetBundleLoader(
                    EvvivoGlobal.context,
                    bundlePath,
                    true,
                    projectName + chunkName
                )
                // On this path the method does not resolve the promise itself; only the listener
                // passed here does so, in onLoadCompleted.
                mContext.bridgeManager.i(instanceId, loader, dynamicImportModuleListener, evvivoRootView)
            }else{
                EvvivoHelper.resolveWithCode(promise, -1003, "check signature fail!")
            }
        } else {
            // serve cache
            EvvivoLogger.debug(TAG, "run cache chunk")
            val chunkPath = EvvivoHelper.getChunkCacheBundlePath(
                projectName,
                projectVersion,
                chunkName
            )
            val file = File(chunkPath)
            val chunkSignPath = EvvivoHelper.getChunkSignaturePath(
                projectName,
                projectVersion,
                chunkName
            )
            val chunkSignFile = File(chunkSignPath)

            // Same existence and signature ordering as the content request, so the error codes
            // match between the two methods.
            if (file.exists() && chunkSignFile.exists() && EvvivoHelper.verifySignature(
                    chunkSignFile,
                    file
                )
            ) {
                // Loads from the absolute path of the cache file whose signature was just
                // verified.
                val loader = HippyFileBundleLoader(file.absolutePath, true, projectName + chunkName)
                mContext.bridgeManager.i(instanceId, loader, dynamicImportModuleListener, evvivoRootView)
            } else if (file.exists() && chunkSignFile.exists()) {
                EvvivoHelper.resolveWithCode(
                    promise, -1003,
                    "check signature fail!"
                )
            } else {
                EvvivoHelper.resolveWithCode(
                    promise, -1002,
                    "file not exist!"
                )
            }
        }

    }
}
