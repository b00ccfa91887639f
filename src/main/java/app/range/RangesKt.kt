/*
 * Range-building operators and helpers. Comparable values, doubles and floats get closed ranges
 * through rangeTo and end-exclusive ranges through rangeUntil, each wrapping the two bounds in a
 * range object. The private contains overloads let a nullable element be tested against an
 * iterable range and answer false for null. checkStepIsPositive rejects a failed positivity check
 * with IllegalArgumentException.
 */
package app.range

import kotlin.internal.InlineOnly
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange
import kotlin.ranges.ComparableOpenEndRange
import kotlin.ranges.ComparableRange
import kotlin.ranges.OpenEndRange

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@SinceKotlin("1.3")
@InlineOnly
private inline operator fun <T, R> R.contains(element: T?): Boolean where R : ClosedRange<T>, R : Iterable<T> {
    // After the null check, element is smart-cast to T, so this call resolves to the range's
    // member contains rather than to this extension.
    return element != null && contains(element)
}

public operator fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> {
    return ComparableRange(this, that)
}

@OptIn(ExperimentalStdlibApi::class)
@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
public operator fun <T : Comparable<T>> T.rangeUntil(that: T): OpenEndRange<T> {
    // The end value is excluded, so 1 rangeUntil 3 covers 1 and 2 only.
    return ComparableOpenEndRange(this, that)
}

@OptIn(ExperimentalStdlibApi::class)
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@SinceKotlin("1.9")
@InlineOnly
@WasExperimental(ExperimentalStdlibApi::class)
private inline operator fun <T, R> R.contains(element: T?): Boolean where R : OpenEndRange<T>, R : Iterable<T> {
    return element != null && contains(element)
}

@SinceKotlin("1.1")
public operator fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> {
    return ClosedDoubleRange(this, that)
}

@OptIn(ExperimentalStdlibApi::class)
@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
public operator fun Double.rangeUntil(that: Double): OpenEndRange<Double> {
    return OpenEndDoubleRange(this, that)
}

@SinceKotlin("1.1")
public operator fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> {
    return ClosedFloatRange(this, that)
}

@OptIn(ExperimentalStdlibApi::class)
@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
public operator fun Float.rangeUntil(that: Float): OpenEndRange<Float> {
    return OpenEndFloatRange(this, that)
}

internal fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive)
        // For example, a step of -2 yields the message "Step must be positive, was: -2."
        throw IllegalArgumentException("Step must be positive, was: $step.")
}
