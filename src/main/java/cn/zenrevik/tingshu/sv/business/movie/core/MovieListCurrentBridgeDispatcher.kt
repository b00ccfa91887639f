/*
 * Tracks which item of a ViewPager2-backed movie list is current and publishes it as LiveData: the
 * current model, the current page fragment and the play progress, plus internal ready-model and
 * loading state. initEvent must be called with the pager first, because it registers the
 * page-change callback, the adapter data observer and the fragment-changed listener. Page
 * selections and adapter changes that touch the stored position all lead to onPositionSelected.
 * That method swaps the current model, moves the progress and loading observers from the old
 * model's LiveData to the new one, and then refreshes the current page. The last selected position
 * is the state that the adapter-change handlers compare against.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.findCurrentFragment
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel as PlayProgress
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import pagecontainer.CurrentPage as MoviePage

/**
 * mAdapterProvider is called on every access instead of being cached, so models are always read
 * from whatever adapter it returns at that moment. mFragment is the LifecycleOwner used when
 * observing a model's LiveData.
 */
class MovieListCurrentBridgeDispatcher(
    private val mFragment: MovieListFragment<out MovieListPresenter>,
    private val mAdapterProvider: () -> MovieListAdapter
) {
    /**
     * Starts at RecyclerView.NO_POSITION (-1). Because refreshCurrentModel ignores negative
     * values, adapter changes that arrive before the first page selection do nothing.
     */
    private var position: Int = RecyclerView.NO_POSITION
    private var viewPager: ViewPager2? = null
    /**
     * Read through the provider on each access, so an index lookup always reflects the adapter's
     * current contents.
     */
    private val modelList: List<MovieModel>
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[181].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1456)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<MovieModel>
                }
            }
            return mAdapterProvider().models
        }

    private val currentPage = MutableLiveData<MoviePage?>(null)
    val pageLiveData: LiveData<MoviePage?>
        get() = currentPage

    private val currentModel = MutableLiveData<MovieModel?>(null)
    val modelLiveData: LiveData<MovieModel?>
        get() = currentModel

    /**
     * Receives only models whose isReady() was true when they were selected. It is not cleared
     * when a later model is null or not ready, so getReadyModel can still return an earlier model.
     */
    private val readyModelData = MutableLiveData<MovieModel?>(null)

    /**
     * Starts as PlayProgress.getEmpty() and is only ever assigned non-null values, which is what
     * lets getCurrentProgress use !!.
     */
    private val progress = MutableLiveData<PlayProgress>(PlayProgress.getEmpty())
    val progressLiveData: LiveData<PlayProgress>
        get() = progress

    /**
     * Mirrors the current model's loadingLiveData, and falls back to false when either the model
     * or that LiveData is null.
     */
    private val loading = MutableLiveData<Boolean>(false)

    private val pageChangeCallback: PageChangeCallback = PageChangeCallback()
    private val adapterObserver: PlayAdapterDataObserver = PlayAdapterDataObserver()
    /**
     * A single ProgressObserver and a single LoadingObserver are reused, so removeObserver on the
     * old model's LiveData detaches exactly the instance that observe attached.
     */
    private val progressObserver: ProgressObserver = ProgressObserver()
    private val loadingObserver: LoadingObserver = LoadingObserver()

    fun initEvent(vp: ViewPager2) {
        // Every method here opens with the same gate: when the indexed switch bit is set and
        // SwordProxy reports support, the method returns early, or returns the proxy's result,
        // without running its own body.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[217].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(vp, this, 1741)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        this.viewPager = vp
        vp.registerOnPageChangeCallback(this.pageChangeCallback)

        mAdapterProvider().registerAdapterDataObserver(adapterObserver)
        // A fragment change leaves the selected index as it is, so only the page is refreshed, not
        // the model.
        mAdapterProvider().setOnFragmentChangedListener {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[166].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1334)
                if (proxyOneArg.isSupported) {
                    return@setOnFragmentChangedListener
                }
            }
            LogUtil.i(TAG, "onFragmentChanged")
            updateCurrentPage()
        }
    }

    /**
     * Example: position 3 with only two models gives getOrNull null, so the current model becomes
     * null, progress resets to empty and loading becomes false.
     */
    private fun onPositionSelected(position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[218].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1747)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        val curIdx = position
        this.position = position
        val newModel = modelList.getOrNull(position)
        val curModel = LiveDataCompat.getLiveDataPendingData(currentModel) as? MovieModel
        // The check uses equals. Reselecting an equal model therefore skips the observer swap, but
        // updateCurrentPage below still runs.
        if (curModel != newModel) {
            LogUtil.i(TAG, "onPageSelected:position=$curIdx, model=$newModel")
            currentModel.value = newModel
            updateReadyModel(newModel)

            // The old model is detached before the new one is observed, so the previous item's
            // progress updates can no longer overwrite progress.
            curModel?.playProgressLiveData?.removeObserver(progressObserver)
            val newProgress = newModel?.playProgressLiveData
            // Progress is seeded with the new model's current value right away, so readers see it
            // before the observer's first callback.
            progress.value = newProgress?.value ?: PlayProgress.getEmpty()
            if (newProgress != null) {
                try {
                    // LiveData.observe throws when called off the main thread. A failure here is
                    // only logged, and progress keeps the value seeded above.
                    newProgress.observe(mFragment, progressObserver)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Register PlayProgressModelObserverError", e)
                }
            }
            curModel?.loadingLiveData?.removeObserver(loadingObserver)
            val newLoading = newModel?.loadingLiveData
            loading.value = newLoading?.value ?: false
            if (newLoading != null) {
                try {
                    newLoading.observe(mFragment, loadingObserver)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Register PlayLoadingModelObserverError", e)
                }
            }
        }
        // The page is refreshed even when the model did not change, because the fragment for an
        // index can attach after that index was selected.
        updateCurrentPage()
    }

    private fun refreshCurrentModel() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[220].toInt() shr 0) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1761)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Re-runs the selection for the stored index, so a changed or replaced item at that index
        // becomes the current model.
        val position = this.position
        if (position < 0) {
            return
        }
        LogUtil.i(TAG, "refreshCurrentModel:position=$position")
        onPositionSelected(position)
    }

    private fun updateCurrentPage() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[219].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1757)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        val viewPager = this.viewPager
        // Before initEvent the pager is null, and a current fragment that is not a MoviePage
        // yields null. In either case null is posted if it differs from the current page.
        val page = viewPager?.findCurrentFragment() as? MoviePage

        val curIdx = page
        val curPage = LiveDataCompat.getLiveDataPendingData(currentPage) as? MoviePage
        if (curIdx != curPage) {
            LogUtil.i(TAG, "onCurrentPageChanged: page=${page?.getPageTag()}")
            // postValue is used here, unlike the direct value assignments elsewhere, so the page
            // update is delivered later on the main thread.
            currentPage.postValue(curIdx)
        }
    }

    private fun updateReadyModel(model: MovieModel?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[217].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(model, this, 1742)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        if (model == null) {
            return
        }
        if (!model.isReady()) {
            return
        }
        // A model equal to the pending ready model is not posted again.
        if (LiveDataCompat.getLiveDataPendingData(readyModelData) == model) {
            return
        }
        readyModelData.postValue(model)
    }

    fun getCurrentModel(): MovieModel? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[217].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1744)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MovieModel?
            }
        }
        return currentModel.value
    }

    fun getReadyModel(): MovieModel? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[218].toInt() shr 0) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1745)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MovieModel?
            }
        }
        return readyModelData.value
    }

    fun getCurrentProgress(): PlayProgress {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[218].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1746)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as PlayProgress
            }
        }
        // Safe to dereference because progress is initialised non-null and is never set to null.
        return progress.value!!
    }


    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[164].toInt() shr 0) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1313)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            super.onPageSelected(position)
            LogUtil.i(TAG, "PageChangeCallback.onPageSelected position:$position")
            // The ViewPager selection is the main entry point: it stores the index and swaps the
            // current model.
            onPositionSelected(position)
        }
    }

    private inner class PlayAdapterDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[166].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 1332)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            super.onChanged()
            LogUtil.i(TAG, "PlayAdapterDataObserver.onChanged")
            // A full data change always re-reads the model at the stored index.
            refreshCurrentModel()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[167].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(positionStart, itemCount),
                    this,
                    1339
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            super.onItemRangeChanged(positionStart, itemCount)
            // Example: start 2 with count 3 gives end 5, so a stored position of 2, 3 or 4
            // triggers a refresh.
            val endPosition = positionStart + itemCount
            val position = this@MovieListCurrentBridgeDispatcher.position
            if (positionStart <= position && position < endPosition) {
                LogUtil.i(
                    TAG,
                    "PlayAdapterDataObserver.onItemRangeChanged:start=$positionStart, end=$endPosition"
                )
                refreshCurrentModel()
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[167].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(fromPosition, toPosition, itemCount),
                    this,
                    1342
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            LogUtil.i(
                TAG,
                "PlayAdapterDataObserver.onItemRangeMoved: from=$fromPosition, to=$toPosition, count=$itemCount"
            )
            val position = this@MovieListCurrentBridgeDispatcher.position
            // Both the source and the destination ranges are checked. For example, moving from 1
            // to 2 with count 2 while the position is 2 matches [1,3) and [2,4), so the refresh
            // runs twice. The stored index is not shifted, so the refresh reads whatever model now
            // sits at that index.
            if (fromPosition <= position && position < fromPosition + itemCount) {
                refreshCurrentModel()
            }
            val endPosition = toPosition + itemCount
            val position2 = this@MovieListCurrentBridgeDispatcher.position
            if (toPosition <= position2 && position2 < endPosition) {
                refreshCurrentModel()
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[168].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(positionStart, itemCount),
                    this,
                    1346
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            super.onItemRangeRemoved(positionStart, itemCount)
            val endPosition = positionStart + itemCount
            LogUtil.i(
                TAG,
                "PlayAdapterDataObserver.onItemRangeRemoved: start=$positionStart, end=$endPosition"
            )
            val position = this@MovieListCurrentBridgeDispatcher.position
            // Only removals that cover the stored index trigger a refresh, and the index itself is
            // never adjusted. The refresh then reads the model now at that index, or null once the
            // index is past the end.
            if (positionStart <= position && position < endPosition) {
                refreshCurrentModel()
            }
        }
    }

    private inner class ProgressObserver : Observer<PlayProgress> {
        override fun onChanged(model: PlayProgress) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[166].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(model, this, 1335)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // Assigns with setValue, which LiveData requires on the main thread; it forwards every
            // progress change of the current model.
            progress.value = model
        }
    }

    private inner class LoadingObserver : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[165].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(value, this, 1328)
                if (proxyOneArg.isSupported) {
                    return
                }
            }
            // Forwards the current model's loading flag using the same setValue path as progress.
            loading.value = value
        }
    }

    companion object {
        private const val TAG = "MovieListCurrentBridgeDispatcher"
    }
}
