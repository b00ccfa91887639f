/*
 * Builds property delegates that hold either a single value or a TrackedList for a PageContext,
 * and the mode argument picks the implementation. NoObserver.EMPTY gets a built-in delegate wired
 * to a ScopeObserverHandler for this context. Any other mode must itself be an ObservableFactory,
 * which then creates the delegate; otherwise throwRuntimeError is called. The legacy functions
 * take no context and delegate to Scheduler.default.
 */
package app.reactive

import app.error.throwRuntimeError
import app.reactive.state.NoObserver
import reactive.property.ObservableFactory
import app.reactive.state.ObservableProperty
import app.reactive.state.Scheduler
import app.reactive.state.ScopeObserverHandler
import app.reactive.state.TrackedProperty
import collection.tracking.TrackedList
import jalderel.view.PageContext
import kotlin.ReplaceWith
import kotlin.properties.ReadWriteProperty

fun <T> PageContext.observable(
    mode: NoObserver,
    initialValue: T
): ReadWriteProperty<Any?, T> {
    if (mode == NoObserver.EMPTY) {
        // For example, observable(NoObserver.EMPTY, 0) yields an ObservableProperty holding 0,
        // observed through this page's handler.
        return ObservableProperty(initialValue, ScopeObserverHandler(this))
    }
    if (mode !is ObservableFactory) {
        throwRuntimeError("observable $mode is not implemented")
    }
    return (mode as ObservableFactory).observable(this, initialValue)
}

fun <T> PageContext.observableList(
    mode: NoObserver,
): ReadWriteProperty<Any?, TrackedList<T>> {
    if (mode == NoObserver.EMPTY) {
        // Each call creates its own empty TrackedList, so two delegates never share one list.
        return TrackedProperty(TrackedList(), ScopeObserverHandler(this))
    }
    if (mode !is ObservableFactory) {
        throwRuntimeError("observableList $mode is not implemented")
    }
    return (mode as ObservableFactory).observableList(this)
}

@Deprecated(
    "use PagerScope.observable(mode, value) instead",
    replaceWith = ReplaceWith(
        "observable<T>(ObservableThreadSafetyMode.NONE, init)",
        "com.tencent.jalderel.core.reactive.ObservableThreadSafetyMode"
    )
)
fun <T> observableLegacy(init: T): ReadWriteProperty<Any?, T> {
    return Scheduler.default.observable(init)
}

@Deprecated(
    "use PagerScope.observableList(mode) instead",
    replaceWith = ReplaceWith(
        "observableList<T>(ObservableThreadSafetyMode.NONE)",
        "com.tencent.jalderel.core.reactive.ObservableThreadSafetyMode"
    )
)
fun <T> observableListLegacy(): ReadWriteProperty<Any?, TrackedList<T>> {
    return Scheduler.default.observableList()
}
