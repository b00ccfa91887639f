/*
 * Picks the catalog view state from a load result and the reader's models: any models show the
 * list, otherwise the empty-state view, whose second flag is true only once loading has finished.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.catalog

import app.listing.LoadStates
import novel.reader.NovelReader

class OnLoadStateAction(private val repository: NovelReader,
                        private val view:NovelCatalogContentView
) {
    fun onLoadState(result: LoadStates) {
        val data = repository.models
        if (!result.isFinished) {
            // While loading, existing models keep the list shown.
            if (data.isEmpty()) {
                //显示loading
                view.showEmptyState(true, false)
            } else {
                //显示正常的列表
                view.showListState(false)
            }
        } else {
            // A finished load with chapters present shows the chapter list.
            if (data.isEmpty()) {
                //显示empty
                view.showEmptyState(true, true)
            } else {
                //显示正常的列表
                view.showListState(false)
            }
        }
    }
}
