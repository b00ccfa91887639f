package com.lordaren.jalderel.pages

import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.pager.Pager
import views.Text
import views.View
import buttons.Button
import style.ColorStyles

class T1Page : Pager() {
    companion object {
    }

    override fun body(): ViewBuilder {
        return {
            // The surface colour fills the whole page behind the column.
            attr { backgroundColor(ColorStyles.Palette.surface()) }
            View {
                attr {
                    flexDirectionColumn()
                    // flex(1f) stretches the column over the page, so justifyContentCenter centres
                    // the text and button vertically.
                    flex(1f)
                    justifyContentCenter()
                    padding(20f)
                }

                Text {
                    attr {
                        // A line height equal to the font size keeps the label's line box at 16.
                        color(ColorStyles.Palette.text()); fontSize(16f); lineHeight(16f); text("This is T1 Page from sample-app")
                    }
                }
                Button {
                    attr {
                        backgroundColor(ColorStyles.Palette.accent());
                        borderRadius(16f);
                        fontSize(16f);
                        size(90f, 30f)
                        titleAttr { text("CLOSE") }
                    }
                    event {
                        // click handler does nothing
                        Z { }
                    }
                }

            }
        }
    }
}
