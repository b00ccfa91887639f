/*
 * Serves three web bridge actions about the user profile. A coin-change event is sent on as a
 * local broadcast. A profile-update result is shown as a toast and, on success, broadcast. An
 * avatar change opens a photo chooser on the main thread. The avatar flow hands the request to
 * AvatarPhotoCallback, whose update posts back to the main thread and answers the original request
 * with the chosen URL. Each method and helper first checks one bit of SwordSwitches.switches1 and
 * lets SwordProxy take over when it reports support. The broadcast actions and update-result codes
 * are private constants in the companion object.
 */
package app.bridge4

import android.annotation.SuppressLint
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.sv.business.user.ChoosePhotoDialogFragment
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse
import com.lordaren.lib_webbridge.api.playlet.person.PersonInfoApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.person.ProfileUpdatedCallbackReq
import com.lordaren.lib_webbridge.api.playlet.person.UserChangeAvatarRsp
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.component.framework.ui.BaseActivity

/**
 * 个人信息相关的 Web 桥接实现。
 *
 * 处理 Web 侧的资料更新结果、头像更换和金币变化等请求。
 */
class PersonInfoApiProxy2 : PersonInfoApiProxyDefault() {

    /**
     * 金币数量变化后，发送广播通知底部栏更新金币数。
     *
     * @param request Web 侧上报的金币变化事件请求。
     */
    override fun doActionPersonCoinChange(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[41].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 332)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        LogUtil.info("PersonInfoApiProxyImpl", "doActionPersonCoinChange")
        // The broadcast carries no extras, only the action string, and it is sent through
        // LocalBroadcastManager, so only receivers inside this app process get it.
        val intent = Intent(UPDATE_MONEY_BOTTOM_BAR_RECEIVE_COIN_NUM)
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(intent)
        return true
    }

    /**
     * 个人信息更新结果回调。
     */
    override fun doActionProfileUpdatedCallback(request: BridgeRequest<ProfileUpdatedCallbackReq, DefaultResponse>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[36].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 291)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        LogUtil.info("PersonInfoApiProxyImpl", "doActionProfileUpdatedCallback ")
        val updateResult: Number = request?.value?.updateResult ?: 2
        // Each branch matches one of the three Long constants. Any other value shows no toast, and
        // the method still returns true.
        when {
            updateResult == ZERO_UI_ENTER ->{
                ToastUtil.show("资料保存成功")
                // The edit-info broadcast is sent only on this success branch, after the toast.
                LocalBroadcastManager.getInstance(AppContextHolder2.getContext()).sendBroadcast(Intent(EDIT_INFO_UPDATE))
            }
            // This branch is the failure case. A code of 0L shows a fixed failure toast, and any
            // other code shows the message sent by the web side.
            updateResult == COIN_NUMBER -> {
                val code = request?.value?.code
                val message = request?.value?.message
                when (code) {
                    0L -> ToastUtil.show("资料保存失败")
                    else -> ToastUtil.show(message.toString())
                }
            }
            updateResult == UNKNOWN -> {
                ToastUtil.show("资料取消保存")
            }
        }
        return true
    }

    /**
     * 打开头像选择器，并在头像地址更新后通知原始请求方。
     */
    @SuppressLint("RestrictedApi")
    override fun doActionUserChangeAvatar(request: BridgeRequest<DefaultRequest, UserChangeAvatarRsp>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[40].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(request, this, 323)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        LogUtil.info("PersonInfoApiProxyImpl", "doActionUserChangeAvatar ")
        // The host activity is taken from the web view's context. Anything that is not a live
        // BaseActivity ends the action with true and no callback; a null request also ends here,
        // because it yields a null activity.
        val activity = request?.context?.iWebView?.context as? BaseActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            LogUtil.info("PersonInfoApiProxyImpl", "currentactivity 不合法")
            return true
        }
        // Showing the chooser is posted to the main thread, and true is returned before the user
        // picks a photo. The answer arrives later through AvatarPhotoCallback.
        ThreadUtil.runOnMainThread { openPhotoChooser(activity, request) }
        return true
    }

    /**
     * Keeps the original request so that the chooser's result can be sent back to it. A new
     * instance is created for each avatar action.
     */
    class AvatarPhotoCallback(
        val request: BridgeRequest<DefaultRequest, UserChangeAvatarRsp>?
    ) : ChoosePhotoDialogFragment.UpdateListener {
        override fun update(url: String){
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[37].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(url, this, 302).isSupported) {
                return
            }
            // The answer is posted to the main thread whichever thread the chooser calls update
            // on.
            ThreadUtil.runOnMainThread {
                dispatchAvatarUrl(url, request)
            }
        }

        companion object {
            private fun dispatchAvatarUrl(url: String, request: BridgeRequest<DefaultRequest, UserChangeAvatarRsp>?) {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && ((switches1[38].toInt() shr 4) and 1) > 0) {
                    val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, request), null, 309)
                    if (result.isSupported) {
                        return
                    }
                }
                LogUtil.info("PersonInfoApiProxyImpl", "url $url")
                // The request is non-null here, because doActionUserChangeAvatar returns early for
                // a null request before any callback is created.
                val callbackTarget = request!!.callbackTarget
                // An empty URL is answered with an empty avatarUrl, so the web side receives a
                // callback in both cases.
                if (StringUtil2.isEmpty(url) == true) {
                    callbackTarget.callback(UserChangeAvatarRsp().apply { avatarUrl = "" })
                } else {
                    callbackTarget.callback(UserChangeAvatarRsp().apply {
                        avatarUrl = url
                    })
                }
            }
        }
    }

    companion object {
        /**
         * These are the updateResult values handled above. 0 is the success branch, 1 is the
         * failure branch with a code and message, and 2 is the cancel branch.
         */
        private const val ZERO_UI_ENTER = 0L
        private const val COIN_NUMBER = 1L
        private const val UNKNOWN = 2L
        private const val UPDATE_MONEY_BOTTOM_BAR_RECEIVE_COIN_NUM = "action_update_money_bottom_bar_receive_coin_num"
        private const val EDIT_INFO_UPDATE = "action_edit_info_update"
        private fun openPhotoChooser(activity: BaseActivity, request: BridgeRequest<DefaultRequest, UserChangeAvatarRsp>?) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[41].toInt() shr 6) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, request), null, 335)
                if (result.isSupported) {
                    return
                }
            }
            ChoosePhotoDialogFragment.show3(activity, AvatarPhotoCallback(request))
        }
    }
}
