/*
 * Runs a download-task zone: it requests active tasks with a gzip protobuf POST, turns cached ad
 * strings into native ad assets, keeps per-position swap and completion counts, and reports a
 * reward when the user stays away long enough after a task click. prepareCache runs on the SERIAL
 * executor, reads swap times, position config and cached ads, then goes to checkCache in swap mode
 * or to limitCacheList; both end in loadS2SAds, which parses on the AD_REQ executor and answers on
 * the main thread. onActiveTaskClick arms foregroundListener by setting rewardTime and clickTime.
 * onBackGround then stamps backTime, and onForeGround measures the time away and clears the reward
 * fields. posId is shared mutable state: fetchActiveTask and prepareCache write it, and the
 * listener, updateSwitchIndex and handleDownloadTaskAd read it.
 */
package com.norratra.ad.webdownload

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.AdEventReporter
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.AppForegroundListener
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.web.bridge.JsBridge
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.kit.net.request.RequestConstants
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.landing.LandingPageRecordUtil
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.app.AppInfoProvider
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.sdk.env.AdConfigHolder
import com.norratra.ad.download.DownloadBusinessDataManager
import com.norratra.ad.init.info.CidInfo
import com.norratra.ad.e.proto.AdReport
import com.norratra.ad.e.proto.AdReportEvent
import com.norratra.ad.e.proto.AdReqInfoProto
import com.norratra.ad.e.proto.AdSlotInfo
import com.norratra.ad.e.proto.AppInfoBuilder
import com.norratra.ad.sdk.proto.PullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.tmead.integration.MADOuterReporter
import java.util.UUID
import org.json.JSONObject

class WebDownloadTask {

    // Measures how long the user stays away after an active task click and reports the reward on return.
    @JvmField
    val foregroundListener = object : AppForegroundListener {
        // Runs on every return to the foreground while registered. Only a click followed by a
        // background switch within five seconds leaves both rewardTime and backTime non-zero, so
        // any other return exits at the guard.
        override fun onForeGround() {
            Logger2.info("WebDownloadTask", "onForeGround " + rewardTime + " " + backTime)
            if (rewardTime == 0L || backTime == 0L) {
                return
            }
            // The interval is wall-clock milliseconds and is compared directly with rewardTime.
            // For example, 45000 ms away against a rewardTime of 30000 takes the reward branch,
            // while against 60000 it takes the jump-action branch.
            val interval = System.currentTimeMillis() - backTime
            Logger2.info("WebDownloadTask", "interval: " + interval)
            val jsonObject = JSONObject()
            jsonObject.put("posId", posId)
            jsonObject.put("type", LandingPageRecordUtil.landingPageType)
            jsonObject.put("duration", interval)
            jsonObject.put("landingPageType", 6)
            if (interval > rewardTime) {
                // This is null when no activeInfo has been parsed, and it is then put into the
                // event as is.
                val token = activeInfo?.optString("verify_str")
                jsonObject.put("rewardType", 2)
                jsonObject.put("token", token)
                jsonObject.put("hasTaskReward", 1)
                // The reward is reported with the verify token and the rewardPass captured at
                // click time. The web side hears about it only if the report's callback yields
                // true.
                MADOuterReporter.reportSimpleEventGeneral(
                    "reward", posId.toLongOrNull(),
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    token, rewardPass, object : ValueCallback<Boolean> {
                        override fun onReceiveValue(value: Boolean?) {
                            if (value != true) {
                                return
                            }
                            // Hands the same jsonObject, which by now carries rewardType, token
                            // and hasTaskReward, to RewardReportLambda on the main thread. The
                            // object was captured before the fields were reset, so the reset below
                            // does not change it.
                            ViewUtils.runOnMainThread(Runnable(RewardReportLambda(this@WebDownloadTask, jsonObject)))
                        }
                    })
            } else {
                // When the time away is short, the listener gets the plain event with its duration
                // and no reward fields. Nothing happens if no listener is set.
                actionListener?.onEvent("TMEAdJumpAction", jsonObject)
            }
            val taskId = activeInfo?.optString("task_id")
            // The time away is reported in both branches, together with the task_id taken from
            // activeInfo.
            AdEventReporter.report("downloadTaskZone", null, "clickType", interval, posId, LandingPageRecordUtil.amsLandingPageType.toString(), taskId, null, null, null, 1L, null)
            // The reset disarms the listener's checks: a later background and foreground without a
            // new click stops at the guards.
            clickTime = 0L
            backTime = 0L
            rewardTime = 0L
            rewardPass = ""
        }

        override fun onBackGround() {
            // The background switch counts only within 5000 ms of the click. A switch 3000 ms
            // after the click sets backTime; one at 6000 ms leaves it 0.
            val justClicked = System.currentTimeMillis() - clickTime < 5000
            Logger2.info("WebDownloadTask", "onBackGround " + rewardTime + "  " + justClicked)
            if (rewardTime == 0L || !justClicked) {
                return
            }
            backTime = System.currentTimeMillis()
        }
    }

