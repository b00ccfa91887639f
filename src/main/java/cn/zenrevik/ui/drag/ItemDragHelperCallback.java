/*
 * Configures ItemTouchHelper so that items can only be dragged, never swiped. Dragging is allowed
 * only while the edit flag is set and only for holders that are not the recommend holder. Grid
 * layouts may drag in four directions, and other layouts vertically only. Accepted moves are
 * passed to the adapter's onItemMove when it implements ItemMoveListener. Pick-up and release are
 * forwarded to holders that implement DragStateListener. With long-press dragging disabled, a drag
 * begins only through an explicit startDrag call on the helper.
 */
package cn.zenrevik.ui.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 继承 ItemTouchHelper.Callback
 *
 * 通过重写 ItemTouchHelper.Callback 的方法来决定RecyclerView的Item移动的方向以及响应的监听.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Independent of DragAdapter's edit flag; both must be set for dragging and edit visuals to
     * agree.
     */
    private boolean isEdit = false;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 设置拖动的方向
     * 网格布局可上下左右拖动，其他布局只能上下拖动；推荐项和非编辑状态下不可拖动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // 拖拽的模式
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;
            // Drag flags become 0 for the recommend holder or outside edit mode, and the swipe
            // flags are always 0.
            return makeMovementFlags(viewHolder instanceof DragAdapter.RecommendViewHolder || !isEdit?0:dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(viewHolder instanceof DragAdapter.RecommendViewHolder || !isEdit?0:dragFlags, 0);
        }
    }

    /**
     * 当你拖动某个 item 并且需要交换时回调此方法.
     * 只有相同类型的 item 之间才能交换，交换时通知 Adapter 更新数据源
     * @param viewHolder 拖动改变位置的 item
     * @param target  被交换位置的 item
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // View types differ only between position 0 and the rest. Returning false therefore stops
        // anything from being dropped onto the recommend slot and keeps position 0 fixed.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Positions are read at move time, so successive callbacks during one drag keep working
        // from the current order.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    /**
     * 当一个 item 被拖动或者被滑动到某个状态的回调
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder with ACTION_STATE_IDLE, so only the start of a drag
        // reaches onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // We only want the active item
            if (viewHolder instanceof DragStateListener) {
                DragStateListener itemTouchHelperViewHolder = (DragStateListener) viewHolder;
                itemTouchHelperViewHolder.onItemSelected();
            }

        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Runs when the interaction ends. The holder first restores its background, and then super
     * resets the helper's own changes to the view.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 用于恢复viewholder状态
        if (viewHolder instanceof DragStateListener) {
            DragStateListener itemTouchHelperViewHolder = (DragStateListener) viewHolder;
            itemTouchHelperViewHolder.onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 是否允许滑动
     *
     * 如果返回true，表示支持滑动操作
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Agrees with the zero swipe flags returned by getMovementFlags.
        return false;
    }

    /**
     * 是不是支持长按拖动
     * @return 如果返回true表示支持长按操作
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Turning this off leaves the adapter's long-click listener free to decide when a drag
        // should start.
        return false;
    }

    /**
     * 当用户从viewHolder中滑动掉某个item时回调
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
