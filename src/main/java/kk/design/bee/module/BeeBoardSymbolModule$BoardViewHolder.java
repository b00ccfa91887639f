package kk.design.bee.module;

import androidx.recyclerview.widget.RecyclerView;

public class BeeBoardSymbolModule$BoardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected, so only subclasses construct it; the item view passed up is null.
     */
    protected BeeBoardSymbolModule$BoardViewHolder() {
        super(null);
    }
}