    /**
     * The activeInfo object parsed by the last onActiveTaskClick. It supplies verify_str and
     * task_id for the foreground report.
     */
    @JvmField
    var activeInfo: JSONObject? = null

    /**
     * The listener receives TMEAdJumpAction when the time away falls short of rewardTime. It is
     * set through setActionListener.
     */
    @JvmField
    var actionListener: WebResultListener? = null

    /**
     * Wall-clock milliseconds at which the app went to the background after a click. A value of 0
     * means no qualifying switch.
     */
    @JvmField
    var backTime: Long = 0

    /**
     * Wall-clock milliseconds of the last active task click. It opens the five-second window
     * checked in onBackGround.
     */
    @JvmField
    var clickTime: Long = 0

    /**
     * Set by prepareCache. updateSwitchIndex increments the swap count only while this is true.
     */
    @Volatile
    @JvmField
    var clickSwap = false

    @Volatile
    @JvmField
    var posId: String = ""

    /**
     * The minimum time away, taken from reward_time. A value of 0 means no reward is pending and
     * makes both listener callbacks return early.
     */
    @JvmField
    var rewardTime: Long = 0

    @JvmField
    var rewardPass: String = ""

    /**
     * Maps a package name to its ticket and ad string, as filled by cacheClickAd. A later click on
     * the same package replaces the earlier pair.
     */
    @JvmField
    val adCache = HashMap<String, Pair<String, String>>()

