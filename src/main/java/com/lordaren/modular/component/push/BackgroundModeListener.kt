/*
 * Sets TMEMatrix background mode from app lifecycle changes: false on entering foreground, true on
 * entering background. PushInitializer adds it to LifecycleDispatcher after TMEMatrix.init.
 */
package com.lordaren.modular.component.push

import android.app.Application
import com.tencent.component.utils.LogUtil
import com.lordaren.push.matrix.TMEMatrix
import listener.AppLifecycleListener

class BackgroundModeListener : AppLifecycleListener {
    override fun onApplicationEnterForeground(app: Application?) {
        LogUtil.a("PushInitializer","onApplicationEnterForeground")
        TMEMatrix.setBackgroundMode(false)
    }

    override fun onApplicationEnterBackground(application: Application?) {
        LogUtil.a("PushInitializer","onApplicationEnterBackground")
        TMEMatrix.setBackgroundMode(true)
    }
}
