/*
 * Offsets the cover 16 from the left and makes the container 63 wide, the same as the image width.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

internal object StoryCoverContainerStyle : Function1<Attr, Unit> {
    override fun invoke(attr: Attr) {
        attr.marginLeft(16f)
        attr.width(63f)
    }
}
