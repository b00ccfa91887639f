/*
 * Sets up the VectorLayout library with the app context, an injector, the RPX length unit and
 * three custom widgets. The outcome is stored in a shared atomic flag that TMEVLCore checks before
 * forwarding calls.
 */
package com.norratra.ad.dynamic.vl

import android.content.Context
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.vectorlayout.VectorLayout
import com.norratra.ad.dynamic.vl.base.TMEVLInjector
import com.norratra.ad.dynamic.vl.widget.TMEPaintOverlayView
import com.norratra.ad.dynamic.vl.widget.TMESurfaceWidget
import com.norratra.ad.dynamic.vl.widget.TMEVideoView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import java.util.concurrent.atomic.AtomicBoolean

object TMEVLInit {

    fun initVectorLayout() : Boolean{
        // Returns early once setup has succeeded; after a failure the flag stays false, so the
        // next call retries.
        if (isVLInit.get()) return isVLInit.get()
        runCatching {
            VectorLayout.setVLCardVersion(2)
            // Uses TmeAdsCore's context, falling back to SdkEnv's, and passes its
            // applicationContext so a caller's shorter-lived context is not passed on.
            val context: Context = TmeAdsCore.appContext ?: SdkEnv.getContext()
            VectorLayout.initWithContext(context.applicationContext)
            VectorLayout.getInstance()
                .setDebug(false)
                .setInjector(TMEVLInjector())
                .setJsUnit(TDFLengthUnitType.RPX)
                .registerWidget("video", TMEVideoView::class.java)
                .registerWidget("panpath", TMEPaintOverlayView::class.java)
                .registerWidget("surface", TMESurfaceWidget::class.java)
            Logger2.info(TAG, "initialize success")
            // Set only after every setup call above has returned; an exception at any step leaves
            // the flag false.
            isVLInit.set(true)

        }.getOrElse {
            isVLInit.set(false)
            Logger2.error(TAG, "initVectorLayout ${it.message}")
        }
        return isVLInit.get()
    }

    /**
     * Readiness flag read by TMEVLCore.
     */
    var isVLInit = AtomicBoolean(false)
    private const val TAG = "TMEVLInit"


}