    /**
     * Builds the AdReport protobuf used as the body of the active-task request. An empty slotId or
     * null params gives the default instance instead of a partly filled one.
     */
    fun buildReqBody(slotId: String, params: LoadAdParams?): AdReport {
        if (TextUtils.isEmpty(slotId) || params == null) {
            return AdReport.getDefaultInstance()
        }
        val uin = params.getString("uin", "")
        val sourceType = params.getInt("source_type", 0)
        val loginAppId = params.getString("login_app_id", "")
        val loginOpenId = params.getString("login_open_id", "")
        val deviceUuid = params.getString("device_uuid", "")
        val experimentIds = params.get("experiment_id") as Array<String>?
        val newExperimentIds = params.get("new_experiment_id") as Array<String>?
        val qimei = params.getString("qimei", TmeAdsCore.qimei)
        val qimeiVersion = params.getString("qimei_version", TmeAdsCore.qimeiVersion)
        val loginType = params.getString("login_type", "")
        val hasLogin = loginType.isNotEmpty() && loginType != "unknown"
        // The user login type maps "qq" to 1 and "weixin" to 2, and otherwise falls back to
        // source_type. The login flag is 1 only for a non-empty type other than "unknown".
        val userLoginType = if (loginType == "qq") {
            1
        } else {
            if (loginType == "weixin") 2 else sourceType
        }
        val memberLevel = params.getInt("member_level", 0)
        val newBuilder = AdReport.newBuilder()
        newBuilder.setHeader(AdSlotInfo.newBuilder().setName(uin).setLevel(userLoginType).setOffset(if (hasLogin) 1 else 0).setSize(memberLevel).setTag(loginAppId).setLabel(loginOpenId).setIndex(params.getInt("ad_signed", 0)).build())
        val eventBuilder = AdReportEvent.newBuilder()
        eventBuilder.setRequestId(AdConfigHolder.getRequestId())
        eventBuilder.setNetwork(NetworkUtils.getNetworkType().name)
        eventBuilder.setPackageName(NetworkUtils.getCarrier())
        eventBuilder.setPlacementId(AdConfigHolder.getDeviceChannelType().toString())
        eventBuilder.setAdId(DeviceUtils.getOsVersion())
        eventBuilder.setAdToken(DeviceUtils.getAppVersionName() + "." + DeviceUtils.getAppVersionCode())
        // setPlacementId, setNetwork, setPackageName and setSdkVersion are each called more than
        // once. A protobuf builder keeps the last value, so for placementId the time zone id set
        // further down is what is sent.
        eventBuilder.setPlacementId(DeviceUtils.getDefaultIp())
        eventBuilder.setSdkVersion(TmeAdsCore.sdkVersionTag)
        eventBuilder.setSequence(2)
        eventBuilder.setPageUrl("")
        eventBuilder.setReferrer(DeviceUtils.getBrand())
        eventBuilder.setLanguage(DeviceUtils.getModel())
        eventBuilder.setOsVersion("")
        eventBuilder.setDeviceModel(DeviceUtils.getModel())
        eventBuilder.setAppVersion(DeviceUtils.getAppVersionName())
        DeviceUtils.getImei()
        eventBuilder.setPackageName("")
        eventBuilder.setChannel("0.0.0.0")
        eventBuilder.setImei("")
        eventBuilder.setCpuAbi(DeviceUtils.cpuAbi)
        eventBuilder.setOaid("")
        // The second element of the device id pair must be a Number; any other type makes this
        // cast throw.
        eventBuilder.setIpAddress((AdConfigHolder.getDeviceIdPair().second as Number).toInt().toString())
        eventBuilder.setCountry(qimei)
        eventBuilder.setProvince(qimeiVersion)
        eventBuilder.setCity("2.10.0")
        eventBuilder.setNetwork(DeviceUtils.getRomVersion())
        eventBuilder.setStatus(params.getInt("device_level", 0))
        eventBuilder.setRetryCount(if (DisplayUtils.isFoldableDevice()) 1 else 0)
        eventBuilder.setScreenSize(deviceUuid)
        // getSdkContext can throw IllegalStateException here when no context can be found, which
        // aborts the whole build.
        eventBuilder.setStartTime(DisplayUtils.getScreenHeight(getSdkContext()).toLong())
        eventBuilder.setEndTime(DisplayUtils.getScreenWidth(getSdkContext()).toLong())
        eventBuilder.setExtra(DeviceUtils.getLanguage2())
        eventBuilder.setDuration(SystemClock.elapsedRealtime())
        eventBuilder.setPlacementId(DeviceUtils.getTimeZoneId())
        eventBuilder.setSdkVersion(DeviceUtils.getRomName())
        eventBuilder.setTraceId(DeviceUtils.getCpuName())
        eventBuilder.setPageId(AppInfoProvider.getInstance().getPageId())
        eventBuilder.setReportUrl(TmeAdsCore.innerVersion)
        newBuilder.setInfo(eventBuilder.build())
        newBuilder.setName(RequestConstants.platform)
        newBuilder.setSequence(params.getInt("userType", 0))
        newBuilder.setExtra(AppInfoBuilder.newBuilder().build())
        newBuilder.setTitle(RequestConstants.source)
        newBuilder.setName(DeviceUtils.getAppName())
        // The numeric ad id is the slot id without its last two characters.
        val adSlotId = if (slotId.length > 2) slotId.substring(0, slotId.length - 2) else slotId
        // A slot id of two characters or fewer is used whole. Any id that does not parse as a Long
        // falls back to 9999; for example, "ab" is kept as is and becomes 9999.
        newBuilder.setDetail(AdReqInfoProto.newBuilder().setPosId(adSlotId.toLongOrNull() ?: 9999L).setRequestReason(0).setAdNum(0).setSspfeatureStr(GsonUtils.toJson(params.putMap("custom_param"))).build())
        var traceId = params.getString("trace_id", "")
        // Each request without a caller trace id gets a fresh random UUID. The token below then
        // includes it.
        if (traceId.isEmpty()) {
            traceId = UUID.randomUUID().toString()
        }
        newBuilder.setUrl(traceId)
        newBuilder.setDuration(AdTimeUtils.getCurrentTime())
        // The token is derived from fields already written to the builders: info, duration and
        // url. For that reason it must come after setInfo, setDuration and setUrl.
        newBuilder.setMessage(DeviceUtils.generateToken(CidInfo(newBuilder.info.startTime, newBuilder.info.endTime, newBuilder.info.extra, newBuilder.info.timestamp, newBuilder.info.costTime, newBuilder.info.traceId, newBuilder.info.adId, newBuilder.info.referrer, newBuilder.info.userAgent, newBuilder.info.duration, newBuilder.duration, newBuilder.url, null, "tfZuc5IBHqOzfqZe")))
        // Experiment ids are optional arrays in params. A value of another type makes the cast
        // above throw.
        if (experimentIds != null) {
            newBuilder.addAllTags(experimentIds.toList())
        }
        if (newExperimentIds != null) {
            newBuilder.addAllValues(newExperimentIds.toList())
        }
        newBuilder.addAllNumbers(ConfigManager2.currentTimestamps())
        return newBuilder.build()
    }

