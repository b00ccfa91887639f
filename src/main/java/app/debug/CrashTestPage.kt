/*
 * Builds a debug page whose one button throws an exception when tapped, to exercise crash
 * handling. showPage lays out a stretch-aligned container with 16 units of padding and adds a
 * Button to it. Small helper functions then set the button's title text and its click handler,
 * each one filling in a single attribute or event block.
 */
package app.debug

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.compose.Button
import com.tencent.kuikly.core.views.compose.ButtonAttr
import com.tencent.kuikly.core.views.compose.ButtonEvent
import com.tencent.kuikly.core.views.compose.ButtonView
import app.layout.FlexAlignAttr
import app.layout.flexAlignStretch
import com.tencent.kuikly.core.base.event.ClickParams

object CrashTestPage {
    fun showPage(container: ViewContainer<*, *>) {
        showPageContent(container)
    }

    private fun showPageContent(container: ViewContainer<*, *>) {
        // The column content is built inside the receiver scope that flexAlignStretch provides.
        container.flexAlignStretch {
            buildColumnContent(this)
        }
    }

    private fun buildColumnContent(rootView: FlexAlignAttr) {
        rootView.apply {
            attr { setAttrPadding(this) }
            Button { buildButton(this) }
        }
    }

    private fun setAttrPadding(attr: Attr) {
        attr.padding(16F)
    }

    private fun buildButton(buttonView: ButtonView) {
        buttonView.apply {
            attr { buildButtonAttr(this) }
            event { buildEventAttr(this) }
        }
    }

    private fun buildButtonAttr(attr: ButtonAttr) {
        attr.apply {
            titleAttr { buildTitleAttr(this) }
        }
    }

    private fun buildTitleAttr(titleAttr: TextAttr) {
        titleAttr.apply {
            text("点我触发 Crash")
            fontSize(26F)
        }
    }

    private fun buildEventAttr(event: ButtonEvent) {
        event.apply {
            // Nothing on this path catches the exception, so it escapes the click callback.
            click { throwTestCrash(it) }
        }
    }

    /**
     * Always throws, so this function never returns normally.
     */
    private fun throwTestCrash(clickParams: ClickParams) {
        throw RuntimeException("Crash from test page")
    }
}
