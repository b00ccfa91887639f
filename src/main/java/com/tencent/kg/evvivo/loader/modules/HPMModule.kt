/*
 * Exposes bundle management to the script side: it lists installed bundle versions, queues
 * pre-downloads, starts a single bundle download, deletes cached bundles and starts patch
 * downloads. Each method reads the request's "data" sub-map, checks the required fields, and
 * delegates to EvvivoHelper, PreDownloadEvvivoBundleManager or EvvivoPatchManager. Results go back
 * as a map with an integer "code", where 0 is success. downloadEvvivoBundle and
 * downloadEvvivoPatch hand the promise on and do not resolve it themselves on success. The class
 * keeps no state of its own beyond the key and code constants.
 */
package com.tencent.kg.evvivo.loader.modules

import app.evvivo.update.EvvivoPatchInfo
import com.tencent.kg.evvivo.loader.business.EvvivoPatchManager
import com.tencent.kg.evvivo.loader.business.PreDownloadEvvivoBundleManager
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import evvivo.loader.util.EvvivoLogger

/**
 * Registered under the name "HPMModule", and its methods run on the Evvivo bridge thread, not the
 * UI thread.
 */
@HippyNativeModule(name = "HPMModule", thread = HippyNativeModule.Thread.BRIDGE)
class HPMModule(evvivoEngineContext: HippyEngineContext?) :
    HippyNativeModuleBase(evvivoEngineContext) {

    /**
     * Key names shared by requests and responses; PROJECT_VERSION and Version both resolve to
     * "version", so either can be used to read or write that field.
     */
    companion object {

        const
        val ASSET_BUNDLE_ARRAY = "assetBundleArray"

        const
        val CACHE_BUNDLE_ARRAY = "cacheBundleArray"

        const
        val PROJECT_NAME = "projectName"

        const
        val PROJECT_VERSION = "version"

        const
        val TAG = "HPMModule"

        const
        val WIFI_ONLY = "wifiOnly"

        const
        val OLD_VERSION = "oldVersion"

        const
        val NEW_VERSION = "newVersion"

        const
        val OLD_BUNDLE_SOURCE = "oldBundleSource"

        const
        val KEY_TYPE = "type"

        const
        /**
         * Request key "project", used by getEvvivoBundle and deleteEvvivoBundle. downloadEvvivoPatch
         * reads "projectName" (PROJECT_NAME) instead, so keep the two keys separate.
         */
        val ProjectName = "project"

        const
        val Version = "version"

        const
        val PROJECT_URLS = "urls"

        const
        val ProjectUrl = "url"

        /**
         * Resolved under "code" by deleteEvvivoBundle when the request carries no "project" value.
         */
        const
        val ErrorCodeProjectEmpty = -1001

        const
        val ErrorCodeProjectType = -1002
    }

    /**
     * Ignores the request and always resolves with code 0, returning {assetBundleArray,
     * cacheBundleArray, code}; for example an asset map {a: "1"} yields assetBundleArray
     * [{project: "a", version: "1", type: "evvivo"}].
     */
    @HippyMethod(name = "getEvvivoBundle")
    fun getEvvivoBundle(request: HippyMap, response: Promise) {
        val assetBundleMap: Map<String, String> = EvvivoHelper.getAllProjectVersions()
        val cacheBundleEvvivoMap: Map<String, String> = EvvivoHelper.collectSignedVersions()
        // The h5 and common lists are appended to the same cache array after the signed entries,
        // each tagged with its type so the caller can tell them apart.
        val cacheH5Map: Map<String, String> = EvvivoHelper.listVersionsByType("h5")
        val cacheCommonMap: Map<String, String> = EvvivoHelper.listVersionsByType("common")

        // The logged cache size counts only the signed entries, not the h5 or common ones.
        EvvivoLogger.log(TAG, "getEvvivoBundle asset size = ${assetBundleMap.size}, cache size =" +
                " ${cacheBundleEvvivoMap.size}")
        val data = HippyMap()
        val assetBundleEvvivoArray = HippyArray()
        assetBundleMap.forEach { (key, value) ->
            val assetBundleEvvivoMap = HippyMap()
            assetBundleEvvivoMap.pushString(ProjectName, key)
            assetBundleEvvivoMap.pushString(Version, value)
            // Asset entries are always tagged "evvivo". Signed cache entries added below carry no
            // "type" key.
            assetBundleEvvivoMap.pushString(KEY_TYPE, "evvivo")
            assetBundleEvvivoArray.pushMap(assetBundleEvvivoMap)
        }

        data.pushArray(ASSET_BUNDLE_ARRAY, assetBundleEvvivoArray)
        val cacheBundleEvvivoArray = HippyArray()
        cacheBundleEvvivoMap.forEach { (key, value) ->
            val cacheBundleEvvivoMap = HippyMap()
            cacheBundleEvvivoMap.pushString(ProjectName, key)
            cacheBundleEvvivoMap.pushString(Version, value)
            cacheBundleEvvivoArray.pushMap(cacheBundleEvvivoMap)
        }

        cacheH5Map.forEach { (k, v) ->
            cacheBundleEvvivoArray.pushMap(HippyMap().also { evvivoMap ->
                evvivoMap.pushString(ProjectName, k)
                evvivoMap.pushString(Version, v)
                evvivoMap.pushString(KEY_TYPE, "h5")
            })
        }

        cacheCommonMap.forEach { (k, v) ->
            cacheBundleEvvivoArray.pushMap(HippyMap().also { evvivoMap ->
                evvivoMap.pushString(ProjectName, k)
                evvivoMap.pushString(Version, v)
                evvivoMap.pushString(KEY_TYPE, "common")
            })
        }

        data.pushArray(CACHE_BUNDLE_ARRAY, cacheBundleEvvivoArray)
        data.pushInt("code", 0)
        response.resolve(data)
    }

    /**
     * Resolves -100 when "data.urls" is missing or empty; otherwise it queues every URL for
     * pre-download and resolves 0 at once, without waiting for any download to finish.
     */
    @HippyMethod(name = "setEvvivoPackageUrls")
    fun setEvvivoPackageUrls(request: HippyMap, response: Promise) {
        val data = request.getMap("data")
        val preDownloadList = data?.getArray(PROJECT_URLS)
        val dataMap = HippyMap()
        if (preDownloadList == null || preDownloadList.size() == 0) {
            EvvivoLogger.log(TAG, "url is empty")
            dataMap.pushInt("code", -100)
            response.resolve(dataMap)
            return
        }
        val urls: ArrayList<String> = arrayListOf()
        for (i in 0 until preDownloadList.size()) {
            val url = preDownloadList.getString(i)
            urls.add(url)
        }

        urls.forEach {
            EvvivoLogger.log(TAG, "download $it")
        }
        PreDownloadEvvivoBundleManager.preDownloadEvvivoBundle(urls)
        dataMap.pushInt("code", 0)
        response.resolve(dataMap)
    }

    /**
     * Needs non-empty url, projectName and version, or it resolves -100; on success the promise
     * goes to startPreDownload, which is left to settle it.
     */
    @HippyMethod(name = "downloadEvvivoBundle")
    fun downloadEvvivoBundle(request: HippyMap, response: Promise) {
        EvvivoLogger.log(TAG, "downloadEvvivoBundle")

        val data = request.getMap("data")
        val url = data?.getString("url")
        val projectName = data?.getString("projectName")
        val projectVersion = data?.getString("version")
        val projectType = data?.getString("type")
        val wifiOnly = data?.getBoolean("wifiOnly")

        val draftMap = HippyMap()

        EvvivoLogger.log(TAG, "data = $data")
        EvvivoLogger.log(
            TAG,
            "url = $url, projectName = $projectName, projectVersion = $projectVersion, type = $projectType"
        )
        if (url.isNullOrEmpty() || projectName.isNullOrEmpty() || projectVersion.isNullOrEmpty()) {
            draftMap.pushInt("code", -100)
            response.resolve(draftMap)
            return
        }

        PreDownloadEvvivoBundleManager.startPreDownload(
            url,
            projectName,
            projectVersion,
            if (projectType.isNullOrEmpty()) "" else projectType,
            wifiOnly,
            needSpeedLimit = true,
            promise = response
        )
    }


    /**
     * Reads "project", "version" and "type", each defaulting to an empty string; only the project
     * is required, and empty version or type values are passed to deleteBusinessCache as they are.
     */
    @HippyMethod(name = "deleteEvvivoBundle")
    fun deleteEvvivoBundle(request: HippyMap, response: Promise) {
        val data = request.getMap("data")
        val projectName = data?.getString(ProjectName) ?: ""
        val projectVersion = data?.getString(PROJECT_VERSION) ?: ""
        val type = data?.getString(KEY_TYPE) ?: ""
        EvvivoLogger.log(
            TAG, "deleteEvvivoBundle projectName = $projectName, projectVersion = " +
                    "$projectVersion，type = $type"
        )

        val dataMap = HippyMap()
        if (projectName.isEmpty()) {
            dataMap.pushInt("code", ErrorCodeProjectEmpty)
            response.resolve(dataMap)
            return
        }

        if (projectVersion.isEmpty()) {
            EvvivoHelper.deleteBusinessCache(projectName, projectVersion, type)
        } else {
            EvvivoHelper.deleteBusinessCache(projectName, projectVersion, type)
        }
        dataMap.pushInt("code", 0)
        response.resolve(dataMap)
    }

    /**
     * Reads "projectName" here, not "project"; any missing field resolves -102. The url must not
     * be blank, so a whitespace-only url is rejected, whereas the other fields only need to be
     * non-empty.
     */
    @HippyMethod(name = "downloadEvvivoPatch")
    fun downloadEvvivoPatch(request: HippyMap, response: Promise) {
        val data = request.getMap("data")
        val projectName = data?.getString(PROJECT_NAME)
        val url = data?.getString(ProjectUrl)
        val oldVersion = data?.getString(OLD_VERSION)
        val newVersion = data?.getString(NEW_VERSION)
        val oldBundleSource = data?.getString(OLD_BUNDLE_SOURCE)
        EvvivoLogger.log(TAG, "downloadEvvivoPatch: url = $url, projectName = $projectName, " +
                "oldVersion = $oldVersion, newVersion = $newVersion, oldBundleSource: $oldBundleSource")
        if (projectName.isNullOrEmpty() ||
            url.isNullOrBlank() ||
            oldVersion.isNullOrEmpty() ||
            newVersion.isNullOrEmpty() ||
            oldBundleSource.isNullOrEmpty()
        ) {
            val data = HippyMap()
            data.pushInt("code", -102)
            response.resolve(data)
            return
        }
        // The promise travels inside EvvivoPatchInfo, so the result of the patch download is
        // delivered through it rather than here.
        val patchInfo = EvvivoPatchInfo(projectName, url, oldVersion,
            newVersion, oldBundleSource, response)

        EvvivoPatchManager.downloadEvvivoPatch(patchInfo)

    }
}
