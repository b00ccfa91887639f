/*
 * Fetches the operations-side splash configuration for one ad position from the server and copies
 * its fields into the key-value store of an OperationSplashConfig. fetchConfig gathers user and
 * device values from Params, builds a request whose query carries position and user data, and
 * hands it to the shared config scheduler. The scheduler delivers the body to the callback
 * declared inside the method. That callback checks retCode, reads the first entry of the "config"
 * array, writes each setting under keyPrefix(), refreshes or downloads the vector layout card, and
 * then passes the whole response to PosConfigManager. A privacy report is queued on the IO
 * executor alongside the request when a privacy callback is registered.
 */
package com.norratra.ad.n.c.operation

import android.content.Context
import android.text.TextUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.config.ConfigRequestManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.strategy.ConfigRequestTask
import com.norratra.ad.strategy.RequestResponseHandler
import com.norratra.ad.strategy.StorageProvider
import com.norratra.ad.core.url.UrlBuilder
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.privacy.PrivacyReportTask
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder

/**
 * 运营后台开屏配置获取
 *
 * @param appId 应用ID
 * @param tmePosId 广告位ID
 */
internal class OperationSplashConfigFetcher(
    context: Context, appId: String, posId: String, val tmePosId: String,
    val params: Params
) {
    /**
     * Results arrive later in strategyCallback rather than through a return value, so callers
     * cannot read the updated config right after this call.
     */
    fun fetchConfig() {
        // member_level defaults to 0 and feeds both the memberLevel query parameter and the
        // privacy report.
        val vipType = params.getInt("member_level", 0)
        val userIdType = params.getInt("source_type")
        val userId = params.getString("uin")
        val loginType = params.getString("login_type", "")
        val deviceId = params.getString("device_uuid", "")
        val configStore = StorageProvider.getStorage()
        // experiment_id is used only when it holds an Array<String>. Any other type, or no value,
        // gives null, and an array such as ["a","b"] becomes "a,b" before going into the request
        // headers.
        val experimentId = (params.get<Any>("experiment_id") as? Array<String>)?.joinToString(",")
        val strategyCallback = object : RequestTypeCallback<String> {
            override fun onRequestStart() {
            }

            // Any exception in this body, including malformed JSON, is caught below and only
            // logged. Keys written before the exception stay written, and nothing after it is
            // stored.
            override fun onResponse(request: Request, response: String) {
                Logger.debug("OperationSplashPreloader", "updateOperationSplashConfig res:$response")
                try {
                    val resJsonObject = JSONObject(response)
                    // A missing retCode reads as -1 and is treated like any non-zero code: the
                    // method returns without touching the store.
                    val retCode = resJsonObject.optInt("retCode", -1)
                    if (retCode != 0) {
                        Logger.info("OperationSplashPreloader", "config error: retCode:$retCode")
                        return
                    }
                    // Only the first element of "config" is read and further elements are ignored.
                    // An absent or empty array ends processing.
                    val configArr = resJsonObject.optJSONArray("config")
                    val configJsonObject = configArr?.optJSONObject(0)
                    if (configJsonObject == null) {
                        Logger.debug("OperationSplashPreloader", "config error: json obj null")
                        return
                    }
                    val expInfos = resJsonObject.optJSONArray("madExpInfos")?.toString()
                    // -1 marks a value the server did not send. The checks further down skip the
                    // store write for -1, leaving that key as it was.
                    val p0MaxShowTimes = configJsonObject.optInt("p0MaxShowTimes", -1)
                    val p0MaxShowTimesPeriod =
                        configJsonObject.optLong("p0MaxShowTimesPeriod", -1)
                    val maxShowTimes = configJsonObject.optInt("maxShowTimes", -1)
                    val maxShowTimesPeriod =
                        configJsonObject.optLong("maxShowTimesPeriod", -1)
                    val adCreativeShowInterval =
                        configJsonObject.optLong("adCreativeShowInterval", -1)
                    val enableNetworkLevel = configJsonObject.optInt("enableNetworkLevel", -1)

                    val showSkipOffset = configJsonObject.optBoolean("showSkipOffset", false)
                    val showWifiPreload = configJsonObject.optBoolean("showWifiPreload", false)
                    val showAppLogo = configJsonObject.optBoolean("showAppLogo", true)

                    val amsEnableUserTypes =
                        configJsonObject.optJSONArray("amsEnableMemberLevels")?.toString()
                    val tmeEnableUserTypes =
                        configJsonObject.optJSONArray("tmeEnableMemberLevels")?.toString()

                    val adShowTime = configJsonObject.optLong("adShowTime", -1)

                    val voiceOpenDuringAdPlaying =
                        configJsonObject.optBoolean("voiceOpenDuringAdPlaying", false)

                    // Unlike the -1 fields, these have real defaults (4000 and 3000), so their
                    // keys are written on every successful response.
                    val coldBootProcessTimeout = configJsonObject.optLong("coldBootProcessTimeout", 4000)
                    val warmBootProcessTimeout = configJsonObject.optLong("warmBootProcessTimeout", 3000)
                    val operateImageScaleType = configJsonObject.optInt("operateImageScaleType", 0)
                    val amsMaxCount = configJsonObject.optInt("amsMaxCount", 1)
                    val amsExpIds = configJsonObject.optJSONArray("amsExpids")?.toString()
                    val isXLevels = configJsonObject.optJSONArray("isXLevels")?.toString()
                    val pbGzip = configJsonObject.optBoolean("pbGzip", false)
                    val requestAdByPb = configJsonObject.optInt("requestAdByPb", 0)
                    // opt returns the raw value, so an object or array is stored as its JSON text,
                    // and an absent key is stored as "".
                    val splashPickTime = configJsonObject.opt("splashPickTimeData")?.toString() ?: ""
                    // Read as Int and widened to Long, then multiplied by 1000 when stored.
                    val preDownInterval = configJsonObject.optInt("preDownInterval", 0).toLong()
                    //高频实验参数
                    val coldStartAmsReducesTime = configJsonObject.optInt("coldStartAmsReducesTime",0)
                    val hotStartAmsReducesTime = configJsonObject.optInt("hotStartAmsReducesTime",0)
                    val preAmsSplash:Int = configJsonObject.optInt("preAmsSplash",0);
                    val rewardToastShowTime:Int = configJsonObject.optInt("rewardToastShowTime",0);
                    val rewardReceiveTimes:Int = configJsonObject.optInt("rewardReceiveTimes",0);
                    val rewardTodayShowTimes:Int = configJsonObject.optInt("rewardTodayShowTimes",0);
                    val rewardToastIcon = configJsonObject.optString("rewardToastIcon")
                    val rewardToastText = configJsonObject.optString("rewardToastText")
                    val featureSplashConf = configJsonObject.optString("featureSplashConf")
                    val levelAdType = configJsonObject.optInt("LevelAdType",0)
                    val firstSplashHotLaunchEnable = configJsonObject.optBoolean("firstSplashHotLaunchenable",false)
                    //首次冷启延迟请求时长
                    val firstSplashFetchDelay = configJsonObject.optLong("firstSplashFetchDelay",0)
                    //vl
                    //测试代码
                    val renderByVlDebug = params.getString("key_render_by_vl_debug")
                    // A non-blank debug value from Params replaces the server URL. Leading slashes
                    // are stripped, so "/card1" and "card1" yield the same file name card1.card
                    // under the test host.
                    val vectorLayoutUrl = lazy {
                        if (renderByVlDebug.isNotBlank()) {
                            //格式化
                            val resFile = renderByVlDebug.dropWhile { it == '/' }
                            "https://cdn.example/vltest/${resFile}.card"
                        } else {
                            configJsonObject.optString("vectorLayoutUrl", "")
                        }
                    }
                    // Logging reads .value, so the lazy block runs here once, and the later read
                    // gets the same cached string.
                    Logger.info("OperationSplashPreloader", "vectorLayoutUrl:${vectorLayoutUrl.value}")
                    val operationSplashConfig = OperationSplashConfig(tmePosId)
                    val vlUrl = vectorLayoutUrl.value


                    // An empty URL clears the card id on the config instead of keeping an older
                    // one.
                    if (vlUrl.isBlank()) {
                        operationSplashConfig.vlCardId = ""
                        Logger.error(
                            "OperationSplashPreloader",
                            "delete vl bundle while vectorLayoutUrl is empty !!!"
                        )
                    } else {
                        // The template id is the last path segment with ".card" cut off, so a URL
                        // ending in "/splash_a.card" gives "splash_a". With no "/" the whole URL
                        // is taken, and with no ".card" the whole segment is kept.
                        val splash_vl_template = vlUrl.substringAfterLast("/")
                        val tempID = splash_vl_template.substringBefore(".card")
                        // vlId is the card id the config already holds. It is compared with the
                        // new template id to decide whether a download is needed.
                        val vlId = operationSplashConfig.vlCardId
                        // The path is built by plain string concatenation, so it depends on
                        // getVectorLayoutCacheDir ending with a separator.
                        val vlCachedFile = File(FileUtils2.getVectorLayoutCacheDir()+vlId + ".card")
                        // The download is skipped only when the id is unchanged, its cached file
                        // exists and no debug override is set. A debug override therefore forces a
                        // fresh download every time.
                        if (tempID == vlId && vlCachedFile.exists() && renderByVlDebug.isBlank()) {
                            Logger.info("OperationSplashPreloader", "$tempID already exist")
                        } else {
                            // The old card file is removed before the new download. delete returns
                            // false when the file does not exist, and that result is only logged.
                            val delete = vlCachedFile.delete()
                            Logger.info("OperationSplashPreloader", "$vlId will be delete : $delete")
                            // The download is keyed by the new template id, and the callback is
                            // handed the same config object and id.
                            VLUtil.downloadVL(tempID, vlUrl, VectorBundleDownloadCallback(operationSplashConfig, tempID))
                        }
                    }

                    // Counts are stored as received. The period on the next check is multiplied by
                    // 1000, so 86400 is stored as 86400000.
                    if (p0MaxShowTimes != -1) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "p0SplashMaxShow",
                            p0MaxShowTimes
                        )
                    }
                    if (p0MaxShowTimesPeriod != -1L) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "p0SplashMaxShowDuration",
                            p0MaxShowTimesPeriod * 1000
                        )
                    }



                    if (maxShowTimes != -1) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "otherSplashMaxShow",
                            maxShowTimes
                        )
                    }
                    if (maxShowTimesPeriod != -1L) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "otherSplashMaxShowDuration",
                            maxShowTimesPeriod * 1000
                        )
                    }

                    if (adCreativeShowInterval != -1L) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "adShowInterval",
                            adCreativeShowInterval * 1000
                        )
                    }

                    if (enableNetworkLevel != -1) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "enableNetwork",
                            enableNetworkLevel
                        )
                    }

                    // adShowTime goes the other way: it is divided by 1000 with integer
                    // truncation, so 5500 is stored as 5 under skipTime.
                    if (adShowTime != -1L) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "skipTime",
                            (adShowTime / 1000).toInt()
                        )
                    }

                    // These three booleans are written on every successful response. An absent key
                    // resets showSkipTime and showWifiPreload to false and needShowAppLogo to
                    // true.
                    operationSplashConfig.store.put(
                        operationSplashConfig.keyPrefix() + "showSkipTime",
                        showSkipOffset
                    )
                    operationSplashConfig.store.put(
                        operationSplashConfig.keyPrefix() + "showWifiPreload",
                        showWifiPreload
                    )
                    operationSplashConfig.store.put(
                        operationSplashConfig.keyPrefix() + "needShowAppLogo",
                        showAppLogo
                    )

                    // The member-level arrays are stored as their JSON text. An absent array
                    // leaves the previous value, while an empty array is still written because its
                    // text "[]" is not empty.
                    if (!TextUtils.isEmpty(amsEnableUserTypes)) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "amsEnableUserType",
                            amsEnableUserTypes ?: ""
                        )
                    }
                    if (!TextUtils.isEmpty(tmeEnableUserTypes)) {
                        operationSplashConfig.store.put(
                            operationSplashConfig.keyPrefix() + "tmeEnableUserType",
                            tmeEnableUserTypes ?: ""
                        )
                    }

                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "coldBootProcessTimeout", coldBootProcessTimeout)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "warmBootProcessTimeout", warmBootProcessTimeout)

                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "operateImageScaleType", operateImageScaleType)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "amsMaxCount", amsMaxCount)
                    // Missing arrays fall back to fixed JSON text: "[]" for amsExpids and "[3]"
                    // for isXLevels.
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "amsExpids", amsExpIds ?: "[]")
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "isXLevels", isXLevels ?: "[3]")

                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "madExpInfos", expInfos ?: "")
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "requestAdByPb", requestAdByPb)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "pbGzip", pbGzip)

                    // preDownInterval is scaled by 1000 like the other intervals, so 30 is stored
                    // as 30000.
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "preDownInterval", preDownInterval * 1000)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "splashPickTime", splashPickTime)
                    //预请求设置
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "firstSplashFetchDelay",firstSplashFetchDelay)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "firstSplashHotLaunchEnable",firstSplashHotLaunchEnable)

                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "coldStartAmsReducesTime", coldStartAmsReducesTime)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "hotStartAmsReducesTime", hotStartAmsReducesTime)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "preAmsSplash", preAmsSplash)
                    //高频实验
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "rewardReceiveTimes",rewardReceiveTimes)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "rewardTodayShowTimes",rewardTodayShowTimes)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "rewardToastShowTime",rewardToastShowTime)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "rewardToastIcon",rewardToastIcon)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "rewardToastText",rewardToastText)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "featureSplashConf",featureSplashConf)
                    operationSplashConfig.store.put(operationSplashConfig.keyPrefix() + "levelAdType",levelAdType)
                    //更新posConfig缓存
                    PosConfigManager.posConfigManagerNew.parsePosConfig(response)
                } catch (e: Exception) {
                    // Only the exception message is logged, at debug level, and the caller is not
                    // told that parsing failed.
                    Logger.debug("OperationSplashPreloader", "config error:${e.message}")
                }
            }

            // Network failures are only logged. No retry is started here and the store is left
            // unchanged.
            override fun onFailure(request: Request, error: HttpErrorException) {
                Logger.debug("OperationSplashPreloader", "updateOperationSplashConfig error")
            }
        }
        Logger.debug("StrategiesManager", "fetchConfigOnly")
        // If encoding throws, the raw userId is used instead, so the request is still sent. A user
        // id such as "a b" is encoded as "a+b".
        val encodedUserId = try {
            URLEncoder.encode(userId, "UTF-8")
        } catch (e: Exception) {
            Logger.debug("UrlUtils", "encode error.", e)
            userId
        }
        // The URL is the base from UrlBuilder plus the config/uni path and query. deviceId is
        // appended as it is.
        val request = Request.Builder().addHeaders(TmeConfigManager.buildHeaders(experimentId))
            .withUrl(UrlBuilder.buildUrl("") + "config/uni?pid=$tmePosId" + "&memberLevel=$vipType" + "&userIdType=$userIdType" +
                "&userId=${encodedUserId}&uuid=${deviceId}"
            )
            .build()
        // The request runs as a ConfigRequestTask under the "SplashAd" name, and
        // RequestResponseHandler routes its result to strategyCallback.
        ConfigRequestManager.scheduler.schedule(
            "SplashAd",
            ConfigRequestTask(request),
            RequestResponseHandler(strategyCallback, request))
        // The privacy report is sent only when a privacy callback is registered. It is queued on
        // the IO executor, so it does not wait for the config response.
        if (TmeAdsCore.privacyCallback != null) {
            ExecutorUtils.execute2(
                ExecutorType.IO, PrivacyReportTask(
                    1,
                    "operationSplashConfig",
                    vipType,
                    null,
                    loginType,
                    0,
                    userId
                )
            )
        }
    }

}
