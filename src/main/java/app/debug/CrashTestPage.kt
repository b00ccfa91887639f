package app.debug

import com.tencent.kuikly.core.base.Attr as ViewAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.TextAttr as TitleAttr
import com.tencent.kuikly.core.views.compose.Button
import com.tencent.kuikly.core.views.compose.ButtonAttr as CacheStatsTracker
import com.tencent.kuikly.core.views.compose.ButtonEvent as EventAttr
import com.tencent.kuikly.core.views.compose.ButtonView as ProxyState
import app.layout.FlexAlignAttr
import app.layout.flexAlignStretch
import com.tencent.kuikly.core.base.event.ClickParams as NovelReaderPageLoader

/**
 * Debug page with one padded button whose click always throws a RuntimeException.
 */
object CrashTestPage {
    fun showPage(container: ViewContainer<*, *>) {
        showPageContent(container)
    }

    private fun showPageContent(container: ViewContainer<*, *>) {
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

    private fun setAttrPadding(attr: ViewAttr) {
        attr.padding(16F)
    }

    private fun buildButton(proxyState: ProxyState) {
        proxyState.apply {
            attr { buildButtonAttr(this) }
            event { buildEventAttr(this) }
        }
    }

    private fun buildButtonAttr(attr: CacheStatsTracker) {
        attr.apply {
            titleAttr { buildTitleAttr(this) }
        }
    }

    private fun buildTitleAttr(titleAttr: TitleAttr) {
        titleAttr.apply {
            // The label reads "tap me to trigger a crash".
            text("点我触发 Crash")
            fontSize(26F)
        }
    }

    private fun buildEventAttr(event: EventAttr) {
        event.apply {
            // The exception is not caught here, so it leaves the click handler to whatever
            // dispatches the event.
            click { throwTestCrash(it) }
        }
    }

    private fun throwTestCrash(loader: NovelReaderPageLoader) {
        throw RuntimeException("Crash from test page")
    }
}
