package com.norratra.ad.init.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * The device services a VL card's script may use through the application context: the vibrator.
 */
class AppContext(context: Context) {

    private val vibrator: Vibrator? = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    /**
     * Vibrates for the given milliseconds; nothing when the device has no vibrator or the time is
     * not positive.
     */
    fun vibrate(milliseconds: Int) {
        val v = vibrator ?: return
        if (milliseconds <= 0 || !v.hasVibrator()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(milliseconds.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(milliseconds.toLong())
        }
    }
}
