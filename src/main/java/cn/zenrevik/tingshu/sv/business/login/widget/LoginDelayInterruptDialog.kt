/*
 * Builds a bottom sheet telling the user that their QQ or WeChat authorization has expired, and
 * lets them authorize again. Building the class does the setup. It inflates the layout, picks the
 * channel from the login type, marks the shared showing flag, and starts a profile fetch on IO
 * that fills in the name and avatar on Main. Tapping the button sends the presenter to
 * authorization with loginCallback. That callback either forwards the result to the caller's
 * callback or, if the account changed, sends the user to the main page, and then it dismisses the
 * sheet. The showing flag and the last action time live in the companion, so every instance shares
 * them.
 */
package cn.zenrevik.tingshu.sv.business.login.widget

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.zenrevik.tingshu.sv.business.login.ui.LoginWelcomePresenter
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.root.RootTab
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import resources.R
import theme.R as ThemeR
import app.roottab.RootEnteredParamsHolder
import app.core.AppContextHolder2 as AppContextHolder
import login.ServiceFactories
import app.auth.LoginSingleton
import app.login2.LoginServiceProvider
import kk.design.KKTextView
import kk.design.compose.KKPortraitView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import delay.LoginDelayInfo
import renvolin.WebAppGetProfileReq
import renvolin.WebAppGetProfileRsp

/**
 * The sheet is never shown by building it; callers must call showSheet. The showing flag, however,
 * is set to true at build time.
 */
class LoginDelayInterruptDialog(mContext: AppCompatActivity) {

    /**
     * This is the caller's listener. loginCallback forwards results here with a null argument, and
     * only when the account did not change.
     */
    private var callback: LoginDelayInfo? = null
    private val activity = mContext

