/*
 * Fetches app-open tasks for an ad position from a TMEAD server and tracks whether the user opens
 * a task's app long enough to earn a reward. loadAd posts a gzip protobuf request, copies the
 * returned tasks into TaskInfo objects and hands them to the listener. Callers can then check a
 * task with taskIsValid and start it with activeTask, which reports a click and starts an
 * AppOpenTracker. The channelType captured by loadAd is shared state: it is attached as extra JSON
 * to the click, custom, expose and reward_receive reports, so those reports carry it only after
 * loadAd has run. Every listener callback is posted to the main thread.
 */
package com.norratra.ad.integration.web.apptask

import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.proto.PullActiveTaskRsp
import com.norratra.ad.appopen.task.AppOpenTracker
import com.norratra.ad.appopen.task.ResultCallback
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.webdownload.WebDownloadTask
import org.json.JSONException

/**
 * posId is sent in the load request and, parsed as a Long, in every report; a non-numeric posId
 * reaches the reporter as null.
 */
class TMEAppOpenTaskAD(@JvmField val posId: String, @JvmField val adListener: TMEAppOpenTaskAdListener) {

    /**
     * Set by loadAd from its custom_param map and reset to null when that map has no String
     * channel_type.
     */
    @JvmField
    var channelType: String? = null

    companion object {

        const val TAG: String = "TMEAppOpenTaskAD"
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms; multiplying by 60L makes the whole product a Long.
         */
        const val ONE_DAY_MS: Long = 24 * 60L * 60 * 1000 // 一天的毫秒数
    }

    /**
     * Returns null when channelType is null or empty; otherwise a one-key JSON object, e.g.
     * channelType "abc" gives {"channel_type":"abc"}.
     */
    private fun getExtraJsonStr(): String? {
        return channelType?.let {
            if (it.isNotEmpty()) {
                "{\"channel_type\":\"$channelType\"}"
            } else null
        }
    }

    /**
     * Sent by activeTask just before tracking starts, with the same actionEntity 81 used by the
     * other position-level reports here.
     */
    private fun reportClick(taskInfo: TaskInfo) {
        val verifyStr = taskInfo.verifyStr
        MADOuterReporter.reportSimpleEventGeneral(
            "click",
            posId.toLongOrNull(),
            actionEntity = 81,
            extraJsonInfo = getExtraJsonStr(),
            verifyStr = verifyStr
        )
    }

    /**
     * 检查任务是否有效
     */
    fun taskIsValid(taskInfo: TaskInfo): Boolean {
        val pkgName = taskInfo.pkgName
        // A missing start or end time makes the task invalid outright.
        val start_time = taskInfo.startTime ?: return false
        val endTime = taskInfo.endTime ?: return false
        // Seconds since the epoch, so startTime and endTime are compared as seconds.
        val currentTime = System.currentTimeMillis() / 1000

        // The task must have started before the current second and not yet ended: with startTime
        // 100, now 100 fails (101 > 100) and now 101 passes; with endTime 200, now 200 fails.
        if (start_time + 1 > currentTime || endTime <= currentTime) {
            Logger.warn(
                TAG, "taskIsValid, time invalid, pkg:$pkgName, " +
                        "start_time:$start_time, endTime:$endTime"
            )
            return false
        }

        if (pkgName.isNullOrEmpty()) {
            Logger.warn(TAG, "taskIsValid, pkgName is empty")
            return false
        }

        // A valid task also needs its package to be installed on this device.
        if (!DeviceUtils.isAppInstalled(TmeAdsCore.context, pkgName)) {
            Logger.warn(TAG, "taskIsValid, pkg:$pkgName not installed")
            return false
        }

        return true
    }

    /**
     * 激活应用打开任务
     */
    fun activeTask(taskInfo: TaskInfo): Boolean {

        // Null fields become empty strings or 0 so they can be logged and checked below.
        val pkgName = taskInfo.pkgName ?: ""
        val verifyStr = taskInfo.verifyStr ?: ""
        val rewardTime = taskInfo.rewardTime ?: 0L
        val taskId = taskInfo.taskId ?: ""
        Logger.info(
            TAG,
            "activeTask ${taskInfo.appName}, pkgName:$pkgName, rewardTime:$rewardTime, taskId:$taskId, verifyStr:$verifyStr"
        )

        // Tracking starts only when package, task id and verify string are all non-empty;
        // otherwise nothing is reported and false is returned.
        if (pkgName.isNotEmpty() && taskId.isNotEmpty() && verifyStr.isNotEmpty()) {
            reportClick(taskInfo)
            // Returns whatever start() returns; the tracker later calls onResult with a success
            // flag and the interval it measured.
            return AppOpenTracker(pkgName, rewardTime,
                object : ResultCallback {
                    override fun onResult(flag: Boolean, interval: Long) {
                        // On success the reward is reported first, and the listener gets
                        // onAdReward only if the reporter's callback delivers true; false or null
                        // suppresses it.
                        if (flag) {
                            // 上报任务完成
                            MADOuterReporter.reportSimpleEventGeneral(
                                "reward",
                                posId.toLongOrNull(),
                                verifyStr = verifyStr,
                                callback = ValueCallback<Boolean> { result ->
                                    ViewUtils.runOnMainThread {
                                        if (result == true) {
                                            adListener.onAdReward(interval, taskInfo)
                                        }
                                    }
                                }
                            )
                        } else {
                            // 任务失败，未达到奖励
                            ViewUtils.runOnMainThread {
                                // Failure always carries the fixed error code 10001.
                                adListener.onAdRewardFail(interval, 10001, "not reach interval")
                            }
                        }

                    }

                }
            ).start();

        }

        return false
    }

