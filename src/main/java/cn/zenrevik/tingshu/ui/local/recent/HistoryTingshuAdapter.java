/*
 * Shows history entries as three row kinds, one provider for each: recent items, date headers and
 * an empty-state placeholder. getViewType picks the kind from each HistoryItem's type.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class HistoryTingshuAdapter extends MultipleItemRvAdapter<HistoryItem, BaseViewHolder> {

    public static final int TYPE_RECENT_ITEM = 100;
    public static final int TYPE_RECENT_DATE = 101;
    public static final int TYPE_EMPTY = 102;

    public HistoryTingshuAdapter(@Nullable List<HistoryItem> data) {
        super(data);
        // Called after super so that the registered providers exist before any row is bound.
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new RecentItemProvider());
        mProviderDelegate.registerProvider(new RecentDateProvider());
        mProviderDelegate.registerProvider(new EmptyStateProvider());
    }

    @Override
    protected int getViewType(HistoryItem historyItem) {
        // A negative type, such as the -1 placeholder the fragment adds for empty history, maps to
        // the empty row. Type 1 is a date header, and any other value is a recent item.
        if (historyItem.getType() < 0) {
            return TYPE_EMPTY;
        }
        return historyItem.getType() == 1 ? TYPE_RECENT_DATE : TYPE_RECENT_ITEM;
    }
}
