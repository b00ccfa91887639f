/*
 * Fetches a patch config list from the server and hands it to SwordManager whenever a RootFragment
 * is selected, once registerListener has added this object as a fragment callback. refresh drops
 * calls that come too soon or while a request is still running. It then launches internalRefresh
 * on the IO dispatcher through the scope returned by getUserInfo, and records the start time only
 * after that request returns.
 */
package cn.zenrevik.tingshu.lite.initializer.sword

import android.os.SystemClock

import androidx.fragment.app.Fragment

import lifecycle.LifecycleFragmentCallback
import app.patch.SwordManager
import app.runtime.LifecycleDispatcher
import app.wns.WnsRequester

import cn.zenrevik.tingshu.sv.business.root.RootFragment
import cn.zenrevik.tingshu.sv.component.service.app.AppService

import com.tencent.component.utils.LogUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import fenlero.GetPatchReq
import fenlero.GetPatchRsp

import kotlinx.coroutines.Dispatchers

object SwordRepository : LifecycleFragmentCallback() {
    private const val TAG = "SwordRepository"
    /**
     * Holds the running request so that refresh can skip overlapping calls; it is null before the
     * first refresh.
     */
    private var refreshJob: Job? = null
    /**
     * Elapsed-realtime milliseconds at which the last finished refresh was launched; it is 0 until
     * then.
     */
    private var lastRefreshTime: Long = 0

    override fun onFragmentSelected(fragment: Fragment?) {
        super.onFragmentSelected(fragment)
        if (fragment is RootFragment) {
            refresh()
        }
    }

    /**
     * A null response, a null list, or a list holding only null entries ends with a log and no
     * patch applied; otherwise only the non-null entries reach applyPatchConfig.
     */
    private suspend fun internalRefresh() {
        val req = GetPatchReq().apply {
        }
        val result = WnsRequester.getDefault().send<GetPatchReq, GetPatchRsp>("dj.patch.webapp.get", req)
        val rsp = result.getResponse()

        if (rsp == null) {
            LogUtil.e(TAG, "internalRefresh error, result=$result")
            return
        }

        val patchList = rsp.vecSwordPatch

        if (patchList == null) {
            LogUtil.e(TAG, "internalRefresh error, list is null")
            return
        }

        val rawList = patchList.filterNotNull()
        if (rawList.isEmpty()) {
            LogUtil.e(TAG, "internalRefresh error, list is empty")
        } else {
            LogUtil.e(TAG, "internalRefresh succeed, list size=${rawList.size}")
            SwordManager.applyPatchConfig(rawList)
        }
    }

    fun refresh() {
        val current = SystemClock.elapsedRealtime()
        // 10000 ms throttle: with lastRefreshTime 5000, a call at 12000 gives 7000 and returns,
        // while a call at 15000 goes on.
        if ((current - lastRefreshTime) < 10000) {
            return
        }

        // A null job does not compare equal to false, so the first call passes this check.
        if (refreshJob?.isCompleted == false) {
            LogUtil.i(TAG, "refresh cancel with in job")
            return
        }

        LogUtil.i(TAG, "refresh")
        refreshJob = AppService.get().getUserInfo().launch(Dispatchers.IO) {
            internalRefresh()
            // Set after internalRefresh returns, including its early returns, using the time
            // captured before the launch.
            lastRefreshTime = current
        }
    }

    fun registerListener() {
        LifecycleDispatcher.getInstance().addFragmentCallback(this)
    }
}
