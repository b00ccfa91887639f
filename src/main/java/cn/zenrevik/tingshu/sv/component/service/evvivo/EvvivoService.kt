/*
 * Lets callers build Hippy-backed views through EvvivoViewHelper or open a Hippy page as a
 * half-screen dialog. The helper must receive the host's activity-result and permission callbacks
 * so that its page can handle them.
 */
package cn.zenrevik.tingshu.sv.component.service.evvivo

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyMap

import app.garlerio.EvvivoViewLoaderConfig

import router.Router

interface EvvivoService : IProvider {

    /**
     * Takes the root ViewGroup as nullable and a LifecycleOwner the helper can be tied to.
     */
    fun createEvvivoViewHelper(context: Context, viewRoot: ViewGroup?, lifecycle: LifecycleOwner, evvivoViewLoaderConfig: EvvivoViewLoaderConfig): EvvivoViewHelper

    /**
     * Extends LifecycleObserver so it can be registered on the supplied lifecycle.
     */
    interface EvvivoViewHelper : LifecycleObserver {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun updateEvvivoData(url: String, data: HippyMap)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        /**
         * showLoading defaults to true when omitted.
         */
        fun loadEvvivoView(evvivoJumpUrl: String, showLoading: Boolean = true)

        fun isEvvivoLoaded(): Boolean
    }


    companion object {
        fun getEvvivoService(): EvvivoService {
            return Router.getInstance().build("/evvivo/service").navigation() as EvvivoService
        }
    }

    fun setEvvivoUrl(url:String?)

    /**
     * 以半屏弹窗打开[url]对应的Hippy页面，activity不可用时返回null
     */
    fun openHalfEvvivo(activity: AppCompatActivity?, url:String):DialogFragment? {
        // Rejects a null, finishing or destroyed activity before any fragment work, and logs the
        // reason.
        if(activity ==null || activity.isFinishing || activity.isDestroyed){
            LogUtil.g("EvvivoService", "openHalfEvvivo activity illegal")
            return null
        }
        // The dialog fragment comes from the router with the url passed as the "jumpUrl" argument.
        val fragment =
            Router.getInstance().build("/evvivoModule/evvivo/half/fragment").withString("jumpUrl", url)
                .navigation() as DialogFragment

        val transaction = activity.supportFragmentManager.beginTransaction()
        // Appending the current time in milliseconds keeps tags distinct across repeated opens of
        // one url. For example, url "x" at time 42 gives tag "x42".
        val tag = url+ System.currentTimeMillis()
        // commitAllowingStateLoss avoids an IllegalStateException after the activity has saved its
        // state. In that case the added fragment can be lost on restore.
        transaction.add(fragment,tag).commitAllowingStateLoss()

        // The commit runs asynchronously, so the returned fragment may not be attached yet.
        return fragment
    }


}
