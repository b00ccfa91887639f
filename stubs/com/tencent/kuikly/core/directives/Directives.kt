// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a view's conditional and repeated children.
// This plain stand-in renders nothing, so a condition or a list is read once, as the view is
// declared: vif's children when its condition holds, velse's when the container's last vif's did
// not, vfor's once for each item of the list.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ViewContainer
import java.util.WeakHashMap

/** The container that a vif's or velse's children are declared in. */
typealias ConditionView = ViewContainer<*, *>

/** The container that vfor's children for one item are declared in. */
@Suppress("unused")
typealias LoopDirectivesView<T> = ViewContainer<*, *>

private val lastConditions = WeakHashMap<ViewContainer<*, *>, Boolean>()

fun ViewContainer<*, *>.vif(condition: () -> Boolean, init: ConditionView.() -> Unit) {
    val met = condition()
    if (met) init()
    lastConditions[this] = met
}

fun ViewContainer<*, *>.velse(init: ConditionView.() -> Unit) {
    if (lastConditions.remove(this) == false) init()
}

fun <T> ViewContainer<*, *>.vfor(itemList: () -> List<T>, itemCreator: LoopDirectivesView<T>.(item: T) -> Unit) {
    itemList().toList().forEach { itemCreator(it) }
}
