package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The lists' vertical layout, as its grid sibling {@link KwRecyclerGridLayoutManager}. */
public class KwRecyclerLinearLayoutManager extends LinearLayoutManager {

    public KwRecyclerLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A layout pass that throws IndexOutOfBoundsException is abandoned and only logged.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
