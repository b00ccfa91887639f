/*
 * Shows a page with a white background and a padded column that centers a line of text above a
 * CLOSE button. Tapping the button calls close on the page's bridge module. All layout and styling
 * are set once in attr blocks, and the only behavior is the click handler.
 */
package com.lordaren.shkuikly.shared.pages

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import com.lordaren.shkuikly.shared.base.BasePage
import com.lordaren.shkuikly.shared.base.bridgeModule

internal class T2Page : BasePage() {

    override fun body(): ViewContainer<*, *>.() -> Unit = {
        attr {
            backgroundColor(Color.WHITE)
        }

        View {

            // With a column direction, flex(1f) lets the view fill the remaining space and
            // justifyContentCenter centers the text and button vertically.
            attr {
                flexDirectionColumn()
                flex(1f)
                justifyContentCenter()
                padding(20f)
            }

            Text {
                attr {
                    color(Color.BLACK)
                    fontSize(16f)
                    lineHeight(16f)

                    text("This is T2 Page from sh-jalderel")
                }
            }

            Button {
                attr {
                    backgroundColor(Color.BLUE)
                    borderRadius(16f)
                    fontSize(16f)
                    size(90f, 30f)
                    titleAttr {
                        this.text("CLOSE")
                    }
                }

                event {
                    click {
                        // bridgeModule here resolves through the IPagerId.bridgeModule extension
                        // on this page.
                        bridgeModule.close()
                    }
                }
            }

        }
    }

    companion object
}
