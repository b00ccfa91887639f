/*
 * Sets up a horizontal RecyclerView of selected photos whose items can be reordered by dragging.
 * The constructor wires up the layout manager, a spacing decoration, the given adapter, an
 * ItemTouchHelper and a custom item animator in one pass. A drag step first swaps the adapter's
 * data and then notifies the move so the view follows. Swipes are disabled. The selected-changed
 * callback scales an item up or back down depending on the value it receives.
 */
package photoselect

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo.layout.scaleHolderLayout
import app.upload.ViewResIds
import com.lordaren.modular.component.upload.album.adapter.PreviewPhotoSelectedAdapter
import com.lordaren.modular.component.upload.album.bar.CustomRecyclerViewAnimator
import com.lordaren.modular.component.upload.album.bar.ItemTouchHelperCallback
import touch.ItemSwipeMoveListener
import touch.ItemTouchFlagsProvider

class PhotoSelectListController(rootView: View, context: Context, photoLististAdapter: PreviewPhotoSelectedAdapter) {

    /**
     * rootView must contain this id. The property is non-null, so a missing view makes
     * construction fail.
     */
    val recyclerView: RecyclerView = rootView.findViewById(ViewResIds.select_photo_select_list)
    /**
     * The RecyclerView is given this adapter only once, in init. Reassigning the field later does
     * not change what the list shows.
     */
    var adapter: PreviewPhotoSelectedAdapter

    init {
        adapter = photoLististAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        // The decoration is inserted at index 0 and sets only the left and right offsets, to zero.
        recyclerView.addItemDecoration(ZeroSpacingDecoration(), 0)
        recyclerView.adapter = adapter

        val touchHelperCallback = ItemTouchHelperCallback().apply {
            setItemTouchListener(object : ItemSwipeMoveListener {
                override fun onItemSwiped(position: Int) {
                }

                override fun onItemMoved(fromPostion: Int, toPosition: Int): Boolean {
                    // 交换两个条目的位置
                    onItemMove(fromPostion, toPosition)
                    // Returning true tells the touch callback the move was accepted, so dragging
                    // keeps going.
                    return true
                }

            })
            setTouchFlagsProvider(DragPolicy())
            setOnSelectedChangedListener { holder, position ->
                // 非 0 时放大 1.2 倍，为 0 时按 1/1.2 缩回
                if (holder is PreviewPhotoSelectedAdapter.PhotoSelectedHolder) {
                    // 0.8333333 is 1/1.2, so scaling by 1.2 and then by 0.8333333 multiplies to
                    // about 1.0.
                    holder.scaleHolderLayout(if (position != 0) { 1.2f } else { 0.8333333f })
                }
            }
            setDragEnabled(true)
        }
        ItemTouchHelper(touchHelperCallback).attachToRecyclerView(recyclerView)

        // 自定义动画
        recyclerView.itemAnimator = CustomRecyclerViewAnimator()
    }

    inner class ZeroSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = 0 // 设置左侧间距为0
            outRect.right = 0 // 设置右侧间距为0
        }
    }

    /**
     * This only notifies the adapter and does not touch its data, so callers must already have
     * reordered the items.
     */
    fun notifyItemMoved(formPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(formPosition, toPosition)
    }

    /**
     * The data is swapped before the notice so the adapter's contents already match the new order
     * when RecyclerView animates and rebinds.
     */
    private fun onItemMove(formPosition: Int, toPosition: Int) {
        // 1: 进行回调,更新数据集的位置
        adapter.swapItems(formPosition, toPosition)
        // 2: 刷新界面
        notifyItemMoved(formPosition, toPosition)
    }

    class DragPolicy : ItemTouchFlagsProvider {

        /**
         * All four directions are given as drag flags, so a held photo moves to a new place; no
         * swipe directions are returned.
         */
        override fun getDragFlags(recyclerView: RecyclerView, targetViewHolder: RecyclerView.ViewHolder): Int {
            return ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }

        /**
         * With no swipe directions a swipe never starts, which is why onItemSwiped is left empty.
         */
        override fun getSwipeFlags(recyclerView: RecyclerView, targetViewHolder: RecyclerView.ViewHolder): Int {
            return 0
        }
    }
}
