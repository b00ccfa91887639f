/*
 * Item view holder that remembers the presenter and model it was last bound with. On bind it
 * stores itself as a weak boundView on the model's renderStats, then lets subclasses bind the
 * model and then the view. Window attach and detach flip renderStats.isAttached and dispatch model
 * events through the presenter. Recycling clears the boundView link.
 */
package com.tencent.karaoke.common.silk

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listing.LazyRendererHolder
import app.listing.RenderModel
import java.lang.ref.WeakReference

abstract class SilkAdapterViewHolder<Model : RenderModel> protected constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {


    private var presenter: LazyRendererHolder<Model>? = null
    private var model: Model? = null

    /**
     * 通用 Event Bind 接口
     */
    fun bind(presenter: LazyRendererHolder<Model>, model: Model) {
        this.presenter = presenter
        this.model = model
        // A weak reference lets the model reach its holder without keeping the holder alive;
        // clearListener removes it when the holder is recycled.
        model.renderStats.boundView = WeakReference(this)

        onBindModel(model)
        onBindView(model)
    }

    fun markAttached() {
        // 标记当前绑定的Model已显示
        val model = model ?: return
        model.renderStats.isAttached = true

        // 创建事件并进行分发
        val presenter = presenter ?: return
        SilkEventType.buildModelEvent(
            type = SilkEventType.Model.Internal.VIEW_HOLDER_ATTACHED,
            presenter = presenter,
            model = model
        ).dispatch(this)
    }

    fun markDetached() {
        // 标记当前绑定的Model已移出
        val model = model ?: return
        model.renderStats.isAttached = false

        // 创建事件并进行分发
        val presenter = presenter ?: return
        SilkEventType.buildModelEvent(
            type = SilkEventType.Model.Internal.VIEW_HOLDER_DETACHED,
            presenter = presenter,
            model = model
        ).dispatch(this)
    }

    fun clearListener() {
        // 清除当前绑定的Model持有的ViewHolder引用
        val model = model ?: return
        // Only the model's link is cleared; this holder's presenter and model fields stay until
        // the next bind replaces them.
        model.renderStats.boundView = null
    }

    /**
     * 绑定Model，在onBindView之前调用
     */
    abstract fun onBindModel(model: Model)

    /**
     * 实现具体ViewHolder的组件渲染
     */
    abstract fun onBindView(model: Model)
}
