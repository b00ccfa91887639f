/*
 * Fills a reader page's title, page-position and debug texts. onProcess copies the chapter title,
 * a "location/total" string and the model's debug text into RenderViewState, whose properties are
 * each tied through bind to one BaseInfoView render method. BaseInfoViewImpl looks up three
 * TextViews under a root view and writes the values into them.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl

import android.view.View
import android.widget.TextView

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.ReaderSilkView
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel

import novelreader.R
import app.listing.bind
import app.listing.getValue
import app.listing.setValue

class NovelReaderBaseInfoRenderer :
    NovelReaderRenderer<NovelReaderBaseInfoRenderer.BaseInfoView, NovelReaderBaseInfoRenderer.RenderViewState>(
        RenderViewState::class
    ) {

    /**
     * Title and page info start as empty strings and debug info starts as null.
     */
    class RenderViewState : ReaderSilkView.SilkViewAdapter<BaseInfoView>() {
        var mTitle: String by bind("", BaseInfoView::renderTitle)
        var mPageInfo: String by bind("", BaseInfoView::renderPageInfo)
        var mDebugInfo: String? by bind(null, BaseInfoView::renderDebugInfo)
    }

    override suspend fun onProcess(
        p: NovelReaderPresenter,
        model: NovelReaderModel,
        state: RenderViewState
    ) {
        // The base processing runs before this renderer's own fields are set.
        super.onProcess(p, model, state)

        state.mTitle = model.mChapter.title
        val sec = model.pageInfo
        // With no page info the text is empty; otherwise location 3 with total 10 gives "3/10",
        // and location 12 with total 10 gives "12/12".
        state.mPageInfo = if (sec == null) {
            ""
        } else {
            // the total shown is never smaller than the current location
            val lTotal = sec.locationTotal.coerceAtLeast(sec.location)
            "${sec.location}/$lTotal"
        }
        state.mDebugInfo = model.debugInfo()
    }

    interface BaseInfoView : ReaderSilkView {
        fun renderTitle(title: String)
        fun renderPageInfo(info: String)
        fun renderDebugInfo(info: String?)
    }

    class BaseInfoViewImpl(val mRoot: View) : BaseInfoView {

        /**
         * Each lookup may be null when the layout lacks that id, and the matching render method
         * then changes nothing.
         */
        val titleView: TextView? = mRoot.findViewById(R.id.novel_reader_page_title)
        val pageInfoView: TextView? = mRoot.findViewById(R.id.novel_reader_page_info)
        val debugView: TextView? = mRoot.findViewById(R.id.novel_reader_page_debug)

        override fun renderTitle(title: String) {
            titleView?.text = title
        }

        override fun renderPageInfo(info: String) {
            pageInfoView?.text = info
        }

        override fun renderDebugInfo(info: String?) {
            // Null, empty or whitespace-only debug text hides the view with GONE, so it takes no
            // layout space; any other text is shown and the view made visible.
            if (info.isNullOrBlank()) {
                debugView?.visibility = View.GONE
            } else {
                debugView?.text = info
                debugView?.visibility = View.VISIBLE
            }
        }
    }
}
