/*
 * Binds a value to a function reference; render casts it to a two-argument function and calls it
 * with the view and the value.
 */
package app.listing

import kotlin.reflect.KFunction

class FunctionStateBinding<T, V : RenderView>(
    host: RenderState<V>,
    value: T,
    function: KFunction<Unit>
) : BindableValue<T, V, KFunction<Unit>>(host, value, function) {

    @Suppress("UNCHECKED_CAST")
    override fun render(view: V, value: T, function: KFunction<Unit>) {
        (function as Function2<V, T, Unit>).invoke(view, value)
    }
}
