// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiTypeDelegate (com.chad.library, served by
// JitPack only): written from this project's callers; not the library's code.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/** Gives a BaseQuickAdapter several row layouts: the subclass names each item's type, and each type is registered with its layout. */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item == null ? 0 : getItemType(item);
    }

    /** The layout of a registered type; a type never registered has none (0). */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType, 0);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
