package app.debug

import jalderel.view.ViewAttr
import jalderel.view.ViewContainer
import text.TitleAttr
import button.ButtonBuilder
import button.CacheStatsTracker
import button.EventAttr
import button.ProxyState
import app.layout.FlexAlignAttr
import layout.flexAlignStretch
import event.NovelReaderPageLoader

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
            ButtonBuilder.button(this) { buildButton(this) }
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
