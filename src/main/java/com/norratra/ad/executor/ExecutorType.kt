package com.norratra.ad.executor

/**
 * The SDK's thread pools; ExecutorUtils keeps one pool per type.
 */
enum class ExecutorType {
    AD_REQ,
    HIGH_PRIORITY,
    CPU,
    IO,
    NET,
    DOWNLOAD,
    SERIAL,
    URGENT,
    IDLE
}
