/*
 * Extends the base movie list repository with album detail tracking and a combined first load.
 * When the fragment reaches ON_CREATE, initData asks for a refresh page and an append page at the
 * same time on the default dispatcher. It merges the two lists, passes both results through
 * onLoadResult and replaces the list. Album detail from each ContainerResult goes to a LiveData
 * that updateCollected changes in place. reInitData clears the list and readiness, can set a
 * default video id, then runs the first load again.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.listing.LoadState
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository.LoadTypeHolder
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository.PageResult
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkLoadType
import movie.reporting.MovieFirstLaunchReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import dalsaren.cell_album_detail

class MovieListContainerRepository(
    fragment: MovieListFragment<out MovieListPresenter>,
    mDataSource: MovieListContainerDataSource
) : MovieListRepository(
    fragment = fragment,
    dataSource = mDataSource
), LifecycleEventObserver {

    companion object {
        private const val TAG = "MovieListContainerRepository"
    }

    private val dataSource = mDataSource
    /**
     * Starts false and is posted true only after initData's merged load has finished; reInitData
     * sets it back to false.
     */
    private val isReady = MutableLiveData<Boolean>()

    private val albumDetail = MutableLiveData<cell_album_detail>()

    init {
        isReady.value = false
        // Lifecycle replays past events to a new observer, so onStateChanged still gets ON_CREATE,
        // and so initData, even if the fragment is already created.
        fragment.lifecycle.addObserver(this)
    }


    /**
     * Adds the optional album detail to a page result; totalData becomes the base result's end
     * flag.
     */
    open class ContainerResult(
        success: Boolean,
        mModels: List<MovieModel> = emptyList(),
        val albumDetail: cell_album_detail? = null,
        totalData: Boolean = false
    ) : PageResult(
        success = success,
        models = mModels,
        end = totalData,
    )

    /**
     * Each object wraps the matching SilkLoadType for the data source's load call.
     */
    sealed class LoadType(type: SilkLoadType) : LoadTypeHolder(type) {

        data object APPEND : LoadType(type = SilkLoadType.APPEND)

        data object REFRESH : LoadType(type = SilkLoadType.REFRESH)
    }

    fun updateCollected(isCollected: Boolean) {
        val dataValue = albumDetail.value
        if (dataValue == null) {
            LogUtil.l(
                TAG,
                "updateCollected isCollected=$isCollected failed, value is NULL!"
            )
            return
        }
        LogUtil.g(
            TAG,
            "updateCollected isCollected=$isCollected"
        )
        // Changes the existing detail object and posts the same instance again, so observers see
        // the new flag without a fresh fetch.
        dataValue.bCollect = isCollected
        albumDetail.postValue(dataValue)
    }

    override fun onLoadResult(type: SilkLoadType, result: PageResult) {
        // Any result that is not a ContainerResult returns here and never reaches
        // super.onLoadResult.
        if (result !is ContainerResult) return
        val albumDetail = result.albumDetail
        // A null detail keeps the last posted value.
        if (albumDetail != null) {
            this.albumDetail.postValue(albumDetail)
        }
        super.onLoadResult(type, result)
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                initData()
            }

            else -> Unit
        }
    }


    fun initData() {
        LogUtil.g(
            TAG,
            "initData"
        )
        MovieFirstLaunchReporter.onDataRequest(fragment)
        updateLoadState(SilkLoadType.REFRESH, LoadState.LoadingState)
        // 请求数据
        val job = coroutineScope.async(Dispatchers.Default) {
            val start = SystemClock.elapsedRealtime()
            val refreshDeferred = async {
                requestRefreshRelay(false)
            }
            val appendDeferred = async {
                requestAppendRelay(false)
            }
            val refreshResult = refreshDeferred.await()
            val appendResult = appendDeferred.await()

            // refresh models first, duplicates by id dropped
            val uniqueModelList = (refreshResult.models + appendResult.models)
                .distinctBy { it.id }

            // REFRESH is handled second, so if both results carry album detail, the refresh detail
            // is posted last and is the value observers keep.
            onLoadResult(SilkLoadType.APPEND, appendResult)
            onLoadResult(SilkLoadType.REFRESH, refreshResult)
            // 列表数据替换
            replaceModels(uniqueModelList)

            val costTime = SystemClock.elapsedRealtime() - start
            MovieFirstLaunchReporter.onDataRequestReady(fragment)
            isReady.postValue(true)
            LogUtil.g(
                TAG,
                "initData completed: size=${uniqueModelList.size}, constTime=$costTime"
            )
        }

        this.appendJob = job
        this.refreshJob = job
    }

    fun reInitData(currentVideoId: Long? = null) {
        LogUtil.g(
            TAG,
            "reInitData videoId=$currentVideoId"
        )
        isReady.postValue(false)
        // Empties the list at once so old items are not shown while the new load runs.
        replaceModels(emptyList())
        // A null id keeps the data source's current default video.
        if (currentVideoId != null) {
            dataSource.setDefaultVideoId(currentVideoId)
        }
        initData()
    }

    /**
     * Both fetch methods pass the matching LoadType to the data source.
     */
    override suspend fun fetchAppendPage(): ContainerResult {
        return dataSource.load(LoadType.APPEND)
    }

    override suspend fun fetchRefreshPage(): ContainerResult {
        return dataSource.load(LoadType.REFRESH)
    }

    fun getAlbumDetail(): LiveData<cell_album_detail> = albumDetail

}
