package com.norratra.ad.statistics

/**
 * The kind of a stat log: an error goes out at once, a stat event in a batch.
 */
enum class LogType {
    ERROR,
    STAT
}
