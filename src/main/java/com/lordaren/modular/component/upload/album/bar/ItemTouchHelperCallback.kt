package com.lordaren.modular.component.upload.album.bar

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import touch.ItemSwipeMoveListener
import touch.ItemTouchFlagsProvider

/**
 * Drives a list's drag and swipe: the flags of each holder come from the flags provider, moves and
 * swipes go to the item listener, and each change of the selected holder goes to the selection
 * listener with its action state (0 when released). Long-press dragging is off until enabled.
 */
class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
    private var itemTouchListener: ItemSwipeMoveListener? = null
    private var touchFlagsProvider: ItemTouchFlagsProvider? = null
    private var onSelectedChangedListener: ((RecyclerView.ViewHolder?, Int) -> Unit)? = null
    private var dragEnabled = false

    fun setItemTouchListener(listener: ItemSwipeMoveListener) {
        itemTouchListener = listener
    }

    fun setTouchFlagsProvider(provider: ItemTouchFlagsProvider) {
        touchFlagsProvider = provider
    }

    fun setOnSelectedChangedListener(listener: (RecyclerView.ViewHolder?, Int) -> Unit) {
        onSelectedChangedListener = listener
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    override fun isLongPressDragEnabled(): Boolean = dragEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val provider = touchFlagsProvider ?: return 0
        return makeMovementFlags(
            provider.getDragFlags(recyclerView, viewHolder),
            provider.getSwipeFlags(recyclerView, viewHolder)
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return itemTouchListener?.onItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition) ?: false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        itemTouchListener?.onItemSwiped(viewHolder.bindingAdapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        onSelectedChangedListener?.invoke(viewHolder, actionState)
    }
}
