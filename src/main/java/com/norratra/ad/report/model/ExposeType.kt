package com.norratra.ad.report.model

/**
 * How an exposure is counted: strict (the ad really seen), loose (laid out on screen), a loose one
 * that may repeat, or a fake exposure (counted without showing).
 */
enum class ExposeType(val value: Int) {
    STRICT(1), LOOSE(2), REPEATABLE_LOOSE(3), FAKE_EXPO(4);

    companion object {
        /** The type of a reported value; null for an unknown one. */
        fun fromValue(value: Int?): ExposeType? = values().firstOrNull { it.value == value }
    }
}
