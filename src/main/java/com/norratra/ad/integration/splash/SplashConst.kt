/*
 * Log prefix and the default ad fetch timeout for splash.
 */
package com.norratra.ad.integration.splash

object SplashConst {

    const val LOG_PREFIX = "TMEAD:Splash:"

    /**
     * 默认拉取广告超时时间
     */
    const val SPLASH_DEFAULT_TIMEOUT = 5000

}
