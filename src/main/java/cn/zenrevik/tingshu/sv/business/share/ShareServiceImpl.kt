/*
 * Shares a feed item through the social SDK's share dialog and reports what happens. Public entry
 * points take an Activity, a Fragment or a FeedData, build or pass a ShareObj, and funnel into
 * showShareDialog. showShareDialog takes a lifecycle coroutine scope from the host and opens the
 * dialog on the main thread. It wraps the caller's listener so results pass through
 * handleShareState first. A successful share launches a task report on the IO dispatcher and logs
 * two analytics events. Channel codes come from toChannelCode, and feed fields are copied into
 * each report by fillFeedReport.
 */
package cn.zenrevik.tingshu.sv.business.share

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import sharestate.ShareStateListener

import social.ShareResult

import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.share.ShareService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import com.lordaren.modular.component.socialsdkcore.share.ShareDialog
import com.lordaren.modular.component.socialsdkcore.share.ShareItem

import report4.ReportData

import com.lordaren.modular.common.base.util.ToastUtil

import app.request.RequestSender.RequesterResult

import app.wns.WnsRequester

import wns.client.WnsNetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.Continuation

import melbetro.TaskReportReq

import com.qq.taf.jce.JceStruct

// 分享服务实现类
@Route(path = "/business_share/share/service")
internal class ShareServiceImpl : ShareService {

    /**
     * Nothing is set up here; every method gets what it needs from its own arguments.
     */
    override fun init(context: Context?) { }

    /**
     * 使用 activity 调起分享弹窗
     * @param shareObj 分享数据模型，比如标题、封面等信息
     * @param sceneType 分享场景类型，比如视频场景
     * @param listener 分享状态监听器
     */
    override fun showShareDialogWithActivity(
        activity: Activity, shareObj: ShareObj, sceneType: Int, fromPage: Int,
        feedData: FeedData?, forceShareChannel: Int, listener: ShareStateListener?
    ) {
        // Only the position of listener and forceShareChannel changes; a plain Activity that is
        // not an AppCompatActivity gets no dialog, because showShareDialog accepts only
        // AppCompatActivity or Fragment.
        showShareDialog(activity, shareObj, sceneType, fromPage, feedData, listener, forceShareChannel)
    }

    /**
     * 使用 Fragment 调起分享弹窗
     * @param fragment 用于调起弹窗，同时使用 Fragment 环境变量，例如 lifecycleScope
     * @param shareObj 分享数据模型，比如标题、封面等信息
     * @param sceneType 分享场景类型，比如视频场景
     * @param listener 分享状态监听器
     */
    fun showFragmentShareDialog(
        fragment: Fragment,
        shareObj: ShareObj,
        sceneType: Int,
        fromPage: Int,
        feedData: FeedData?,
        forceShareChannel: Int,
        listener: ShareStateListener?
    ) {
        // Same delegation as the Activity variant; the Fragment supplies both the host activity
        // and the lifecycleScope.
        showShareDialog(fragment, shareObj, sceneType, fromPage, feedData, listener, forceShareChannel)
    }

    /**
     * Always passes forceShareChannel 0, so the panel is shown rather than sharing straight to one
     * channel.
     */
    override fun showShareDialogWithFragment(
        fragment: Fragment, feedData: FeedData, sceneType: Int, fromPage: Int, listener: ShareStateListener?
    ) {
        // With no video_detail the fixed test object is used; otherwise album_detail decides, and
        // a null album_detail gives a null shareObj, so no dialog opens.
        val shareObj = if (feedData.video_detail == null) {
            buildTestShareObj()
        } else {
            feedData.album_detail?.let {
                val title = "《${it.strTitle}》也太好看了，你也别错过"
                val coverUrl = it.strCoverUrl.orEmpty()
                // The share id is appended directly to the environment-specific prefix chosen in
                // the companion object.
                val shareUrl = "$shareUrlPrefix${feedData.share_detail?.strShareId}"
                buildShareObj(
                    title = title,
                    content = "海量精彩剧集，尽在全民短剧",
                    coverImageUrl = coverUrl,
                    linkUrl = shareUrl
                )
            }
        }
        shareObj?.let {
            showFragmentShareDialog(fragment, it, sceneType, fromPage, feedData, 0, listener)
        }
    }

    private fun buildShareObj(title: String, content: String, coverImageUrl: String, linkUrl: String): ShareObj {
        return ShareObj.buildWebObj(title, content, coverImageUrl, linkUrl)
    }

