package com.norratra.ad.init

import com.norratra.ad.core.InitParams

/**
 * Told by TMEAds.updateUserInfo when the logged-in user id changes, so that per-user caches can
 * be dropped.
 */
interface UserChangedListener {
    fun onUserChanged(params: InitParams)
}
