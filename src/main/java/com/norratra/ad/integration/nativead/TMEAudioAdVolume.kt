package com.norratra.ad.integration.nativead

/**
 * The loudness of an audio ad as the ad server measured it: gain, peak and loudness range (LRA),
 * so the host can level it with its own audio.
 */
data class TMEAudioAdVolume(
    val gain: Double = 0.0,
    val peak: Double = 0.0,
    val lra: Double = 0.0
)
