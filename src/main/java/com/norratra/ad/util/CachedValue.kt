package com.norratra.ad.util

import androidx.core.util.Supplier

/**
 * A value read through its supplier on first use and again on each refresh(); the listener hears
 * of each change.
 */
class CachedValue<T>(
    initial: T,
    private val supplier: Supplier<T>,
    private val listener: ValueChangeListener<T>?
) {
    @Volatile
    private var value: T = initial

    @Volatile
    private var loaded = false

    fun get(): T {
        if (!loaded) {
            refresh()
        }
        return value
    }

    fun refresh() {
        val newValue = supplier.get()
        val oldValue = value
        value = newValue
        loaded = true
        if (oldValue != newValue) {
            listener?.onStatusChanged(oldValue, newValue)
        }
    }

    interface ValueChangeListener<T> {
        fun onStatusChanged(oldValue: T, newValue: T)
    }
}
