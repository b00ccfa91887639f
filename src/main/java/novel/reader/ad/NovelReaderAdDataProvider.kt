/*
 * Inserts native-ad pages into the reader presenter's repository and gives the ad inserter the
 * positions it needs. Each inserted ad model is tracked in modelCache. commitModels removes every
 * cached ad from the repository and empties the cache, so it reverses all insertions since the
 * last commit. InsertionStrategy checks positions against the current model count. Page numbers
 * come from pageInfo, and 0 stands in whenever any link in the chain is missing.
 */
package novel.reader.ad

import listdata.ListDataProvider
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.novel.reader.AdSection

/**
 * 阅读器广告数据提供器
 */
class NovelReaderAdDataProvider(
    private val presenter: NovelReaderPresenter?
) : ListDataProvider {
    private val modelCache: ListDataProvider.DataHolder<NovelReaderModel> =
        ListDataProvider.DataHolder<NovelReaderModel>()
    private val strategy = InsertionStrategy(presenter)

    override fun commitModels() {
        // The ads are read before the cache is cleared, so the repository receives the ads that
        // were just tracked.
        val models = modelCache.getAll()
        presenter?.repository?.deleteAds(models)
        modelCache.clear()
    }

    override fun insertAdToPosition(position: Int, tmeNativeAdAsset: TMENativeAdAsset): Boolean {
        LogUtil.g(TAG, "insertAdToPosition: position = $position")
        // A position equal to the list size passes, which appends after the last model.
        if (!strategy.isPositionValid(position)) {
            return false
        }
        val listSize = presenter?.repository?.models?.size ?: 0
        // The ad page borrows the chapter and pageInfo of the model before it. So position 0 is
        // refused (lastPosition is -1), and position 5 in a 5-item list copies item 4.
        val lastPosition = position - 1
        if (lastPosition >= 0 && lastPosition < listSize) {
            val lastModel = presenter?.repository?.models?.get(lastPosition)
            if (presenter != null && lastModel != null) {
                val adModel = NovelReaderModel(
                    lastModel.mChapter,
                    lastModel.pageInfo,
                    AdSection(22, tmeNativeAdAsset)
                )
                presenter.repository.insertAd(position, adModel)
                // Caching lets commitModels remove this ad later and lets getAdPosition report its
                // page.
                val result = modelCache.add(adModel)
                LogUtil.g(TAG, "insertAdToPosition: cache position result = $result")
                return true
            }
        } else {
            LogUtil.b(TAG, "insertAdToPosition: lastPosition error, lastPosition = $lastPosition")
        }
        return false
    }

    override fun getAdPosition(): Int {
        // Gives the page number that the newest cached ad inherited from its neighbour, or 0 when
        // nothing is cached.
        val readerModel = modelCache.getLast()
        if (readerModel == null) {
            return 0
        }
        val pageInfo = readerModel.pageInfo
        if (pageInfo == null) {
            return 0
        }
        return pageInfo.number
    }

    override fun getItemCount(): Int {
        return presenter?.repository?.models?.size ?: 0
    }

    override fun getCurrentAdPosition(): Int {
        // Reads the page number of the model that the current dispatcher holds, with 0 when there
        // is no presenter, dispatcher, model or pageInfo.
        val dispatcher = presenter?.currentDispatcher
        val readerModel = dispatcher?.getRepositoryModel()
        if (readerModel == null) {
            return 0
        }
        val pageInfo = readerModel.pageInfo
        if (pageInfo == null) {
            return 0
        }
        return pageInfo.number
    }

    override fun getCurrentPosition(): Int {
        // Without a presenter or dispatcher this reports position 0.
        val dispatcher = presenter?.currentDispatcher
        if (dispatcher == null) {
            return 0
        }
        return dispatcher.getLastPosition()
    }

    class InsertionStrategy(private val presenter: NovelReaderPresenter?) {

        val listSize: Int
            get() = presenter?.repository?.models?.size ?: 0

        fun isPositionValid(position: Int): Boolean {
            // Only the upper bound is checked here; zero and negative positions are turned away
            // later by the lastPosition range check in insertAdToPosition.
            if (position > this.listSize) {
                LogUtil.g("InsertionStrategy", "插入位置大于列表长度")
                return false
            }
            return true
        }
    }

    companion object {
        private const val TAG = "NovelReaderAdDataProvider"
    }
}
