// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemProvider under its shrunk name, as the
// callers name it (com.chad.library, served by JitPack only; the real name holds the tree's 3.x
// form): written from this project's callers; not the library's code.
package com.chad.library.adapter.base.d;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Draws the rows of one type of a MultipleItemRvAdapter: b() its layout, e() its type, a() binds a row. */
public abstract class a<T, V extends BaseViewHolder> {
    public Context mContext;
    public List<T> mData;

    public abstract int b();

    public abstract int e();

    public abstract void a(V helper, T data, int position);
}
