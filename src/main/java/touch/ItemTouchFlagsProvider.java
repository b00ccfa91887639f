/*
 * Supplies drag and swipe direction flags for each RecyclerView view holder.
 */
package touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchFlagsProvider {
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