    private fun buildTestShareObj(): ShareObj {
        return ShareObj.buildWebObj(
            "测试分享标题", "测试分享内容",
            "http://static.runoob.com/images/demo/demo2.jpg", "http://www.baidu.com"
        )
    }

    fun showShareDialog(
        context: Any,
        shareObj: ShareObj,
        sceneType: Int,
        fromPage: Int,
        feedData: FeedData?,
        listener: ShareStateListener?,
        forceShareChannel: Int
    ) {
        var lifecycle: LifecycleCoroutineScope? = null
        // A Fragment yields its host activity, which is null when detached; an AppCompatActivity
        // yields itself; anything else yields null and the method returns after logging.
        val activity = when (context) {
            is Fragment -> {
                lifecycle = context.lifecycleScope
                context.activity
            }

            is AppCompatActivity -> {
                lifecycle = context.lifecycleScope
                context
            }

            else -> null
        }
        if (activity == null) {
            LogUtil.b("ShareServiceImpl", "context is not fragment or activity")
            return
        }
        // 分享回调监听器
        val shareStateListener = ShareStateListener { context, shareResult ->
            handleShareState(lifecycle, shareObj, sceneType, fromPage, feedData, listener, context, shareResult)
        }
        shareObj.setDirectShare(false)
        // Whenever activity is non-null, lifecycle has been set, so this block runs; the dialog is
        // built inside the host's scope, so cancelling that scope drops a pending launch.
        lifecycle?.let { scope ->
            val showDialog: suspend CoroutineScope.() -> Unit = {
                val shareDialog = ShareDialog(activity, shareObj, shareStateListener)
                shareDialog.setCanceledOnTouchOutside(true)
                shareDialog.setOnShowListener {
                    // The exposure event fires each time the panel shows; a missing activityId
                    // extra is reported as "-1".
                    ReportUtils.reportEvent("share_panel#reads_all_module#null#exposure#0") {
                        it.mInt1 = fromPage.toLong()
                        it.mStr2 = shareObj.extras?.getString("activityId") ?: "-1"
                    }
                }
                shareDialog.setOnShareItemClickListener(object : ShareDialog.OnShareItemClickListener {
                    override fun onItemClick(position: Int, item: ShareItem?) {
                        ReportUtils.reportEvent("share_panel#reads_all_module#null#click#0") {
                            it.mInt1 = fromPage.toLong()
                            it.mStr2 = shareObj.extras?.getString("activityId") ?: "-1"
                        }
                        // This mutates the shared ShareObj, so each click appends another pair of
                        // parameters. For example, target 302 with fromPage 5 appends
                        // "&channel=1&scene=5". The changed url is what onShareSuccess later
                        // reports.
                        if (!shareObj.url.isNullOrEmpty()) {
                            shareObj.url =
                                "${shareObj.url}&channel=${toChannelCode(item?.shareTarget)}&scene=$fromPage"
                        }
                    }
                })
                if (forceShareChannel != 0) {
                    // Any non-zero value skips the panel and shares at once. 1, 2, 3 and 6 pick
                    // the weixin, friendsCircle, qq and copyLink items, and any other non-zero
                    // value falls back to weixin.
                    when (forceShareChannel) {
                        1 -> shareDialog.doShare(ShareItem.weixin())
                        2 -> shareDialog.doShare(ShareItem.friendsCircle())
                        3 -> shareDialog.doShare(ShareItem.qq())
                        6 -> shareDialog.doShare(ShareItem.copyLink())
                        else -> shareDialog.doShare(ShareItem.weixin())
                    }
                } else {
                    shareDialog.show()
                }
            }
            @Suppress("UNCHECKED_CAST")
            scope.launch(Dispatchers.Main, block = showDialog)
        }

    }

    private fun handleShareState(
        lifecycle: LifecycleCoroutineScope?,
        shareObj: ShareObj,
        sceneType: Int,
        fromPage: Int,
        feedData: FeedData?,
        listener: ShareStateListener?,
        shareContext: Context?,
        shareResult: ShareResult?
    ) {
        // Every result, including a null one, is logged and then forwarded to the caller's
        // listener after the internal handling below.
        LogUtil.g("ShareServiceImpl", "state = ${shareResult?.state}")
        when (shareResult?.state) {
            2 -> {
                // The !! cannot fail here because a null result has no state of 2. Target 309 is
                // the one that shows the copy-success toast.
                if (shareResult!!.target == 309) {
                    ToastUtil.show("复制成功，快去分享给你的朋友吧")
                }
                LogUtil.g("ShareServiceImpl", "分享成功")
                onShareSuccess(lifecycle, shareObj.url, shareResult.target, sceneType, fromPage, feedData, shareObj)
            }

            // Failure and cancel only log; neither triggers reporting.
            3 -> LogUtil.g("ShareServiceImpl", "分享失败")
            4 -> LogUtil.g("ShareServiceImpl", "分享取消")
            else -> {

            }
        }
        listener?.onState(shareContext, shareResult)
    }

