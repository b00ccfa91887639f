package com.lordaren.jalderel

import com.tencent.kuikly.core.base.ViewContainer
import buttons.button
import layout.column

fun ViewContainer<*, *>.showTestPage() {
    triggerCrash()

}

fun ViewContainer<*, *>.triggerCrash() {
    column {
        attr {
            fontSize(16f)
        }

        button {
            attr {
                titleAttr {
                    text("点我触发 Crash")
                    fontSize(26f)
                }
            }
            event {
                click {
                    // Nothing here catches this, so every click propagates the exception out of
                    // the click handler.
                    throw RuntimeException("Crash from test page")
                }
            }
        }
    }
}
