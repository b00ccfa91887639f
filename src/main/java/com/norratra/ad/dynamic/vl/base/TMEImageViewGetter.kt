/*
 * Makes the layout engine build a new TMEImageView each time it asks for an image view.
 */
package com.norratra.ad.dynamic.vl.base

import android.content.Context
import com.tencent.vectorlayout.core.image.IVLImageView
import com.tencent.vectorlayout.core.image.IVLImageViewGetter
import com.norratra.ad.dynamic.vl.widget.TMEImageView

class TMEImageViewGetter : IVLImageViewGetter {
    override fun createImageView(context: Context): IVLImageView {
        return TMEImageView(context)
    }
}
