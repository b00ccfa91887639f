/*
 * Holds one video record: video_type and url are required, the rest nullable; @Keep stops
 * shrinking tools removing or renaming it.
 */
package com.lordaren.lib_jalderel.adapter

import androidx.annotation.Keep

@Keep
data class Video(
    val video_type: String,
    val url: String,
    val uid: String?,
    val rtc_user_id: String?,
    val room_id: String?,
    val vid: String?,
    val ugc_id: String?,
    val ugc_mask: Long?,
    val sha1sum: String?,
    val bitrate_level: Int?,
    val iHasEncrypt: Int?,
    val p2p: Int?
)
