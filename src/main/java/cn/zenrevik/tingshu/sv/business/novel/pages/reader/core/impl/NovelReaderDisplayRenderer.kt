/*
 * Passes the typeset section of the current page to the display. onProcess takes the section from
 * the model's page info and stores it in RenderViewState.mSection, which bind ties to
 * DisplayView.renderText.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPreTypesetter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.ReaderSilkView
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel

import app.listing.bind
import app.listing.getValue
import app.listing.setValue

class NovelReaderDisplayRenderer :
    NovelReaderRenderer<NovelReaderDisplayRenderer.DisplayView, NovelReaderDisplayRenderer.RenderViewState>(
        RenderViewState::class
    ) {

    class RenderViewState : ReaderSilkView.SilkViewAdapter<DisplayView>() {
        /**
         * Starts as null, which renderText must accept.
         */
        var mSection: NovelReaderPreTypesetter.Section? by bind(null, DisplayView::renderText)
    }

    override suspend fun onProcess(
        p: NovelReaderPresenter,
        model: NovelReaderModel,
        state: RenderViewState
    ) {
        super.onProcess(p, model, state)

        // The section is set only when hasPageInfo is true and pageInfo is non-null; in any other
        // case mSection keeps its previous value.
        when {
            model.hasPageInfo() -> {
                val info = model.pageInfo ?: return
                state.mSection = info.mSection
            }
        }

    }

    interface DisplayView : ReaderSilkView {
        fun renderText(section: NovelReaderPreTypesetter.Section?)
    }

}
