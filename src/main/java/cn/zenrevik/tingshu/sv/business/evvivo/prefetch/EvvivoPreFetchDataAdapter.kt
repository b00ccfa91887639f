/*
 * Starts request prefetching when a bundle is preloaded. It only proceeds when the bundle asks for
 * pre-request data and its url query has preRequestCgi equal to "proxy.wns". On an IO coroutine it
 * reads a JSON prefetch config, parses it into RequestConfig, and for each pre-request it applies
 * block and limit formulas, fills placeholders in the request data, encodes the data and sends it
 * through NetworkRequest2. Responses come back to one shared PrefetchCallback, which notifies the
 * registered observers and stores a PreData in PreDataManager under the bundle url and the
 * request's fid. refreshBundle clears those entries again.
 */
package cn.zenrevik.tingshu.sv.business.evvivo.prefetch

import android.net.Uri
import android.text.TextUtils

import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo
import com.tencent.mtt.hippy.common.HippyMap

import com.lordaren.modular.common.base.util.StreamUtil

import device.DeviceInfo

import benchmark.BenchMarkProvider

import evvivo.adapter.BridgeCallback

import app.evvivo.predata.PreData
import app.evvivo.predata.PreDataManager
import app.evvivo.predata.PreRequest
import app.evvivo.predata.RequestConfig
import app.evvivo.predata.ResponseListener

import app.login2.LoginServiceProvider
import app.report4.ReportServiceProvider

import codec.ConfigParser

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import listener.FetchRequestWithBuffer
import listener.NetworkRequest2
import listener.ResultCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONException

/**
 * Bridge hook that runs when a Evvivo bundle is preloaded. It reads the bundle's prefetch config,
 * fills placeholders from user, url, login and device values, and sends each pre-request. Results
 * go to PreDataManager, keyed by bundle url, and to registered observers.
 */
object EvvivoPreFetchDataAdapter : BridgeCallback {

    private const val TAG = "EvvivoPreFetchDataAdapter"
    /**
     * Supplies the sequence passed to FetchRequestWithBuffer, starting at 0. getAndIncrement keeps
     * the numbers distinct even when several prefetch coroutines run at once.
     */
    private val requestCounter = AtomicInteger(0)

    /**
     * Built once, when the object is first used, and then read by deviceInfo.* placeholders. Later
     * changes in device or benchmark data are only seen if this public var is reassigned.
     */
    var deviceInfoMap = buildDeviceInfo()

    /**
     * Copy-on-write lets the IO coroutine and callbacks iterate over the list while other threads
     * add or remove listeners, without a ConcurrentModificationException.
     */
    private val observers = CopyOnWriteArrayList<ResponseListener>()
    /**
     * Created lazily and only used by the dev-mode config fetch, so no client is built outside dev
     * mode.
     */
    private val httpClient by lazy { createHttpClient() }
    /**
     * One instance is shared by all requests and held strongly here. That keeps reachable the
     * WeakReference handed to each NetworkRequest2.
     */
    private val prefetchCallback = PrefetchCallback()

    /**
     * Both conditions are required, and trim tolerates whitespace around the query value. A url
     * without preRequestCgi yields "", so nothing is fetched.
     */
    override fun scheduleRefresh(evvivoBundleInfo: ZenroDorBundleInfo) {
        val preRequestCgi = parsePreRequestCgi(evvivoBundleInfo)
        if (evvivoBundleInfo.needPreRequestData && ("proxy.wns" == preRequestCgi.trim())) {
            prefetchByWns(evvivoBundleInfo)
        }
    }

    /**
     * Results were saved with the bundle url as requestId, so removing by url discards every
     * stored result for this bundle.
     */
    override fun refreshBundle(evvivoBundleInfo: ZenroDorBundleInfo) {
        PreDataManager.removeByUrl(evvivoBundleInfo.url)
    }

    /**
     * A listener that is already registered is ignored, so each listener is told about each
     * response once.
     */
    fun addObserver(listener: ResponseListener) {
        if (observers.contains(listener)) return
        observers.add(listener)
    }

    fun removeObserver(listener: ResponseListener) {
        if (observers.contains(listener)) {
            observers.remove(listener)
        }
    }

