// Stand-in for BaseRecyclerViewAdapterHelper 2.x's ProviderDelegate (com.chad.library, served by
// JitPack only): written from this project's callers; not the library's code.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.d.a;

/** The item providers of a MultipleItemRvAdapter by the row type each draws. */
public class ProviderDelegate {
    private final SparseArray<a> itemProviders = new SparseArray<>();

    public void registerProvider(a provider) {
        itemProviders.put(provider.e(), provider);
    }

    public SparseArray<a> getItemProviders() {
        return itemProviders;
    }
}
