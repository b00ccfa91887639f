package com.norratra.ad.integration.nativead

/**
 * How the user interacts with a native ad beyond a tap: shaking the phone.
 */
enum class NativeAdInteractiveType {
    SHAKE
}