    /**
     * Returns "" when the parameter is absent or when parsing or query lookup throws, for example
     * on a non-hierarchical URI.
     */
    private fun parsePreRequestCgi(evvivoBundleInfo: ZenroDorBundleInfo): String {
        var result = ""
        try {
            val uri = Uri.parse(evvivoBundleInfo.url)
            uri.getQueryParameter("preRequestCgi")?.let {
                result = it
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "parsePreRequestCgi error", e)
        }
        return result
    }

    /**
     * The whole prefetch is skipped when assetPath is null or empty, even in dev mode where the
     * path is not read. The work runs in GlobalScope, so it is not tied to any lifecycle.
     */
    private fun prefetchByWns(evvivoBundleInfo: ZenroDorBundleInfo) {
        if (evvivoBundleInfo.assetPath.isNullOrEmpty()) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            // Config source precedence: devMode wins. Otherwise forceDownload treats assetPath as
            // an app asset name, and the default case treats it as a file system path.
            val prefetchJson = try {
                if (evvivoBundleInfo.devMode) {
                    fetchDevPrefetchConfig(evvivoBundleInfo.projectName)
                } else {
                    if (evvivoBundleInfo.forceDownload) {
                        val asset = Global.getContext().assets.open(evvivoBundleInfo.assetPath)
                        StreamUtil.readString(asset)
                    } else {
                        val file = File(evvivoBundleInfo.assetPath)
                        // A missing config file only logs. No PreData is stored and no observer is
                        // told.
                        if (!file.exists()) {
                            LogUtil.i(TAG, "evvivo prefetch file do not exist,url ${evvivoBundleInfo.url}")
                            return@launch
                        }
                        val fileInputStream = FileInputStream(file)
                        StreamUtil.readString(fileInputStream)
                    }
                }
            } catch (e: IOException) {
                LogUtil.e(TAG, "read evvivo prefetch file failed", e)
                e.printStackTrace()
                return@launch
            }
            if (Global.isDebug()) {
                LogUtil.i(TAG, "prefetchJson = $prefetchJson")
            }
            // An empty config, from a failed dev fetch or an empty file, means there is nothing to
            // prefetch.
            if (TextUtils.isEmpty(prefetchJson)) {
                return@launch
            }
            try {
                // Gson errors are runtime exceptions and end up in the generic catch below. Both a
                // null config and a missing preRequests array stop the batch.
                val requestConfig = Gson().fromJson(prefetchJson, RequestConfig::class.java)
                val preRequests: Array<PreRequest>? = requestConfig?.preRequests

                if (preRequests == null) {
                    LogUtil.i(TAG, "evvivo prefetch info is null or empty")
                    return@launch
                }

                if (preRequests.isEmpty()) {
                    LogUtil.i(TAG, "evvivo prefetch info is null or empty")
                    return@launch
                }
                // Each pre-request is handled on its own. A PrefetchReplaceDataException only
                // affects that entry. Any other exception leaves the loop and skips the remaining
                // entries.
                preRequests.forEach { preRequest ->
                    try {
                        val url = evvivoBundleInfo.url
                        // The block check comes first: a namespace formula that resolves to a
                        // value suppresses the request. Next, a limit formula that resolves to
                        // nothing suppresses it. Neither case stores PreData or notifies
                        // observers.
                        if (isPrerequestLimited(preRequest, url, true)) {
                            //命中这里需要阻塞请求的链接
                            LogUtil.i(TAG, "block prerequest:" + preRequest.namespace)
                        } else if (isPrerequestLimited(preRequest, url, false)) {
                            //命中了限制请求的条件
                            LogUtil.i(TAG, "limit prerequest: " + preRequest.limit)
                        } else {
                            // replaceInJsonObject edits preRequest.data in place and returns the
                            // same object. A null data object is turned into the text "null" here.
                            val data: String = replaceInJsonObject(preRequest.data, url).toString()
                            val requestData = encodeJceRequest(preRequest, data)
                            // The sequence is taken only for requests that are actually sent, so
                            // block and limit hits use no numbers.
                            val sequence = requestCounter.getAndIncrement()
                            // Results are stored under the bundle url, which is the key
                            // refreshBundle removes by.
                            preRequest.requestId = evvivoBundleInfo.url
                            // The PreRequest is passed as the last argument. PrefetchCallback
                            // looks for it as the last element of reqTag to know where to store
                            // the result.
                            NetworkRequest2(
                                preRequest.cmd,
                                LoginServiceProvider.getLoginService().getUin().toString(),
                                requestData!!,
                                WeakReference(prefetchCallback),
                                FetchRequestWithBuffer(
                                    preRequest.cmd,
                                    requestData,
                                    sequence
                                ),
                                preRequest
                            ).execute()
                        }
                    } catch (e: PrefetchReplaceDataException) {
                        // When a placeholder cannot be filled, a -2 result is stored under the
                        // bundle url and observers are told. Consumers therefore see a failure
                        // instead of finding no entry.
                        LogUtil.w(TAG, "replace param error $e")
                        val preData = PreData()
                        preData.resultCode = -2
                        preData.message = "replace param failed"
                        preRequest.requestId = evvivoBundleInfo.url
                        PreDataManager.saveData(preRequest.requestId, preRequest.fid, preData)

                        observers.forEach { listener ->
                            listener.onResponse(preRequest, null, -2, "replace param failed")
                        }
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                LogUtil.w(TAG, "phrase json error $e")
                e.printStackTrace()
            } catch (e: Exception) {
                // Catches anything else, including Gson parse errors. Requests already sent in
                // this batch are not cancelled.
                LogUtil.w(TAG, "prefetch data error $e")
                e.printStackTrace()
            }


        }
    }

    /**
     * Dev-mode only: fetches the project's nativeConfig.json from a server on localhost. Returns
     * "" on a non-200 status, a null body or any exception, and the caller then treats the config
     * as empty.
     */
    private fun fetchDevPrefetchConfig(projectName: String): String {
        LogUtil.i(TAG, "getDevPrefetchConfig projectName = $projectName")
        var prefetchJson = ""
        try {
            val request = Request.Builder().get()
                .url("http://localhost:38989/dev/evvivo/$projectName/nativeConfig.json")
                .build()
            val httpResponse = httpClient.newCall(request).execute()
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // handled as a failure.
            if (httpResponse.code == 200) {
                LogUtil.i(TAG, "httpResponse success")
                val json = httpResponse.body?.string()
                if(json != null){
                    prefetchJson = json
                }
            } else {
                LogUtil.i(TAG, "httpResponse failed")
                LogUtil.i(TAG, "prefetch config fetch error, status code is:" + httpResponse.code)
                // On failure the response is closed here. On success body.string() reads the body
                // to the end and closes it.
                httpResponse.close()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "error getDevPrefetchConfig", e)
        }
        return prefetchJson
    }

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient()
    }

