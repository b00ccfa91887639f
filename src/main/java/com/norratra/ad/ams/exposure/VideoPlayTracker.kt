package com.norratra.ad.ams.exposure

/**
 * Tracks the play of an ad's video for its reports.
 */
class VideoPlayTracker
