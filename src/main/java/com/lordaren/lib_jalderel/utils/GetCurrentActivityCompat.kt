/*
 * Hands a callback a usable Activity. Inside a DelayedTasks.post block it asks LifecycleDispatcher
 * for the current activity and passes it on directly. When there is none, or it is finishing, it
 * registers a one-shot lifecycle listener that waits for the next resume instead. The check
 * happens when the posted task runs, not when getActivity is called.
 */
package com.lordaren.lib_jalderel.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.DelayedTasks

import app.runtime.LifecycleDispatcher

import listener.ActivityLifecycleCallback

object GetCurrentActivityCompat {

    /**
     * Delivers the current activity, or waits for the next resumed one
     * when there is none or it is finishing.
     */
    fun getActivity(callback: ActivityCallback) {
        DelayedTasks.post {
            val currentActivity = LifecycleDispatcher.getInstance().getCurrentActivity()
            // A finishing activity is handled the same way as a missing one, so the callback never
            // receives it.
            if (currentActivity == null || currentActivity.isFinishing) {
                LogUtil.log("GetCurrentActivityCompat", "currentActivity = null.  waiting for next activity Resumed")
                LifecycleDispatcher.getInstance().addActivityCallback(object : ActivityLifecycleCallback {
                    override fun onActivityResumed(activity: Activity?) {
                        if (activity != null) {
                            callback.onActivityReady(activity)
                        }
                        // The listener removes itself on the first resume; if that resume reports
                        // a null activity, the callback is dropped and never invoked.
                        LifecycleDispatcher.getInstance().removeActivityCallback(this)
                    }

                    override fun onActivityPaused(activity: Activity?) {}

                    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

                    override fun onActivityStarted(activity: Activity?) {}

                    override fun onActivityWindowFocusChanged(activity: Activity?, hasFocus: Boolean) {}

                    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

                    override fun onActivityStopped(activity: Activity?) {}

                    override fun onActivityDestroyed(activity: Activity?) {}

                    override fun onActivityNewIntent(activity: Activity?, intent: Intent?) {
                        super.onActivityNewIntent(activity, intent)
                    }
                })
            } else {
                callback.onActivityReady(currentActivity)
            }
        }

    }

    /**
     * Callers implement this, and onActivityReady only ever receives a non-null activity.
     */
    interface ActivityCallback {
        fun onActivityReady(activity: Activity)
    }

}
