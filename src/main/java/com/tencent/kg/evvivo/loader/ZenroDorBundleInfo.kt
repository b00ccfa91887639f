/*
 * Describes one evvivo bundle to load and builds that description from a launch url. createFromUrl
 * first appends a timestamp and reads query parameters through getQueryParam. It then falls back
 * to a cached project version and to the response's engine mode, writes the final url and version
 * into the caller's HippyMap, and hands everything to the full constructor. The object stays
 * mutable: copyFrom copies a subset of fields and the params contents into an existing instance,
 * while clone makes a shallow copy that shares the params map. EngineMode turns the "engineMode"
 * string into one of two modes.
 */
package com.tencent.kg.evvivo.loader

import android.net.Uri
import android.os.SystemClock

import com.tencent.kg.evvivo.loader.business.PreDownloadEvvivoBundleManager
import com.tencent.kg.evvivo.loader.ui.EvvivoDebugConfigActivity
import com.tencent.mtt.hippy.common.HippyMap

import app.evvivo.EvvivoGlobal

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import evvivo.loader.util.EvvivoLogger
import evvivo.loader.util.RemoteDebugUtil

/**
 * Fields that a constructor leaves unset keep the defaults below; lastError and loadMode are
 * nullable even though their defaults are not null.
 */
class ZenroDorBundleInfo : Cloneable {
    var url: String = ""
    var projectName: String = ""
    var version: String = ""
    var engineMode: EngineMode = EngineMode.TAG_SINGLE_ENGINE_MODE
    var needPreRequestData: Boolean = false
    var downloadErrorTimes: Int = 0
    var devMode: Boolean = false
    var extra: String = ""
    var useLocal: Boolean = false
    /**
     * Milliseconds from SystemClock.elapsedRealtime, taken when createFromUrl built this object;
     * it stays 0 after the no-arg constructor.
     */
    var currentTime = 0L
    var createView = false
    var debugIp = ""
    var debugPort = ""
    var remoteServerUrl = ""
    var remoteDebug: Boolean = false
    var autoRefresh: Boolean = false
    var needCache: Boolean = false
    var preload: Boolean = false
    var forceDownload = false
    var prefetch: Boolean = false
    var assetPath = ""
    var path = ""
    var lastError: String? = ""
    var loadMode: Int? = 0
    var bundleName = ""
    var framework = "evvivo"
    /** Which local copy the bundle comes from, as the download report's "type" names it; "" until set. */
    var localSubType = ""


    /**
     * Stores params by reference, so later pushes by the caller show up here; fields that are not
     * arguments, such as remoteDebug or path, keep their defaults.
     */
    constructor(params: HippyMap, url: String, engineMode: EngineMode,
                projectName: String, version: String, needPreRequestData: Boolean,
                downloadErrorTimes: Int, dev: Boolean, extra: String, useLocal: Boolean,  currentTime: Long,
                createView: Boolean, debugIP: String, debugPort: String, remoteServerUrl: String) {
        this.params = params
        this.url = url
        this.engineMode = engineMode
        this.projectName = projectName
        this.version = version
        this.needPreRequestData = needPreRequestData
        this.downloadErrorTimes = downloadErrorTimes
        this.devMode = dev
        this.extra = extra
        this.useLocal = useLocal
        this.currentTime = currentTime
        this.createView = createView
        this.debugIp = debugIP
        this.debugPort = debugPort
        this.remoteServerUrl = remoteServerUrl
    }

    constructor() {
    }

