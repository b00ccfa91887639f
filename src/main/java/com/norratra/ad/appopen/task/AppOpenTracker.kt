package com.norratra.ad.appopen.task

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.util.ActivityStateTracker

/**
 * An app-open task: opens the installed app [packageName] and times the visit. When one of the
 * host's activities resumes again, the callback hears whether the app stayed open for at least
 * [interval] seconds, with the seconds it did.
 */
class AppOpenTracker(
    private val packageName: String,
    private val interval: Long,
    private val callback: ResultCallback
) : Application.ActivityLifecycleCallbacks {

    private var openTime = 0L

    /** False when the app has no launch intent or can't be started; then nothing is timed. */
    fun start(): Boolean {
        val context = TmeAdsCore.context
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        return try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            openTime = SystemClock.elapsedRealtime()
            ActivityStateTracker.getInstance().addActivityLifecycleCallbacks(this)
            true
        } catch (e: Exception) {
            Logger.errorWithThrowable("AppOpenTracker", "start $packageName", e)
            false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityStateTracker.getInstance().removeActivityLifecycleCallbacks(this)
        val seconds = (SystemClock.elapsedRealtime() - openTime) / 1000
        callback.onResult(seconds >= interval, seconds)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
