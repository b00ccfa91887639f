/*
 * Renders one 64×64 APNG from a fixed remote URL and keeps its ref in apngRef. createAttr and
 * createEvent supply the KKLoadingAttr and KKLoadingEvent objects that the ComposeView base works
 * with.
 */
package com.lordaren.karaoke.kmp.lib.design

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.views.ApngView
import com.tencent.kuikly.core.views.apng
import core.KKLoadingEvent
import loading.KKLoadingAttr

class KKLoadingView : ComposeView<KKLoadingAttr, KKLoadingEvent>() {
    lateinit var apngRef: ViewRef<ApngView>

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            apng {
                // The labeled this stores the ref on this component rather than on the apng
                // lambda's own receiver.
                ref { this@KKLoadingView.apngRef = it }
                attr {
                    size(64f, 64f)
                    src("https://static.example/music/release/upload/t_mm_file_publish/6996311.png")
                }
            }
        }
    }

    override fun createAttr(): KKLoadingAttr = KKLoadingAttr()
    override fun createEvent(): KKLoadingEvent = KKLoadingEvent()
}
