// Stand-in for the Kuikly core SDK (com.tencent.kuikly): a view's appear event, which the host fires
// by name as the view comes into sight.
package com.tencent.kuikly.core.base.event

import com.tencent.kuikly.core.base.Event

const val DID_APPEAR = "didAppear"

fun Event.didAppear(handler: (Any?) -> Unit) = register(DID_APPEAR, handler)
