/*
 * A shared no-argument function that returns false on every call.
 */
package com.norratra.ad.config2

class AlwaysFalseSupplier : () -> Boolean {

    companion object {
        @JvmField
        val INSTANCE = AlwaysFalseSupplier()
    }

    override fun invoke(): Boolean {
        return false
    }
}