    /**
     * Stores "date + separator + count" under userId_swapTimes_posId, and only when clickSwap is
     * set. For example, a stored count of 2 becomes 3 with the current date. The read and the
     * write run under one lock on DownloadBusinessDataManager, which every task shares.
     */
    fun updateSwitchIndex() {
        Logger2.info("WebDownloadTask", "updateSwitchIndex " + clickSwap)
        if (clickSwap) synchronized(DownloadBusinessDataManager) {
            // posId is read once, so the swap count, the key and the log line all use the same
            // position even if another thread changes posId.
            val currentPosId = posId
            val swapTimes = DownloadBusinessDataManager.getSwapTimes(currentPosId)
            val key = TmeAdsCore.userId + "_swapTimes_" + currentPosId
            val newSwapTimes = swapTimes + 1
            DownloadBusinessDataManager.store.putString(key, DownloadBusinessDataManager.todayDate + DownloadBusinessDataManager.separator + newSwapTimes)
            Logger2.info("DownloadBusinessDataManager", "incSwapTimes " + currentPosId + ", swapTime:" + newSwapTimes)
        }
    }

    /**
     * Answers with Triple(first, second, third), where the third element holds the assets. In this
     * method the first element is always true, and the second is true only on the swap path after
     * the threshold. refreshCount must be non-negative, because a negative remainder would index
     * out of range.
     */
    fun checkCache(refreshCount: Int, maxRefreshCount: Int, cacheAdInfoList: List<String>, slotId: String, loadAdParams: LoadAdParams, isClickSwap: Boolean, valueCallback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>) {
        Logger2.info("WebDownloadTask", "checkCache refreshCount: " + refreshCount + " max: " + maxRefreshCount + " cacheSize:" + cacheAdInfoList.size + " isClickSwap:" + isClickSwap)
        if (!isClickSwap && cacheAdInfoList.isEmpty()) {
            ViewUtils.callbackOnMainThread(valueCallback, Triple(true, false, null))
            return
        }
        if (!isClickSwap) {
            // Without a swap, the request rotates through the cache by refreshCount. For example,
            // refreshCount 5 with 3 entries loads entry 2.
            loadS2SAds(slotId, loadAdParams, listOf(cacheAdInfoList[refreshCount % cacheAdInfoList.size]), ListResultCallback(valueCallback))
            return
        }
        // In swap mode, nothing loads until the count reaches the maximum. For example, 2 swaps
        // against a maximum of 3 answers (true, false, null).
        if (refreshCount < maxRefreshCount) {
            ViewUtils.callbackOnMainThread(valueCallback, Triple(true, false, null))
            return
        }
        if (cacheAdInfoList.isNotEmpty()) {
            getRoundRobinAd(refreshCount, slotId, loadAdParams, cacheAdInfoList, ValueCallback { ads ->
                ViewUtils.callbackOnMainThread(valueCallback, Triple(true, true, ads))
                // Runs after the answer has been posted, and increments the stored swap count only
                // while clickSwap is set.
                updateSwitchIndex()
            })
        } else {
            ViewUtils.callbackOnMainThread(valueCallback, Triple(true, true, null))
        }
    }