    fun dismissSheet() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[120].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 967).isSupported) {
            return
        }
        bottomSheet.dismiss()
    }

    fun setCallback(mCallback: LoginDelayInfo?) {
        this.callback = mCallback
    }

    /**
     * This companion state is shared by all instances. It is written by build time, dismiss,
     * cancel and approve, so callers can check for an open sheet and when it was last touched.
     */
    companion object state {

        /**
         * This flag is marked volatile because the sheet's listeners and other callers may read
         * and write it from different threads.
         */
        @Volatile
        private var showing: Boolean = false
        /**
         * This holds an elapsedRealtime timestamp, so it is unaffected by wall-clock changes. It
         * is set at build time, on approve and on dismiss.
         */
        private var lastActionTime: Long = 0L

        /**
         * When the switch bit is set and the proxy reports supported, the proxy's result is
         * returned in place of the field.
         */
        fun isShowing(): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[113].toInt() shr 0 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 905)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return showing
        }

        fun getLastActionTime(): Long {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[112].toInt() shr 0 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 897)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastActionTime
        }

        /**
         * If the proxy handles the call, the flag is left unchanged.
         */
        fun setShowing(showing: Boolean) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[113].toInt() shr 1 and 1) > 0
                    && SwordProxy.proxyOneArg(showing, this, 906).isSupported) {
                return
            }
            LoginDelayInterruptDialog.showing = showing
        }

        /**
         * This clears the showing flag and stamps the time. Android's Dialog.cancel also
         * dismisses, so this runs after a cancel as well.
         */
        @JvmStatic fun onSheetDismiss(di: DialogInterface?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[121].toInt() shr 5 and 1) > 0
                    && SwordProxy.proxyOneArg(di, null, 974).isSupported) {
                return
            }
            setShowing(false)
            lastActionTime = SystemClock.elapsedRealtime()
        }

        /**
         * The time is stamped before the jump. The channel comes from qqAuthorized, which was
         * fixed at build time.
         */
        @JvmStatic fun onApproveClick(dialog: LoginDelayInterruptDialog, view: View?){
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[122].toInt() shr 7 and 1) > 0
                    && SwordProxy.proxyMoreArgs(arrayOf<Any?>(dialog, view), null, 984).isSupported) {
                return
            }
            lastActionTime = SystemClock.elapsedRealtime()
            // 200 authorizes through QQ, 201 through WeChat
            if (dialog.qqAuthorized) {
                dialog.presenter.jumpToAuth(200, dialog.loginCallback)
            } else {
                dialog.presenter.jumpToAuth(201, dialog.loginCallback)
            }
            ReportUtils.reportEvent("my_cash#login_authorization_expire#approve_btn#click#0")
        }

        /**
         * This only clears the flag. The timestamp is left to onSheetDismiss.
         */
        @JvmStatic fun onSheetCancel(di: DialogInterface?){
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[122].toInt() shr 2 and 1) > 0
                    && SwordProxy.proxyOneArg(di, null, 979).isSupported) {
                return
            }
            setShowing(false)
        }

    }

    /**
     * The fields below are initialized in declaration order before the init block runs. Moving
     * init above them would make it use uninitialized fields.
     */
    private var bottomSheet: KaraokeBottomSheetDialog = KaraokeBottomSheetDialog(mContext, ThemeR.style.bottom_sheet_dialog_transparent)

    private val presenter: LoginWelcomePresenter = LoginWelcomePresenter()

    /**
     * This is captured at build time, so it is the account that was logged in before
     * re-authorization.
     */
    private var lastUid: String = ""
    private val loginCallback = object : LoginDelayInfo {

        override fun onSuccess(uId: Long?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[113].toInt() shr 6 and 1) > 0
                    && SwordProxy.proxyOneArg(uId, this, 911).isSupported) {
                return
            }
            LogUtil.g("LoginDelayInterruptDialog", " lastUid " + lastUid + " newUId " + uId)
            // The new id is compared as a string. For example, with lastUid "123", a uId of 123
            // counts as the same user. A null uId becomes "null" and is treated as a different
            // account.
            if (lastUid.equals(uId.toString())) {
                callback?.onSuccess(null)
            } else {
                RootEnteredParamsHolder.setTab(RootTab.MINE)
                AppService.appService.jumpToMainPage()
            }
            dismissSheet()
        }

        // The failure code is not passed on, and the caller sees null. The sheet closes either
        // way.
        override fun onFailure(onFailure: Int?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[115].toInt() shr 5 and 1) > 0
                    && SwordProxy.proxyOneArg(onFailure, this, 926).isSupported) {
                return
            }
            callback?.onFailure(null)
            dismissSheet()
        }
    }

    /**
     * The view is inflated with no parent and then given to the sheet in init.
     */
    private var contentView: View = LayoutInflater.from(mContext).inflate(R.layout.login_delay_dialog_layout, null)

    private val bindButton: KKTextView? = contentView.findViewById(R.id.btn_bind)
    private val titleView: KKTextView = contentView.findViewById(R.id.tv_title)
    private val channelView: KKTextView = contentView.findViewById(R.id.user_login_channel)
    private val avatarView: KKPortraitView? = contentView.findViewById(R.id.user_avatar)
    private val nameView: KKTextView? = contentView.findViewById(R.id.user_name)

    /**
     * This is true when the login manager reports login type zero. It picks both the texts and the
     * auth code.
     */
    private var qqAuthorized: Boolean = false

    /**
     * The sheet can be canceled by touching outside it or by pressing back. Both paths reach
     * onSheetCancel and then onSheetDismiss.
     */
    init {
        bottomSheet.setCanceledOnTouchOutside(true)
        bottomSheet.setCancelable(true)
        bottomSheet.setDismissWithAnimation(true)
        val window = bottomSheet.window
        window?.setBackgroundDrawable(ColorDrawable(Global.n().getColor(R.color.dialog_background_color)))

        bottomSheet.setOnDismissListener { dialog: DialogInterface? ->
            onSheetDismiss(dialog)
        }

        bottomSheet.setOnCancelListener { dialog: DialogInterface? ->
            onSheetCancel(dialog)
        }

        bottomSheet.setContentView(contentView)

        // The title, the channel label and the channel icon are all chosen from this one check.
        qqAuthorized = ServiceFactories.getLoginManager().isLoginTypeZero()
        if (qqAuthorized) {
            titleView.setText("QQ授权已过期")
            channelView.setText("QQ登录")
            channelView.setCompoundDrawablesWithIntrinsicBounds(AppContextHolder.getContext().getDrawable(R.drawable.interrupt_qq), null, null, null)
        } else {
            titleView.setText("微信授权已过期")
            channelView.setText("微信登录")
            channelView.setCompoundDrawablesWithIntrinsicBounds(AppContextHolder.getContext().getDrawable(R.drawable.interrupt_wx), null, null, null)
        }
        bindButton?.setOnClickListener { view: View? ->
            onApproveClick(this, view)
        }
        // The time is stamped and the shared flag is set here, at build time, even before
        // showSheet is called.
        lastActionTime = SystemClock.elapsedRealtime()
        setShowing(true)
        lastUid = AccountService.instance.uid
        // The fetch is tied to the activity's lifecycleScope, so it is cancelled if the activity
        // is destroyed.
        mContext.lifecycleScope.launch(Dispatchers.IO)  {
            getUserPageData()
        }
        ReportUtils.reportEvent("my_cash#login_authorization_expire#null#exposure#0")
    }

    /**
     * If the proxy handles the call, the sheet is not shown.
     */
    fun showSheet() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[120].toInt() shr 0 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 961).isSupported) {
            return
        }
        bottomSheet.show()
    }

    /**
     * The uid comes from the login service, not from lastUid. The conversion with toLong throws if
     * that value is not numeric.
     */
    private suspend fun getUserPageData() {
        val uid: Long = LoginServiceProvider.getLoginService().getUin().toLong()
        val webAppGetProfileReq = WebAppGetProfileReq(uid, 9L)
        // The send is a suspending call and runs on the IO dispatcher it was launched with.
        val jceResult = LoginSingleton.instance.send<WebAppGetProfileReq, WebAppGetProfileRsp>("dj.profile.webapp.get", webAppGetProfileReq, true)
        val response: WebAppGetProfileRsp? = jceResult.getResponse()
        // On a null response the code logs the response code and message, and the sheet keeps its
        // default name and avatar.
        if (response == null) {
            LogUtil.g("LoginDelayInterruptDialog", "jceResult mResponseCode " + jceResult.responseCode + " ," + "msg " + jceResult.mMessage + " ")
            return
        }
        LogUtil.g("LoginDelayInterruptDialog", "response name ${response.stUserInfo?.strNickname} avatar ${response.stUserInfo?.strAvatarUrl} ")
        // The switch to Main is needed because views may only be touched on the main thread. A
        // null user info or a null view leaves that field unchanged.
        withContext(Dispatchers.Main) {
            val userInfo = response.stUserInfo
            nameView?.text = userInfo?.strNickname
            avatarView?.setImageSource(userInfo?.strAvatarUrl)
        }
    }

}
