// Stand-in for the Hippy page engine's list view (com.tencent.mtt.supportui.views.recyclerview):
// written from this project's callers; not the vendor's code. It tells its scroll listeners of the
// scroll phases the list goes through.
package com.tencent.mtt.supportui.views.recyclerview;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public interface OnListScrollListener {
        void onStartFling();

        void onStartDrag();

        void onDragEnd();

        void onScrollEnd();

        void onScroll(int x, int y);
    }

    private final List<OnListScrollListener> listeners = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public void addOnListScrollListener(OnListScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnListScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScroll(l - oldl, t - oldt);
        }
    }
}
