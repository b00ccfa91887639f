/*
 * Shows the system settings screen under the router path declared on the class and wires each
 * settings row to its action. onCreateView inflates the binding and calls initView once to attach
 * every click and switch listener, and onResume re-applies the teen-mode layout and the about-item
 * red dot. Logging out goes from a confirm dialog to LogoutDialogListener, then to switchAccount
 * with loginCallback, then to handleLoginResult, and on success to a toast and a local broadcast.
 * mViewBinding is shared by all of these and must be assigned in onCreateView before any of them
 * run.
 */
package cn.zenrevik.tingshu.sv.business.system.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ipc.callback.BaseArgs
import app.login.AuthCallback
import cn.zenrevik.tingshu.sv.business.system.settings.cache.ClearCacheDialog
import cn.zenrevik.tingshu.sv.business.system.settings.databinding.SystemSettingsFragmentBinding
import cn.zenrevik.tingshu.sv.business.system.settings.widget.SystemSettingsItemView
import cn.zenrevik.tingshu.sv.component.service.about.AboutService
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import cn.zenrevik.tingshu.sv.component.service.settings.SystemSettingsService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import app.core.AppContextHolder2
import dialog.ConfirmDialog
import kotlinx.coroutines.launch
import login.ServiceFactories
import app.personalise.PersonaliseCrypto
import kotlinx.coroutines.Dispatchers
import app.login2.LoginServiceProvider
import com.lordaren.modular.common.base.util.ToastUtil
import java.net.URLEncoder
import org.json.JSONObject
import router.Router

@Route(path = "/business_system_settings/container/fragment")
class SystemSettingsFragment : BaseFragment() {

    override fun getPageName(): String = TAG

    /**
     * Kept as a field so that LogoutDialogListener can hand this same instance to switchAccount,
     * which routes the result back into handleLoginResult.
     */
    private val loginCallback =
        AuthCallback { resultCode: Int, args: Bundle? -> handleLoginResult(resultCode, args) }

    /**
     * Assigned only in onCreateView, so reading it earlier, for example from updateLoginViews,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: SystemSettingsFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The false argument leaves attaching the root to the fragment manager, which adds the
        // returned view itself.
        mViewBinding = SystemSettingsFragmentBinding.inflate(inflater, container, false)
        initView()
        return mViewBinding.root
    }

    /**
     * Teen mode and the policy flag are read from services rather than observed, so both are read
     * again each time the page returns to the front.
     */
    override fun onResume() {
        super.onResume()
        updateLoginViews()
        refreshPersonaliseSwitch()
    }

    /**
     * Both branches set every affected property, so calling this from both initView and onResume
     * always ends in the same layout. In teen mode the teen item is the only visible row of its
     * group and gets the ALL background; otherwise account-and-safety takes TOP and teen takes
     * BOTTOM.
     */
    private fun updateLoginViews() {
        if (AccountService.instance.isTeenagerMode()) {
            // 青少年模式，隐藏 账号安全设置 和 退出登录 入口
            mViewBinding.accountAndSafeLayout.visibility = View.GONE
            mViewBinding.logoutLayout.visibility = View.GONE
            // 青少年模式 Item 变为独立的位置，圆角
            mViewBinding.teenageLayout.setBackGround(SystemSettingsItemView.ItemBgType.ALL.getBgRes())
            mViewBinding.accountAndSafeLayout.showDivider(false)
        } else {
            mViewBinding.accountAndSafeLayout.visibility = View.VISIBLE
            mViewBinding.logoutLayout.visibility = View.VISIBLE
            // 青少年模式 Item 位于底部
            mViewBinding.teenageLayout.setBackGround(SystemSettingsItemView.ItemBgType.BOTTOM.getBgRes())
            mViewBinding.accountAndSafeLayout.setBackGround(SystemSettingsItemView.ItemBgType.TOP.getBgRes())
            mViewBinding.accountAndSafeLayout.showDivider(true)
        }
    }

    /**
     * Only toggles the red dot on the about item, driven by isPolicyShown.
     */
    private fun refreshPersonaliseSwitch() {
        val hasNewVersion = AboutService.getAboutService().isPolicyShown()
        mViewBinding.aboutUsItem.setRedDotVisible(hasNewVersion)
    }

