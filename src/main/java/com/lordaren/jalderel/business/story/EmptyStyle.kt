/*
 * Sets only a row flex direction on any Attr, through one shared instance.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.base.Attr

object EmptyStyle : (Attr) -> Unit {
    override fun invoke(attr: Attr) {
        styleEmpty(attr)
    }

    private fun styleEmpty(attr: Attr) {
        attr.flexDirectionRow()
    }
}