    // Replaces ${source.key[.type]} placeholders in string values with the resolved values
    private fun replaceInJsonObject(data: JsonObject?, path: String): JsonObject? {
        // A null object is returned unchanged, so callers get null back.
        if (data == null) {
            return data
        }
        // Placeholder example: "${param.songId.long}" loses every $, { and } to become
        // "param.songId.long". Split gives ["param","songId","long"], songId is read from the
        // bundle url (say "123"), and 123 is stored as a long. Because the characters are removed
        // everywhere, surrounding text stays attached: "id_${userInfo.uid}" becomes
        // "id_userInfo.uid", no source matches "id_userInfo", and the stripped text is written
        // back.
        val keys = data.keySet()
        for (key in keys) {
            val jsonElement = data.get(key)
            // Nested objects are changed in place, so nothing has to be re-added. Arrays are
            // rebuilt by replaceInJsonArray and put back under the same key.
            if (jsonElement.isJsonObject) {
                LogUtil.i(TAG, "replace inside jsonObject")
                replaceInJsonObject(jsonElement as JsonObject, path)
            } else if (jsonElement.isJsonArray) {
                LogUtil.i(TAG, "replace inside jsonArray")
                data.add(key, replaceInJsonArray(jsonElement as JsonArray, path))
            } else {
                val originString: String = jsonElement.asString
                // Only strings containing $ are treated as placeholders. Every other primitive
                // value is left as it is.
                if (originString.contains("$")) {
                    var stringAfterTrim: String = jsonElement.asString
                    if (!TextUtils.isEmpty(stringAfterTrim)) {
                        stringAfterTrim = stringAfterTrim.replace("$", "")
                        stringAfterTrim = stringAfterTrim.replace("{", "")
                        stringAfterTrim = stringAfterTrim.replace("}", "")
                        stringAfterTrim = stringAfterTrim.trim()
                        LogUtil.i(TAG, "string after trim $jsonElement")
                        val split = stringAfterTrim.split(".")
                        // A value with fewer than two dot-separated segments is left untouched and
                        // does not count as an error.
                        if (split.size < 2) {
                            continue
                        }
                        // The stripped text is the fallback. An unknown source writes it back, and
                        // so do cookie or deviceInfo keys that are missing. A missing url
                        // parameter or an unknown userInfo key gives "", which raises the
                        // exception below.
                        var paramValue: String = stringAfterTrim
                        when (split[0]) {
                            "userInfo" -> {
                                paramValue = getUserInfo(split[1])
                            }
                            "param" -> {
                                paramValue =
                                    getParamFromUri(split[1], Uri.parse(path))
                            }
                            "cookie" -> {
                                paramValue = getLoginParam(split[1])?.toString() ?: paramValue
                            }
                            "deviceInfo" -> {
                                paramValue = getDeviceInfoValue(split[1])?.toString() ?: paramValue
                            }
                        }
                        // This exception is caught per pre-request in prefetchByWns, which then
                        // stores a -2 result.
                        if (TextUtils.isEmpty(paramValue)) {
                            throw PrefetchReplaceDataException("replace data null value")
                        }
                        // The optional third segment picks the JSON type. A non-numeric value
                        // makes toInt, toLong or toFloat throw NumberFormatException, which is
                        // handled by the outer catch of prefetchByWns rather than the per-request
                        // one. toBoolean gives true only for "true" in any letter case.
                        if(split.size > 2){
                            when(split[2]){
                                "int"->{
                                    data.addProperty(key, paramValue.toInt())
                                }
                                "long"->{
                                    data.addProperty(key, paramValue.toLong())
                                }
                                "float"->{
                                    data.addProperty(key, paramValue.toFloat())
                                }
                                "boolean"->{
                                    data.addProperty(key, paramValue.toBoolean())
                                }
                                else->{
                                    data.addProperty(key, paramValue)
                                }
                            }
                        }else{
                            data.addProperty(key, paramValue)
                        }
                    }
                }
            }
        }
        LogUtil.i(TAG, "new string $data")
        return data
    }

