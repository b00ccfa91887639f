package com.norratra.ad.integration

/**
 * An image of an ad as the host shows it: its URL (or cached file path), size in pixels and kind.
 */
class TMEImage(
    val imageUrl: String?,
    val width: Int,
    val height: Int,
    val imageType: Int = 0
) {
    override fun toString(): String = "TMEImage(imageUrl=$imageUrl, width=$width, height=$height, imageType=$imageType)"
}
