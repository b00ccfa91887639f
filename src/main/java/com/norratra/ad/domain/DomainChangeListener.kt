package com.norratra.ad.domain

/**
 * Told when a domain checker switches between the main and the standby domain.
 */
interface DomainChangeListener {
    fun onModeChanged(protocol: DomainManager.Protocol, currentMode: DomainManager.Mode)
}
