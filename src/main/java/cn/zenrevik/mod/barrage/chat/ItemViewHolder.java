package cn.zenrevik.mod.barrage.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import g.a.a.d.b.d_2;

/** Makes the item view of a danmaku for {@link ChatBarrageView} and takes it back when it left. */
public interface ItemViewHolder {
    /** An {@link IChatItemView} showing danmaku. */
    View createView(LayoutInflater inflater, d_2 danmaku);

    /** The layout params of a created view that has none. */
    ViewGroup.MarginLayoutParams createLayoutParams();

    void recycle(View view);
}
