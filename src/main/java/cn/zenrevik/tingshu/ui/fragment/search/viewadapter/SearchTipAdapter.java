/*
 * Shows search suggestions while the user types. The first row may be a rich album row with a play
 * button, and all other rows are plain keyword rows. getItemViewType gives position 0 type 0 and
 * every other position type 1. onCreateViewHolder builds a play holder only for type 0 when the
 * first tip carries an item. onBindViewHolder dispatches on the holder's class, not on the view
 * type. Every bind is also passed to EventCollector.
 */
package cn.zenrevik.tingshu.ui.fragment.search.viewadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchTipBean;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.psrc.PsrcInfo;

import java.util.List;

public class SearchTipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 数据
    private List<SearchTipBean> dataList;

    // 推荐项打点
    private PsrcInfo psrcInfo;

    public SearchTipAdapter(List<SearchTipBean> dataList, PsrcInfo psrcInfo) {
        this.dataList = dataList;
        this.psrcInfo = psrcInfo;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        if (dataList == null)
            return 0;
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class means a position-0 holder built as SearchTipCommHolder
        // binds correctly through the second branch.
        if (holder instanceof SearchTipPlayHolder) {
            SearchTipPlayHolder playHolder = (SearchTipPlayHolder) holder;
            playHolder.bind(dataList.get(position), position);
        } else if (holder instanceof SearchTipCommHolder) {
            SearchTipCommHolder commHolder = (SearchTipCommHolder) holder;
            commHolder.bind(dataList.get(position), position);
        }
        // getItemId is not overridden, so RecyclerView's default returns NO_ID here.
        EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, getItemId(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first element is read to decide the layout. This relies on the list being non-empty
        // whenever holders are created. If tip 0 has no item, row 0 falls back to the plain
        // layout.
        SearchTipBean searchTipBean = dataList.get(0);
        if (viewType == 0 && searchTipBean.getItem() != null) {
            return new SearchTipPlayHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_search_tip_play, parent, false), psrcInfo);
        } else {
            return new SearchTipCommHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_search_tip_com, parent, false), psrcInfo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position can become the rich play row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