    /**
     * Puts one key pair into the JSON depending on the login type; when neither type matches, "{}"
     * is encrypted. The encrypt result is nullable, and the caller abandons the click on null.
     */
    private fun buildLoginInfo(): String? {
        val loginInfo = JSONObject()
        if (ServiceFactories.getLoginManager().isLoginTypeZero) {
            // QQ appid、openid
            loginInfo.put("qqappid", AppService.appService.getDeviceId())
            loginInfo.put("qqopenid", LoginServiceProvider.getLoginService().getOpenId())
        } else if (ServiceFactories.getLoginManager().isLoginTypeOne) {
            // wx appid、openid
            loginInfo.put("wxappid", AppService.appService.getChannelName())
            loginInfo.put("wxopenid", LoginServiceProvider.getLoginService().getOpenId())
        }
        return PersonaliseCrypto.encrypt(loginInfo.toString())
    }

    /**
     * Runs once per view creation and sets the layout first so rows have the right visibility
     * before any listener exists.
     */
    private fun initView() {
        updateLoginViews()
        // 点击 账号安全设置
        mViewBinding.accountAndSafeLayout.setOnClickListener {
            Router.getInstance().build("/business_user/mine/account_list").navigation()
        }
        // 点击 青少年模式
        mViewBinding.teenageLayout.setOnClickListener {
            if (AccountService.instance.isTeenagerMode()) {
                // 已开启 青少年模式
                AccountService.instance.openPage("teenager")
            } else {
                // 未开启 青少年模式
                SchemeService.get().startWeb(
                    requireActivity(),
                    "https://playlet.example/teenagerMode/index.html?_wv=1"
                )
            }
        }
        // 点击 返回按钮
        mViewBinding.titleBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // 个性化内容展示 开关
        mViewBinding.personaliseContentItem.apply {
            // Dispatchers.Main always dispatches, so this block runs after the listener below is
            // attached; if setting the switch fires that listener, the equality check there makes
            // it do nothing.
            lifecycleScope.launch(Dispatchers.Main) {
                setRightSwitchChecked(SystemSettingsService.get().getPersonaliseContentChecked(true))
            }
            setRightSwitchCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch(Dispatchers.Main) {
                    val service = SystemSettingsService.get()
                    val personaliseContentChecked: Boolean =
                        service.getPersonaliseContentChecked()
                    LogUtil.i(
                        TAG,
                        "isChecked = $isChecked, personaliseContentChecked = $personaliseContentChecked"
                    )
                    // An unchanged value is ignored, which also absorbs the programmatic set from
                    // the initial load and from the revert below.
                    if (isChecked == personaliseContentChecked) {
                        return@launch
                    }
                    // A false result puts the switch back to the stored value; that re-entry then
                    // matches at the guard and returns without calling the service again.
                    val queryResult = service.setPersonaliseContentChecked(isChecked)
                    if (queryResult) {
                        if (isChecked) {
                            ToastUtil.show("为您展示个性化内容")
                        } else {
                            ToastUtil.show("不再为您展示个性化内容")
                        }
                    } else {
                        // 失败时恢复开关状态
                        setRightSwitchChecked(personaliseContentChecked)
                    }
                }
            }
        }
        // 个性化广告推荐 点击事件
        mViewBinding.personaliseAdItem.setOnClickListener {
            // The URL gets media_source set to the version name, then either "&info=" with the
            // encoded encrypted login info for a logged-in user outside teen mode, or "&v=2" for a
            // guest or in teen mode.
            val jumpUrl = StringBuilder("http://ads-privacy.example/ads/adoptout.html?")
            jumpUrl.append("media_source=${AppService.appService.getVersionName()}")
            if (!AccountService.instance.isTeenagerMode() &&
                AccountService.instance.isLoggedIn
            ) {
                // 非游客且非青少年模式 需要拼接登录信息
                val loginInfo = buildLoginInfo() ?: return@setOnClickListener
                // The encrypted text is URL-encoded with UTF-8 so characters reserved in a query
                // cannot break the info parameter.
                val encodeLoginInfo = URLEncoder.encode(loginInfo, "UTF-8")
                LogUtil.i(TAG, "urlEncodeLoginInfo = $encodeLoginInfo")
                jumpUrl.append("&info=$encodeLoginInfo")
            } else {
                jumpUrl.append("&v=2")
            }
            LogUtil.i(TAG, "personaliseAdJumpUrl = $jumpUrl")
            openUrl(jumpUrl.toString())
        }
        // 个人信息收集清单
        mViewBinding.personalInfoCollectionListItem.setOnClickListener {
            openUrl("https://playlet.example?evvivo=personaldetail")
        }
        mViewBinding.clearCacheLayout.setOnClickListener {
            // The child fragment manager ties the dialog to this fragment's lifecycle.
            ClearCacheDialog().show(childFragmentManager, TAG)
        }
        // 点击退出登录
        mViewBinding.logoutLayout.setOnClickListener {
            val ctx = requireContext()
            val dialog = ConfirmDialog(ctx)
            dialog.setTitle("退出登录")
            dialog.setMessage("退出登录以后，将无法同步您的追剧记录、金币记录等信息")
            dialog.setConfirmText("确认退出")
            // The listener is set on whatever setCancelText returns, so this relies on it
            // returning the same dialog.
            dialog.setCancelText("放弃").setClickListener(
                LogoutDialogListener(
                    dialog,
                    this
                )
            )
            dialog.show()
            // The event is reported when the dialog opens, before the user confirms or cancels.
            ReportUtils.reportEvent("system_setting_page#sign_out_option#null#click#0")
        }
        // 点击关于我们
        mViewBinding.aboutUsItem.setOnClickListener {
            Router.getInstance().build("/business_system_settings/about/activity").navigation()
        }
    }

    /**
     * A nested class, not inner, so it takes the fragment explicitly to reach its private
     * loginCallback.
     */
    class LogoutDialogListener constructor(
        dialog: ConfirmDialog,
        fragment: SystemSettingsFragment,
    ) : ConfirmDialog.ClickListener {
        private val dialog = dialog
        private val fragment = fragment
        override fun onConfirm(view: View?) {
            ReportUtils.reportEvent("all_page#all_module#null#write_logout#0")
            // An empty last anonymous uid takes the "auth" action with login type 2; otherwise
            // that uid is passed with type 2. Both paths pass the current accountUin and the same
            // callback.
            val loginInfo: String = AccountService.instance.getLastAnonymousUidString()
            if (StringUtil2.isEmpty(loginInfo)) {
                // 无LoginInfo数据时，以 auth 方式切换账号
                ServiceFactories.getLoginManager().switchAccount(
                    BaseArgs.LoginAuthArgs().apply {
                        action = "auth"
                        loginType = 2
                    },
                    ServiceFactories.getLoginManager().accountUin,
                    fragment.loginCallback,
                    null
                )
            } else {
                ServiceFactories.getLoginManager().switchAccount(
                    BaseArgs.LoginAuthArgs(2, loginInfo),
                    ServiceFactories.getLoginManager().accountUin,
                    fragment.loginCallback, null
                )
            }
            // The dialog closes right away without waiting for the switch result, which is
            // reported later by a toast.
            dialog.dismiss()
        }

        override fun onCancel(view: View?) {
            dialog.dismiss()
        }
    }

    /**
     * resultCode 0 means success. With a null Bundle, all three values are null; with a present
     * Bundle, a missing int key reads as 0.
     */
    private fun handleLoginResult(resultCode: Int, args: Bundle?) {
        val errCode = args?.getInt("fail_code")
        val bizCode = args?.getInt("bizCode")
        val errMsg = args?.getString("fail_msg")
        if (resultCode == 0) {
            LogUtil.i(TAG, "handleAuth,success,biz code:" + bizCode)
            // Moves onto the UI thread before the toast and broadcast, since nothing here fixes
            // which thread the callback arrives on.
            ThreadUtil.runOnUiThread {
                handleLoginSuccess()
            }
        } else {
            LogUtil.e(TAG, "登出失败:errCOde:$errCode,bizCode:$bizCode,msg:$errMsg")
            ToastUtil.show("登出失败:$errMsg")
        }
    }

    private fun handleLoginSuccess() {
        ToastUtil.show("登出成功")
        // Uses the application context so the broadcast can still be sent if the fragment has
        // detached by the time the result arrives.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
            .sendBroadcast(Intent("action_switch_success"))
    }

    fun openUrl(jumpUrl: String) {
        // activity may be null here and is passed to startWeb unchanged.
        SchemeService.get().startWeb(activity, jumpUrl)
    }

    companion object {
        /**
         * Used as the page name, the log tag and the clear-cache dialog tag.
         */
        private const val TAG = "SystemSettingsFragment"
    }

}
