/*
 * Shows the tab list held in a MainPageLocalJson as a draggable list of icon-and-title items,
 * where position 0 is a fixed recommend item and every other position is an ordinary, movable tab.
 * Outside edit mode, tapping an item jumps to the tab id at that position. Long-pressing an
 * ordinary item forwards the view to an ItemLongClickListener. ItemDragHelperCallback calls
 * onItemMove, which reorders the sort list in place, and saveData persists the whole object and
 * notifies tab-bar observers. Edit mode is pushed straight onto the attached child views, and bind
 * or attach callbacks apply it to items scrolled in later.
 */
package cn.zenrevik.ui.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.fastjsonbean.MainPageLocalJson;
import cn.zenrevik.tingshu.fastjsonbean.MainPageServerJson;
import cn.zenrevik.tingshu.lite.R;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import lib.core.ui.page.jump.AccountLoginLauncher;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.json.parser.JsonUtils;

/**
 * Implements ItemMoveListener so that ItemDragHelperCallback can forward each drag swap here
 * without knowing the concrete adapter type.
 */
public class DragAdapter extends RecyclerView.Adapter<DragAdapter.ItemViewHolder> implements ItemMoveListener {
    private LayoutInflater mInflater;
    private ImageConfig config;
    private ItemLongClickListener mOnItemClickListener;
    private RecyclerView mRecyclerView;

    /**
     * Every adapter position is used directly as an index into getSortList(), and onItemMove
     * mutates that list, so it must be a mutable list.
     */
    private MainPageLocalJson mLocalJson;
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_OTHER = 1;

    public DragAdapter(Context context, MainPageLocalJson mainPageLocalJson, RecyclerView recyclerView, ItemLongClickListener onLongClickListener) {
        mInflater = LayoutInflater.from(context);
        //设置圆角
        config = new ImageConfig.ImageConfigBuilder().placeholder(R.drawable.bg_trans, ScalingUtils.ScaleType.FIT_XY)
                .setCornersRadii(0.0F, 0.0F, DensityUtil.dp(12.0F), 0.0F).build();
        mOnItemClickListener = onLongClickListener;
        mRecyclerView = recyclerView;
        this.mLocalJson = mainPageLocalJson;
    }