    /**
     * Replaces the contents of this object's own params map rather than taking the source's map;
     * remoteDebug, path, assetPath, lastError, bundleName and localSubType are not copied and keep
     * their current values.
     */
    fun copyFrom(zenroDorBundleInfo: ZenroDorBundleInfo) {
        params.clear()
        params.pushAll(zenroDorBundleInfo.params)
        this.url = zenroDorBundleInfo.url
        this.projectName = zenroDorBundleInfo.projectName
        this.version = zenroDorBundleInfo.version
        this.engineMode = zenroDorBundleInfo.engineMode
        this.needPreRequestData = zenroDorBundleInfo.needPreRequestData
        this.autoRefresh = zenroDorBundleInfo.autoRefresh
        this.prefetch = zenroDorBundleInfo.prefetch
        this.loadMode = zenroDorBundleInfo.loadMode
        this.downloadErrorTimes = zenroDorBundleInfo.downloadErrorTimes
        this.devMode = zenroDorBundleInfo.devMode
        this.extra = zenroDorBundleInfo.extra
        this.useLocal = zenroDorBundleInfo.useLocal
        this.currentTime = zenroDorBundleInfo.currentTime
        this.createView = zenroDorBundleInfo.createView
        this.debugIp = zenroDorBundleInfo.debugIp
        this.debugPort = zenroDorBundleInfo.debugPort
        this.remoteServerUrl = zenroDorBundleInfo.remoteServerUrl
    }

    /**
     * Leaves out params, which toString includes, and adds engineMode, which toString omits.
     */
    fun toDebugString(): String {
        return "ZenroDorBundleInfo(projectName='$projectName', engineMode='$engineMode', " +
                "url='$url', version='$version', needPreRequestData=$needPreRequestData, downloadErrorTimes=$downloadErrorTimes, " +
                "dev=$devMode, extra='$extra', useLocal=$useLocal, " +
                "currentTime=$currentTime, createView=$createView)"
    }

    /**
     * Although this is declared below the constructors, its initializer runs before either
     * constructor body, so the full constructor's assignment replaces this fresh map.
     */
    var params = HippyMap()