    /**
     * Unlike the object version, this builds a new array and returns it. Null or empty input gives
     * a fresh empty array. A placeholder element with fewer than two segments is dropped, because
     * continue skips the add.
     */
    private fun replaceInJsonArray(
        data: JsonArray?,
        path: String
    ): JsonArray? {
        var array = JsonArray()
        if (data != null && data.size() > 0) {
            for (i in 0 until data.size()) {
                val jsonElement = data[i]
                if (jsonElement.isJsonObject) {
                    // Because the object version edits in place, the element added here is the
                    // same, now updated, object.
                    val newJsonObject: JsonObject? =
                        replaceInJsonObject(jsonElement as JsonObject, path)
                    array.add(newJsonObject)
                } else if (jsonElement.isJsonArray) {
                    array.add(
                        replaceInJsonArray(
                            jsonElement as JsonArray,
                            path
                        )
                    )
                } else {
                    val originString: String = jsonElement.asString
                    if (originString.contains("$")) {
                        var stringAfterTrim: String = jsonElement.asString
                        if (!TextUtils.isEmpty(stringAfterTrim)) {
                            stringAfterTrim = stringAfterTrim.replace("$", "")
                            stringAfterTrim = stringAfterTrim.replace("{", "")
                            stringAfterTrim = stringAfterTrim.replace("}", "")
                            stringAfterTrim = stringAfterTrim.trim()
                            LogUtil.i(TAG, "string after trim $jsonElement")
                            val split = stringAfterTrim.split(".")
                            if (split.size < 2) {
                                continue
                            }
                            var paramValue = stringAfterTrim
                            when (split[0]) {
                                "userInfo" -> {
                                    paramValue = getUserInfo(split[1])
                                }
                                "param" -> {
                                    paramValue =
                                        getParamFromUri(split[1], Uri.parse(path))
                                }
                                "cookie" -> {
                                    paramValue = getLoginParam(split[1])?.toString() ?: paramValue
                                }
                                "deviceInfo" -> {
                                    paramValue = getDeviceInfoValue(split[1])?.toString() ?: paramValue
                                }
                            }
                            if (TextUtils.isEmpty(paramValue)) {
                                throw PrefetchReplaceDataException("replace data null value")
                            }
                            if(split.size > 2){
                                when(split[2]){
                                    "int"->{
                                        array.add( paramValue.toInt())
                                    }
                                    "long"->{
                                        array.add( paramValue.toLong())
                                    }
                                    "float"->{
                                        array.add( paramValue.toFloat())
                                    }
                                    "boolean"->{
                                        array.add(paramValue.toBoolean())
                                    }
                                    else->{
                                        array.add(paramValue)
                                    }
                                }
                            }else{
                                array.add(paramValue)
                            }
                        }
                    } else {
                        // Primitives without $ are copied across unchanged, which keeps element
                        // order.
                        array.add(jsonElement)
                    }
                }
            }
        } else {
            return JsonArray()
        }
        LogUtil.i(TAG, "replace json array string $array")
        return array
    }

