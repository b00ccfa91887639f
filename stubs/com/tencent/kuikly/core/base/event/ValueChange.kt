// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a view's value-change event, which the
// host fires by name with the new value.
package com.tencent.kuikly.core.base.event

import com.tencent.kuikly.core.base.Event

class ValueChange(val value: Float)

const val VALUE_CHANGE = "change"

fun Event.onChange(handler: (ValueChange) -> Unit) = register(VALUE_CHANGE) { handler(it as ValueChange) }
