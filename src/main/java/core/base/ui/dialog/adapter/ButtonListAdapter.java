/*
 * Adapts a list of ButtonItem beans to the rows of a ListView: getView builds a centred black-text
 * TextView 50 dp tall on the white bottom-button background once, then every call fills it from
 * the item at that position. Clicks go straight to each item's own listener; the adapter keeps no
 * click state.
 */
package core.base.ui.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import core.base.ui.dialog.bean.ButtonItem;

import java.util.List;

/**
 * The rows of a dialog's vertical button list: one button per item, showing its text, carrying
 * its tag and running its click listener.
 */
public class ButtonListAdapter extends BaseAdapter {
    private final List<ButtonItem> buttons;
    private final Context context;

    public ButtonListAdapter(List<ButtonItem> buttons) {
        this(buttons, null);
    }

    /**
     * A null context is allowed; getView then takes the context of the list it fills.
     */
    public ButtonListAdapter(List<ButtonItem> buttons, Context context) {
        this.buttons = buttons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks getItem or getView for a position.
        return buttons == null ? 0 : buttons.size();
    }

    @Override
    public ButtonItem getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView button = (TextView) convertView;
        if (button == null) {
            button = new TextView(context != null ? context : parent.getContext());
            button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(50)));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.drawable.kw_dialog_bottom_btn_white_selector);
        }
        // Text, tag and listener are set on every call, including for a reused row, so a recycled
        // view never keeps the previous item's click listener.
        ButtonItem item = getItem(position);
        button.setText(item.text);
        button.setTag(item.tag);
        button.setOnClickListener(item.listener);
        return button;
    }
}
