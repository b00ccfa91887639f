package cn.zenrevik.tingshu.ui.adapter.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an online list page's list view, each made by {@link #bindView} from a row layout;
 * the child click listener hears the clicks on a row's own buttons.
 */
public abstract class BaseBookAdapter<T> extends BaseAdapter {
    private final List<T> mData = new ArrayList<>();
    protected View.OnClickListener mChildClickListener;

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, T item, int position);

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The row's item; null for a position outside the list. */
    public T getListItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnChildClickListener(View.OnClickListener listener) {
        mChildClickListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        bindView(view, mData.get(position), position);
        return view;
    }
}
