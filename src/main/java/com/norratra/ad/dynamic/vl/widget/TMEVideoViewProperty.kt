/*
 * Holds the settings for one video view as mutable fields, each with a default, so a caller can
 * set only what it needs; by default it is muted at half volume, with no autoplay or looping.
 */
package com.norratra.ad.dynamic.vl.widget

data class TMEVideoViewProperty(
        var src: String = "",
        var objectFit: String = "origin",
        var autoPlay: Boolean = false,
        var loop: Boolean = false,
        var mute: Boolean = true,
        var volume: Float = 0.5f,
        var showLastFrame: Boolean = false,
        var playBackground: Boolean = false,
        var posId: String = "",
        var entryPosId: String = "",
        var opacity: Boolean = false,
        var videoTag: String = "",
        var clearSurface: Boolean = false
) {
    /**
     * Prints all thirteen fields by name in declaration order.
     */
    override fun toString(): String {
        return "TMEVideoViewProperty(src=$src, objectFit=$objectFit, autoPlay=$autoPlay, loop=$loop, mute=$mute, volume=$volume, showLastFrame=$showLastFrame, playBackground=$playBackground, posId=$posId, entryPosId=$entryPosId, opacity=$opacity, videoTag=$videoTag, clearSurface=$clearSurface)"
    }
}
