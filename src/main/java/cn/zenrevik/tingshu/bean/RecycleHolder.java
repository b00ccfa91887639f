/*
 * Wraps a RecyclerView item view and caches child views by id, so repeated binding does not search
 * the view tree again. Each setter gets its child through that cache, applies one value and
 * returns the holder, so calls can be chained.
 */
package cn.zenrevik.tingshu.bean;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @package cn.zenrevik.tingshu.bean
 */
public class RecycleHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the child found under itemView. A null result is stored too, but get then
     * returns null again, so the tree is searched on the next call.
     */
    private SparseArray<View> mViews;

    public RecycleHolder(View itemView) {
        super(itemView);
        this.mViews = new SparseArray<View>();
    }


    /**
     * The cast is unchecked: the caller's target type must match the real view class, or a
     * ClassCastException is thrown at the assignment.
     */
    public <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecycleHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public RecycleHolder setImageNet(int id, String url) {
        ImageView view = findViewById(id);
        return this;
    }

    public RecycleHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RecycleHolder setText(int viewId, String values) {
        TextView textView = findViewById(viewId);
        textView.setText(values);
        return this;
    }


    public RecycleHolder setText(int viewId, int resId) {
        TextView textView = findViewById(viewId);
        textView.setText(resId);
        return this;
    }
}
