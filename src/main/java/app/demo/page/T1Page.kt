package app.demo.page

import app.bridge3.BaseHandlerFactory
import core.Colors
import jalderel.view.ViewContainer
import views.ContainerBuilder
import views.TextBuilder
import views.ViewScope
import widgets.ButtonBuilder

/**
 * Demo page with a centered text and a close button.
 */
class T1Page : BaseHandlerFactory() {

    /**
     * The background is set on the root before the content view is added, so it fills the whole
     * page behind the padding.
     */
    override fun body(): (ViewContainer<*, *>) -> Unit = { scope ->
        scope.attr { backgroundColor(Colors.Companion.pageColor()) }
        ContainerBuilder.View(scope) { content() }
    }

    private fun ViewScope.content() {
        attr {
            flexColumn()
            // flex(1f) makes this view take the parent's free space, so allCenter centres the text
            // and button on the whole page.
            flex(1f)
            allCenter()
            padding(20f)
        }

        TextBuilder.Text(this) {
            attr {
                color(Colors.Companion.textColor())
                marginTop(16f)
                fontSize(16f)
                text("This is T1 Page from acme-jalderel")
            }
        }

        ButtonBuilder.Button(this) {
            attr {
                backgroundColor(Colors.Companion.buttonColor())
                borderRadius(16f)
                marginTop(16f)
                size(90f, 30f)
                titleAttr {
                    text("CLOSE")
                }
            }
            event {
                click { }
            }
        }
    }

    companion object
}
