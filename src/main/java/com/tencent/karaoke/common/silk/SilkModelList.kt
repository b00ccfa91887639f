/*
 * Carries one list change: the old list, the new list and an optional DiffUtil result computed
 * between them. dispatchUpdates first hands the new list to the adapter's listener, then applies
 * the diff only if the adapter really held the old list; otherwise it refreshes everything. The
 * factory builds an empty change or a diffed one, and SilkDiffCallback decides item identity and
 * equality.
 */
package com.tencent.karaoke.common.silk

import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.listing.ModelSource
import app.listing.RenderModel

/**
 * 辅助类 用于差量更新时的数据管理
 */
class SilkModelList<Model : RenderModel>(
    val oldModels: List<Model>,
    val newModels: List<Model>,
    val diffResult: DiffUtil.DiffResult?
) {
    fun getNewSize() = newModels.size

    @UiThread
    fun dispatchUpdates(adapter: ModelSource<Model>) {
        // Read before the swap for the comparison below, so on a SilkAdapter whose models was
        // never set, this read throws.
        val previousModels = adapter.models
        // The list is swapped before any notification, so counts and items already match the new
        // list when RecyclerView reacts.
        adapter.listener.onModelsChanged(newModels)

        // A source that is not a RecyclerView adapter only receives the new list.
        val recyclerAdapter = adapter as? RecyclerView.Adapter<*> ?: return
        // 只有旧数据与计算差量时的数据一致且非空时才使用差量结果
        val result = when (previousModels == oldModels && previousModels.isNotEmpty()) {
            true -> diffResult
            false -> null
        }
        if (result == null) {
            recyclerAdapter.notifyDataSetChanged()
        } else {
            result.dispatchUpdatesTo(recyclerAdapter)
        }
    }

    /**
     * 短更新，集合为空，单纯地模拟更新
     */
    companion object Factory {

        fun <Model : RenderModel> empty(): SilkModelList<Model> {
            val emptyList = emptyList<Model>()
            return SilkModelList(emptyList, emptyList, null)
        }

        fun <Model : RenderModel> diff(
            oldModels: List<Model>,
            newModels: List<Model>,
        ): SilkModelList<Model> {
            // The one-argument calculateDiff runs on the calling thread and detects moves.
            val diffResult = DiffUtil.calculateDiff(SilkDiffCallback(oldModels, newModels))
            return SilkModelList(oldModels, newModels, diffResult)
        }
    }

    /**
     * 动画效果支持
     */
    class SilkDiffCallback<Model : RenderModel>(
        val oldModels: List<Model>,
        val newModels: List<Model>
    ) :
        DiffUtil.Callback() {

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldModels[oldItemPosition] == newModels[newItemPosition]

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldModel = oldModels[oldItemPosition]
            val newModel = newModels[newItemPosition]

            // Equal models are the same item; otherwise the new model's isSameModel decides.
            return oldModel == newModel || newModel.isSameModel(oldModel)
        }

        /**
         * With no payload, a changed item is rebound in full.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null

        override fun getNewListSize(): Int = newModels.size

        override fun getOldListSize(): Int = oldModels.size
    }
}
