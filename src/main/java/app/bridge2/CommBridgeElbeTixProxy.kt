/*
 * Handles web view actions sent from pages: closing the view, styling the status bar, turning
 * swipe on or off, screen-lock control, writing logs from the web, posting messages, starting an
 * upgrade, and keeping page show/hide registrations. Each register action stores the latest
 * request in a single field, and the matching unregister action or onDestroy sets it back to null.
 * onDestroy also clears the ImageSaver in permissionHelper, which receives the permission results
 * forwarded by onRequestPermissionsResult. Several overrides only delegate to ElbeTixProxyBase and
 * keep its return value.
 */
package app.bridge2

import android.graphics.Color
import app.imagesave.ImageSaver
import app.runtime.LifecycleDispatcher
import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse
import com.lordaren.lib_webbridge.api.tme.elbetix.CloseWebviewConfirmReq
import com.lordaren.lib_webbridge.api.tme.elbetix.ForbidSlipReq
import com.lordaren.lib_webbridge.api.tme.elbetix.LockScreenReq
import com.lordaren.lib_webbridge.api.tme.elbetix.LogReq
import com.lordaren.lib_webbridge.api.tme.elbetix.OnPageHideReq
import com.lordaren.lib_webbridge.api.tme.elbetix.OnPageShowReq
import com.lordaren.lib_webbridge.api.tme.elbetix.PostMessageToWebReq
import com.lordaren.lib_webbridge.api.tme.elbetix.SetStatusBarReq
import com.lordaren.lib_webbridge.api.tme.elbetix.SetSuspensionWindowReq
import com.lordaren.lib_webbridge.api.tme.elbetix.SetWebWindowReq
import com.lordaren.lib_webbridge.api.tme.elbetix.SetWebWindowRsp
import com.lordaren.lib_webbridge.proxy.ElbeTixProxyBase
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ScreenLockUtil
import com.lordaren.modular.component.framework.ui.BaseActivity
import upgrade.UpgradeServiceProvider

abstract class CommBridgeElbeTixProxy : ElbeTixProxyBase() {
    companion object {
        private const val TAG = "CommBridgeElbeTixProxyBaseImpl"
    }

    /**
     * Receives every permission result this proxy gets and is cleared in onDestroy; it is never
     * replaced here.
     */
    @JvmField
    var permissionHelper = ImageSaver()

    /**
     * Holds only the most recent show registration. Each register call overwrites it, including
     * with null, and unregister or onDestroy clears it.
     */
    @JvmField
    var onPageShowCallback: BridgeRequest<OnPageShowReq, DefaultResponse>? = null
    /**
     * Holds only the most recent hide registration, under the same overwrite and clear rules as
     * the show field.
     */
    @JvmField
    var onPageHideCallback: BridgeRequest<OnPageHideReq, DefaultResponse>? = null

    /**
     * Finishes the web view only when both the context and iWebView are non-null, but returns true
     * either way. No callback reply is sent.
     */
    override fun doActionCloseWebview(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        if (request == null || request.value == null) {
            LogUtil.error(TAG, "doActionWebandcloseWebview error")
            return false
        }
        request.context?.iWebView?.finish();
        return true
    }


    /**
     * A null request or value is only logged, and true is still returned. In that case no reply is
     * sent.
     */
    override fun doActionSetStatusBar(request: BridgeRequest<SetStatusBarReq, DefaultResponse>?): Boolean {
        if (request == null || request.value == null) {
            LogUtil.error(TAG, "doActionWebandsetStatusBar error")
        } else {
            request.context?.iWebView?.context?.let {
                if(it is BaseActivity)
                {
                    // Light mode is set only when lightMode equals 1L. A null or any other value
                    // passes false.
                    it.setStatusBarLightMode(request.value.lightMode != null && request.value.lightMode == 1L)
                    it.window?.let {
                        try {
                            // Color.parseColor throws on a null or unknown string. The catch logs
                            // the string and leaves the current color, whereas a value like
                            // "#FF0000" turns the bar red.
                            it.statusBarColor = Color.parseColor(request.value.bgColor)
                        } catch (e: Exception) {
                            LogUtil.error(TAG, "parse Color exception: " + request.value.bgColor)
                        }
                    }
                }
                // The success reply is sent whether or not the context is a BaseActivity. The
                // elvis branch still replies when the context chain is null.
                request.callbackTarget.callback(DefaultResponse())
            } ?: request.callbackTarget.callback(DefaultResponse())
        }
        return true
    }

    /**
     * Sends no reply. It only keeps the request so a later page event can answer it.
     */
    override fun doActionRegisteronKegeResume(request: BridgeRequest<OnPageShowReq, DefaultResponse>?): Boolean {
        onPageShowCallback = request
        return true
    }

    override fun doActionRegisteronKegeHide(request: BridgeRequest<OnPageHideReq, DefaultResponse>?): Boolean {
        onPageHideCallback = request
        return true
    }

