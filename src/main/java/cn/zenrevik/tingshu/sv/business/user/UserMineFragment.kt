/*
 * Shows the user's personal page: profile name and avatar, a favorites badge, red dots for system
 * messages and settings, and a recent play-history strip, plus entry points that route to other
 * pages. Each onResume, and each local "action_edit_info_update" broadcast, runs getData. getData
 * launches one IO coroutine that sends five requests in a fixed order and switches to the main
 * thread to apply each result to the view binding. The binding created in onCreateView is the
 * state that the fetchers, the login UI update and the click handlers all share, while the
 * broadcast receiver lives from onCreate to onDestroy. Several click handlers call ensureLoggedIn
 * first and stop there when it has started a login flow instead of navigating.
 */
package cn.zenrevik.tingshu.sv.business.user

import elladex.GetPlayListReq
import elladex.GetPlayListRsp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.zenrevik.tingshu.sv.business.user.databinding.UserFragmentBinding
import cn.zenrevik.tingshu.sv.component.service.about.AboutService
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import cn.zenrevik.tingshu.sv.component.ui.app.main.MainRootSubFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

import app.roottab.RootTabIndex2

import app.wns.WnsRequester

import app.runtime.AppConfig
import app.runtime.LifecycleDispatcher

import app.core.AppContextHolder2

import zenmevo.GetCollectListRedDotReq
import zenmevo.GetCollectListRedDotRsp

import galsatro.GetSysMessageRedDotReq
import galsatro.GetSysMessageRedDotRsp

import teldenex.GetMinePageReq
import teldenex.GetMinePageRsp

import bravavio.GetAboutTimestampReq
import bravavio.GetAboutTimestampRsp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.request.RequestSender

import app.login2.LoginServiceProvider
import app.badge.BadgeHelper
import login.ServiceFactories
import report4.ReportData
import weblog.WebUploadLogPlugin
import treehole.TreeholeManager
import router.Router

/**
 * Registers the fragment with ARouter under this path, so other modules can reach it by the path
 * string rather than by class.
 */
@Route(path = "/business_user/mine")
class UserMineFragment : MainRootSubFragment() {

    /**
     * Assigned in onCreateView, and every view access in the class goes through it, so the
     * fetchers, updateLoginUi and the click handlers all rely on onCreateView having run first.
     */
    private lateinit var mViewBinding: UserFragmentBinding

    override fun getRootTab(): RootTab {
        return RootTab.MINE
    }

    /**
     * Used as the key for markPageHidden, markPageFinished and bindPageView, so the three reporter
     * calls refer to the same page.
     */
    override fun getPageName(): String {
        return "user_mine"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the receiver follows the fragment's
        // lifetime rather than its view's, and edits made while the view is hidden still trigger a
        // refresh.
        registerReceiver6()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with attachToRoot false because the fragment system attaches the returned root
        // to the container itself; initView then wires listeners on the new binding.
        mViewBinding = UserFragmentBinding.inflate(inflater, container, false)
        initView()
        return mViewBinding.root
    }