    /**
     * Packs the filled JSON with ConfigParser. The request and response class names are cmdName
     * plus the struct names, for example cmdName "a" with reqStructName "Req" gives "a.Req". The
     * data is stored under a key derived from cmd. In debug builds an encode error is rethrown;
     * otherwise it is logged and null is returned.
     */
    private fun encodeJceRequest(
        preRequest: PreRequest,
        data: String
    ): ByteArray? {
        return try {
            val configParser = ConfigParser()
            configParser.setEncodeName("utf8")
            configParser.put(
                "jcereq_classname",
                "${preRequest.cmdName}.${preRequest.reqStructName}"
            )
            configParser.put(
                "jcersp_classname",
                "${preRequest.cmdName}.${preRequest.rspStructName}"
            )
            val parseCmd: String =
                preRequest.cmd.replace(".json\$", "")
            configParser.put(parseCmd, data)
            val ret: ByteArray = configParser.encode()
            ret
        } catch (e: Exception) {
            LogUtil.e(TAG, "${preRequest.cmd} encode ERROR:", e)
            if (Global.isDebug()) {
                throw e
            }
            null
        }
    }



    // Receives prefetch responses, notifies the observers and stores the result of each pre-request
    class PrefetchCallback : ResultCallback(){
        /**
         * reqTag is expected to be an array whose last element is the PreRequest that was sent. If
         * reqTag is not an array, or its last element is not a PreRequest, observers still get the
         * response with a null request but nothing is stored.
         */
        override fun onResult(
            code: Int,
            message: String?,
            rspData: ByteArray?,
            extraData: ByteArray?,
            reqTag: Any?
        ) {
            LogUtil.i(TAG, "prefetch evvivo data,code:$code,message:$message")
            if (reqTag is Array<*>) {
                val lastRequestParams = reqTag[reqTag.size - 1]
                if (lastRequestParams !is PreRequest) {
                    observers.forEach { listener ->
                        listener.onResponse(null, rspData, code, message)
                    }
                    return
                }
                // Observers are notified before the result is saved, so a listener that reads
                // PreDataManager straight away may not find this entry yet.
                observers.forEach { listener ->
                    listener.onResponse(lastRequestParams, rspData, code, message)
                }

                // Saved under requestId, which is the bundle url, and the request's fid, the same
                // key pair that refreshBundle and the failure path use. A null message leaves
                // PreData's default value in place.
                val preData = PreData()
                preData.resultCode = code
                preData.data = rspData
                if (message != null) {
                    preData.message = message
                }
                PreDataManager.saveData(
                    lastRequestParams.requestId,
                    lastRequestParams.fid,
                    preData
                )

            } else {
                observers.forEach { listener ->
                    listener.onResponse(null, rspData, code, message)
                }
            }
        }

    }

    // A block applies when its formula resolves to a value, a limit when its formula resolves to nothing
    private fun isPrerequestLimited(preRequest: PreRequest?, url: String, isBlock: Boolean): Boolean{
        // namespace holds the block formula and limit holds the limit formula. Both use the same
        // placeholder syntax as the request data.
        val limitFormula: String? = if(isBlock){
            preRequest?.namespace
        }else{
            preRequest?.limit
        }
        // A missing or empty formula never blocks or limits.
        if(TextUtils.isEmpty(limitFormula)){
            return false
        }

        var stringAfterTrim: String = limitFormula?: return false
        stringAfterTrim = stringAfterTrim.replace("$", "")
        stringAfterTrim = stringAfterTrim.replace("{", "")
        stringAfterTrim = stringAfterTrim.replace("}", "")
        stringAfterTrim = stringAfterTrim.trim()
        LogUtil.i(TAG, "string after trim $stringAfterTrim")
        val split = stringAfterTrim.split(".")
        // A formula with fewer than two segments, such as "${flag}", has no effect in either mode.
        if (split.size < 2) {
            return false
        }
        // An unknown source leaves the non-empty stripped text. So a block formula with an unknown
        // source always blocks, and a limit formula with one never limits. Example: limit
        // "${param.from}" on a url without from resolves to "", so the request is skipped.
        var paramValue = stringAfterTrim
        when (split[0]) {
            "userInfo" -> {
                paramValue = getUserInfo(split[1])
            }
            "param" -> {
                paramValue =
                    getParamFromUri(split[1], Uri.parse(url))
            }
            "cookie" -> {
                paramValue = getLoginParam(split[1])?.toString() ?: paramValue
            }
            "deviceInfo" -> {
                paramValue = getDeviceInfoValue(split[1])?.toString() ?: paramValue
            }
        }
        return if(isBlock){
            !TextUtils.isEmpty(paramValue)
        }else{
            TextUtils.isEmpty(paramValue)
        }
    }

