/*
 * Keeps an ordered list of render models and publishes each change: edits produce a new list, and
 * setModels stamps each model with its index and posts a SilkModelList diff of the old and new
 * lists to LiveData and to a replaying flow. runTransaction batches edits into one publish. Load
 * states for refresh and append, and single-model updates, travel on separate channels.
 */
package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData
import com.tencent.karaoke.common.silk.SilkLoadType
import com.tencent.karaoke.common.silk.SilkModelList
import java.util.Collections
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Хранилище моделей для отображения во view
 */
abstract class ModelListManager<Model : RenderModel>(
        private val mModelListFlowBufferCapacity: Int = 4,
        private val mModelUpdateFlowBufferCapacity: Int = 8
) : ModelListSource<Model> {

    @Volatile
    private var storedModels: List<Model> = emptyList()

    /**
     * Non-null only inside runTransaction, where it holds the pending list that models returns and
     * setModels replaces.
     */
    @Volatile
    private var transactionModels: List<Model>? = null

    private val modelListLiveData = MutableLiveData<SilkModelList<Model>>()
    private val loadStatesLiveData = MutableLiveData<LoadStates>()

    /**
     * Replay 1 hands a new collector the latest list at once; DROP_OLDEST keeps tryEmit from
     * failing for lack of room by discarding the oldest buffered list.
     */
    private val modelListFlowMutable = MutableSharedFlow<SilkModelList<Model>>(
            replay = 1,
            extraBufferCapacity = mModelListFlowBufferCapacity,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * No replay, so only collectors active at emission time see an update.
     */
    private val updateFlowMutable = MutableSharedFlow<ModelUpdate<Model>>(
            replay = 0,
            extraBufferCapacity = mModelUpdateFlowBufferCapacity,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Seeding here keeps the non-null assertion in updateLoadState from failing on the first call.
     */
    init {
        modelListLiveData.value = SilkModelList.empty()
        loadStatesLiveData.value = LoadStates.Empty
    }

    final override val modelList: LiveData<SilkModelList<Model>>
        get() = modelListLiveData

    final override val loadStates: LiveData<LoadStates>
        get() = loadStatesLiveData

    override val updates: Flow<ModelUpdate<Model>>
        get() = updateFlowMutable

    open val modelListFlow: Flow<SilkModelList<Model>>
        get() = modelListFlowMutable

    final override val models: List<Model>
        @Synchronized get() = transactionModels ?: storedModels

    open fun loadMore() {
        updateLoadState(SilkLoadType.APPEND, LoadState.LoadingState)
    }

    override fun refresh() {
        updateLoadState(SilkLoadType.REFRESH, LoadState.LoadingState)
    }

    @Synchronized
    open fun addModels(models: List<Model>, index: Int) {
        if (models.isEmpty()) {
            return
        }
        val oldModels = this.models
        val newModels = when {
            oldModels.isEmpty() -> models
            // An out-of-range index appends: with three models, index 5 or -1 adds at the end,
            // while index 1 inserts before the second model.
            index < 0 || index > oldModels.size -> oldModels + models // append
            else -> { // insert
                val mutable = oldModels.toMutableList()
                mutable.addAll(index, models)
                mutable
            }
        }
        // The hook receives only the incoming models, not the full new list.
        onModelsChanging(models)
        setModels(newModels)
    }

    @Synchronized
    override fun replaceModel(oldModel: Model, newModels: List<Model>): Int {
        val oldModels = models
        // indexOf matches by equals, so the first equal model is replaced; -1 means the list is
        // left unchanged.
        val index = oldModels.indexOf(oldModel)
        if (index != -1) {
            onModelsChanging(newModels)
            val mutable = oldModels.toMutableList()
            mutable.removeAt(index)
            mutable.addAll(index, newModels)
            setModels(mutable)
        }
        return index
    }

    @Synchronized
    open fun removeModel(model: Model): Int {
        val oldModels = models
        val index = oldModels.indexOf(model)
        if (index == -1) return index
        val mutable = oldModels.toMutableList()
        val removed = mutable.removeAt(index)
        if (removed == model) {
            setModels(mutable)
            return index
        }
        return -1
    }

    @Synchronized
    open fun removeModels(models: List<Model>): Boolean {
        // True when there is nothing to remove; false only when none of the given models was
        // present.
        if (models.isEmpty()) {
            return true
        }
        val oldModels = this.models
        if (oldModels.isEmpty()) {
            return true
        }

        val mutable = oldModels.toMutableList()
        if (mutable.removeAll(models)) {
            setModels(mutable)
            return true
        }

        return false
    }

    @Synchronized
    open fun onModelsChanging(models: List<Model>) {
    }

    @Synchronized
    fun setModels(models: List<Model>) {
        // Inside a transaction only the pending list is replaced
        if (transactionModels != null) {
            transactionModels = models
            return
        }
        // Each model's position becomes its index here, so the third model reports 2.
        val newModels = Collections.unmodifiableList(models)
        newModels.forEachIndexed { index, model -> RenderModel.ModelStore.updatePosition(model, index) }
        val oldModels = this.storedModels
        this.storedModels = newModels
        dispatchModelDiff(oldModels, newModels)
    }

    @Synchronized
    fun updateLoadState(loadType: SilkLoadType, appendState: LoadState) {
        // A LoadStates from getLiveDataPendingData is preferred over the current value, because
        // postValue applies later on the main thread and the current value may be stale.
        val pending = LiveDataCompat.getLiveDataPendingData(loadStatesLiveData)
        var loadStates = pending as? LoadStates ?: loadStatesLiveData.value!!

        // A refresh first resets APPEND to NotLoadingState.notEnd and then applies the new REFRESH
        // state, so an earlier append state does not survive a refresh.
        if (loadType == SilkLoadType.REFRESH) {
            loadStates = loadStates.withState(SilkLoadType.APPEND, LoadState.NotLoadingState.notEnd)
        }

        loadStates = loadStates.withState(loadType, appendState)
        loadStatesLiveData.postValue(loadStates)
    }

    @Synchronized
    open fun dispatchModelDiff(oldModels: List<Model>, newModels: List<Model>) {
        val modelList = SilkModelList.diff(oldModels, newModels)
        modelListLiveData.postValue(modelList)
        // Emission errors are rethrown in debug builds and only printed otherwise; the LiveData
        // post has already been made.
        try {
            modelListFlowMutable.tryEmit(modelList)
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                throw e
            } else {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    open fun dispatchUpdate(model: ModelUpdate<Model>) {
        try {
            updateFlowMutable.tryEmit(model)
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                throw e
            } else {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    open fun replaceModels(models: List<Model>) {
        onModelsChanging(models)
        setModels(models)
    }

    @Synchronized
    fun runTransaction(block: () -> Unit) {
        // Transactions do not nest; calling runTransaction from inside the block throws.
        if (transactionModels != null) {
            throw IllegalStateException("Transaction start error -> already in progress")
        }
        try {
            transactionModels = this.storedModels
            block()
        } finally {
            // Runs even if the block throws, so partial edits are still published, but only when
            // the pending list differs by content from the stored one.
            val oldModels = this.transactionModels
                    ?: throw IllegalStateException("Transaction finish error -> not in progress")
            // Cleared first so that the setModels call below publishes rather than only replacing
            // the pending list.
            transactionModels = null
            if (oldModels != storedModels) {
                setModels(oldModels)
            }
        }
    }

    @Synchronized
    open fun removeModelAndDispatch(model: Model): Int {
        val oldModels = models
        val index = oldModels.indexOf(model)
        if (index != -1) {
            onModelsChanging(listOf(model))
            // The list is not changed; only collectors of updates are told, with the model's
            // current index.
            dispatchUpdate(ModelUpdate(index, model))
        }
        return index
    }

    companion object
}