    /**
     * Picks one cached string by refreshCount modulo the list size and parses it through
     * loadS2SAds. An empty list answers null on the main thread.
     */
    fun getRoundRobinAd(refreshCount: Int, slotId: String, loadAdParams: LoadAdParams, cacheAdInfoList: List<String>, valueCallback: ValueCallback<List<TMENativeAdAsset>?>) {
        if (cacheAdInfoList.isEmpty()) {
            Logger2.info("WebDownloadTask", "getRoundRobinAd no cache 1")
            ViewUtils.callbackOnMainThread(valueCallback, null)
            return
        }
        val adInfo: String? = cacheAdInfoList[refreshCount % cacheAdInfoList.size]
        if (adInfo != null) {
            loadS2SAds(slotId, loadAdParams, listOf(adInfo), valueCallback)
        } else {
            Logger2.info("WebDownloadTask", "getRoundRobinAd no cache 2 ")
            ViewUtils.callbackOnMainThread(valueCallback, null)
        }
    }

    fun setActionListener(webResultListener: WebResultListener?) {
        this.actionListener = webResultListener
    }

    /**
     * Overwrites the shared posId before sending, so the foreground reward report uses this
     * position. Every outcome answers a JSONObject on the main thread, with ret 0 and task_resp,
     * or ret 1 and "no task".
     */
    fun fetchActiveTask(posId: String, loadAdParams: LoadAdParams, valueCallback: ValueCallback<JSONObject>) {
        this.posId = posId
        val httpClient = HttpClient.getInstance()
        val params = loadAdParams.params
        val url = "https://" + DomainManager.getDomain(DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP) + "/madownload/GetUserPullActiveTaskPbCompress"
        val withMethod = Request.Builder().withUrl(url).withMethod("POST")
        // The body is the AdReport from buildReqBody with posId as the slot id. It is sent as
        // protobuf and declared as gzip-encoded.
        withMethod.requestBody = with(TmeAdsCore) { buildReqBody(posId, loadAdParams).toRequestBody() }
        val request = withMethod.withExecutorType(ExecutorType.AD_REQ).addHeader("Accept", "application/proto").addHeader("Content-Type", "application/proto").addHeader("Content-Encoding", "gzip").build()
        httpClient.execute(request, object : RequestTypeCallback<NetResponse> {
            // A transport failure is reported exactly like an empty task list, so the caller
            // cannot tell the two apart by ret.
            override fun onFailure(request: Request, error: HttpErrorException) {
                val jsonObject = JSONObject()
                jsonObject.put("ret", 1)
                jsonObject.put("msg", "no task")
                ViewUtils.runOnMainThread {
                    ViewUtils.callbackOnMainThread(valueCallback, jsonObject)
                }
            }

            override fun onRequestStart() {
            }

            override fun onResponse(request: Request, response: NetResponse) {
                val body = response.body
                val inputStream = body?.inputStream
                val rsp = PullActiveTaskRsp.parseFrom(inputStream)
                val taskList = ArrayList<TaskInfo>()
                val msg = rsp.msg ?: ""
                var result = ""
                val tasks = rsp.taskList
                if (tasks != null) {
                    for (item in tasks) {
                        // Copies each protobuf task into a TaskInfo, with rewardTime widened to
                        // Long. The list is then serialized with msg.
                        val taskInfo = TaskInfo(item.rewardTime.toLong(), item.type, item.name, item.customParam, item.status, item.pkgName, item.appId, item.appName, item.fileSize, item.downloadUrl, item.md5, item.duration, item.bannerUrl, item.imageUrl, item.videoUrl, item.finishedRewardToast, item.desc, item.sequence, item.level, item.tag, item.ext)
                        if ("duanju" == "qqmusic") {
                            if (!DeviceUtils.isAppInstalled(getSdkContext(), item.pkgName)) {
                                Logger2.info("WebDownloadTask", "app no intall " + item.pkgName)
                                continue
                            }
                        }
                        taskList.add(taskInfo)
                    }
                }
                if (taskList.isNotEmpty()) {
                    result = GsonUtils.toJson(GetUserPullActiveTaskRsp(taskList, msg))
                }
                Logger2.info("WebDownloadTask", "parseAdResponse pb, msg:" + result)
                val jsonObject = JSONObject()
                // result is non-empty only when at least one task was kept.
                if (result.length > 0) {
                    jsonObject.put("ret", 0)
                    jsonObject.put("task_resp", result)
                } else {
                    jsonObject.put("ret", 1)
                    jsonObject.put("msg", "no task")
                }
                ViewUtils.runOnMainThread {
                    ViewUtils.callbackOnMainThread(valueCallback, jsonObject)
                }
            }
        })
    }