    override fun doActionUnregisteronKegeHide(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        onPageHideCallback = null
        return true
    }

    override fun doActionUnregisteronKegeResume(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        onPageShowCallback = null
        return true
    }

    /**
     * Calls super first, then drops the helper's state and both stored registrations.
     */
    override fun onDestroy(context: BridgeContext?) {
        super.onDestroy(context)
        permissionHelper.clear()
        onPageShowCallback = null
        onPageHideCallback = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    override fun doActionForbidSlip(request: BridgeRequest<ForbidSlipReq, DefaultResponse>?): Boolean {
        if (request != null) {
            // Swiping is forbidden only when disable equals 1L. A null value or a null disable
            // counts as 0, so swiping stays allowed.
            request.context?.iWebView?.setForbidSlip((request?.value?.disable ?: 0L) == 1L);
        }

        // The reply is sent even when the request was null, as long as a callback target can be
        // reached.
        request?.callbackTarget?.callback(DefaultResponse())
        return true
    }

    override fun doActionLockScreen(request: BridgeRequest<LockScreenReq, DefaultResponse>?): Boolean {
        // The setting is applied only when a current activity exists. Without one, the method
        // still replies with success.
        LifecycleDispatcher.getInstance().run { currentActivity }?.run {
            val noLock = request!!.value.never

            LogUtil.info(TAG, "doActionLockScreen ，Not Lock : $noLock")

            ScreenLockUtil.setNeverLock(this, noLock!!)
        }
        request!!.callbackTarget.callback(DefaultResponse())
        return true
    }

    /**
     * Always returns true and never sends a reply. A null value, or an empty level, tag or
     * message, is logged and dropped.
     */
    override fun doActionLog(request: BridgeRequest<LogReq, DefaultResponse>?): Boolean {
        try {
            val req: LogReq? = request!!.value
            if (req == null) {
                LogUtil.error(TAG, "doActionLog >>> req is null.")
                return true
            }
            val level = req.level
            val tag = req.tag
            val msg = req.msg
            if (StringUtil2.isEmpty(level) || StringUtil2.isEmpty(tag) || StringUtil2.isEmpty(msg)) {
                LogUtil.error(TAG, "doActionLog >>> Some variable is null.")
                return true
            }
            // The page's tag gets a "Web_" prefix, so the tag "pay" is logged as "Web_pay".
            val mtag = "Web_$tag"
            // There is no else branch, so any level other than these five is silently ignored.
            when (level) {
                "info" -> LogUtil.info(mtag, msg)
                "warn" -> LogUtil.warn(mtag, msg)
                "debug" -> LogUtil.debug(mtag, msg)
                "error" -> LogUtil.error(mtag, msg)
                "verbose" -> LogUtil.verbose(mtag, msg)
            }
        } catch (e: Exception) {
            LogUtil.error(TAG, "doActionLog >>> $e")
        }
        return true
    }

    override fun doActionPostMessageToWeb(request: BridgeRequest<PostMessageToWebReq, DefaultResponse>?): Boolean {
        // The base class handles the message, and then a success reply is sent here whatever the
        // base returned.
        super.doActionPostMessageToWeb(request)
        request?.callbackTarget?.callback(DefaultResponse())
        return true
    }

    override fun doActionPageShow(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        return super.doActionPageShow(request)
    }

    override fun doActionClearSuspensionWindow(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        return super.doActionClearSuspensionWindow(request)
    }

    override fun doActionSetWebWindow(request: BridgeRequest<SetWebWindowReq, SetWebWindowRsp>?): Boolean {
        return super.doActionSetWebWindow(request)
    }

    override fun doActionClearCloseWebviewConfirm(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        return super.doActionClearCloseWebviewConfirm(request)
    }

    override fun doActionSetSuspensionWindow(request: BridgeRequest<SetSuspensionWindowReq, DefaultResponse>?): Boolean {
        return super.doActionSetSuspensionWindow(request)
    }

    override fun doActionSetCloseWebviewConfirm(request: BridgeRequest<CloseWebviewConfirmReq, DefaultResponse>?): Boolean {
        return super.doActionSetCloseWebviewConfirm(request)
    }

    override fun doActionCloseLoading(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        return super.doActionCloseLoading(request)
    }

    /**
     * Uses the same null checks as the update check. It starts checkUpdate and replies with
     * success right away, without waiting for the outcome.
     */
    override fun doActionUpgrade(request: BridgeRequest<DefaultRequest, DefaultResponse>?): Boolean {
        if (request == null || request.value == null || request.callbackTarget == null) {
            LogUtil.error(TAG, "doActionUpgrade error")
            return false
        } else {
            UpgradeServiceProvider.getUpgradeService().checkUpdate()
        }
        request.callbackTarget?.callback(DefaultResponse())
        return true
    }

}
