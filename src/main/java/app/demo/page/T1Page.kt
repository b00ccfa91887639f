/*
 * Builds a white page whose single flex child fills the screen and centers a column holding a text
 * label and a rounded blue button titled CLOSE. The inner layout sits in a ViewView extension so
 * body stays a short root declaration.
 */
package app.demo.page

import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.ViewView
import com.tencent.kuikly.core.views.compose.Button

/**
 * Demo page with a centered text and a close button.
 */
class T1Page : Pager() {

    override fun body(): (ViewContainer<*, *>) -> Unit = { scope ->
        scope.attr { backgroundColor(Color.WHITE) }
        scope.View { content() }
    }

    /**
     * Column direction with allCenter stacks the text above the button, both centered on both
     * axes, and flex(1f) makes this child take the whole page height.
     */
    private fun ViewView.content() {
        attr {
            flexDirectionColumn()
            flex(1f)
            allCenter()
            padding(20f)
        }

        Text {
            attr {
                color(Color.BLACK)
                marginTop(16f)
                fontSize(16f)
                text("This is T1 Page from acme-jalderel")
            }
        }

        Button {
            attr {
                backgroundColor(Color.BLUE)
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
