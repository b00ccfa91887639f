package com.norratra.ad.sdk.base.log

/** The TME splash SDK's debug log switch (set by its init). */
object LogConfig {
    @JvmField
    var enabled = false
}
