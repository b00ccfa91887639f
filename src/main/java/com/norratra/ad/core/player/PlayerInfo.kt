package com.norratra.ad.core.player

import android.os.Bundle

/**
 * A player's info event: its code, the kind of player (1: the system player) and the event's
 * extras (such as "extra_code").
 */
class PlayerInfo(val code: Int, val playerType: Int, val extra: Bundle?)
