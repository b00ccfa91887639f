/*
 * Builds a static Kuikly page: a white root holding a padded, vertically centered column with one
 * line of black text and a blue rounded button labeled CLOSE.
 */
package com.lordaren.jalderel.pages

import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.pager.Pager
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class T1Page : Pager() {
    companion object {
    }

    override fun body(): ViewBuilder {
        return {
            attr { backgroundColor(Color.WHITE) }
            View {
                attr {
                    flexDirectionColumn()
                    // flex(1f) lets the column fill the root's height, so justifyContentCenter has
                    // room to center the text and button vertically.
                    flex(1f)
                    justifyContentCenter()
                    padding(20f)
                }

                Text {
                    attr {
                        color(Color.BLACK); fontSize(16f); lineHeight(16f); text("This is T1 Page from sample-app")
                    }
                }
                Button {
                    attr {
                        backgroundColor(Color.BLUE);
                        borderRadius(16f);
                        fontSize(16f);
                        size(90f, 30f)
                        titleAttr { text("CLOSE") }
                    }
                    event {
                        // click handler does nothing
                        click { }
                    }
                }

            }
        }
    }
}
