package com.lordaren.shkuikly.shared.pages

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import com.lordaren.shkuikly.shared.base.BasePage
import com.lordaren.shkuikly.shared.base.bridgeModule
import vi.h_2

internal class T2Page : BasePage() {

    override fun body(): ViewContainer<*, *>.() -> Unit = {
        attr {
            h0(h_2.c.g())
        }

        View {

            attr {
                V0()
                q0(1f)
                T0()
                x0(20f)
            }

            Text {
                attr {
                    Q0(h_2.c.e())
                    x0(16f)
                    R0(16f)

                    Z0("This is T2 Page from sh-jalderel")
                }
            }

            Button {
                attr {
                    h0(h_2.c.d())
                    l0(16f)
                    c1(16f)
                    L0(90f, 30f)
                    titleAttr {
                        // The explicit this binds the text to the title attributes rather than to
                        // the enclosing button attributes.
                        this.Z0("CLOSE")
                    }
                }

                event {
                    Z {
                        // Resolved from this page through its pager id, so close() goes to the
                        // bridge module that BridgeModuleProvider returns for this page.
                        bridgeModule.close()
                    }
                }
            }

        }
    }

    companion object
}