    /**
     * Creates the native ad on the caller's thread and parses on the AD_REQ executor. Entries that
     * parse to null are dropped. The callback gets null for an empty input or when no entry
     * parses, so it never gets an empty list.
     */
    fun loadS2SAds(posId: String, loadAdParams: LoadAdParams, cacheAdInfoList: List<String>, callback: ValueCallback<List<TMENativeAdAsset>?>) {
        val nativeAd = TMES2SNativeAd(getSdkContext(), posId)
        ExecutorUtils.execute2(ExecutorType.AD_REQ, Runnable {
            if (cacheAdInfoList.isEmpty()) {
                Logger2.warn("WebDownloadTask", "cacheLoad no cacheAdInfoList")
                ViewUtils.callbackOnMainThread(callback, null)
                return@Runnable
            }
            nativeAd.getS2SRequestParams(1, loadAdParams)
            val assets = ArrayList<TMENativeAdAsset>()
            for (adInfo in cacheAdInfoList) {
                val asset = nativeAd.parseSingleS2SData(adInfo)
                if (asset != null) {
                    assets.add(asset)
                }
            }
            if (assets.isNotEmpty()) {
                Logger2.info("WebDownloadTask", "cacheLoad parseS2SData suc, ad size:" + assets.size)
                ViewUtils.callbackOnMainThread(callback, assets)
            } else {
                Logger2.info("WebDownloadTask", "cacheLoad parseS2SData error")
                ViewUtils.callbackOnMainThread(callback, null)
            }
        })
    }