    /**
     * Converts an SDK share target into the numeric channel used in report URLs and events.
     * Unlisted targets and null give -1, so target 305 reports channel -1.
     */
    private fun toChannelCode(shareTarget: Int?): Long {
        return when (shareTarget) {
            302 -> 1L
            303 -> 2L
            300 -> 3L
            309 -> 4L
            else -> -1L
        }
    }

    /**
     * Evaluated once when the class loads. The production prefix is used when the network
     * environment is release or Global.r() is false; otherwise the test prefix is used.
     */
    companion object {
        /**
         * 短剧分享链接前缀
         */
        private val shareUrlPrefix = if (WnsNetwork.environmentAgent.isRelease() || !Global.r()) {
            "https://drama.example/play/index.html?from=share&id="
        } else {
            "https://test.drama.example/play/index.html?from=share&id="
        }
    }

    /**
     * A null feed leaves the report untouched. Recommendation fields are copied only when
     * recommend exists, with the numeric type fields turned into strings.
     */
    private fun fillFeedReport(report: ReportData, feedData: FeedData?) {
        if (feedData == null) {
            return
        }
        report.mAlbumId = feedData.getAlbumId()
        report.mVideoId = feedData.getVideoId()
        feedData.recommend?.let {
            report.mRecItemType = it.uiItemType.toString()
            report.mRecTraceId = it.strTraceId
            report.mRecAlgorithmId = it.strAlgorithmId
            report.mRecAlgorithmType = it.uiAlgorithmType.toString()
        }
    }

    /**
     * The task report runs asynchronously and only when a lifecycle scope exists, while both
     * analytics events below are sent synchronously either way.
     */
    private fun onShareSuccess(
        lifecycle: LifecycleCoroutineScope?,
        shareUrl: String?,
        shareTarget: Int,
        sceneType: Int,
        fromPage: Int,
        feedData: FeedData?,
        shareObj: ShareObj?
    ) {
        // 1. 上报分享任务
        lifecycle?.let { scope ->
            val reportTask: suspend CoroutineScope.() -> Unit = {
                reportShareTask(sceneType)
            }
            // Running on Dispatchers.IO keeps the network send off the main thread, and the
            // lifecycle scope cancels it if the host is destroyed.
            @Suppress("UNCHECKED_CAST")
            scope.launch(Dispatchers.IO, block = reportTask)
        }
        // 2. 打点：展示分享成功 toast 时机
        ReportUtils.reportEvent("shortplay_component#share_toast#null#exposure#0") {
            it.mInt1 = toChannelCode(shareTarget)
            it.mInt6 = fromPage.toLong()
            it.mStr1 = shareUrl ?: ""
            fillFeedReport(it, feedData)
        }
        // 3. 打点：分享成功.填充分享文案
        ReportUtils.reportEvent("share_page#all_module#null#write_share#0") {
            it.mInt1 = toChannelCode(shareTarget)
            it.mInt6 = fromPage.toLong()
            it.mStr1 = shareUrl ?: ""
            it.mStr2 = shareObj?.extras?.getString("activityId")
            fillFeedReport(it, feedData)
        }
    }

    /**
     * 上报分享任务
     */
    private suspend fun reportShareTask(type: Int) {
        // Scene type 0 means no task is reported.
        if (type == 0) return
        val req = TaskReportReq()
        req.uType = type.toLong()
        req.uTimestamp = System.currentTimeMillis()
        // The unique id is the millisecond timestamp as text, so two reports in the same
        // millisecond share an id.
        req.strUniqueId = req.uTimestamp.toString()
        val result: RequesterResult<TaskReportReq, JceStruct> =
            WnsRequester.getDefault().send("dj.welfare_center_task.webapp.task_report", req)
        // The result is only logged; a failed send is neither retried nor passed back to the
        // caller.
        LogUtil.g("ShareServiceImpl", "reportShareTask: result = $result")
    }
}
