package app.listing

import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

/**
 * Delegate getter of a `by bind(..)` property: the binding's value. thisObj and property are ignored.
 */
operator fun <T, V : RenderView> StateBinding<T, V>.getValue(thisObj: Any?, property: KProperty<*>): T = getValue()

/**
 * Delegate setter. thisObj and property are ignored.
 */
operator fun <T, V : RenderView> StateBinding<T, V>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    setValue(value)
}

fun <T, V : RenderView, S : RenderState<V>> S.bind(value: T, function: KFunction<Unit>): StateBinding<T, V> {
    return FunctionStateBinding(this, value, function)
}
