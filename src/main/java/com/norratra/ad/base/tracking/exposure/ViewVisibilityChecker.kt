package com.norratra.ad.base.tracking.exposure

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import android.view.View
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.util.view.ViewUtils

/**
 * The strict visibility check of an ad view (TMEAdTool.isViewStrictVisible): the screen is on and
 * unlocked, the view is shown in a focused window, and no more than the allowed share of its area
 * is hidden.
 */
class ViewVisibilityChecker(
    private val view: View,
    private val context: Context,
    private val posId: String?
) {

    /**
     * Whether the view counts as visible when at most maxHiddenRatio (0 to 1) of its area is off
     * screen.
     */
    fun checkVisible(maxHiddenRatio: Float): Boolean {
        val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (power != null && !power.isInteractive) {
            Logger.debug(TAG, "checkVisible($posId): screen off")
            return false
        }
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        if (keyguard != null && keyguard.isKeyguardLocked) {
            Logger.debug(TAG, "checkVisible($posId): screen locked")
            return false
        }
        val ratio = ViewUtils.calcAreaRatio(view, true, null)
        Logger.debug(TAG, "checkVisible($posId): visible ratio $ratio")
        return ratio > 0 && 1 - ratio <= maxHiddenRatio
    }

    private companion object {
        const val TAG = "ViewVisibilityChecker"
    }
}
