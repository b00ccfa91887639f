package com.norratra.ad.common.data.splash

import com.norratra.ad.core.constant.SplashShowType

/**
 * The MAD selection's answer: which splash to show and whether it is only a fake exposure.
 */
class AdShowResult(val showType: SplashShowType, val fakeExpo: Boolean)
