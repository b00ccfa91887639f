// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the compose button (a box with a title
// text) in the declared view tree.
package com.tencent.kuikly.core.views.compose

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr

class ButtonAttr : ComposeAttr() {
    internal var titleInit: (TextAttr.() -> Unit)? = null

    fun titleAttr(init: TextAttr.() -> Unit) {
        titleInit = init
    }
}

class ButtonEvent : ComposeEvent()

class ButtonView : ComposeView<ButtonAttr, ButtonEvent>() {
    override fun createAttr() = ButtonAttr()
    override fun createEvent() = ButtonEvent()

    override fun body(): ViewBuilder {
        val title = attr.titleInit
        return {
            Text {
                attr {
                    title?.invoke(this)
                }
            }
        }
    }
}

fun ViewContainer<*, *>.Button(init: ButtonView.() -> Unit) {
    addChild(ButtonView(), init)
}
