/*
 * Opens web pages in three ways: inside a fragment, as a half-screen dialog, or as a full-screen
 * ElbeTixActivity. The startWeb overloads drop empty URLs, parse the URL into an ElbeTixParams and
 * then pick the half or full path from isTransparent. Every full-screen path ends in the
 * Activity-and-params startFullWeb, which stamps the start time and puts the params in the launch
 * intent. Fragment overloads resolve to the host activity or the child fragment manager.
 * attacheWeb returns a wrapper for the embedded page, and the last methods only forward to
 * ElbeTixWrapperManager.
 */
package com.lordaren.lib_elbetix_core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.util.WebLogger
import activityresult.ElbeTixUrlParser
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams
import com.lordaren.lib_elbetix_core.contain.IElbeTixWrapper
import com.lordaren.lib_elbetix_core.contain.ElbeTixActivity
import com.lordaren.lib_elbetix_core.contain.ElbeTixFragment
import com.lordaren.lib_elbetix_core.contain.showWebViewHalfDialog
import com.lordaren.lib_elbetix_core.contain.ElbeTixWrapperManager

object LibElbeTix {
    private const val TAG = "LibElbeTix"

    /**
     * 在 [fragment] 中添加 ElbeTixFragment
     */
    fun attacheWeb(
        fragment: Fragment?,
        @IdRes contentViewId: Int,
        contentViewTag: String? = "default_web_tag",
        params: ElbeTixParams?,
    ): IElbeTixWrapper {
        // Parsing runs before any guard, so params is updated even when the method then returns
        // the default wrapper. The text it parses is params.title.
        if (params != null) {
            ElbeTixUrlParser.parse(params.title, params)
        }
        // A null fragment, a zero view id, or a fragment being removed or detached all get the
        // shared default wrapper instead of a fragment-backed one.
        if (fragment == null) {
          return ElbeTixWrapperManager.iElbeTixWrapperDefault
        }
        if (contentViewId == 0) {
            return ElbeTixWrapperManager.iElbeTixWrapperDefault
        }
        if (fragment.isRemoving || fragment.isDetached) {
            return ElbeTixWrapperManager.iElbeTixWrapperDefault
        }
        val fm = fragment.childFragmentManager
        // A fragment already under this tag is reused and only shown again. Its arguments are not
        // replaced, so params passed on a later call do not reach it.
        var webFragment = fm.findFragmentByTag(contentViewTag)
        val ft = fm.beginTransaction()
        if (webFragment == null) {
            webFragment = ElbeTixFragment.newInstance()
            // Whether or not newInstance set arguments, params ends up under the key
            // "ElbeTixParams", the same key the full-screen intent uses.
            if (webFragment?.arguments == null) {
                webFragment?.arguments = Bundle().apply {
                    putParcelable("ElbeTixParams", params)
                }
            } else {
                webFragment?.arguments?.putParcelable("ElbeTixParams", params)
            }
            ft.add(contentViewId, webFragment!!, contentViewTag)
            // commitAllowingStateLoss lets the add run after the host saved its state, but then
            // the add can be lost on restore. The commit is scheduled, so the wrapper returned
            // below may belong to a fragment that is not attached yet.
            ft.commitAllowingStateLoss()
        } else {
            ft.show(webFragment)
            ft.commitAllowingStateLoss()
        }
        // The cast expects any fragment found under contentViewTag to be a ElbeTixFragment. A
        // different fragment type under that tag throws ClassCastException.
        return (webFragment as ElbeTixFragment).getElbeTixWrapper()
    }

    /**
     * The url goes straight into title and is not parsed, so isTransparent stays at its default
     * and this call always opens full screen.
     */
    fun startFullWeb(
        fragment: Fragment,
        url: String,
        activityOptions: IntArray?
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val params = ElbeTixParams()
        params.title = url
        startFullWeb(fragment, params, activityOptions)
    }

    /**
     * The dialog goes into the fragment's child fragment manager, so it is tied to this fragment
     * and not to the activity.
     */
    fun startHalfWeb(fragment: Fragment, params: ElbeTixParams) {
        val fm = fragment.childFragmentManager
        showWebViewHalfDialog(fm, params)
    }

