package com.norratra.ad.tmead.nativead.widget

import android.view.View
import com.norratra.ad.core.player.MediaControllerListener as PlayerControllerListener

/**
 * The controls over an ad's media view (cover, close button, volume switch); whoever drives the
 * media hears them through [MediaControllerListener], besides the player's events.
 */
class ExpressMediaControllerView private constructor() {

    interface MediaControllerListener : PlayerControllerListener {
        fun onCloseButtonClicked()

        fun onCoverClicked(v: View)

        fun onCoverLongClicked(view: View)

        fun onUpdateVolumeOnOff(isMute: Boolean)
    }
}
