package com.norratra.ad.core

import android.content.SharedPreferences

/**
 * A key-value file of the SDK's state: Android's SharedPreferences (or the host's, through
 * InitParams.kvProxy).
 */
typealias KvStorage = SharedPreferences