    fun prepareCache(posId: String, loadAdParams: LoadAdParams, clickSwap: Boolean, isCache: Boolean, valueCallback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>, adCount: Int) {
        // Runs on the SERIAL executor, so posId and clickSwap are set on the same queue as
        // handleDownloadTaskAd.
        ExecutorUtils.execute2(ExecutorType.SERIAL, Runnable {
            this.posId = posId
            this.clickSwap = clickSwap
            val swapTimes = DownloadBusinessDataManager.getSwapTimes(this.posId)
            val refreshConfig = PosConfigManager.getPosConfig(this.posId, false)
            // Missing position config defaults to 3 refreshes and 1 task.
            val maxRefreshCount = refreshConfig?.downloadZoneRefreshCount ?: 3
            val cacheList = ArrayList<String>()
            for (cacheAd in DownloadBusinessDataManager.getCacheAds(this.posId)) {
                cacheList.add(cacheAd.second)
            }
            val taskConfig = PosConfigManager.getPosConfig(this.posId, false)
            val maxTaskCount = taskConfig?.downloadZoneTaskCount ?: 1
            val currentCount = DownloadBusinessDataManager.getTaskCompleteTimes(this.posId)
            AdEventReporter.report("downloadTaskZone", null, "config", maxRefreshCount.toLong(), this.posId, maxTaskCount.toString(), currentCount.toString(), null, null, null, swapTimes.toLong(), cacheList.size.toString())
            // Once completions reach the task limit, the answer is (false, false, null), the only
            // answer whose first element is false. For example, 1 completion with a limit of 1
            // stops here.
            if (currentCount >= maxTaskCount) {
                Logger2.info("WebDownloadTask", "checkCache complete :" + currentCount + " ")
                ViewUtils.callbackOnMainThread(valueCallback, Triple(false, false, null))
                return@Runnable
            }
            val customParams = loadAdParams.putMap("custom_param") as? MutableMap<String, Any?>
            val packageNames = DownloadBusinessDataManager.getPackageNames(posId).joinToString("|")
            Logger2.info("WebDownloadTask", "checkCache :" + packageNames + " maxTaskCount:" + maxTaskCount + " currentCount:" + currentCount + ", adCount:" + adCount)
            // Packages already cached for this position are joined with "|", as in "a.b|c.d". They
            // are added to custom_param only when that value is a mutable map.
            customParams?.put("pkg_name_resources", packageNames)
            if (clickSwap) {
                // The stored swap count serves as refreshCount, and isCache is passed as
                // checkCache's swap flag.
                checkCache(swapTimes, maxRefreshCount, cacheList, posId, loadAdParams, isCache, valueCallback)
                return@Runnable
            }
            limitCacheList(cacheList, posId, loadAdParams, valueCallback, adCount)
        })
    }

    /**
     * Records a handled task ad. The ad string is saved as a separate runnable on the SERIAL
     * executor, the swap count is incremented when isClickSwap is true, and the package name and a
     * cache timestamp are stored for the position.
     */
    fun handleDownloadTaskAd(ticket: String, asset: TMENativeAdAsset, adObj: Any?, isClickSwap: Boolean?, posId: String) {
        ExecutorUtils.execute2(ExecutorType.SERIAL, Runnable {
            Logger2.info("WebDownloadTask", "handleDownloadTaskAd : " + posId)
            val adStr = adObj?.toString() ?: ""
            ExecutorUtils.execute2(ExecutorType.SERIAL, SaveAdInfoTask(this, false, ticket, adStr))
            if (isClickSwap == true) {
                updateSwitchIndex()
            }
            val pkgName = asset.getExtra("pkg_name") as? String ?: ""
            Logger2.info("WebDownloadTask", "savePkgName " + pkgName)
            DownloadBusinessDataManager.cachePackageName(posId, pkgName)
            // The countdown is looked up with the shared posId field, not the parameter, and
            // defaults to 1800 seconds. For example, 1800 stores now plus 1,800,000 ms.
            val posConfig = PosConfigManager.getPosConfig(this.posId, false)
            val countdown = posConfig?.downloadZoneCountdown ?: 1800
            val currentTime = countdown * 1000L + AdTimeUtils.getCurrentTime()
            Logger2.info("WebDownloadTask", "recordLeftTime  " + currentTime + " ")
            val currentPosId = this.posId
            DownloadBusinessDataManager.store.putLong(TmeAdsCore.userId + "_cacheStart_" + currentPosId, currentTime)
            Logger2.info("DownloadBusinessDataManager", "recordCacheStartTime " + currentPosId + ", cacheTotalTime:" + currentTime)
        })
    }

    /**
     * Stores the entry only if all three strings are non-empty.
     */
    fun cacheClickAd(pkgName: String, ticket: String, adStr: String) {
        if (pkgName.length > 0 && ticket.length > 0 && adStr.length > 0) {
            Logger2.info("WebDownloadTask", "内存缓存点击的广告" + pkgName)
            this.adCache.put(pkgName, Pair(ticket, adStr))
        }
    }

