package com.norratra.ad.report.model

/**
 * One exposure: its type, how long the ad was in view (ms) and which percentage of it was.
 */
class ExposeInfo(var type: ExposeType, val duration: Int, val percent: Int)
