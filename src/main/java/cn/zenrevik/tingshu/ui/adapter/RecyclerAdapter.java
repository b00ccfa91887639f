/*
 * A generic RecyclerView adapter that holds one list of items and one row layout, given either as
 * a layout id to inflate for each holder or as a ready-made View, and hands the binding of each
 * row to the subclass through convert. Once a click listener is set, each bound row gets a
 * background drawable and a click handler that reports the row's position. Binds and clicks are
 * also reported to EventCollector. setList swaps the whole list and triggers a full refresh.
 */
package cn.zenrevik.tingshu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.RecycleHolder;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecycleHolder> {
    private Context mContext;
    private int mLayoutId;
    private List<T> mDatas;
    private View mView;


    /**
     * 条目点击回调接口
     */

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public abstract void convert(RecycleHolder holder, T data, int position);

    public void clear() {
        if (mDatas == null) return;
        mDatas.clear();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until setList or a list-taking
        // constructor supplies data.
        if (mDatas == null || mDatas.size() == 0) {
            return 0;
        }
        return mDatas.size();
    }

    public RecyclerAdapter(int layoutId) {
        this.mLayoutId = layoutId;
    }

    public RecyclerAdapter(List<T> datas, int layoutId) {
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    /**
     * With this constructor, onCreateViewHolder wraps this View instead of inflating a layout, and
     * mLayoutId stays 0.
     */
    public RecyclerAdapter(List<T> datas, View view) {
        this.mDatas = datas;
        this.mView = view;
    }


    public final List<T> getList() {
        if (mDatas == null) {
            // When no list is held, a new empty list is returned each time, so adding to it does
            // not change what the adapter shows.
            return new ArrayList<T>();
        }
        return mDatas;
    }

    public void setList(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 设置监听事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(final RecycleHolder holder, int position) {
        // Only positions inside the current list are passed to convert and get click setup. A
        // position past the end is still reported to EventCollector.
        if (mDatas.size() > position) {
            convert(holder, mDatas.get(position), position);
            if (onItemClickListener != null) {
                holder.itemView.setBackgroundResource(R.drawable.recycler_bg);
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The position is read from the holder when the click happens, not
                        // captured at bind time, so it follows later moves of the row.
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                        EventCollector.getInstance().onViewClicked(view);
                    }
                });
            }
        }

        EventCollector.getInstance().onRecyclerBindViewHolder(holder,position,getItemId(position));
    }

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A View given to the constructor takes precedence over the layout id.
        if (mView != null) {
            return new RecycleHolder(mView);
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new RecycleHolder(v);
        }
    }

}