    /**
     * Empty input answers (true, false, null). Otherwise only the first adCount entries are
     * parsed; for example, 5 cached with an adCount of 2 parses the first two. An adCount of 0 or
     * less leaves an empty list, which loadS2SAds answers with null.
     */
    fun limitCacheList(cacheAdInfoList: List<String>, slotId: String, loadAdParams: LoadAdParams, valueCallback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>, adCount: Int) {
        if (cacheAdInfoList.isEmpty()) {
            ViewUtils.callbackOnMainThread(valueCallback, Triple(true, false, null))
            return
        }
        val limitedList = cacheAdInfoList.filterIndexed { index, _ -> index < adCount }
        loadS2SAds(slotId, loadAdParams, limitedList, ListResultCallback(valueCallback))
    }

    /**
     * Returns true only when the task's package is installed, which leaves the foreground listener
     * armed. A missing or invalid activeInfo string makes the JSONObject constructor throw, which
     * is caught and returns false.
     */
    fun onActiveTaskClick(jsonObj: JSONObject?): Boolean {
        Logger2.info("WebDownloadTask", "activeTaskClick " + jsonObj?.optString("activeInfo"))
        try {
            val activeObj = JSONObject(jsonObj?.optString("activeInfo") ?: "")
            this.activeInfo = activeObj
            val pkgName = activeObj.optString("pkg_name") ?: ""
            val optLong = activeObj.optLong("reward_time")
            // The listener is added before the install check. The not-installed path and the error
            // path both remove it again. On the not-installed path rewardTime is also zeroed,
            // while activeInfo, clickTime and rewardPass keep the new values.
            ActivityStateTracker.getInstance().addForegroundListener(this.foregroundListener)
            this.rewardTime = optLong
            this.clickTime = System.currentTimeMillis()
            this.rewardPass = jsonObj?.optString("rewardPass") ?: ""
            if (DeviceUtils.isAppInstalled(getSdkContext(), pkgName)) {
                return true
            }
            this.rewardTime = 0L
            ActivityStateTracker.getInstance().removeForegroundListener(this.foregroundListener)
            return false
        } catch (e: Exception) {
            Logger2.errorWithThrowable("WebDownloadTask", "activeTaskClick : error ", e)
            ActivityStateTracker.getInstance().removeForegroundListener(this.foregroundListener)
            return false
        }
    }

    /**
     * With a callback, success answers ret 0 on the calling thread and failure answers ret 1 on
     * the main thread. Without a callback, success sends no answer.
     */
    fun registerApk(callBack: JsBridge.ResponseCallback? = null) {
        Logger2.info("WebDownloadTask", "registerAPK")
        try {
            GlobalSetting.registerTangramAPKDownloadListener(ApkDownloadStatusListener(this))
            if (callBack == null) {
                return
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("WebDownloadTask", "registerAPKDownloadListener ", e)
            ViewUtils.runOnMainThread {
                val jsonObject = JSONObject()
                jsonObject.put("ret", 1)
                callBack?.onResponse(jsonObject)
            }
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("ret", 0)
        callBack?.onResponse(jsonObject)
    }

    // Uses the SDK context, else the current application found through ActivityThread.
    private fun getSdkContext(): Context {
        // Lookups go in order: TmeAdsCore.context, then SdkEnv.application, then reflection.
        val context = TmeAdsCore.context
        if (context != null) {
            return context
        }
        try {
            val application = SdkEnv.application
            if (application != null) {
                return application
            }
            val currentApplicationMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
            currentApplicationMethod.isAccessible = true
            val currentApplication = currentApplicationMethod.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke " + currentApplication)
            // The reflected application is stored in SdkEnv.application, so later calls return
            // before reaching reflection.
            SdkEnv.application = currentApplication as Application
            return currentApplication
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }
}
