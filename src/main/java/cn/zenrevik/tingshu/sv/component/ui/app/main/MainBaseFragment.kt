/*
 * Base class for main-page fragments. On attach it takes the hosting context as a
 * MainContainerCallback and keeps it for getMainCallback. It forwards navigation-bar and
 * status-bar dark-mode requests to hostActivityCallback. Each method first checks its own bit of
 * switches1[745] (bits 0, 3 and 2). If that bit is set and the proxy reports the call as handled,
 * the method returns early.
 */
package cn.zenrevik.tingshu.sv.component.ui.app.main

import android.content.Context

import cn.zenrevik.tingshu.sv.common.app.SvFragment

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import mainpage.MainContainerCallback

/**
 * 主页面 Fragment 基类，依附时要求宿主实现 MainContainerCallback
 */
abstract class MainBaseFragment : SvFragment() {

    private var mainCallback: MainContainerCallback? = null

    override fun onAttach(context: Context) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[745].toInt() shr 0 and 1) > 0
            && SwordProxy.proxyOneArg(context, this, 5961).isSupported) {
            // An early return here skips super.onAttach and the callback capture, so
            // getMainCallback can return null.
            return
        }
        super.onAttach(context)
        // A host that does not implement MainContainerCallback makes attaching fail, with a
        // message naming the context.
        mainCallback = try {
            context as MainContainerCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement MainContainerCallback")
        }
    }

    fun getMainCallback(): MainContainerCallback? {
        return mainCallback
    }

    fun applyNavBarMode(isDarkMode: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[745].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(isDarkMode, this, 5964).isSupported) {
            return
        }
        hostActivityCallback?.setNavBarMode(isDarkMode)
    }

    fun applyStatusBarMode(isStatusBarDarkMode: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[745].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(isStatusBarDarkMode, this, 5963).isSupported) {
            return
        }
        hostActivityCallback?.setStatusBarMode(isStatusBarDarkMode)
    }
}
