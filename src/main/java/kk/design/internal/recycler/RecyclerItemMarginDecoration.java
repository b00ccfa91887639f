/*
 * Offsets list items along one orientation so that each item after adapter position 0 gets the
 * space before it: above it for RecyclerView.VERTICAL, to its left for any other value.
 */
package kk.design.internal.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space between a list's items along its orientation: every item but the first gets it
 * before itself.
 */
public class RecyclerItemMarginDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;

    public RecyclerItemMarginDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1) get no offset; e.g. vertical with space 8: item 1 gets a
        // top offset of 8 and item 0 gets 0.
        if (parent.getChildAdapterPosition(view) <= 0) {
            outRect.setEmpty();
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, space, 0, 0);
        } else {
            outRect.set(space, 0, 0, 0);
        }
    }
}
