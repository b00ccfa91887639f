package com.tencent.kuikly.core.views.layout

import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.layout.FlexAlign
import qk.b_2
import vi.m_2

/**
 * 线性垂直排列容器。
 */
internal class ColumnView : b_2<m_2, Event>() {
    /**
     * Read once when willInit runs, so set it before init; later assignments are not applied by
     * this class.
     */
    var r: FlexAlign = FlexAlign.STRETCH

    /**
     * super.willInit() runs first so its setup is in place before this attr block.
     */
    override fun willInit() {
        super.willInit()
        attr {
            V0()
            Q0(r)
        }
    }

    override fun T(): Event {
        return Event()
    }

    override fun S(): m_2 {
        return m_2()
    }
}