    /**
     * 拉取广告
     */
    @Throws(JSONException::class)
    fun loadAd(loadAdParams: LoadAdParams) {

        // Overwrites channelType on each load, so later reports use the latest load's channel; a
        // missing or non-String value sets it to null.
        channelType = loadAdParams.getMap("custom_param")?.get("channel_type") as? String
        val params = loadAdParams.params
        // The https scheme and the path are fixed here; only the host comes from DomainManager.
        val url = "https://" +
                DomainManager.getDomain(DomainManager.SourceType2.TMEAD, DomainManager.Protocol.HTTP) +
                "/madownload/GetUserPullActiveTaskPbCompress"
        // The request runs on the AD_REQ executor; the headers declare a gzip-compressed protobuf
        // body and ask for a protobuf reply.
        HttpClient.getInstance().enqueue(
            // 构造网络请求
            Request.Builder().withUrl(url).withMethod("POST")
                // body使用proto协议
                .withRequestBody(with(TmeAdsCore) { WebDownloadTask().buildReqBody(posId, loadAdParams).toRequestBody() })
                .withExecutorType(ExecutorType.AD_REQ)
                .addHeader("Accept", "application/proto")
                .addHeader("Content-Type", "application/proto")
                // body经过gzip压缩
                .addHeader("Content-Encoding", "gzip").build(),
            object : RequestTypeCallback<NetResponse> {
                /**
                 * 请求开始
                 */
                override fun onRequestStart() {
                }

                /**
                 * 请求成功，解析返回及加载数据
                 */
                override fun onResponse(request: Request, response: NetResponse) {
                    val stream = response.body?.inputStream
                    // A parse error reports onAdLoadFail and returns early; the finally block
                    // closes the response on both paths, after the stream has been read.
                    val rspBody = try {
                        PullActiveTaskRsp.parseFrom(stream)
                    } catch (e: Exception) {
                        ViewUtils.runOnMainThread {
                            adListener.onAdLoadFail("error, $e")
                        }
                        return
                    } finally {
                        response.close()
                    }
                    val entryList = mutableListOf<TaskInfo>()
                    val extraInfo = rspBody.msg ?: ""
                    // Each protobuf task is copied into a TaskInfo, with rewardTime converted to
                    // Long, and the entries keep the server's order.
                    rspBody.taskList?.forEach { w0 ->
                        val taskInfo = TaskInfo(
                            w0.rewardTime.toLong(), w0.type, w0.name, w0.customParam, w0.status,
                            w0.pkgName, w0.appId, w0.appName, w0.fileSize, w0.downloadUrl, w0.md5,
                            w0.duration, w0.bannerUrl, w0.imageUrl, w0.videoUrl, w0.finishedRewardToast,
                            w0.desc, w0.sequence, w0.level, w0.tag, w0.ext
                        )
                        //过滤掉未安装的应用
                        if ("duanju" == "qqmusic") {
                            if (!DeviceUtils.isAppInstalled(TmeAdsCore.context, w0.pkgName)) {
                                Logger.info("TaskRequestUtil", "app no intall ${w0.pkgName}")
                                return@forEach
                            }
                        }
                        entryList.add(taskInfo)
                    }
                    // An empty task list is delivered as null rather than an empty list, so
                    // onAdLoad(null) means no tasks.
                    val rsp =
                        if (entryList.isEmpty()) null else GetUserPullActiveTaskRsp(entryList, extraInfo)

                    Logger.info(TAG, "parseAdResponse pb, msg:$rsp")
                    ViewUtils.runOnMainThread {
                        adListener.onAdLoad(rsp?.taskList)
                    }
                }


                /**
                 * 请求出错
                 */
                override fun onFailure(request: Request, error: HttpErrorException) {
                    ViewUtils.runOnMainThread {
                        adListener.onAdLoadFail(
                            "error, $error"
                        )
                    }
                }
            }
        )

    }

    /**
     * 上报事件
     * @param action 上报的事件名
     */
    fun report(action: String, taskInfo: TaskInfo) {
        // An empty action name is dropped without logging or reporting.
        if (action.isEmpty()) return
        Logger.info(TAG, "report, action:$action")
        MADOuterReporter.reportSimpleEventGeneral(
            action,
            posId.toLongOrNull(),
            actionEntity = 81,
            extraJsonInfo = getExtraJsonStr(),
            verifyStr = taskInfo.verifyStr
        )
    }


    /**
     * 推广位上报曝光事件
     */
    fun reportExpose(taskInfo: TaskInfo) {
        // The event name is fixed, so unlike report this call never returns early.
        MADOuterReporter.reportSimpleEventGeneral(
            "expose",
            posId.toLongOrNull(),
            actionEntity = 81,
            extraJsonInfo = getExtraJsonStr(),
            verifyStr = taskInfo.verifyStr
        )
    }

    /**
     * 上报到账事件
     */
    fun reportRewardReceive(taskInfo: TaskInfo) {
        // Like reportExpose, this sends channelType as extra JSON when loadAd has set a non-empty
        // one.
        MADOuterReporter.reportSimpleEventGeneral(
            "reward_receive",
            posId.toLongOrNull(),
            actionEntity = 81,
            extraJsonInfo = getExtraJsonStr(),
            verifyStr = taskInfo.verifyStr
        )
    }

}
