/*
 * Probes the checker's main domain once: on success it forces MAIN mode, otherwise it re-posts
 * message 100001 after the configured detect interval to try again.
 */
package com.norratra.ad.domain

import com.norratra.ad.log.Logger2

internal class CheckMainDomainAction(private val handler: DetectHandler) : () -> Unit {

    override fun invoke() {
        Logger2.info("DomainModeChecker", "start checkMainDomain key: ${handler.checker.key} ")
        if (DomainModeChecker.probeDomain(handler.checker)) {
            handler.checker.changeDomain(DomainManager.Mode.MAIN)
        } else {
            handler.sendEmptyMessageDelayed(100001, handler.checker.getDetectIntervalMs())
        }
    }
}