    /**
     * Returns "" when the key is absent, which counts as an unresolved placeholder.
     */
    private fun getParamFromUri(key: String, uri: Uri) : String{
        return getQueryParam(uri, key, "")
    }

    /**
     * Keys outside the four handled ones return "". In request data that raises
     * PrefetchReplaceDataException.
     */
    private fun getUserInfo(key: String) : String{
        var userInfoValue = ""
        when(key){
            "uid" -> {
                userInfoValue = AccountService.instance.uid.toString()
            }
            "openkey" -> {
                userInfoValue = LoginServiceProvider.getLoginService().getOpenKey()
            }
            "logintype" -> {
                userInfoValue = AccountService.instance.getLoginType()
            }
            "udid" ->{
                userInfoValue = AccountService.instance.uid.toString()
            }
        }
        return userInfoValue
    }

    /**
     * Reads the cached device map and returns null for unknown keys, so callers fall back to the
     * stripped placeholder text.
     */
    private fun getDeviceInfoValue(key: String) : Any?{
        return deviceInfoMap[key]
    }

    /**
     * A new map is built on every lookup, so the values reflect the current login state rather
     * than the state at startup.
     */
    private fun getLoginParam(key: String) : Any? {
        return buildLoginParams()[key]
    }

    /**
     * uid is filled from the login service's uin, not from AccountService.
     */
    fun buildLoginParams(): HippyMap{
        val loginParams = HippyMap()
        loginParams.pushString("uid", LoginServiceProvider.getLoginService().getUin().toString())
        loginParams.pushString("openid", LoginServiceProvider.getLoginService().getOpenId())
        loginParams.pushString("openkey", LoginServiceProvider.getLoginService().getOpenKey())
        loginParams.pushString("opentype", LoginServiceProvider.getLoginService().getOpenType())
        return loginParams
    }

    /**
     * code is 0 when the device info string is non-empty and -1 otherwise. cpuLevel and gpuLevel
     * default to 0 when a benchmark query returns null.
     */
    fun buildDeviceInfo() : HippyMap{
        val deviceInfo = HippyMap()
        val result = DeviceInfo.getInstance().getInfoString(false)
        val cpuLevelResult =
            BenchMarkProvider.queryCpuBenchMark(Global.getContext())
        val gpuLevelResult =
            BenchMarkProvider.queryGpuBenchMark(Global.getContext(), null, null)

        deviceInfo.pushInt("code", if (TextUtils.isEmpty(result)) -1 else 0)
        deviceInfo.pushInt("cpuLevel", cpuLevelResult?.cpuLevel ?: 0)
        deviceInfo.pushInt("gpuLevel", gpuLevelResult?.gpuLevel ?: 0)
        deviceInfo.pushString("info", if (TextUtils.isEmpty(result)) "" else result)
        deviceInfo.pushString("qimei", ReportServiceProvider.getReportService().getQImei())
        deviceInfo.pushString("qimei36", ReportServiceProvider.getReportService().getQImei36())
        deviceInfo.pushString("imei", ReportServiceProvider.getReportService().getQImei())

        return deviceInfo
    }

    /**
     * Any exception from the query lookup is swallowed, and defaultValue is returned in that case
     * as well as when the key is absent.
     */
    fun getQueryParam(uri: Uri, key: String, defaultValue: String): String {
        var result = defaultValue
        try {
            uri.getQueryParameter(key)?.let {
                result = it
            }
        } catch (e: Exception) {
        }
        return result
    }

}
