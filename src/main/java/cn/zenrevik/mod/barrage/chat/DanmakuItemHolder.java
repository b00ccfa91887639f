/*
 * Builds each danmaku row as a ChatItemLinearLayout holding one white TextView, sized to wrap its
 * content. recycle keeps nothing, so every row is a fresh view.
 */
package cn.zenrevik.mod.barrage.chat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import g.a.a.d.b.d_2;

/** The play page's danmaku rows: a chat item with the danmaku's text in white. */
public class DanmakuItemHolder implements ItemViewHolder {
    @Override
    public View createView(LayoutInflater inflater, d_2 danmaku) {
        ChatItemLinearLayout item = new ChatItemLinearLayout(inflater.getContext());
        TextView text = new TextView(inflater.getContext());
        text.setTextColor(Color.WHITE);
        // Only a ChatDanmaku carries text. Any other d_2 gets an empty row instead of a failed
        // cast.
        text.setText(danmaku instanceof ChatDanmaku ? ((ChatDanmaku) danmaku).content : "");
        item.addView(text);
        // ItemViewHolder expects the created view to be an IChatItemView showing this danmaku, so
        // the item is given it here.
        item.setDanmaku(danmaku);
        return item;
    }

    @Override
    public ViewGroup.MarginLayoutParams createLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void recycle(View view) {
    }
}
