// Stand-in for the Kuikly core SDK (com.tencent.kuikly): an observable property of a page. It keeps
// its value; this plain stand-in renders nothing, so no view is bound to it.
package com.tencent.kuikly.core.reactive.handler

import com.tencent.kuikly.core.reactive.collection.ObservableList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> observable(init: T): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    private var value = init

    override fun getValue(thisRef: Any, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/** An observable list property; the page may point it at another list. */
fun <T> observableList(): ReadWriteProperty<Any, ObservableList<T>> = observable(ObservableList())
