/*
 * Shows a chapter catalog of ReaderModel items in a RecyclerView and passes row taps to the
 * supplied onItemClick callback. Whole lists arrive through onChanged, which calls dispatchUpdates
 * on the SilkModelList with this adapter. ModelListCallback, reached through listener, writes the
 * new list into models. registerUpdateFlow works separately: it listens for single-model updates
 * while the fragment is resumed and redraws only the row at the reported position.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.catalog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList
import kk.design.KKImageView
import kk.design.KKTextView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.listing.ModelSource
import app.listing.ModelSource.ModelListener
import app.listing.ModelUpdate
import app.reader.model.ReaderModel
import app.resources6.IdRes2
import app.resources6.LayoutRes2

class NovelCatalogAdapter(private val onItemClick: (ReaderModel) -> Unit) :
    RecyclerView.Adapter<NovelCatalogAdapter.ViewHolder>(),
    Observer<SilkModelList<ReaderModel>>,
    ModelSource<ReaderModel> {

    companion object {
        private const val TAG = "NovelCatalogAdapter"
    }

    /**
     * lazy creates one ModelListCallback on the first read of listener or listCallback, and every
     * later read returns that same instance.
     */
    private val lazyListCallback = lazy {
        ModelListCallback(this)
    }

    /**
     * Only this class and its nested ModelListCallback can write this list, because the setter is
     * private.
     */
    override var models: List<ReaderModel> = emptyList()
        private set

    override val listener: ModelListener<ReaderModel> get() = listCallback

    val listCallback: ModelListener<ReaderModel>
        get() = lazyListCallback.value

    override fun getItemCount() = models.size

    fun registerUpdateFlow(fragment: NovelContextFragment, updateFlow: Flow<ModelUpdate<ReaderModel>>) {
        // launchWhenResumed pauses the block whenever the fragment drops below the resumed state.
        // Cancelling the scope ends collection, and the catch below swallows that exception.
        fragment.lifecycleScope.launchWhenResumed {
            try {
                LogUtil.info(TAG, "update collect started")
                // collectLatest drops the handling of an update once a newer one arrives. The
                // range check skips positions outside the current list; for example, position 5
                // with 5 models is never notified.
                updateFlow.collectLatest { update ->
                    val position = update.currentModel?.position
                    if (position != null && position >= 0 && position < models.size) {
                        notifyItemChanged(position)
                    }
                }
            } catch (ignore: Exception) {
                // ignored; the finish log below is written either way
            }
            LogUtil.info(TAG, "update collect finish")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(models[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutRes2.novel_catalog_item_layout, parent, false)
        return ViewHolder(itemView, onItemClick)
    }

    class ViewHolder(itemView: View, private val onItemClick: (ReaderModel) -> Unit) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        private val titleView: KKTextView = itemView.findViewById(IdRes2.chapter_title)
        private val progressView: KKTextView = itemView.findViewById(IdRes2.chapter_progress_text)
        private val lockView: KKImageView = itemView.findViewById(IdRes2.lock_iv)
        /**
         * Holds the last bound item so a click reports that row's model. It is null before the
         * first bind, and a click at that point does nothing.
         */
        private var model: ReaderModel? = null

        fun bind(model: ReaderModel) {
            this.model = model
            titleView.text = model.title
            if (model.isPending) {
                titleView.setTextColor(Color.parseColor("#FE4F4F"))
                progressView.visibility = View.VISIBLE
                progressView.text = "已读 ${model.getPositionPercent()}%"
            } else {
                titleView.setTextColor(Color.parseColor("#CC111111"))
                progressView.visibility = View.GONE
            }
            if (!model.isCompleted) {
                progressView.visibility = View.GONE
            }
            lockView.visibility = if (model.isCompleted) View.GONE else View.VISIBLE
        }

        override fun onClick(v: View?) {
            if (itemView == v) {
                onItemClick(model ?: return)
            }
        }
    }

    /**
     * Hands the new list to dispatchUpdates with this adapter.
     */
    override fun onChanged(list: SilkModelList<ReaderModel>) {
        list.dispatchUpdates(this)
    }

    class ModelListCallback(val adapter: NovelCatalogAdapter) : ModelListener<ReaderModel> {

        /**
         * Replaces the adapter's whole list. A nested class can use the private setter.
         */
        override fun onModelsChanged(models: List<ReaderModel>) {
            adapter.models = models
        }
    }

}
