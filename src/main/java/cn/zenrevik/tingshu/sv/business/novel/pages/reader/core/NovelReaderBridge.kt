/*
 * Links one NovelReaderModel to the presenter that owns it. bindView asks the presenter's renderer
 * factory for the renderer of the given class and binds this model to the view. invalidate clears
 * the chapter's cached text when needed, forces the repository to refresh the chapter and points
 * the page locator at this model.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import cn.zenrevik.tingshu.sv.business.novel.core.NovelTextManager
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.ReaderSilkView
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class NovelReaderBridge(private val mPresenter: NovelReaderPresenter, val mModel: NovelReaderModel) {

    fun <View: ReaderSilkView, ViewState : ReaderSilkView.SilkViewAdapter<View>> bindView(clx: KClass<out NovelReaderRenderer<View, ViewState>>, view: View) {
        mPresenter.rendererFactory.getRenderer(clx).bindView(mModel, view)
    }

    fun invalidate() {
        // The stored text is cleared only when the chapter has a readerCallback.
        if (mModel.mChapter.readerCallback != null) {
            // This is launched and not awaited, so the refresh and the destination update below
            // can run before the clearing finishes.
            scope.launch(Dispatchers.IO) {
                NovelTextManager.clearContent(mModel.mChapter)
            }
        }
        mPresenter.repository.forceRefreshChapter(mModel.mChapter)
        mPresenter.pageLocator.setDestinationFromModel(mModel)
    }

    /**
     * Read through the presenter on each access, so it always returns the presenter's current
     * lifecycle scope.
     */
    val scope: CoroutineScope get() = mPresenter.lifecycleScope

}
