// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the list a page binds its repeated views
// to. This plain stand-in renders nothing, so it is a plain list that binds no view.
package com.tencent.kuikly.core.reactive.collection

open class ObservableList<T> : ArrayList<T>()
