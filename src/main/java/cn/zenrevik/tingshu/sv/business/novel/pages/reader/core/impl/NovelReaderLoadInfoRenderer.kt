/*
 * Shows the reader's load-status panel: a status text, a spinner or an image, and a retry button.
 * onProcess reads the model's extra and chapter callback into the state adapter's two fields.
 * Those fields are bound to the view's renderInfo and renderButtonTrigger methods, and the view
 * implementation turns them into visibility changes and a click listener.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderEventType
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.ReaderSilkView
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import reader.events.dispatchViewEvent
import kk.design.KKButton
import kk.design.KKProgressView
import resources.R
import app.listing.EventTrigger
import app.listing.bind
import app.listing.getValue
import app.listing.setValue

class NovelReaderLoadInfoRenderer : NovelReaderRenderer<NovelReaderLoadInfoRenderer.NovelReaderLoadInfoView, NovelReaderLoadInfoRenderer.RenderViewState>(NovelReaderLoadInfoRenderer.RenderViewState::class) {

    class RenderViewState : ReaderSilkView.SilkViewAdapter<NovelReaderLoadInfoView>() {
        /**
         * Null hides the whole panel; onProcess sets null whenever the model has no extra.
         */
        var mInfo: Triple<String, Boolean, Boolean>? by bind(null, NovelReaderLoadInfoView::renderInfo)
        var mTrigger: EventTrigger<NovelReaderModel>? by bind(null, NovelReaderLoadInfoView::renderButtonTrigger)
    }

    interface NovelReaderLoadInfoView : ReaderSilkView {
        // first: status text, second: loading in progress, third: retry allowed
        fun renderInfo(info: Triple<String, Boolean, Boolean>?)
        fun renderButtonTrigger(trigger: EventTrigger<NovelReaderModel>?)
    }

    class NovelReaderLoadInfoViewImpl(mRoot: View) : NovelReaderLoadInfoView {

        private val root: View = mRoot
        private val imageView: ImageView = root.findViewById(R.id.novel_reader_page_load_img)
        private val loadingView: KKProgressView = root.findViewById(R.id.novel_reader_page_load_loading)
        private val statusView: TextView = root.findViewById(R.id.novel_reader_page_load_status)
        private val retryButton: KKButton = root.findViewById(R.id.novel_reader_page_load_btn)

        /**
         * The panel starts hidden, so nothing shows until renderInfo receives a non-null value.
         */
        init {
            root.visibility = View.GONE
        }

        override fun renderInfo(info: Triple<String, Boolean, Boolean>?) {
            if (info == null) {
                root.visibility = View.GONE
                return
            }
            root.visibility = View.VISIBLE
            statusView.text = info.first
            // While loading, the spinner replaces the image; INVISIBLE keeps the image's layout
            // space so the panel doesn't shift.
            if (info.second) {
                imageView.visibility = View.INVISIBLE
                loadingView.visibility = View.VISIBLE
                loadingView.start()
            } else {
                imageView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
            // The retry button shows only when not loading and retry is allowed; for example (msg,
            // false, true) shows it, while (msg, true, true) hides it.
            if (info.second || !info.third) {
                retryButton.visibility = View.INVISIBLE
            } else {
                retryButton.visibility = View.VISIBLE
            }
        }

        override fun renderButtonTrigger(trigger: EventTrigger<NovelReaderModel>?) {
            // Each call replaces the previous listener, and a null trigger leaves a click that
            // does nothing.
            retryButton.setOnClickListener {
                trigger?.fire()
            }
        }

    }

    override suspend fun onProcess(presenter: NovelReaderPresenter, state: NovelReaderModel, silk: RenderViewState) {
        super.onProcess(presenter, state, silk)
        // Without extra, both fields are cleared, which hides the panel.
        val extra = state.extra ?: run {
            silk.mInfo = null
            silk.mTrigger = null
            return
        }
        silk.mTrigger = NovelReaderEventType.View.RELOAD_CLICK.dispatchViewEvent(presenter, state)
        // An active job gives (loading text, true, false): spinner, no button. Otherwise, a null
        // callback gives the fallback message with retry allowed.
        val info = if (extra.isJobActive) {
            Triple("数据加载中...", true, false)
        } else {
            val errorMessageModel = state.mChapter.readerCallback
            Triple((errorMessageModel?.mMessage ?: "未知错误"), false, errorMessageModel?.mIsAllowRetry ?: true)
        }
        silk.mInfo = info
    }

}
