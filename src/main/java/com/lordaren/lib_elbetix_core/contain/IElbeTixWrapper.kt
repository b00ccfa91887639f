package com.lordaren.lib_elbetix_core.contain

import android.app.Activity
import android.content.Intent
import app.webbridge2.ActivityLifecycleListener
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData

/**
 * Per-container hooks that ElbeTixWrapperManager fans out to, so every registered container
 * gets cookie updates, activity results and finish requests.
 */
interface IElbeTixWrapper {
    fun updateElbeTixCookie(cookieDataList: MutableList<WebCookieData>)
    fun addBridgeProxy(bridgeProxy: ActivityLifecycleListener)

    fun reloadElbeTix(url: String)

    fun finishElbeTix()

    fun dispatchActivityOnResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    fun dispatchPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    fun setBackGroundColor(color: Int)
}
