/*
 * Tracks which item of a ViewPager2 movie list is current and republishes its state through
 * LiveData: the current model, the last model that was ready, its play progress, its loading flag
 * and the current page fragment. Page selections and adapter data changes both lead into
 * setCurrentPosition. When the model at that position differs from the previous one, it moves the
 * progress and loading observers from the old model to the new one. bindViewPager must run first
 * so that selections and fragment changes arrive at all.
 */
package app.movie.bridge2

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.findCurrentFragment

import cn.zenrevik.tingshu.sv.business.movie.core.MovieListAdapter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel

import com.tencent.component.utils.LogUtil

import pagecontainer.CurrentPage

/**
 * mAdapterProvider is called on every access, so the model list always comes from whatever adapter
 * it returns at that moment.
 */
class MovieListCurrentBridgeDispatcher(
    private val mFragment: MovieListFragment<out MovieListPresenter>,
    private val mAdapterProvider: () -> MovieListAdapter
) {

    companion object {
        private const val TAG = "MovieListCurrentBridgeDispatcher"
    }

    // 绑定的 ViewPager
    private var viewPager: ViewPager2? = null

    private val pageLiveData = MutableLiveData<CurrentPage?>(null) // 对外输出
    private val currentModelLiveData = MutableLiveData<MovieModel?>(null)  // 对外输出，也内部使用
    private val readyModelLiveData = MutableLiveData<MovieModel?>(null)    // 对外输出
    /**
     * Starts at the empty progress model and is only ever assigned non-null values, which
     * getProgress relies on.
     */
    private val progressLiveData = MutableLiveData(MoviePlayProgressModel.getEmpty()) // 对外输出
    private val loadingLiveData = MutableLiveData(false)

    // 监听 viewPager onPageSelected
    private val pageCallback = PageChangeCallback()

    // 监听 adapter 数据变化，如果移动了必须重新拿数据
    private val adapterObserver = PlayAdapterDataObserver()

    // 监听进度
    private val progressObserver = PlayProgressModelObserver()
    // 监听loading状态
    private val loadingObserver = PlayLoadingModelObserver()

    // 当前位置，小于 0 表示尚未选中
    private var currentPosition = -1

    /**
     * Observers attach to the adapter returned at this moment; an adapter the provider returns
     * later is not observed.
     */
    fun bindViewPager(vp: ViewPager2) {
        viewPager = vp

        // 监听页面切换，恢复当前的页面数据
        vp.registerOnPageChangeCallback(pageCallback)

        // 监听 adapter 数据变化，适用于 notifyItemXXX(pos)
        mAdapterProvider().registerAdapterDataObserver(adapterObserver)

        // Fragment 变化时重新分发当前页面
        mAdapterProvider().setOnFragmentChangedListener {
            LogUtil.g(TAG, "onFragmentChanged")
            dispatchCurrentPage() // Fragment 变化，主动刷新一次
        }
    }

    /** 设置当前播放的位置 */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        val playModel = getModelList().getOrNull(position)
        // Previous model is read through LiveDataCompat.getLiveDataPendingData and compared with
        // equals. Reselecting a position whose model is unchanged skips the observer swap but
        // still dispatches the page.
        val prevModel = LiveDataCompat.getLiveDataPendingData(currentModelLiveData) as? MovieModel
        if (prevModel != playModel) {
            LogUtil.g(TAG, "onPageSelected:position=$position, model=$playModel")
            currentModelLiveData.value = playModel
            // Only a ready, non-null model replaces the ready model, so the ready model keeps the
            // last ready one when the new model is null or not ready.
            updateReadyModel(playModel)
            // 取消对上一个模型进度 LD 的监听
            prevModel?.playProgressLiveData?.removeObserver(progressObserver)
            // 先同步当前值，再注册监听
            val currentPlayProgress = playModel?.playProgressLiveData
            // Seeds the outputs from the model's current values before observing it; a null model
            // resets progress to empty and loading to false.
            progressLiveData.value = currentPlayProgress?.value ?: MoviePlayProgressModel.getEmpty()
            try {
                // LiveData.observe throws when called off the main thread or when the observer is
                // already bound to another owner; the failure is only logged, leaving the seeded
                // value in place.
                currentPlayProgress?.observe(mFragment, progressObserver)
            } catch (e: Exception) {
                LogUtil.m(TAG, "Register PlayProgressModelObserverError", e)
            }
            // 取消对上一个模型 Loading 流的监听
            prevModel?.loadingLiveData?.removeObserver(loadingObserver)
            val currentLoadingValue = playModel?.loadingLiveData
            loadingLiveData.value = currentLoadingValue?.value ?: false
            try {
                currentLoadingValue?.observe(mFragment, loadingObserver)
            } catch (e: Exception) {
                LogUtil.m(TAG, "Register PlayLoadingModelObserverError", e)
            }
        }
        // 每次切换或者指定位置定位的时候，都尝试刷一下当前页面
        dispatchCurrentPage()
    }

    fun refreshCurrentModel() {
        val position = this.currentPosition
        // Does nothing before the first selection. Otherwise it re-resolves the model at the
        // stored index, which may now hold a different item.
        if (position < 0) return
        LogUtil.g(TAG, "refreshCurrentModel:position=$position")
        setCurrentPosition(position)
    }

    // 检测 Tag 页面是否发生变化，只有发生变化的时候才分发通知
    private fun dispatchCurrentPage() {
        // Compares with the pending value of pageLiveData, so a page that has already been posted
        // but not delivered is not posted again.
        val record = viewPager?.findCurrentFragment() as? CurrentPage
        val hasCode = LiveDataCompat.getLiveDataPendingData(pageLiveData) as? CurrentPage
        if (record != hasCode) {
            LogUtil.g(TAG, "onCurrentPageChanged: page=${record?.getPageTag()}")
            pageLiveData.postValue(record)
        }
    }

    private fun updateReadyModel(model: MovieModel?) {
        if (model == null) return // 空模型不算准备好
        if (!model.isReady()) return // 未准备好的不算准备好
        // Compared against the pending value so that repeated ready checks for the same model post
        // it only once.
        if (LiveDataCompat.getLiveDataPendingData(readyModelLiveData) != model) {
            readyModelLiveData.postValue(model)
        }
    }

    // ----- outer ---------

    fun getPageLiveData(): LiveData<CurrentPage?> {
        return pageLiveData
    }

    fun getCurrentModelLiveData(): LiveData<MovieModel?> {
        return currentModelLiveData
    }

    fun getProgressLiveData(): LiveData<MoviePlayProgressModel> {
        return progressLiveData
    }

    fun getCurrentModel(): MovieModel? {
        return currentModelLiveData.value
    }

    fun getReadyModel(): MovieModel? {
        return readyModelLiveData.value
    }

    fun getProgress(): MoviePlayProgressModel {
        // Non-null because progressLiveData is never assigned null.
        return progressLiveData.value!!
    }

    fun getModelList(): List<MovieModel> {
        return mAdapterProvider().models
    }

    // ----- callback / observer ---------

    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            LogUtil.g(TAG, "PageChangeCallback.onPageSelected position:$position")
            setCurrentPosition(position)
        }
    }

    private inner class PlayAdapterDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            LogUtil.g(TAG, "PlayAdapterDataObserver.onChanged")
            refreshCurrentModel()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            // The bound is exclusive: start=3, count=2 gives 5, covering positions 3 and 4.
            val positionEndInclude = positionStart + itemCount
            if (positionStart <= currentPosition && currentPosition < positionEndInclude) {
                LogUtil.g(TAG, "PlayAdapterDataObserver.onItemRangeChanged:start=$positionStart, end=$positionEndInclude")
                refreshCurrentModel() // 当前位置在变化范围内，刷新一次
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            LogUtil.g(TAG, "PlayAdapterDataObserver.onItemRangeMoved: from=$fromPosition, to=$toPosition, count=$itemCount")
            // Both ranges are checked, so a move whose source and target both contain the current
            // index refreshes twice. Example: from=2, to=5, count=1, current 5 refreshes through
            // the target check.
            if (fromPosition <= currentPosition && currentPosition < fromPosition + itemCount) {
                refreshCurrentModel() // from 包含当前位置，需要更新
            }
            if (toPosition <= currentPosition && currentPosition < toPosition + itemCount) {
                refreshCurrentModel() // to 包含当前位置，需要更新
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            val positionEndInclude = positionStart + itemCount
            LogUtil.g(TAG, "PlayAdapterDataObserver.onItemRangeRemoved: start=$positionStart, end=$positionEndInclude")
            // The stored index is kept. With 5 items, current 4, removing position 4 makes
            // getOrNull(4) return null, so the current model becomes null.
            if (positionStart <= currentPosition && currentPosition < positionEndInclude) {
                refreshCurrentModel() // 当前位置被删除，更新一次
            }
        }
    }

    private inner class PlayProgressModelObserver : Observer<MoviePlayProgressModel> {
        override fun onChanged(model: MoviePlayProgressModel) {
            // Forwards the observed model's progress to the dispatcher's own output.
            progressLiveData.value = model
        }
    }

    private inner class PlayLoadingModelObserver : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            // Forwards the observed model's loading flag into loadingLiveData.
            setLoading(t)
        }

        fun setLoading(loading: Boolean) {
            loadingLiveData.value = loading
        }
    }
}
