// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultipleItemRvAdapter (com.chad.library, served
// by JitPack only): written from this project's callers; not the library's code.
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.d.a;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

/**
 * A list adapter whose rows are drawn by item providers, one per row type: the subclass names each
 * item's type ({@link #getViewType}) and registers its providers in {@link #registerItemProvider};
 * {@link #finishInitialize} then gives each type its provider's layout.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;
    private SparseArray<a> providers;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T t) {
                return getViewType(t);
            }
        });
        registerItemProvider();
        providers = mProviderDelegate.getItemProviders();
        for (int i = 0; i < providers.size(); i++) {
            getMultiTypeDelegate().registerItemType(providers.keyAt(i), providers.valueAt(i).b());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        a<T, V> provider = providers.get(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        provider.a(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }
}
