/*
 * An internal container that places its children horizontally, using row flex direction with
 * alignment taken from r.
 */
package com.tencent.kuikly.core.views.layout

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.layout.FlexAlign

/**
 * 线性水平容器。
 */
internal class RowView : ViewContainer<Attr, Event>() {
    /**
     * This value is read only inside willInit, so it must be set before that hook runs to affect
     * alignItems.
     */
    var r: FlexAlign = FlexAlign.STRETCH

    override fun willInit() {
        super.willInit()
        attr {
            flexDirectionRow()
            alignItems(r)
        }
    }

    override fun createEvent(): Event {
        return Event()
    }

    override fun createAttr(): Attr {
        return Attr()
    }
}