    @Override
    public DragAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only position 0 gets TYPE_RECOMMEND. Its holder gets no long-click listener and never
        // shows the move icon, so it cannot start a drag from here.
        if (viewType == TYPE_RECOMMEND) {
            RecommendViewHolder viewHolder = new RecommendViewHolder(mInflater.inflate(R.layout.classify_drag, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DragAdapter.this.isEditMode) {
                        // The position is looked up at click time rather than captured at
                        // creation, because holders are recycled and items are reordered while
                        // dragging.
                        int adapterPosition = mRecyclerView.getChildAdapterPosition(v);
                        AccountLoginLauncher.jumpToTab(mLocalJson.getSortList().get(adapterPosition).id);
                    }
                    // The click is reported to EventCollector in both modes, even when edit mode
                    // suppresses the tab jump.
                    EventCollector.getInstance().onViewClicked(v);
                }
            });
            return viewHolder;
        }

        ItemViewHolder viewHolder = new ItemViewHolder(mInflater.inflate(R.layout.classify_drag, parent, false));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DragAdapter.this.isEditMode) {
                    int adapterPosition = mRecyclerView.getChildAdapterPosition(v);
                    AccountLoginLauncher.jumpToTab(mLocalJson.getSortList().get(adapterPosition).id);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        //长按事件
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v);
                }
                // Returning true consumes the long press, so Android does not also fire the click
                // listener when the finger lifts.
                return true;
            }
        });
        // Sets the move icon for a brand-new holder; onBindViewHolder applies the same rule again
        // on every bind.
        viewHolder.moveIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_RECOMMEND;
        }
        return TYPE_OTHER;
    }

    @Override
    public void onBindViewHolder(DragAdapter.ItemViewHolder holder, int position) {
        // The recommend holder always hides the move icon, whatever the edit mode.
        holder.moveIcon.setVisibility(isEditMode && !(holder instanceof RecommendViewHolder) ? View.VISIBLE : View.GONE);
        holder.title.setText(mLocalJson.getSortList().get(position).getName());

        ImageLoader.getInstance().load(holder.icon, mLocalJson.getSortList().get(position).getIconUrl(), config);
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item is removed and then reinserted. For example, with [A,B,C,D], moving 1 to 3
        // removes B to give [A,C,D], then inserts at 3 to give [A,C,D,B]. notifyItemMoved then
        // lets RecyclerView animate the swap without a full rebind.
        MainPageServerJson.DataBean.MainPageTabParasBean bean = mLocalJson.getSortList().get(fromPosition);
        mLocalJson.getSortList().remove(fromPosition);
        mLocalJson.getSortList().add(toPosition, bean);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return mLocalJson.getSortList().size();
    }

    public void saveData() {
        // Serializes the whole local object, including the order changed by onItemMove. Reorders
        // stay in memory only until this is called.
        ConfigStore.setString("", "key_is_main_tab", JsonUtils.toJson(mLocalJson), false);
        // Observers are notified asynchronously after the write, so they see the new order when
        // they reread the stored tab list.
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER,
                new ObserverManager.ObserverCallback<MainTabBarObserver>() {
                    @Override
                    public void call() {
                        ob.onMainTabBarChanged();
                    }
                });
    }

    /**
     * Caches the child views of the item layout. It receives drag-state callbacks from
     * ItemDragHelperCallback through DragStateListener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements DragStateListener {

        TextView title;
        SimpleDraweeView icon;
        ImageView moveIcon;
        FrameLayout cover;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sd_image);
            moveIcon = (ImageView) itemView.findViewById(R.id.iv_move);
            cover = (FrameLayout) itemView.findViewById(R.id.f_cover);
        }

        @Override
        public void onItemSelected() {
        }

        /**
         * Called from ItemDragHelperCallback.clearView once a drag or its settle animation ends.
         */
        @Override
        public void onItemClear() {
            // 拖拽结束后恢复背景
            itemView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.classify_white));
        }
    }

    /**
     * Adds no behaviour; the type checks against it are what exclude the first item from dragging
     * and move icons, and what dim it in edit mode.
     */
    class RecommendViewHolder extends ItemViewHolder {

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * The click listeners read this at click time, so toggling it takes effect without rebinding.
     * ItemDragHelperCallback keeps its own separate flag, set through its setEdit.
     */
    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Updates only the views currently attached, without notifying the adapter. Items that are
     * detached pick up the state from onBindViewHolder or onViewAttachedToWindow.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        showEditMode(isEditMode ? View.VISIBLE : View.GONE);
        showRecommendView(this.isEditMode);

    }

    /**
     * Walks attached child views, not adapter positions. Child 0 is skipped only when it really is
     * the recommend holder; once the list is scrolled, child 0 is an ordinary item and gets the
     * icon too.
     */
    private void showEditMode(int visibility) {
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mRecyclerView.getChildAt(i);
            if (i == 0) {
                //处理第一项
                if (mRecyclerView.getChildViewHolder(view) instanceof RecommendViewHolder) {
                    continue;
                }
            }

            ImageView imageView = view.findViewById(R.id.iv_move);
            if (imageView != null) {
                imageView.setVisibility(visibility);
            }
        }
    }

    /**
     * Acts only when the first attached child is the recommend holder, meaning the list is at its
     * top. Otherwise onViewAttachedToWindow applies the cover and text colour when that item
     * scrolls back in.
     */
    private void showRecommendView(boolean isEdit) {
        View view = mRecyclerView.getChildAt(0);
        if (mRecyclerView.getChildViewHolder(view) instanceof RecommendViewHolder) {
            TextView textView = view.findViewById(R.id.tv);
            FrameLayout cover = view.findViewById(R.id.f_cover);
            if (isEdit) {
                cover.setVisibility(View.VISIBLE);
                textView.setTextColor(App.getInstance().getResources().getColor(R.color.black40));
            } else {
                cover.setVisibility(View.GONE);
                textView.setTextColor(App.getInstance().getResources().getColor(R.color.black80));
            }
        }
    }

    /**
     * Replaces the whole data object and fully refreshes the list. After 100 ms, the move icon is
     * shown on visible ordinary items whatever isEditMode holds.
     */
    public void updateData(MainPageLocalJson mainPageLocalJson) {
        this.mLocalJson = mainPageLocalJson;
        notifyDataSetChanged();

        //列表刷新后延迟显示拖动图标
        ObserverManager.getInstance().post(100, new ObserverManager.Task() {
            @Override
            public void call() {
                showEditMode(View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Applies the edit state again each time a holder re-enters the window. This covers items
        // that were off screen when setEditMode touched only the attached children.
        if (holder instanceof RecommendViewHolder) {
            holder.cover.setVisibility(isEditMode ? View.VISIBLE:View.GONE);
            holder.title.setTextColor(isEditMode ? App.getInstance().getResources().getColor(R.color.black40):App.getInstance().getResources().getColor(R.color.black80));
        } else {
            holder.moveIcon.setVisibility(isEditMode ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Receives the long-pressed item view. The adapter does not start a drag itself, and
     * long-press dragging is off in ItemDragHelperCallback.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(View view);
    }

}
