/*
 * Registers the drag view with Hippy as "KaraEvvivoDragDropView" and passes the autoPadding and
 * paddingOrientation props to the view's setters.
 */
package com.tencent.karaoke.module.evvivo.views.dragDrop

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewController

/**
 * 可拖动的容器
 * */
@HippyController(name = "KaraEvvivoDragDropView")
class KaraEvvivoDragDropViewController : HippyViewController<KaraEvvivoDragDropView>() {

    override fun createViewImpl(context: Context?): View? {
        if (context == null) return null
        return KaraEvvivoDragDropView(context)
    }

    /**
     * A null props map produces no view. The map's contents are not read here, because props
     * arrive through the annotated setters.
     */
    override fun createViewImpl(context: Context?, map: HippyMap?): View? {
        if (context == null || map == null) return null
        return KaraEvvivoDragDropView(context)
    }

    /**
     * The default of true matches the view's own field default.
     */
    @HippyControllerProps(name = PROP_AUTO_PADDING, defaultType = HippyControllerProps.BOOLEAN, defaultBoolean = true)
    fun setAuToPadding(popPlayerView: KaraEvvivoDragDropView, autoPadding: Boolean) {
        popPlayerView.setAuToPadding(autoPadding)
    }

    @HippyControllerProps(name = PROP_PADDING_ORIENTATION, defaultType = HippyControllerProps.NUMBER, defaultNumber = 0.0)
    fun setPaddingOrientation(popPlayerView: KaraEvvivoDragDropView, paddingOrientation: Double) {
        // Hippy delivers numbers as Double, and toInt truncates them, so 1.7 becomes 1 (left).
        popPlayerView.setPaddingOrientation(paddingOrientation.toInt())
    }

    companion object {
        const val PROP_AUTO_PADDING = "autoPadding" // 自动贴边
        const val PROP_PADDING_ORIENTATION = "paddingOrientation" // 仅在autoPadding=true时生效，贴边方向 0是可贴左边和右边，1是贴左边，2是贴右边
    }

}
