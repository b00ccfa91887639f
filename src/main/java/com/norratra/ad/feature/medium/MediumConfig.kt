package com.norratra.ad.feature.medium

/**
 * The app-wide ("medium") part of the pos config, kept as the server sent it.
 */
class MediumConfig
