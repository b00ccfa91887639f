package cn.zenrevik.sing.ui.widget.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a wheel as text: each row is the item layout with the item's text in its text
 * view.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private final int itemResourceId;
    private final int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    /** The text of the item at index. */
    public abstract CharSequence getItemText(int index);

    /** The row of the item at index; null outside the items. */
    public View getItem(int index, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView text = view.findViewById(itemTextResourceId);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }
}
