package com.norratra.ad.adapter.common.util

import android.view.View
import com.bykv.vk.openvk.TTImage
import com.bykv.vk.openvk.TTNtObject
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.integration.TMEImage

/** Takes the view out of its parent (ViewUtils.removeFromParent). */
fun View.removeFromParent() {
    ViewUtils.removeFromParent(this)
}

/** The network ad's icon as the SDK's image (null when it has none). */
fun TTNtObject.toImage(): TMEImage? {
    return icon?.toTMEImage()
}

/** The network ad's images as the SDK's images, in their order. */
fun TTNtObject.toImageList(): MutableList<TMEImage> {
    return imageList?.mapNotNull { it?.toTMEImage() }?.toMutableList() ?: ArrayList()
}

private fun TTImage.toTMEImage(): TMEImage {
    return TMEImage(imageUrl, width, height)
}
