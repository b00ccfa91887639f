package com.norratra.ad.internal.api.config

import androidx.annotation.Keep

/**
 * The switches of the position config's answer ("ext"); no switch is read yet.
 */
@Keep
class TMEBSwitchers
