package kk.design.bee.module;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BeeBoardSymbolModule$BoardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected, so only subclasses construct it, passing up their item view.
     */
    protected BeeBoardSymbolModule$BoardViewHolder(View itemView) {
        super(itemView);
    }
}