    override fun onFirstVisible() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver6 in onCreate and uses the same LocalBroadcastManager
        // instance and receiver object, so the registration is removed.
        unregisterReceiver6()
    }

    override fun onResume() {
        // getData only launches a coroutine and returns, so updateLoginUi and the exposure report
        // run right away on the main thread, before any response arrives.
        super.onResume()

        // 刷新数据
        getData()

        // 更新登录界面
        updateLoginUi()

        // 我的页面曝光埋点
        ReportUtils.reportEvent("my_page#reads_all_module#null#exposure#0") { fillExposureParams(it) }
    }

    /**
     * Called inside the reportEvent lambda to set the event's mFromPage to the value that
     * RootTabIndex2.takePendingValue() returns.
     */
    private fun fillExposureParams(it: ReportData) {
        it.mFromPage = RootTabIndex2.takePendingValue()
    }

    // 获取数据
    private fun getData() {

        // 个人页数据接口的页面上报
        ReportService.getService().getReporter().markPageHidden(getPageName())

        // The fetches run one after another in a single coroutine, so a slow request delays all
        // later ones. markPageFinished fires after the profile request only, and lifecycleScope
        // cancels the whole chain when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // 拉取我的页面数据
            getUserPageData()
            // 个人页数据接口的页面上报
            ReportService.getService().getReporter().markPageFinished(getPageName())
            // 拉取追剧列表红点数据
            getCollectRedData()
            // 拉取系统消息红点数据
            getSystemMessageRedData()
            // 拉取历史记录数据
            getPlayListData()
            // 拉取服务协议更新时间数据
            getPolicyUpdateData()
        }


    }

    private suspend fun getCollectRedData() {
        // 获取 追剧列表 的红点数据
        val uid = LoginServiceProvider.getLoginService().uin
        val req = GetCollectListRedDotReq(uid)
        // The call is tagged with a command string and the request object. A null body from
        // getResponse() is treated as failure, and the response's code fields are logged.
        val response = WnsRequester.getDefault().send<GetCollectListRedDotReq, GetCollectListRedDotRsp>("dj.collect.webapp.get_red_dot", req, true)
        val rsp = response.getResponse() as GetCollectListRedDotRsp?
        if (rsp != null) {
            LogUtil.g("UserMineFragment", "response 追剧红点 ${rsp.nRedDotRes} 封面 ${rsp.stUnReadRedDotInfo?.strAlbumCover}")
            withContext(Dispatchers.Main) {
                // Any non-positive count sets the badge number to 0 and any positive count sets it
                // to -1, and the cover image is set in both cases. For example, nRedDotRes 3 gives
                // -1, while 0 or -2 give 0.
                if (rsp.nRedDotRes <= 0) {
                    BadgeHelper.getBadgeOrDefault(mViewBinding.albumCover).number = 0
                    mViewBinding.albumCover.setImageSource(rsp.stUnReadRedDotInfo?.strAlbumCover)
                } else {
                    BadgeHelper.getBadgeOrDefault(mViewBinding.albumCover).number = -1
                    mViewBinding.albumCover.setImageSource(rsp.stUnReadRedDotInfo?.strAlbumCover)
                }
            }
        } else {
            LogUtil.g("UserMineFragment", "error mCode " + response.code + " msg " + response.mMessage + " mResponseCode " + response.responseCode)
            // On failure the badge is cleared and the cover falls back to the local user_collect
            // drawable, the same state that resetCollectIcon produces.
            withContext(Dispatchers.Main) {
                BadgeHelper.getBadgeOrDefault(mViewBinding.albumCover).number = 0
                mViewBinding.albumCover.setImageSource(R.drawable.user_collect)
            }
        }
    }

    private suspend fun getPlayListData() {
        // 获取 历史记录 列表数据
        val req = GetPlayListReq(1, 8)
        val response = WnsRequester.getDefault().send<GetPlayListReq, GetPlayListRsp>("dj.aggregation.webapp.get_play_list", req, true)
        // On failure the method returns before touching the views, so the history area keeps
        // whatever it showed last.
        val rsp = response.getResponse() as GetPlayListRsp?
        if (rsp == null) {
            LogUtil.g("UserMineFragment", "error mCode " + response.code + " msg " + response.mMessage + " mResponseCode " + response.responseCode)
            return
        }
        LogUtil.g("UserMineFragment", "response 历史记录 ${rsp.vecItem?.size}")
        withContext(Dispatchers.Main) {
            // A null or empty vecItem shows the empty-state layout, which is clickable and opens
            // the history page. Otherwise the items go to historyLayout along with the fragment.
            if (rsp.vecItem.isNullOrEmpty()) {
                mViewBinding.historyContainer.visibility = View.GONE
                mViewBinding.emptyHistoryLayout.visibility = View.VISIBLE
            } else {
                mViewBinding.historyContainer.visibility = View.VISIBLE
                mViewBinding.emptyHistoryLayout.visibility = View.GONE
                mViewBinding.historyLayout.setItems(this@UserMineFragment, rsp.vecItem)
            }
        }
    }

    private suspend fun getPolicyUpdateData() {
        // 获取服务协议更新时间
        val vecType = arrayListOf(1, 2, 3, 4)
        val req = GetAboutTimestampReq(vecType)
        // The request carries the type list 1 to 4 and returns mapIdTimestamp, which is passed to
        // AboutService to decide whether the settings dot shows.
        val response = WnsRequester.getDefault().send<GetAboutTimestampReq, GetAboutTimestampRsp>("dj.reddot.webapp.get_about_timestamp", req, true)
        val rsp = response.getResponse() as GetAboutTimestampRsp?
        if (rsp == null) {
            LogUtil.g("UserMineFragment", "response 拉取服务协议的数据失败 error mCode " + response.code + " msg " + response.mMessage + " mResponseCode " + response.responseCode)
            withContext(Dispatchers.Main) {
                // Unlike the history and system-message fetches, a failure here actively hides the
                // settings dot instead of leaving its previous state.
                mViewBinding.settingRedDot.visibility = View.GONE
            }
            return
        }
        LogUtil.g("UserMineFragment", "response 拉取服务协议的数据 ${rsp.mapIdTimestamp?.size}")
        withContext(Dispatchers.Main) {
            if (rsp.mapIdTimestamp.isNullOrEmpty()) {
                mViewBinding.settingRedDot.visibility = View.GONE
            } else {
                // The !! is reached only in the branch where isNullOrEmpty returned false, meaning
                // the map is non-null and has entries. The timestamps are handed to AboutService
                // before isPolicyShown is asked.
                AboutService.getAboutService().reportPolicyTimes(rsp.mapIdTimestamp!!)
                if (AboutService.getAboutService().isPolicyShown()) {
                    mViewBinding.settingRedDot.visibility = View.VISIBLE
                } else {
                    mViewBinding.settingRedDot.visibility = View.GONE
                }
            }
        }
    }

    private suspend fun getSystemMessageRedData() {
        // 获取 系统消息 的红点数据
        val uid = LoginServiceProvider.getLoginService().uin
        val req = GetSysMessageRedDotReq(uid)
        val response = WnsRequester.getDefault().send<GetSysMessageRedDotReq, GetSysMessageRedDotRsp>("dj.message.webapp.get_red_dot", req, true)
        val rsp = response.getResponse() as GetSysMessageRedDotRsp?
        if (rsp == null) {
            LogUtil.g("UserMineFragment", "error mCode " + response.code + " msg " + response.mMessage + " mResponseCode " + response.responseCode)
            return
        }
        LogUtil.g("UserMineFragment", "response 系统红点 ${rsp.reddot}")
        withContext(Dispatchers.Main) {
            // Only a positive reddot shows the dot. For example, 1 shows it, and 0 or a negative
            // value hides it. A failed request returns early and leaves the dot as it was.
            if (rsp.reddot > 0) {
                mViewBinding.systemRedDot.visibility = View.VISIBLE
            } else {
                mViewBinding.systemRedDot.visibility = View.GONE
            }
        }
    }

    private suspend fun getUserPageData() {
        // 获取个人页面数据
        val uid = LoginServiceProvider.getLoginService().uin
        val req = GetMinePageReq(uid)
        val response = WnsRequester.getDefault().send<GetMinePageReq, GetMinePageRsp>("dj.mine.webapp.get_page", req, true)
        // The elvis return exits without logging when the body is null, so the name and avatar
        // keep their earlier values. If the body arrives but stUserInfo is null, the name text is
        // set to null.
        val rsp = response.getResponse() as GetMinePageRsp? ?: return
        LogUtil.g("UserMineFragment", "response history ${rsp.vecPlayRecord?.size} name ${rsp.stUserInfo?.strNickname} avatar ${rsp.stUserInfo?.strAvatarUrl} ")
        withContext(Dispatchers.Main) {
            // 展示用户昵称
            mViewBinding.userNameText.text = rsp.stUserInfo?.strNickname
            // 展示用户头像
            mViewBinding.userPortrait.setImageSource(rsp.stUserInfo?.strAvatarUrl)
        }
    }

    private fun initView() {
        mViewBinding.loginFrame.setImmersion(true)

        // 是否展示调试入口
        if (AppConfig.isDebugChannel()) {
            mViewBinding.logLayout.visibility = View.VISIBLE
            mViewBinding.wnsLayout.visibility = View.VISIBLE
            mViewBinding.debugUidText.visibility = View.VISIBLE
        } else {
            mViewBinding.logLayout.visibility = View.GONE
            mViewBinding.wnsLayout.visibility = View.GONE
            mViewBinding.debugUidText.visibility = View.GONE
        }

        // 用户简介编辑按钮
        mViewBinding.loginLayout.setOnClickListener(::onProfileEditClick)

        // 占位
        mViewBinding.pageTitleBar.setOnClickListener(::onPlaceholderClick)

        // 纵向滚动监听，控制标题栏显隐
        mViewBinding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChange(this@UserMineFragment, v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        // 全部喜欢
        mViewBinding.likeText.setOnClickListener {
            onLikeClick(this@UserMineFragment, it)
        }

        // 未登录提示文案
        val spannable = SpannableStringBuilder("登录，领最高 888 金币")
        // The span covers indices 6 up to 11 of the text. Those are the space at 6, "888" at 7 to
        // 9 and the space at 10, so the whole " 888 " run takes the color. The hex literal is too
        // large for Int, so Kotlin types it as Long, and toInt() turns it into the ARGB int the
        // span needs.
        spannable.setSpan(ForegroundColorSpan(0xFFFF511C.toInt()), 6, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        mViewBinding.anonymousText.text = spannable

        // 收藏：立即追这部
        mViewBinding.collectLayout.setOnClickListener {
            onFollowNowClick(this@UserMineFragment, it)
        }

        // 立即登录
        mViewBinding.loginButton.setOnClickListener(::onLoginClick)

        // 系统设置
        mViewBinding.settingLayout.setOnClickListener(::onSystemSettingClick)

        // 消息通知
        mViewBinding.noticeLayout.setOnClickListener(::onSystemMessageClick)

        // 意见反馈
        mViewBinding.feedbackLayout.setOnClickListener(::onFeedbackClick)

        // 浏览记录：更多
        mViewBinding.moreText.setOnClickListener {
            onHistoryClick(this@UserMineFragment, it)
        }

        // 浏览记录：空态
        mViewBinding.emptyHistoryLayout.setOnClickListener {
            onViewHistoryClick(this@UserMineFragment, it)
        }

        // 日志
        mViewBinding.logLayout.setOnClickListener {
            onAccountSettingClick(this@UserMineFragment, it)
        }

        // 调试页
        mViewBinding.wnsLayout.setOnClickListener(::onDebugClick)

        // 监听滑动的容器（用于曝光数据埋点）
        ReportService.getService().getReporter().bindPageView(getPageName(), mViewBinding.scrollView)
    }

    private fun registerReceiver6() {
        // 监听资料编辑后的更新
        val filter = IntentFilter("action_edit_info_update")
        // Filters on the same action string that the receiver checks again in onReceive.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).registerReceiver(mBroadcastReceiver, filter)
    }

    private fun unregisterReceiver6() {
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).unregisterReceiver(mBroadcastReceiver)
    }

    fun updateLoginUi() {
        // Special accounts see the anonymous layout with the login prompt instead of the profile
        // layout. The uid text is written either way, even though it shows only on the debug
        // channel.
        if (ServiceFactories.getLoginManager().isSpecialAccount()) {
            mViewBinding.loginLayout.visibility = View.GONE
            mViewBinding.anonymousTypeLayout.visibility = View.VISIBLE
        } else {
            mViewBinding.loginLayout.visibility = View.VISIBLE
            mViewBinding.anonymousTypeLayout.visibility = View.GONE
        }
        mViewBinding.debugUidText.text = ServiceFactories.getLoginManager().getUid()
    }

    private fun resetCollectIcon() {
        // Restores the local collect icon and clears the badge without a request, and the next
        // getData replaces both with server data.
        mViewBinding.albumCover.setImageSource(R.drawable.user_collect)
        BadgeHelper.getBadgeOrDefault(mViewBinding.albumCover).number = 0
    }

    private fun openViewHistory() {
        // 浏览记录：跳转到 Evvivo 浏览记录页面
        ReportUtils.reportEvent("my_page#view_history#null#click#0")
        // Used by both the "more" link and the empty-history layout, and unlike the like and
        // follow entries it opens without a login check.
        Router.getInstance().build("/evvivoModule/container")
            .withString("jumpUrl", "https://site.example?evvivo=playletHistoryV2&tab=history")
            .navigation()
    }

    // 未登录时调起登录并返回 true，否则返回 false
    private fun ensureLoggedIn(reportKey: String): Boolean {
        // Callers treat true as "stop here": a login flow was started with the given report key,
        // and the caller should not navigate.
        if (!AccountService.instance.isLoggedIn) {
            AccountService.instance.gotoLogin(reportKey)
            return true
        }
        return false
    }

    // 用户信息修改的广播接收器
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is checked again here, and a match re-runs the full getData chain,
            // including the profile fetch, so an edited name or avatar is shown.
            if (intent.action == "action_edit_info_update") {
                getData()
            }
        }
    }

    private fun onProfileEditClick(v: View) {
        ReportUtils.reportEvent("my_page#profile_edit_btn#null#click#0")

        // 跳转到 Evvivo 资料编辑页
        val topFragmentActivity: Activity? = LifecycleDispatcher.getInstance().currentActivity
        // The safe cast yields null when the current activity is missing or is not an
        // AppCompatActivity, and that nullable value is passed straight to openHalfEvvivo.
        val targetSettingsPageMainFloor = topFragmentActivity as? AppCompatActivity

        EvvivoService.getEvvivoService().openHalfEvvivo(
            targetSettingsPageMainFloor,
            "https://app.example?evvivo=profile"
        )
    }

    /**
     * Setting a click listener makes the title bar clickable, so taps on it are consumed instead
     * of reaching the scroll content beneath it.
     */
    private fun onPlaceholderClick(v: View) {
        // 空事件
    }

    private fun onScrollChange(self: UserMineFragment, scrollView: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // 如果是向下滑动
        if (oldScrollY < scrollY && oldScrollY == 0) {
            self.mViewBinding.pageTitleBar.visibility = View.VISIBLE
        }
        //如果是向上滑动
        else if(scrollY < oldScrollY && scrollY == 0) {
            self.mViewBinding.pageTitleBar.visibility = View.GONE
        }
    }

    private fun onLikeClick(self: UserMineFragment, v: View) {
        // 点击全部喜欢
        ReportUtils.reportEvent("my_page#like#null#click#0")
        // 未登录时已调起登录，不再跳转
        if (self.ensureLoggedIn("my_page.like.null.click")) {
            return
        }
        Router.getInstance().build("/evvivoModule/container")
            .withString("jumpUrl", "https://app.example?evvivo=playletHistoryV2&tab=like")
            .navigation()
    }

    private fun onFollowNowClick(self: UserMineFragment, v: View) {
        // 点击立即追这部
        ReportUtils.reportEvent("my_page#follow_now#null#click#0")
        // 未登录时已调起登录，不再跳转
        if (self.ensureLoggedIn("my_page.follow_now.null.click")) {
            return
        }
        // Navigates to the collect tab and then resets the icon and badge locally, so the dot
        // clears as soon as the user opens the list.
        Router.getInstance().build("/evvivoModule/container")
            .withString("jumpUrl", "https://app.example?evvivo=playletHistoryV2&tab=collect")
            .navigation()
        self.resetCollectIcon()
    }

    private fun onLoginClick(v: View) {
        // 点击登录区域
        LogUtil.g("UserMineFragment", "点击了登录")
        // No login check happens here, because this button is the login entry itself.
        AccountService.instance.gotoLogin("my_page.login_btn.null.click")
    }

    private fun onSystemSettingClick(v: View) {
        // 点击系统设置
        ReportUtils.reportEvent("my_page#system_setting#null#click#0")
        Router.getInstance().build("/business_system_settings/container/activity").navigation()
    }

    private fun onSystemMessageClick(v: View) {
        // 点击消息通知
        ReportUtils.reportEvent("my_page#system_message#null#click#0")
        Router.getInstance().build("/evvivoModule/container").withString("jumpUrl", "https://app.example?evvivo=systemMsg").navigation()
    }

    private fun onViewHistoryClick(self: UserMineFragment, v: View) {
        // 点击去看看我的浏览历史
        self.openViewHistory()
    }

    private fun onAccountSettingClick(self: UserMineFragment, v: View) {
        // 点击客户端日志
        WebUploadLogPlugin().uploadLog(self.context, true)
    }

    private fun onDebugClick(v: View) {
        // 跳转调试页
        Router.getInstance().build("/business_debug/debug").navigation()
    }

    private fun onFeedbackClick(v: View) {
        // 点击意见反馈
        TreeholeManager.getInstance().openTreehole()
    }

    private fun onHistoryClick(self: UserMineFragment, v: View) {
        self.openViewHistory()
    }

    companion object {

    }
}
