/*
 * RecyclerView adapter whose items are whatever list was last handed to its dispatcher. Binding
 * and lifecycle callbacks are forwarded to SilkAdapterViewHolder with a presenter from
 * presenterProvider. Attaching to or detaching from a RecyclerView fires a universal event through
 * that presenter. Both presenterProvider and models are lateinit, so both must be assigned before
 * the adapter binds, counts or attaches.
 */
package com.tencent.karaoke.common.silk

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import app.listing.LazyRendererHolder
import app.listing.ModelSource
import app.listing.Provider2
import app.listing.RenderModel

abstract class SilkAdapter<Model : RenderModel> :
    RecyclerView.Adapter<SilkAdapterViewHolder<Model>>(), ModelSource<Model> {

    /**
     * 提供绑定ViewHolder和发送事件所用的Presenter对象
     */
    lateinit var presenterProvider: Provider2<LazyRendererHolder<Model>>

    /**
     * Model列表变化的监听接口
     */
    private val lazyDispatcher: Lazy<ModelSource.ModelListener<Model>> = lazy {
        object : ModelSource.ModelListener<Model> {
            override fun onModelsChanged(models: List<Model>) {
                this@SilkAdapter.models = models
            }
        }
    }
    val dispatcher
        get() = lazyDispatcher.value

    /**
     * ModelSource's listener is the same lazy dispatcher instance, so both names refer to one
     * object.
     */
    override val listener
        get() = dispatcher

    /**
     * Model列表源数据，对外为可读列表接口
     */
    final override lateinit var models: List<Model>

    /**
     * 当Adapter绑定到RecyclerView时 赋值此字段，解绑时置空
     */
    var recyclerView: RecyclerView? = null
        private set

    @CallSuper
    override fun onBindViewHolder(holder: SilkAdapterViewHolder<Model>, position: Int) {
        val model = models[position]
        // A presenter is fetched from the provider on each bind, and the holder keeps it for its
        // later attach and detach events.
        holder.bind(presenterProvider.get(), model)
    }

    @CallSuper
    override fun onViewAttachedToWindow(holder: SilkAdapterViewHolder<Model>) {
        super.onViewAttachedToWindow(holder)
        holder.markAttached()
    }

    @CallSuper
    override fun onViewDetachedFromWindow(holder: SilkAdapterViewHolder<Model>) {
        super.onViewDetachedFromWindow(holder)
        holder.markDetached()
    }

    @CallSuper
    override fun onViewRecycled(holder: SilkAdapterViewHolder<Model>) {
        super.onViewRecycled(holder)
        // 清除当前绑定的Model持有的ViewHolder引用
        holder.clearListener()
    }

    /**
     * Adapter和RecyclerView绑定后 记录recyclerView并发送事件
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The field is set before the event fires, so handlers already see it, and the
        // RecyclerView is also sent as the payload.
        this.recyclerView = recyclerView
        SilkEventType.buildUniversalEvent(
            type = SilkEventType.Universal.Internal.RECYCLER_ATTACHED,
            presenter = presenterProvider.get(),
            defaultPayload = recyclerView
        ).fire()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The field is cleared before RECYCLER_DETACHED fires, but the detached RecyclerView still
        // goes out as the payload.
        this.recyclerView = null
        SilkEventType.buildUniversalEvent(
            type = SilkEventType.Universal.Internal.RECYCLER_DETACHED,
            presenter = presenterProvider.get(),
            defaultPayload = recyclerView
        ).fire()
    }

    override fun getItemCount(): Int = models.size

    override fun getItemViewType(position: Int): Int {
        return models[position].viewType
    }
}