    companion object BundleFactory {

        // Returns defaultValue both when the key is absent and when the uri cannot be queried,
        // since Uri.getQueryParameter throws for non-hierarchical uris. A key given with no value,
        // as in "dev=", yields "" rather than the default.
        fun getQueryParam(uri: Uri, key: String, defaultValue: String): String {
            return try {
                uri.getQueryParameter(key) ?: defaultValue
            } catch (ignore: Exception) {
                defaultValue
            }
        }

        // The parsed url and version go into a fresh map that only the returned object holds.
        fun createFromUrlOnly(url: String): ZenroDorBundleInfo? {
            return createFromUrl(url, HippyMap())
        }

        /**
         * Parses a bundle url into bundle info and fills [params] with the url and project version.
         *
         * @return null when the url names no evvivo project or the loader is not initialized
         */
        fun createFromUrl(url: String, params: HippyMap): ZenroDorBundleInfo? {
            var finishedUrl = url
            val currentTime = SystemClock.elapsedRealtime()
            // The timestamp is appended with '&' whatever the url looks like, so "x?evvivo=p"
            // becomes "x?evvivo=p&currentTime=123".
            finishedUrl += "&currentTime=$currentTime";
            // The url is parsed before remoteDebug is appended, so that flag ends up in the stored
            // url but not in uri.
            var uri = Uri.parse(finishedUrl)
            // A url with no "evvivo" parameter, or an empty one, yields null before the loader
            // state is checked.
            val projectName = getQueryParam(uri, "evvivo", "")
            if (projectName.isEmpty()) {
                return null
            }

            val evvivoGlobal = EvvivoGlobal
            if (!evvivoGlobal.isInitialized()) {
                return null
            }

            if (RemoteDebugUtil.isRemoteDebugProject(projectName)) {
                finishedUrl += "&remoteDebug=1"
            }

            EvvivoLogger.info("ZenroDorBundleInfo", "user url: $finishedUrl")
            // The stored url carries the added currentTime and, for remote debug projects,
            // remoteDebug=1.
            params.pushString("url", finishedUrl)

            var needPreRequest: Boolean
            val preCgiUrl = getQueryParam(uri, "preRequestCgi", "")
            // Only whether preRequestCgi is present and non-empty matters; its value is not kept.
            needPreRequest = preCgiUrl.isNotEmpty()

            val cacheVersion = PreDownloadEvvivoBundleManager.getProjectVersion(projectName)
            // The url's version wins, then the cached version, then "". Example: with no version
            // parameter and a cached "12", the result is "12".
            var version = getQueryParam(uri, "version", "")
            if (version.isEmpty()) {
                version = cacheVersion ?: ""
            }
            EvvivoLogger.info("ZenroDorBundleInfo", "read project:${projectName} lastCacheVersion:${cacheVersion}, useVersion:${version}")
            params.pushString("projectVersion", version)

            // Dev mode needs monitoring enabled; after that, either the debug switch or any
            // non-empty dev value turns it on, so "dev=0" also does.
            var createDev = if (evvivoGlobal.isMonitorEnabled()) {
                val isDevOpen = EvvivoDebugConfigActivity.isDebugStatus()
                isDevOpen || getQueryParam(uri, "dev", "").isNotEmpty()
            } else {
                false
            }
            var extra = getQueryParam(uri, "extra", "")
            // getQueryParameter has already decoded once, so this is a second pass, and '+'
            // becomes a space. A value that does not decode again is kept as decoded once.
            try {
                extra = URLDecoder.decode(extra, StandardCharsets.UTF_8.name())
            } catch (e: IllegalArgumentException) {
            }

            // Any string other than exactly "single" selects normal mode, so "SINGLE" or a typo
            // gives normal.
            val engineModeStr = getQueryParam(uri, "engineMode", evvivoGlobal.evvivoResponse.resolveEngineMode(projectName).mode)
            var engineMode = if (engineModeStr == EngineMode.TAG_SINGLE_ENGINE_MODE.mode) {
                EngineMode.TAG_SINGLE_ENGINE_MODE
            } else {
                EngineMode.TAG_NORMAL_ENGINE_MODE
            }

            // True when the parameter is absent or exactly "true"; "false", "1" or an empty value
            // give false.
            val createView = getQueryParam(uri, "createView", "true") == "true"

            // These defaults apply only when the parameter is missing.
            val debugIp = getQueryParam(uri, "debugIp", "localhost")
            val debugPort = getQueryParam(uri, "debugPort", "38989")
            // Any non-empty value turns this on.
            val useLocal = getQueryParam(uri, "useLocal", "").isNotEmpty()
            val remoteServerUrl = getQueryParam(uri, "remoteServerUrl", "")

            // downloadErrorTimes starts at 0 for every parsed url.
            return ZenroDorBundleInfo(
                params,
                finishedUrl,
                engineMode,
                projectName,
                version,
                needPreRequest,
                0,
                createDev,
                extra,
                useLocal,
                currentTime,
                createView,
                debugIp,
                debugPort,
                remoteServerUrl
            ).apply {
                // This comes from the debug screen's status, not from the remoteDebug=1 that may
                // have been added to the url.
                remoteDebug = EvvivoDebugConfigActivity.isRemoteDebugStatus()
            }
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share one params map,
     * unlike copyFrom.
     */
    public override fun clone(): ZenroDorBundleInfo {
        return super.clone() as ZenroDorBundleInfo
    }

    override fun toString(): String {
        return "ZenroDorBundleInfo(params=$params, url='$url', projectName='$projectName', " +
                "version='$version', needPreRequestData=$needPreRequestData, " +
                "downloadErrorTimes=$downloadErrorTimes, dev=$devMode, " +
                "extra='$extra', useLocal=$useLocal, currentTime=$currentTime, " +
                "createView=$createView)"
    }

    /**
     * evvivo engine 运行模式
     */
    enum class EngineMode(val mode: String) {
        /**
         * createFromUrl compares the engineMode parameter against these mode strings.
         */
        TAG_NORMAL_ENGINE_MODE("normal"),
        TAG_SINGLE_ENGINE_MODE("single");
    }
}