    fun startWeb(
        fragment: Fragment,
        url: String,
        params: ElbeTixParams? = null,
        activityOptions: IntArray?
    ) {
        WebLogger.info(TAG, "startWeb $fragment ,url=$url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        // A caller-supplied params object is changed in place: first by the parser, then by the
        // duration stamp on the full-screen path.
        val webParams = params ?: ElbeTixParams()
        ElbeTixUrlParser.parse(url, webParams)
        // isTransparent comes from the parsed URL. True opens the half-screen dialog; false
        // launches the activity.
        if (webParams.isTransparent) {
            WebLogger.info(TAG, "startWeb: half web")
            startHalfWeb(fragment, webParams)
        } else {
            WebLogger.info(TAG, "startWeb: full web")
            startFullWeb(fragment, webParams, activityOptions)
        }
    }

    /**
     * 在 [activity] 中显示半屏 Web 弹窗
     * [activity] 不是 FragmentActivity 时只记录错误
     */
    fun startHalfWeb(activity: Activity, params: ElbeTixParams) {
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            showWebViewHalfDialog(fm, params)
        } else {
            WebLogger.error(TAG, "startWeb: activity is not FragmentActivity ,err")
        }
    }

    /**
     * 在 [fragment] 中启动全屏 ElbeTixActivity
     */
    fun startFullWeb(
        fragment: Fragment,
        params: ElbeTixParams, activityOptions: IntArray? = null
    ) {
        // activity is null while the fragment is not attached. The call is then only logged and
        // nothing opens.
        val activity = fragment.activity
        if (activity == null) {
            WebLogger.error(TAG, "activity is null!")
            return
        }
        startFullWeb(activity, params, activityOptions)
    }

    fun startFullWeb(
        activity: Activity,
        url: String,
        activityOptions: IntArray? = null
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val params = ElbeTixParams()
        // The later startFullWeb sets duration again, so the stored value is the time of that
        // second call.
        params.duration = SystemClock.elapsedRealtime()
        ElbeTixUrlParser.parse(url, params)
        startFullWeb(activity, params, activityOptions)
    }

    fun startWeb(
        activity: Activity,
        url: String,
        params: ElbeTixParams? = null,
        activityOptions: IntArray? = null
    ) {
        WebLogger.info(TAG, "startWeb $activity ,url=$url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        val webParams = params ?: ElbeTixParams()
        ElbeTixUrlParser.parse(url, webParams)
        if (webParams.isTransparent) {
            WebLogger.info(TAG, "startWeb: half web")
            startHalfWeb(activity, webParams)
        } else {
            WebLogger.info(TAG, "startWeb: full web")
            startFullWeb(activity, webParams, activityOptions)
        }
    }

    /**
     * duration holds a start timestamp from elapsedRealtime (milliseconds since boot), not a
     * length of time.
     */
    fun startFullWeb(
        activity: Activity,
        params: ElbeTixParams,
        activityOptions: IntArray?
    ) {
        params.duration = SystemClock.elapsedRealtime()
        WebLogger.warn(TAG, "#webcontainreport start full >>> beginTime=${params.duration}")
        WebLogger.warn(TAG, "#webcontainlife start full >>> url=${params.title}")
        val it = Intent(activity, ElbeTixActivity::class.java)
        // Each entry is added to the intent flags. For example, [FLAG_ACTIVITY_NEW_TASK,
        // FLAG_ACTIVITY_CLEAR_TOP] sets both flags. A null array adds none.
        if (activityOptions != null) {
            for (activityOption in activityOptions) {
                it.addFlags(activityOption)
            }
        }
        it.putExtra("ElbeTixParams", params)
        activity.startActivity(it)
    }

    /**
     * Passes an activity result received by the host on to ElbeTixWrapperManager unchanged.
     */
    fun dispatchElbeTixActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        ElbeTixWrapperManager.dispatchElbeTixActivityResult(
            activity, requestCode, resultCode, data
        )
    }

    fun finishAllElbeTix() {
        ElbeTixWrapperManager.finishAllElbeTix()
    }

    /**
     * The list is handed to ElbeTixWrapperManager as is. This method keeps no copy.
     */
    fun updateContainCookie(cookieDataList: MutableList<WebCookieData>) {
        ElbeTixWrapperManager.updateElbeTixCookie(cookieDataList)
    }
}
