/*
 * Shows a login-interrupt bottom sheet on the current foreground activity, doing the work inside a
 * main-thread block. A switch-bit check can hand the call to SwordProxy and return early, both in
 * the caller and again inside the block. The sheet is built only when the current activity is a
 * live AppCompatActivity and no such dialog is already showing. The startShowing flag is raised
 * around building and showing the sheet, and is read only by a log line.
 */
package cn.zenrevik.tingshu.sv.business.login.util

import app.runtime.LifecycleDispatcher
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import delay.LoginDelayInfo
import cn.zenrevik.tingshu.sv.business.login.widget.LoginDelayInterruptDialog
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.ThreadUtil

object LoginDelayUtils {
    private val TAG = "LoginDelayUtils"
    private var startShowing = false
    /**
     * businessCallback may be null; it is handed unchanged to the dialog through setCallback.
     */
    fun showInterruptToLoginDialog(businessCallback: LoginDelayInfo?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[84].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(businessCallback, this, 679)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The closing "finish" log is written by the calling code and does not confirm a dialog
        // appeared, because this block can return early on any of its checks.
        ThreadUtil.runOnMainThread {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[84].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 675)
                if (proxyOneArg.isSupported) {
                    return@runOnMainThread
                }
            }
            val activity: Activity? = LifecycleDispatcher.getInstance().currentActivity
            // The dialog is constructed from an AppCompatActivity, so a null, finishing or
            // destroyed activity, or any other activity type, is logged and skipped.
            if (activity == null || activity.isFinishing || activity.isDestroyed || activity !is AppCompatActivity) {
                LogUtil.i(TAG, "activity is not valid")
                return@runOnMainThread
            }
            // A second call while a sheet is visible is dropped, and its callback is never
            // attached to any dialog.
            if (LoginDelayInterruptDialog.isShowing()) {
                LogUtil.i(
                    TAG,
                    "isShowing : ${LoginDelayInterruptDialog.isShowing()} isStartShowing $startShowing"
                )
                return@runOnMainThread
            }
            LogUtil.i(TAG, "start to show dialog  activity $activity")
            // startShowing is true only while the sheet is being built and shown, and it is
            // otherwise false.
            startShowing = true
            val loginDelayInterruptDialog = LoginDelayInterruptDialog(activity)
            loginDelayInterruptDialog.setCallback(businessCallback)
            loginDelayInterruptDialog.showSheet()
            startShowing = false
        }
        LogUtil.i(TAG, "finish to show dialog")
    }
}
