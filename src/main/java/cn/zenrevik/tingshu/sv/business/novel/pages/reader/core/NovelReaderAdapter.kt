/*
 * Backs a paged fragment adapter with a flow of NovelReaderModel lists. An init coroutine collects
 * the flow into this adapter, and each emitted list is passed to dispatchUpdates with this adapter
 * as the source. ModelsListener, reached through listener, replaces models. The models setter
 * rebuilds itemIds, so getItemId and containsItem always agree on which primaryIds exist.
 * createFragment picks a fragment by each model's viewType and gives it a bridge from
 * NovelReaderModel.BridgeFactory for the presenter.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import ad.AdBridgeCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.KaraokeFragmentStateAdapter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.fragments.NovelReaderLoadFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.fragments.NovelReaderSectionFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.listing.ModelSource
import novel.reader.ad.NovelReaderAdAdapter

class NovelReaderAdapter(
    private val mPresenter: NovelReaderPresenter,
    fragment: SvFragment,
    flow: Flow<SilkModelList<NovelReaderModel>>,
) : KaraokeFragmentStateAdapter(fragment),
    FlowCollector<SilkModelList<NovelReaderModel>>,
    ModelSource<NovelReaderModel> {

    /**
     * Mirrors the primaryId of every current model so containsItem is a set lookup; duplicate ids
     * collapse into one entry.
     */
    private val itemIds = HashSet<Long>()

    override var models: List<NovelReaderModel> = emptyList()
        set(value) {
            field = value
            // Cleared before refilling so ids of models dropped from the new list stop reporting
            // as contained.
            itemIds.clear()
            value.forEach { itemIds.add(it.primaryId) }
        }

    /**
     * Built on first access, then the same ModelsListener instance is returned every time.
     */
    private val lazyListener: ModelSource.ModelListener<NovelReaderModel> by lazy { ModelsListener(this) }

    init {
        // launchWhenCreated runs this block only while the lifecycle is at least CREATED and
        // suspends it otherwise.
        mPresenter.lifecycleScope.launchWhenCreated {
            try {
                LogUtil.log(TAG, "init collect started")
                // Suspends until the flow ends; each emitted list arrives in emit below.
                flow.collect(this@NovelReaderAdapter)
            } catch (e: Exception) {
                // errors while collecting only end the updates
                LogUtil.h(TAG, "init collect error", e)
            }
            // Reached after normal completion and after any caught exception, including
            // cancellation, because CancellationException is an Exception.
            LogUtil.log(TAG, "init collect finish")
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Throws if position is outside models, unlike getItemId.
        val model = models[position]
        // Any viewType other than 11, 12, 21, 22 or 23 throws IllegalStateException.
        val fragment = when (model.viewType) {
            11 -> {
                val bridge = NovelReaderModel.BridgeFactory.getOrCreateBridge(model, mPresenter)
                NovelReaderLoadFragment.create(bridge)
            }
            12 -> {
                val bridge = NovelReaderModel.BridgeFactory.getOrCreateBridge(model, mPresenter)
                NovelReaderSectionFragment.create(bridge)
            }
            21, 23 -> {
                // The routed object is cast to Fragment, so a null or non-Fragment result throws
                // here.
                val fr = ARouter.getInstance()
                    .build("/business_ad/novel/reader_lock")
                    .navigation() as Fragment

                // Only fragments implementing AdBridgeCallback receive an adapter wrapping the
                // bridge; others are returned without one.
                if (fr is AdBridgeCallback) {
                    val bridge = NovelReaderModel.BridgeFactory.getOrCreateBridge(model, mPresenter)
                    val adapter = NovelReaderAdAdapter(bridge)
                    fr.attachAdapter(adapter)
                }
                fr
            }
            // Same wiring as 21 and 23, but through a different route.
            22 -> {
                val fr = ARouter.getInstance()
                    .build("/business_ad/novel/reader_insert")
                    .navigation() as Fragment

                if (fr is AdBridgeCallback) {
                    val bridge = NovelReaderModel.BridgeFactory.getOrCreateBridge(model, mPresenter)
                    val adapter = NovelReaderAdAdapter(bridge)
                    fr.attachAdapter(adapter)
                }
                fr
            }
            else -> throw IllegalStateException("Can't Support Type: ${model.viewType}")
        }
        LogUtil.log(TAG, "createFragment:pos=$position, fragment=$fragment, model=$model")
        return fragment
    }

    override suspend fun emit(list: SilkModelList<NovelReaderModel>) {
        LogUtil.log(TAG, "updateToAdapter:${list.getNewSize()}")
        list.dispatchUpdates(this)
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    override val listener: ModelSource.ModelListener<NovelReaderModel> get() = lazyListener

    override fun getItemCount(): Int {
        return models.size
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions yield RecyclerView.NO_ID instead of throwing.
        return models.getOrNull(position)?.primaryId ?: RecyclerView.NO_ID
    }

    override fun getItemViewType(position: Int): Int {
        return models[position].viewType
    }

    fun getModelAt(position: Int): NovelReaderModel? {
        return models.getOrNull(position)
    }

    private class ModelsListener(private val adapter: NovelReaderAdapter) : ModelSource.ModelListener<NovelReaderModel> {

        /**
         * Assigning through the models setter also rebuilds itemIds.
         */
        override fun onModelsChanged(models: List<NovelReaderModel>) {
            adapter.models = models
        }
    }

    companion object {
        private const val TAG = "NovelReaderAdapter"
    }
}
