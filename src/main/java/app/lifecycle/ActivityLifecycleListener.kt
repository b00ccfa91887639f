/*
 * Forwards Android activity lifecycle callbacks to the LifecycleDispatcher singleton, but only for
 * activities outside the BaseActivity hierarchy that belong to the application's own package. Each
 * callback first reads SwordSwitches.switches1. When that array is non-null and one bit of a given
 * byte is set, the call goes to SwordProxy with a fixed integer, and a supported result ends the
 * callback before logging or dispatch. Otherwise the callback logs its own name and asks
 * shouldHandle, which runs the same proxy check before comparing package names. The listener keeps
 * no state of its own, so its callbacks do not depend on each other's order.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.runtime.LifecycleDispatcher
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Log tag used by every message in this class; its text is the callbacks interface name
         * rather than this class's name.
         */
        const val TAG = "ApplicationLifecycleCallbacks"
    }

    /**
     * Decides whether an activity's events reach the dispatcher. It returns true only for a
     * non-BaseActivity whose package name is non-blank and equal to the application's package, and
     * false otherwise.
     */
    fun shouldHandle(activity: Activity): Boolean {
        // Delegates to a registered proxy when its switch bit is set
        val switches1 = SwordSwitches.switches1
        // Isolates a single bit: shifting byte 10 right by 6 and masking with 1 gives 1 only when
        // bit 6 is set, e.g. 0x40 gives 1 and 0x3F gives 0; sign extension from toInt does not
        // affect the masked bit.
        if (switches1 != null && ((switches1[10].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(activity, this, 87)
            if (result.isSupported) {
                // A supported proxy result replaces the package check entirely, and it must be a
                // Boolean for this cast to succeed.
                return result.result as Boolean
            }
        }
        // BaseActivity instances skip straight to false, so their events are never dispatched by
        // this listener.
        if (activity !is BaseActivity) {
            val packageName = Global.g().packageName
            val activityPkgName = activity.packageName
            // Logged for every non-BaseActivity before the comparison, including activities that
            // end up rejected.
            LogUtil.g(TAG, "activity: ${activity.componentName}, packageName:$packageName")
            // A blank activity package never matches, even if the application's package were blank
            // too.
            if (activityPkgName.isNotBlank() && activityPkgName == packageName) {
                return true
            }
        }
        return false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // The && chain short-circuits, so the proxy is consulted only when the bit is set. Only a
        // supported result skips logging and dispatch; an unsupported one falls through to normal
        // handling.
        if (switches1 != null && ((switches1[2].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, savedInstanceState), this, 20).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivityCreated")
        if (shouldHandle(activity)) {
            // savedInstanceState is passed through unchanged and is null on a fresh creation.
            LifecycleDispatcher.getInstance().dispatchActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[0].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyOneArg(activity, this, 4).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivityStarted")
        if (shouldHandle(activity)) {
            LifecycleDispatcher.getInstance().dispatchActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[5].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(activity, this, 47).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivityResumed")
        if (shouldHandle(activity)) {
            LifecycleDispatcher.getInstance().dispatchActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[7].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyOneArg(activity, this, 62).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivityPaused")
        if (shouldHandle(activity)) {
            LifecycleDispatcher.getInstance().dispatchActivityPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[8].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(activity, this, 69).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivityStopped")
        if (shouldHandle(activity)) {
            LifecycleDispatcher.getInstance().dispatchActivityStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[6].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, outState), this, 56).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivitySaveInstanceState")
        // outState is the same Bundle instance the platform is saving, passed on without a copy.
        if (shouldHandle(activity)) {
            LifecycleDispatcher.getInstance().dispatchActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[9].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(activity, this, 77).isSupported) {
            return
        }
        LogUtil.g(TAG, "onActivityDestroyed")
        if (shouldHandle(activity)) {
            LifecycleDispatcher.getInstance().dispatchActivityDestroyed(activity)
        }
    }
}
