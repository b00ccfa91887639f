// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the entry through which the render side
// calls into the pages compiled into the app (the app's page table implements it), and the
// delegate through which those pages call the render side back. The calls' types are
// zj.ObserverStack's.
package com.tencent.kuikly.core

interface IKuiklyCoreEntry {
    var delegate: Delegate?

    fun callKotlinMethod(type: Int, pageName: Any?, pageData: Any?, syncContextId: Any?,
                         syncId: Any?, asyncId: Any?, asyncCallback: Any?)

    fun triggerRegisterPages()

    interface Delegate {
        fun callNative(type: Int, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any?
    }
}
