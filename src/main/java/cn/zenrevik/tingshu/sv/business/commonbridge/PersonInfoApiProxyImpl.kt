/*
 * Handles three web-bridge actions from the front-end page. A coin change is passed on as a local
 * broadcast. A profile-save result becomes a toast, plus a second local broadcast when the save
 * succeeded. An avatar change opens a photo picker on the activity hosting the web view and sends
 * the chosen URL back through the request's callback target. Each handler returns true on every
 * path, including when it does nothing.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge

import android.annotation.SuppressLint
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.component.utils.LogUtil
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse
import com.lordaren.lib_webbridge.api.playlet.person.PersonInfoApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.person.ProfileUpdatedCallbackReq
import com.lordaren.lib_webbridge.api.playlet.person.UserChangeAvatarRsp
import com.lordaren.modular.common.base.util.DelayedTasks
import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.component.framework.ui.BaseActivity

import cn.zenrevik.tingshu.sv.business.user.ChoosePhotoDialogFragment

import app.core.AppContextHolder2 as AppContextHolder

import app.webbridge2.BridgeRequest

class PersonInfoApiProxyImpl : PersonInfoApiProxyDefault() {
    companion object {
        /**
         * Log tag shared by every handler in this class.
         */
        private const val Tag = "PersonInfoApiProxyImpl"
    }

    /**
     * 通知底部栏更新可领取的金币数
     */
    override fun doActionPersonCoinChange(action: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        LogUtil.g(Tag, "doActionPersonCoinChange")

        // 发送通知
        val localBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getContext())
        // Carries no extras, so receivers registered on the same LocalBroadcastManager instance
        // must refresh the coin count themselves.
        val intent = Intent("action_update_money_bottom_bar_receive_coin_num")
        localBroadcastManager.sendBroadcast(intent)
        return true
    }

    /**
     * 资料编辑保存结果回调
     * updateResult：0保存成功 1保存失败 2取消保存
     */
    override fun doActionProfileUpdatedCallback(action: BridgeRequest<ProfileUpdatedCallbackReq, DefaultResponse>?): Boolean {

        LogUtil.g(Tag, "doActionProfileUpdatedCallback ")

        val message = action?.value?.message
        // A null request or a missing updateResult defaults to 2, so it shows the cancel toast;
        // any value other than 0, 1 or 2 shows nothing.
        val updateResult = action?.value?.updateResult ?: 2
        when {
            updateResult == 0L -> {    //保存成功
                ToastUtil.show("资料保存成功")
                val localBroadcastManager =
                    LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                val intent = Intent("action_edit_info_update")
                localBroadcastManager.sendBroadcast(intent)
            }
            updateResult == 1L -> {    //保存失败
                // With updateResult 1, a code of exactly 0 gives the generic failure text; any
                // other code, null included, shows the server message, and a null message prints
                // as "null" through toString.
                val code: Long? = action?.value?.code
                if (code == 0L) {
                    ToastUtil.show("资料保存失败")
                } else { //提示返回的错误信息
                    ToastUtil.show(message.toString())
                }
            }
            updateResult == 2L -> {    //取消保存
                ToastUtil.show("资料取消保存")
            }
        }
        return true
    }


    /**
     * 弹出选图弹窗修改头像，选择后将头像地址回调给前端
     */
    @SuppressLint("RestrictedApi")
    override fun doActionUserChangeAvatar(action: BridgeRequest<DefaultRequest, UserChangeAvatarRsp>?): Boolean {

        LogUtil.g(Tag, "doActionUserChangeAvatar ")


        // The activity comes from the web view's context; a context that is not a BaseActivity, or
        // a null request, yields null here.
        val currentactivity = action?.context?.iWebView?.context as? BaseActivity

        // Returns without ever calling the callback, so the page gets no avatar response in this
        // case.
        if (currentactivity == null || currentactivity.isFinishing || currentactivity.isDestroyed) {
            LogUtil.g(Tag, "currentactivity 不合法")
            return true
        }

        // The picker is opened from a posted task rather than directly inside the bridge call.
        DelayedTasks.post {
            ChoosePhotoDialogFragment.show3(currentactivity, object : ChoosePhotoDialogFragment.UpdateListener {
                override fun update(url: String) {

                    // The callback to the page is posted again instead of being run inside the
                    // listener.
                    DelayedTasks.post {
                        LogUtil.g(Tag, "url $url")
                        //回调通知前端更新页面
                        val rsp = UserChangeAvatarRsp()
                        // A URL that StringUtil2.isEmpty treats as empty is sent to the page as an
                        // empty string.
                        rsp.avatarUrl = if (StringUtil2.isEmpty(url)) "" else url
                        // action cannot be null here, because a null action made currentactivity
                        // null and returned early.
                        action!!.callbackTarget.callback(rsp)
                    }
                }
            })
        }
        return true
    }


}
