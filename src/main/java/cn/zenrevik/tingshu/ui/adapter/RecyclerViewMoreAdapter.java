/*
 * Adapter for a paged list whose itemData ends with a LoadMoreItem footer; refreshData appends the
 * footer and addMore inserts before it. When a row near the end is bound and the footer is in
 * STATE_NORMAL, the footer switches to loading and LoadMoreListener.onLoadMore is posted. The
 * caller then appends a page with addMore and reports the outcome with moreNormal, moreEnd or
 * moreFail, each of which clears isLoading and posts a partial footer update. Subclasses create
 * and bind the non-footer rows through the In methods, and relsease stops posted footer updates
 * and load callbacks.
 */
package cn.zenrevik.tingshu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view type. getItemViewTypeIn must not return 100 for a normal item, or its holder
     * would be created and cast as a footer.
     */
    protected final int TYPE_MORE = 100;
    /**
     * Sent with footer state changes; the payload bind ignores its value and simply rebinds the
     * stored footer item.
     */
    protected final String payLoad_more = "more";
    /**
     * Real items followed by the footer. Adapter positions are indexes into this list.
     */
    protected List<Object> itemData;
    private boolean isLoading;
    /**
     * 只追加数据，删除数据的话，oriData里的已删数据仍存在
     */
    private List<Object> oriData;
    private RecyclerView recyclerView;
    private boolean isRelease;
    private LoadMoreListener callback;
    /**
     * With 3, binding any of the last three positions, the footer included, can start a load. For
     * example, 10 items plus the footer give a count of 11, so positions 8, 9 and 10 qualify.
     */
    private int mPreLoadNumber = 3;

    /**
     * A null data list leaves only the footer row.
     */
    public RecyclerViewMoreAdapter(List<?> data, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        oriData = new ArrayList<>();
        itemData = new ArrayList<>();
        refreshData(data);
    }

    public void setCallback(LoadMoreListener callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_MORE == viewType) {
            return new MoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_load_more, parent, false));
        }
        return onCreateViewHolderIn(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder
            , int position) {
        // Runs before binding, so when the footer itself triggers a load, its state is already
        // STATE_LOADING by the time bind reads it.
        autoLoadMore(position);
        if (TYPE_MORE == getItemViewType(position)) {
            ((MoreViewHolder) holder).bind((LoadMoreItem) itemData.get(position));
        } else {
            onBindViewHolderIn(holder, position);
        }
        EventCollector.getInstance().onRecyclerBindViewHolder(holder,position,getItemId(position));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A footer bound with payloads only re-reads its stored item's state. Every other case
        // goes through super, which calls the full two-argument bind.
        if (!payloads.isEmpty() && holder instanceof MoreViewHolder) {
            for (Object p : payloads) {
                ((MoreViewHolder) holder).updatePart(p);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
        EventCollector.getInstance().onRecyclerBindViewHolder(holder,position,payloads,getItemId(position));
    }

    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateViewHolderIn(@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindViewHolderIn(
            @NonNull RecyclerView.ViewHolder holder
            , int position);

    protected int getItemViewTypeIn(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer type is chosen by the item's class, not its index.
        if (itemData.get(position) instanceof LoadMoreItem) {
            return TYPE_MORE;
        }
        return getItemViewTypeIn(position);
    }

    @Override
    public int getItemCount() {
        return itemData.size();
    }

    /**
     * Counts loaded items without the footer, unlike getItemCount.
     */
    public int getDataSize() {
        return oriData.size();
    }

    /**
     * Returns the footer to STATE_NORMAL, so the next bind near the end can trigger another load.
     */
    public void moreNormal() {
        isLoading = false;
        moreStateChange(LoadMoreItem.STATE_NORMAL);
    }

    /**
     * Leaves isLoading as it is; autoLoadMore sets it right after this call.
     */
    private void moreLoading() {
        moreStateChange(LoadMoreItem.STATE_LOADING);
    }

    public void moreEnd() {
        isLoading = false;
        moreStateChange(LoadMoreItem.STATE_END);
    }

    public void moreFail() {
        isLoading = false;
        moreStateChange(LoadMoreItem.STATE_ERROR);
    }

    public void refresh(List<?> data) {
        refreshData(data);
        // The lists change at once, but the RecyclerView is told on a later pass of the main loop.
        // The footer is a new NORMAL item.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void addMore(List<?> data) {
        if (data == null) {
            return;
        }
        // Inserts before the footer, which must be last. For example, 10 items plus the footer
        // give index 10, so new items fill 10 onward and the footer moves to the end.
        final int insertPosition = itemData.size() - 1;
        final int insertCount = data.size();
        itemData.addAll(insertPosition, data);
        oriData.addAll(data);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemRangeInserted(insertPosition, insertCount);
            }
        });
    }

    /**
     * 释放
     */
    public void relsease() {
        // isRelease is checked only inside the runnables posted by safeNotifyItemChanged and
        // autoLoadMore.
        isRelease = true;
    }

    private void moreStateChange(byte state) {
        LoadMoreItem item = getMoreViewItem();
        if (item != null) {
            item.state = state;
            // The footer's state changes at once, and the row update is posted under its current
            // last index.
            item.position = itemData.size() - 1;
            safeNotifyItemChanged(item.position, payLoad_more);
        }
    }

    @Nullable
    private LoadMoreItem getMoreViewItem() {
        if (itemData.size() == 0) {
            return null;
        }
        Object itemAt = itemData.get(itemData.size() - 1);
        if (itemAt instanceof LoadMoreItem) {
            LoadMoreItem item = (LoadMoreItem) itemAt;
            return item;
        }
        return null;
    }

    /**
     * A load starts only when a callback is set, a footer is last, the bound position is near the
     * end and the footer is in STATE_NORMAL.
     */
    private void autoLoadMore(int position) {
        if (callback == null) {
            return;
        }
        LoadMoreItem loadMoreItem = getMoreViewItem();
        if (loadMoreItem == null) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        // Loading, end and error all block new loads. After moreFail, binding never retries until
        // moreNormal resets the state.
        if (loadMoreItem.state != LoadMoreItem.STATE_NORMAL) {
            return;
        }
        moreLoading();
        // Prevents a second onLoadMore before one of the outcome methods clears the flag.
        if (!isLoading) {
            isLoading = true;
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRelease) {
                            return;
                        }
                        callback.onLoadMore();
                    }
                });
            } else {
                // Without a RecyclerView, the callback runs synchronously inside the bind.
                callback.onLoadMore();
            }
        }
    }

    /**
     * Both lists are rebuilt from data, and a fresh footer in STATE_NORMAL replaces any earlier
     * one, dropping its state.
     */
    private void refreshData(List<?> data) {
        oriData.clear();
        itemData.clear();
        if (data != null) {
            oriData.addAll(data);
        }
        if (oriData.size() > 0) {
            itemData.addAll(oriData);
        }
        itemData.add(new LoadMoreItem());
    }

    private void safeNotifyItemChanged(int position, Object payload) {
        // Without a RecyclerView the footer state still changes, but no row update is sent.
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isRelease) {
                    return;
                }
                notifyItemChanged(position, payload);
            }
        });
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Keeps the bound footer item so payload updates can re-read its current state.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        private View loadingV;
        private View failV;
        private View endV;
        LoadMoreItem item;

        public MoreViewHolder(View itemView) {
            super(itemView);
            loadingV = itemView.findViewById(R.id.load_more_loading_view);
            failV = itemView.findViewById(R.id.load_more_load_fail_view);
            endV = itemView.findViewById(R.id.load_more_load_end_view);
        }

        public void bind(LoadMoreItem item) {
            this.item = item;
            byte state = item.state;
            // A state outside the four leaves the views as they were.
            if (LoadMoreItem.STATE_NORMAL == state) {
                showNormal();
            } else if (LoadMoreItem.STATE_LOADING == state) {
                showLoading();
            } else if (LoadMoreItem.STATE_END == state) {
                showEnd();
            } else if (LoadMoreItem.STATE_ERROR == state) {
                showError();
            }
        }

        public void updatePart(Object payload) {
            bind(item);
        }

        private void showEnd() {
            loadingV.setVisibility(View.INVISIBLE);
            failV.setVisibility(View.INVISIBLE);
            endV.setVisibility(View.VISIBLE);
        }

        private void showError() {
            loadingV.setVisibility(View.INVISIBLE);
            failV.setVisibility(View.VISIBLE);
            endV.setVisibility(View.INVISIBLE);
        }

        private void showLoading() {
            loadingV.setVisibility(View.VISIBLE);
            failV.setVisibility(View.INVISIBLE);
            endV.setVisibility(View.INVISIBLE);
        }

        /**
         * In the normal state all three views are hidden but keep their space, so the footer row
         * shows blank until a load starts.
         */
        private void showNormal() {
            loadingV.setVisibility(View.INVISIBLE);
            failV.setVisibility(View.INVISIBLE);
            endV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Footer entry placed in itemData. The state constants are static but not final.
     */
    public static class LoadMoreItem {
        public static byte STATE_NORMAL = 0;
        public static byte STATE_LOADING = 1;
        public static byte STATE_END = 2;
        public static byte STATE_ERROR = 3;
        /**
         * 在list中的位置
         */
        public int position;
        public byte state = STATE_NORMAL;
    }
}
