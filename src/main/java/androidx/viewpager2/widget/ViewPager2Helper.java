package androidx.viewpager2.widget;

import androidx.recyclerview.widget.RecyclerView;

/** Reaches ViewPager2's inner RecyclerView (a package-private field) from outside the package. */
public final class ViewPager2Helper {
    private ViewPager2Helper() {
    }

    public static RecyclerView getRecyclerView(ViewPager2 pager) {
        return pager.mRecyclerView;
    }
}
