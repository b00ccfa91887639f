/*
 * Supplies the VectorLayout engine with this SDK's implementations. These are a media config built
 * from custom image and image view getters with no video manager, AdLogger for logging,
 * TMEScriptModuleFactory for script modules, and a font injector backed by BitmapUtils. The
 * reporter and so-loader factories return null, and every other factory call builds new instances.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.core.config.VLMediaConfig
import com.tencent.vectorlayout.script.IScriptModuleFactory
import com.tencent.vectorlayout.vlcomponent.utils.IFontInjector
import com.tencent.vectorlayout.vninjector.IVLInjector
import com.tencent.vectorlayout.vnutil.report.IVLReporter
import com.tencent.vectorlayout.vnutil.soload.ISoLoader
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.norratra.ad.log.Logger2
import com.norratra.ad.imageformat.BitmapUtils

class TMEVLInjector : IVLInjector {

    override fun createMediaConfig(): VLMediaConfig {
        //注入自己的图片实现，不设置视频管理
        val builder = VLMediaConfig.Builder()
        builder.imageGetter(TMEImageGetter())
                .imageViewGetter(TMEImageViewGetter())
                .videoManager(null)
        return builder.build()
    }

    /**
     * No reporter is supplied to the engine.
     */
    override fun createVLReporter(): IVLReporter? {
        return null
    }

    override fun createSoLoader(): ISoLoader? {
        //定制化项目需要注入自己的 SoLoader,此处以空的 SoLoader 作为替换示例
        return null
    }

    override fun createLogInstance(): VLLogger.IVLLog {
        //定制化项目需要注入自己的 VLLog,此处以 AdLogger 作为替换示例
        return AdLogger()
    }

    override fun createScriptModuleFactory(): IScriptModuleFactory {
        return TMEScriptModuleFactory()
    }

    override fun createFontInjector(): IFontInjector {
        // Each requested family name is logged and then resolved by BitmapUtils.loadTypeface,
        // whose result goes back to the engine.
        return IFontInjector { familyName ->
            Logger2.debug("TMEVLInjector", "familyName $familyName")
            BitmapUtils.loadTypeface(familyName)
        }
    }
}
