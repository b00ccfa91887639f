/*
 * Implements three web-bridge actions: storing a page type for a URL, reporting whether a package
 * is installed, and launching another app by package name. Each handler first tests one bit of the
 * shared SwordSwitches.switches1 array. When that bit is set and SwordProxy.proxyOneArg reports
 * the call as supported, the proxy's result is returned and the normal body is skipped. Otherwise
 * the handler reads action.value, answers through action.callbackTarget where it has a response,
 * and returns true, also on null input.
 */
package app.bridge4

import android.app.Activity
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.common.evvivo.SvEvvivoEnv
import app.webbridge2.BridgeRequest
import cn.zenrevik.tingshu.sv.business.commonbridge.KGInterfaceModule
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.lib_webbridge.api.playlet.common.CommomApiProxyDefault
import com.lordaren.lib_webbridge.api.playlet.common.DefaultResponse
import com.lordaren.lib_webbridge.api.playlet.common.DefineEvvivoPageTypeReq
import com.lordaren.lib_webbridge.api.playlet.common.IsAppInstallReq
import com.lordaren.lib_webbridge.api.playlet.common.IsAppInstallRsp
import com.lordaren.lib_webbridge.api.playlet.common.OpenAppByPackageNameReq
import com.lordaren.lib_webbridge.api.playlet.common.OpenAppByPackageNameRsp

/**
 * 公共业务桥实现
 */
class CommonApiProxy : CommomApiProxyDefault() {

    /**
     * 确认页面类型
     */
    override fun doActionDefineEvvivoPageType(action: BridgeRequest<DefineEvvivoPageTypeReq, DefaultResponse>?): Boolean {
        val switches1 = SwordSwitches.switches1
        // Only bit 6 of byte 40 is tested (shift right by 6, mask with 1), and a null switch array
        // always runs the normal body.
        if (switches1 != null && ((switches1[40].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 327)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null action, a null value, or a null or blank URL does nothing, and the method still
        // returns true without any response to the page.
        action?.value?.let { req ->
            if (!req.url.isNullOrBlank()) {
                val pageType = req.pageType
                SvEvvivoEnv.setPageType(req.url, pageType.toInt())
            }
        }
        return true
    }

    /**
     * 检测App是否安装
     */
    override fun doActionIsAppInstall(action: BridgeRequest<IsAppInstallReq, IsAppInstallRsp>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[42].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 339)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null action has no callback target, so the page gets no answer, only a log line.
        if (action == null) {
            LogUtil.g("CommonApiProxyImpl", "doActionIsAppInstall, action is null ")
            return true
        }
        val value = action.value
        // Code 1 means installed and 2 means not installed; a null value passes a null packageId,
        // and whatever isAppInstalled returns for it decides the code.
        val code = if (KGInterfaceModule.isAppInstalled(value?.packageId)) 1L else 2L
        action.callbackTarget?.callback(IsAppInstallRsp().apply {
            this.code = code
        })

        return true
    }

    /**
     * 跳转application
     */
    override fun doActionOpenAppByPackageName(action: BridgeRequest<OpenAppByPackageNameReq, OpenAppByPackageNameRsp>?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[43].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(action, this, 346)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (action == null) {
            LogUtil.g("CommonApiProxyImpl", "doActionOpenAppByPackageName, action is null ")
            return true
        }

        // The foreground activity starts the other app, so an activity that is finishing or
        // destroyed is rejected with subcode -2 before startActivity is tried.
        var context: Activity? = LifecycleDispatcher.getInstance().currentActivity
        val value = action.value
        // A missing package name becomes the empty string and is looked up like any other name.
        val packageName = value?.packageName ?: ""
        val rsp = OpenAppByPackageNameRsp()
        LogUtil.g("CommonApiProxyImpl", "doActionOpenAppByPackageName: $packageName")

        // 尝试跳转
        if (context != null && !context.isFinishing && !context.isDestroyed) {
            try {
                // A NullPointerException from this call is caught below and reported as the app
                // not being installed.
                context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
                LogUtil.g("CommonApiProxyImpl", "start jump app: $packageName")
                // Subcodes are 0 for launched, -1 for a NullPointerException during launch and -2
                // for no usable activity; the response goes out in each case if a callback target
                // exists.
                rsp.subcode = 0
                rsp.message = ""
            }
            catch (ex: NullPointerException) {
                // not install app.
                rsp.subcode = -1
                rsp.message = "未安装对应App"
                LogUtil.g("CommonApiProxyImpl", "jump app failed, not installed: $packageName")
            }
        }
        else {
            // unvalid activity
            rsp.subcode = -2
            rsp.message = "跳转失败"
            LogUtil.g("CommonApiProxyImpl", "jump app failed, unvalied activity: $packageName")
        }

        // 回调
        action.callbackTarget?.let {
            it.callback(rsp)
        } ?: run {
            LogUtil.g("CommonApiProxyImpl", "doActionOpenAppByPackageName, rspback is null ")
        }

        return true
    }

    companion object
}
