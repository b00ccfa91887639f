/*
 * Answers the web bridge's bind-WeChat action by running a login through AccountService on the
 * foreground activity and reporting the result to the page. doActionBindWechat hands the work to
 * ThreadPoolHelper's executor and returns at once. The companion function needs an
 * AppCompatActivity, whose lifecycleScope carries the login. It turns the login result code into a
 * BindWechatRsp for the request's callback target.
 */
package cn.zenrevik.tingshu.sv.business.commonbridge

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import user.SocialUser

import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatRsp
import com.lordaren.lib_webbridge.api.playlet.common.DefaultRequest

import app.runtime.LifecycleDispatcher

import app.webbridge2.BridgeRequest

class BindWechatApiProxyImpl : BindWechatApiProxyDefault() {
    companion object {
        fun bindWechatWithCurrentActivity(action: BridgeRequest<DefaultRequest, BindWechatRsp>?) {
            val activity: Activity? = LifecycleDispatcher.getInstance().currentActivity
            // A null or non-AppCompatActivity activity ends here without calling the bridge
            // callback.
            if (activity !is AppCompatActivity) {
                LogUtil.i(
                    "BindWechatApiProxyImpl",
                    "doActionBindWechat activity is null"
                )
                return
            }
            AccountService.instance
                .login(activity.lifecycleScope, 201) { i: Int, userInfo: SocialUser? ->
                    if (i == 0) {
                        if (action != null) {
                            val callback = action.callbackTarget
                            if (callback != null) {
                                val resp = BindWechatRsp()
                                resp.code = 0L
                                // Code 0 means success: the response gets code 0 plus avatar and
                                // nickname, each null when no user is passed.
                                resp.avatarUrl = if (userInfo == null) null else userInfo.userHeadUrl
                                resp.nick =
                                    if (userInfo == null) null else userInfo.userNickName
                                callback.callback(resp)
                            }
                        }
                    } else {
                        if (action != null) {
                            val callback = action.callbackTarget
                            if (callback != null) {
                                val resp = BindWechatRsp()
                                // A nonzero login code is passed through unchanged, with no avatar
                                // or nickname.
                                resp.code = i.toLong()
                                callback.callback(resp)
                            }
                        }
                    }
                }
        }
    }

    override fun doActionBindWechat(action: BridgeRequest<DefaultRequest, BindWechatRsp>?): Boolean {
        // True means only that the action was accepted; the response arrives later through the
        // callback.
        ThreadPoolHelper.executor.submit<Any> { bindWechatWithCurrentActivity(action) }
        return true
    }
}
