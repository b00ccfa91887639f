package app.listing

import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

/**
 * Has the shape of a delegate setValue. thisObj and property are ignored.
 */
fun <T, V : RenderView, S : RenderState<V>> StateBinding<T, V>.setBindingValue(thisObj: Any?, property: KProperty<*>, value: T) {
    setValue(value)
}

fun <T, V : RenderView, S : RenderState<V>> S.bind(value: T, function: KFunction<Unit>): StateBinding<T, V> {
    return FunctionStateBinding(this, value, function)
}
